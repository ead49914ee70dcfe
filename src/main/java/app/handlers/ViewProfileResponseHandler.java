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
   public final void accept(final Object o) {
      switch (this.kind) {
         case 0:
            final ViewProfile viewProfile = this.viewProfile;
            final JSONObject jsonObject = (JSONObject) o;
            LoadingDialog.dismiss();
            try {
               Toast.makeText(viewProfile, jsonObject.getString("message"), 0).show();
            } catch (final JSONException ex) {
               ex.printStackTrace();
            }
            return;
         case 1:
            final ViewProfile viewProfile2 = this.viewProfile;
            final JSONObject jsonObject2 = (JSONObject) o;
            viewProfile2.isLiked = !viewProfile2.isLiked;
            viewProfile2.heartImg.setImageResource(viewProfile2.isLiked ? R.drawable.ic_heart_filled : R.drawable.ic_heart);
            return;
         default:
            final ViewProfile viewProfile3 = this.viewProfile;
            final JSONObject jsonObject3 = (JSONObject) o;
            viewProfile3.isFavourited = !viewProfile3.isFavourited;
            viewProfile3.updateFavouriteIcon();
            return;
      }
   }
}
