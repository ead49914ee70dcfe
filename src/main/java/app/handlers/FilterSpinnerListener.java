package app.handlers;

import android.view.View;
import android.widget.AdapterView;

import com.norvevia.app.FilterActivity;

/**
 * Item selection listener for a filter dropdown.
 * Stores the selected index in activity.lastSeenIndex.
 */
public class FilterSpinnerListener implements AdapterView.OnItemSelectedListener {
    private final FilterActivity activity;

    public FilterSpinnerListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Stores the adapter position, not the item id, and does nothing else.
        activity.lastSeenIndex = position;
    }

    /**
     * Clearing the selection keeps the last stored index.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
