package app.adapter;

import android.view.View;

import com.norvevia.app.Photos;

import app.handlers.PhotosResponseHandler;
import app.core.ApiClient;
import app.model.Credentials;

import java.util.HashMap;

/**
 * Asks the server to make this image the profile's default. The image's photoId is sent as its id.
 */
public class SetDefaultImageListener implements View.OnClickListener {
    public final Credentials image;

    public SetDefaultImageListener(PhotoAdapter adapter, Credentials image) {
        this.image = image;
    }

    @Override
    public void onClick(View v) {
        // The clicked view must belong to a Photos activity; any other context throws
        // ClassCastException here.
        Photos context = (Photos) v.getContext();
        String imageId = image.photoId;
        HashMap<String, String> map = new HashMap<>();
        map.put("image_id", imageId);
        // Handler code 0 tells this request apart from the delete request, which passes 2.
        ApiClient.getInstance(context).postRequest("set_image_default", map, new PhotosResponseHandler(context, 0));
    }
}
