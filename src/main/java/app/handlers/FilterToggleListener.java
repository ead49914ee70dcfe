/*
 * Copies a switch's checked state into FilterActivity's shared hasPhotos field on each change,
 * using the activity reference held since construction.
 */
package app.handlers;

import android.widget.CompoundButton;

import com.norvevia.app.FilterActivity;

/**
 * Toggle listener for a filter switch.
 * Updates activity.hasPhotos when toggled.
 */
public class FilterToggleListener implements CompoundButton.OnCheckedChangeListener {
    private final FilterActivity activity;

    public FilterToggleListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        activity.hasPhotos = isChecked;
    }
}
