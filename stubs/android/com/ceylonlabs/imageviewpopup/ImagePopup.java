package com.ceylonlabs.imageviewpopup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

/**
 * Stand-in for imageviewpopup's ImagePopup (not served). The caller builds and shows the popup
 * window from R.layout.popup; these fields hold it: context, imageWindow the popup window,
 * popupLayout its layout, popupImage its image, windowHeight/windowWidth the set size (0 = not
 * set), imageOnClickClose a tap on the image closes it, hideCloseIcon the close icon is hidden,
 * fullScreen it fills the screen.
 */
public class ImagePopup extends ImageView {
    public Context context;
    public PopupWindow imageWindow;
    public View popupLayout;
    public ImageView popupImage;
    public int windowHeight;
    public int windowWidth;
    public boolean imageOnClickClose;
    public boolean hideCloseIcon;
    public boolean fullScreen;
    private int backgroundColor;

    public ImagePopup(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setHideCloseIcon(boolean hideCloseIcon) {
        this.hideCloseIcon = hideCloseIcon;
    }
}
