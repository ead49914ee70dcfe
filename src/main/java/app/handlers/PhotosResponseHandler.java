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
   public final void accept(final Object o) {
      switch (this.kind) {
         case 0:
            final Photos photos = this.photos;
            final JSONObject jsonObject = (JSONObject) o;
            photos.loadImages();
            return;
         case 1:
            final Photos photos2 = this.photos;
            final JSONObject jsonObject2 = (JSONObject) o;
            LoadingDialog.dismiss();
            try {
               final JSONArray jsonArray = jsonObject2.getJSONArray("data");
               for (int i = 0; i < jsonArray.length(); ++i) {
                  final JSONObject jsonObject3 = jsonArray.getJSONObject(i);
                  photos2.images.add(new Credentials(jsonObject3.getString("id"), jsonObject3.getString("is_default"), jsonObject3.getString("thumbnail_path"), jsonObject3.getString("url")));
               }
            } catch (final JSONException ex) {
               ex.printStackTrace();
            }
            photos2.adapter.notifyDataSetChanged();
            return;
         default:
            final Photos photos3 = this.photos;
            final JSONObject jsonObject4 = (JSONObject) o;
            photos3.loadImages();
            return;
      }
   }
}
