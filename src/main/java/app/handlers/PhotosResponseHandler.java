/*
 * Handles responses for the photo screen, with the branch chosen by the constructor's int. Kind 1
 * parses the image list into Photos.images and refreshes the adapter. Kind 0 and any other value
 * ignore the response body and call loadImages, so the list is fetched again whatever the server
 * answered.
 */
package app.handlers;

import com.norvevia.app.Photos;

import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.LoadingDialog;
import app.model.Credentials;

public final class PhotosResponseHandler implements Consumer {
   public final int kind;
   public final Photos photos;

   public PhotosResponseHandler(Photos photos, int i) {
      this.kind = i;
      this.photos = photos;
   }

   @Override
   public final void accept(final Object response) {
      switch (this.kind) {
         case 0:
            final Photos photos = this.photos;
            final JSONObject setDefaultResponse = (JSONObject) response;
            photos.loadImages();
            return;
         case 1:
            final Photos imagesScreen = this.photos;
            final JSONObject imagesResponse = (JSONObject) response;
            LoadingDialog.dismiss();
            try {
               final JSONArray jsonArray = imagesResponse.getJSONArray("data");
               for (int i = 0; i < jsonArray.length(); ++i) {
                  final JSONObject image = jsonArray.getJSONObject(i);
                  // Each image is appended with its id, default flag, thumbnail path and url; the
                  // list is not cleared here.
                  imagesScreen.images.add(new Credentials(image.getString("id"), image.getString("is_default"), image.getString("thumbnail_path"), image.getString("url")));
               }
            } catch (final JSONException ex) {
               ex.printStackTrace();
            }
            // The adapter is refreshed even after a parse error, so it shows whichever images were
            // added before the error.
            imagesScreen.adapter.notifyDataSetChanged();
            return;
         default:
            final Photos deleteScreen = this.photos;
            final JSONObject deleteResponse = (JSONObject) response;
            deleteScreen.loadImages();
            return;
      }
   }
}
