package app.handlers;

import com.norvevia.app.FilterActivity;
import com.google.android.material.slider.Slider;

/**
 * Change listener for the distance slider.
 * Stores the selected distance and shows it as text.
 */
public class DistanceSliderListener implements Slider.OnChangeListener {
    private final FilterActivity activity;

    public DistanceSliderListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChange(Slider slider, float value, boolean fromUser) {
        // Rounded to the nearest whole kilometre, so 12.5 becomes 13 and 12.4 becomes 12, and the
        // text reads 13KM.
        activity.locationRange = Math.round(slider.getValue());
        final String capturedLocationRange = String.valueOf(activity.locationRange);
        activity.locationRangeText.setText(String.format("%sKM", capturedLocationRange));
    }
}
