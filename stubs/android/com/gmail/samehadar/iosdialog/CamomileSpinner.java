package com.gmail.samehadar.iosdialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for iosdialog's CamomileSpinner (not served): a view whose animation-list background
 * (set in the layout) the caller starts.
 */
public class CamomileSpinner extends ImageView {

    public CamomileSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
