/*
 * Keeps FilterActivity's age bounds and their label in step with a two-thumb range slider on every
 * value change.
 */
package app.handlers;

import com.norvevia.app.FilterActivity;
import com.google.android.material.slider.RangeSlider;

/**
 * Change listener for the age range slider.
 * Stores the selected range and shows it as text.
 */
public class RangeSliderListener implements RangeSlider.OnChangeListener {
    private final FilterActivity activity;

    public RangeSliderListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChange(RangeSlider slider, float value, boolean fromUser) {
        // Reads both thumbs from getValues instead of the single value argument and needs at least
        // two of them. intValue truncates, so 18.7 and 40.2 are stored and shown as 18 - 40.
        activity.ageStart = slider.getValues().get(0).intValue();
        activity.ageEnd = slider.getValues().get(1).intValue();
        final String capturedAgeStart = String.valueOf(activity.ageStart);
        final String capturedAgeEnd = String.valueOf(activity.ageEnd);
        activity.ageRangeText.setText(String.format("%s - %s", capturedAgeStart, capturedAgeEnd));
    }
}
