/*
 * Keys are plain Buttons in a three-column GridLayout and exist only after setCustomKeySet;
 * pinlockview's pad is a RecyclerView that shows the keys 1 to 9 and 0 by default.
 */
package com.andrognito.pinlockview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;

/**
 * Stand-in for pinlockview's PinLockView (not served): a keypad of the custom keys and a Delete
 * key. The attached indicator dots follow the digits entered; when the PIN is complete the
 * listener gets it, and resetPinLockView() clears it. A digit after a complete PIN starts a new
 * one.
 */
public class PinLockView extends GridLayout {
    private IndicatorDots indicatorDots;
    private PinLockListener listener;
    private int pinLength = 4;
    private String pin = "";

    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
    }

    public void setPinLockListener(PinLockListener listener) {
        this.listener = listener;
    }

    public void setCustomKeySet(int[] keys) {
        removeAllViews();
        for (final int key : keys) {
            addKey(String.valueOf(key)).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pin.length() == pinLength) {
                        pin = "";
                    }
                    pin = pin + key;
                    showPin();
                    if (pin.length() == pinLength && listener != null) {
                        listener.onComplete(pin);
                    }
                }
            });
        }
        addKey("Delete").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pin.length() > 0) {
                    pin = pin.substring(0, pin.length() - 1);
                    showPin();
                }
            }
        });
    }

    public void setPinLength(int length) {
        this.pinLength = length;
        showPin();
    }

    /** Colours the keys that are on the pad. */
    public void setTextColor(int color) {
        for (int i = 0; i < getChildCount(); i++) {
            ((Button) getChildAt(i)).setTextColor(color);
        }
    }

    public void attachIndicatorDots(IndicatorDots indicatorDots) {
        this.indicatorDots = indicatorDots;
    }

    public void resetPinLockView() {
        pin = "";
        showPin();
    }

    private Button addKey(String text) {
        Button key = new Button(getContext());
        key.setText(text);
        addView(key);
        return key;
    }

    private void showPin() {
        if (indicatorDots != null) {
            indicatorDots.showDots(pin.length(), pinLength);
        }
    }
}
