/*
 * Handles profile-screen responses by kind. Kind 0 dismisses the loading dialog and shows the
 * server's message as a toast. Kind 1 toggles the like state and the heart icon. Any other value
 * toggles the favourite state and calls updateFavouriteIcon.
 */
package app.handlers;

import android.widget.Toast;

import com.norvevia.app.R;
import com.norvevia.app.ViewProfile;

import app.core.LoadingDialog;

import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

public final class ViewProfileResponseHandler implements Consumer {
   public final int kind;
   public final ViewProfile viewProfile;

   public ViewProfileResponseHandler(ViewProfile viewProfile, int i) {
      this.kind = i;
      this.viewProfile = viewProfile;
   }

   @Override
   public final void accept(final Object response) {
      switch (this.kind) {
         case 0:
            final ViewProfile viewProfile = this.viewProfile;
            final JSONObject reportResponse = (JSONObject) response;
            LoadingDialog.dismiss();
            try {
               Toast.makeText(viewProfile, reportResponse.getString("message"), Toast.LENGTH_SHORT).show();
            } catch (final JSONException ex) {
               ex.printStackTrace();
            }
            return;
         case 1:
            final ViewProfile likeScreen = this.viewProfile;
            final JSONObject likeResponse = (JSONObject) response;
            // The like and favourite branches flip local state without reading the response, so
            // every callback inverts it; for example, isLiked false becomes true and the filled
            // heart is shown.
            likeScreen.isLiked = !likeScreen.isLiked;
            likeScreen.heartImg.setImageResource(likeScreen.isLiked ? R.drawable.ic_heart_filled : R.drawable.ic_heart);
            return;
         default:
            final ViewProfile favouriteScreen = this.viewProfile;
            final JSONObject favouriteResponse = (JSONObject) response;
            favouriteScreen.isFavourited = !favouriteScreen.isFavourited;
            favouriteScreen.updateFavouriteIcon();
            return;
      }
   }
}
