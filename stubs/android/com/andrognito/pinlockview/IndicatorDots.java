/*
 * Dots are ●/○ text and setIndicatorType does nothing, unlike pinlockview's drawn dots.
 */
package com.andrognito.pinlockview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for pinlockview's IndicatorDots (not served): one dot per PIN digit, filled (●) for
 * each digit entered and empty (○) for the rest.
 */
public class IndicatorDots extends TextView {

    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorType(int type) {
        // the one display here: the dots fill as digits come in
    }

    void showDots(int entered, int length) {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < length; i++) {
            dots.append(i < entered ? '●' : '○');
        }
        setText(dots);
    }
}
