package app.adapter;

import android.view.View;

import com.norvevia.app.Photos;

import app.handlers.PhotosResponseHandler;
import app.core.ApiClient;
import app.model.Credentials;

import java.util.HashMap;

/**
 * Asks the server to remove this image from the profile. The image's photoId is sent as its id.
 */
public class DeleteImageListener implements View.OnClickListener {
    public final Credentials image;

    public DeleteImageListener(PhotoAdapter adapter, Credentials image) {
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
        // Handler code 2 tells this request apart from the set-default request, which passes 0.
        ApiClient.getInstance(context).postRequest("delete_image_from_profile", map, new PhotosResponseHandler(context, 2));
    }
}
