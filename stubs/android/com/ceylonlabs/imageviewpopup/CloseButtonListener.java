package com.ceylonlabs.imageviewpopup;

import android.view.View;

/**
 * Stand-in for imageviewpopup's close-button listener (not served): closes the popup.
 */
public class CloseButtonListener implements View.OnClickListener {
    private final ImagePopup popup;

    public CloseButtonListener(ImagePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.imageWindow.dismiss();
    }
}
