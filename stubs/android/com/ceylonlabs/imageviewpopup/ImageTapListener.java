package com.ceylonlabs.imageviewpopup;

import android.view.View;

/**
 * Stand-in for imageviewpopup's image-tap listener (not served): closes the popup.
 */
public class ImageTapListener implements View.OnClickListener {
    private final ImagePopup popup;

    public ImageTapListener(ImagePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.imageWindow.dismiss();
    }
}
