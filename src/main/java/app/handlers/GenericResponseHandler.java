/*
 * Applies three kinds of server response, fixed by the constructor used. Kind 0 reports a profile
 * save with a coloured snackbar, kind 1 fills the nearby-users list, and kind 2 replaces a loader
 * with a line of text. The untyped target and content fields hold the two objects each kind needs,
 * and accept casts them back, so they must match the constructor that set kind.
 */
package app.handlers;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.norvevia.app.EditProfile;
import com.norvevia.app.NearMeActivity;
import com.norvevia.app.R;
import com.google.android.material.snackbar.Snackbar;

import app.adapter.UserListAdapter;
import app.core.LoadingDialog;
import app.model.ProfileSummary;

import java.util.List;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GenericResponseHandler implements Consumer {
   public final int kind;
   /**
    * target is the screen or view acted on; content is the second object: a CoordinatorLayout, the
    * users list or a TextView.
    */
   public final Object target;
   public final Object content;

   @Override
   public final void accept(final Object response) {
      switch (this.kind) {
         case 0:
            final EditProfile editProfile = (EditProfile) this.target;
            final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.content;
            final JSONObject jsonObject = (JSONObject) response;
            LoadingDialog.dismiss();
            try {
               Snackbar snackbar;
               ColorStateList colorStateList;
               // A false status shows the server's message on a red background, and true shows
               // "Profile Updated" on green; both use LENGTH_LONG.
               if (!jsonObject.getBoolean("status")) {
                  snackbar = Snackbar.make(coordinatorLayout, jsonObject.getString("message"), Snackbar.LENGTH_LONG);
                  colorStateList = ContextCompat.getColorStateList(editProfile.getApplicationContext(), R.color.red);
               } else {
                  snackbar = Snackbar.make(coordinatorLayout, "Profile Updated", Snackbar.LENGTH_LONG);
                  colorStateList = ContextCompat.getColorStateList(editProfile.getApplicationContext(), R.color.green);
               }
               snackbar.getView().setBackgroundTintList(colorStateList);
               snackbar.show();
            } catch (final JSONException ex) {
               ex.printStackTrace();
            }
            return;
         case 1:
            final NearMeActivity nearMeActivity = (NearMeActivity) this.target;
            final List users = (List) this.content;
            final JSONObject usersResponse = (JSONObject) response;
            // The skeleton placeholder is removed and the list is shown before parsing, so the
            // list appears even when the response is malformed.
            nearMeActivity.skeletonController.showOriginal();
            nearMeActivity.skeletonLayout.setVisibility(View.GONE);
            nearMeActivity.usersList.setVisibility(View.VISIBLE);
            try {
               // Users are appended to the caller's list rather than a new one, so entries already
               // in it stay. Each user becomes a ProfileSummary built from six string fields.
               final JSONArray jsonArray = usersResponse.getJSONObject("data").getJSONArray("fetched_users");
               for (int i = 0; i < jsonArray.length(); ++i) {
                  final JSONObject user = jsonArray.getJSONObject(i);
                  users.add(new ProfileSummary(user.getString("id"), user.getString("username"), user.getString("profile_image"), user.getString("age"), user.getString("state"), user.getString("city")));
               }
            } catch (final JSONException usersError) {
               usersError.printStackTrace();
            }
            // A new UserListAdapter is set over the whole list after the loop, including any users
            // read before a parse error.
            nearMeActivity.usersList.setAdapter(new UserListAdapter(users));
            return;
         default:
            ((LinearLayout) this.target).setVisibility(View.GONE);
            // The loader is hidden first; the TextView then gets the response's "text" value and
            // stays unchanged if that key is missing.
            try {
               ((TextView) this.content).setText(((JSONObject) response).getString("text"));
            } catch (final JSONException textError) {
               textError.printStackTrace();
            }
            return;
      }
   }

   public GenericResponseHandler(LinearLayout loader, TextView textView) {
      this.kind = 2;
      this.target = loader;
      this.content = textView;
   }

   public GenericResponseHandler(EditProfile editProfile, CoordinatorLayout coordinatorLayout) {
      this.kind = 0;
      this.target = editProfile;
      this.content = coordinatorLayout;
   }

   public GenericResponseHandler(NearMeActivity nearMeActivity, List users) {
      this.kind = 1;
      this.target = nearMeActivity;
      this.content = users;
   }
}
