package app.handlers;

import android.widget.CompoundButton;

import com.norvevia.app.FilterActivity;

/**
 * Toggle listener for a second filter switch.
 * Updates activity.showNewMembers when toggled.
 */
public class FilterSecondToggleListener implements CompoundButton.OnCheckedChangeListener {
    private final FilterActivity activity;

    public FilterSecondToggleListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Stores the switch state only. true means new members are to be shown.
        activity.showNewMembers = isChecked;
    }
}
