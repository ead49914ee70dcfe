package com.stfalcon.chatkit.commons;

import android.widget.ImageView;

/**
 * Stand-in for chatkit's ImageLoader (not served): loads the picture at url into imageView.
 */
public interface ImageLoader {
    void loadImage(ImageView imageView, String url, Object payload);
}
