/*
 * Click listener that opens the photo options of the given Photos screen, whichever view was
 * clicked.
 */
package app.handlers;

import android.view.View;

import com.norvevia.app.Photos;

public class PhotosClickListener implements View.OnClickListener {
    public final Photos photos;

    public PhotosClickListener(Photos photos) { this.photos = photos; }

    @Override
    public void onClick(View view) { photos.showPhotoOptions(); }
}
