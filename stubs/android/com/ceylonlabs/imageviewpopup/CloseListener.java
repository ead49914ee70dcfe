package com.ceylonlabs.imageviewpopup;

import android.view.View;

/**
 * Stand-in for imageviewpopup's close-button and image-tap listener (not served): closes the popup.
 */
public class CloseListener implements View.OnClickListener {
    private final ImagePopup popup;

    public CloseListener(ImagePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.imageWindow.dismiss();
    }
}
