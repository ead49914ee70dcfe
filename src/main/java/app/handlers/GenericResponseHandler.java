package app.handlers;

import android.content.res.ColorStateList;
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
   public final Object target;
   public final Object content;

   @Override
   public final void accept(final Object o) {
      switch (this.kind) {
         case 0:
            final EditProfile editProfile = (EditProfile) this.target;
            final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.content;
            final JSONObject jsonObject = (JSONObject) o;
            LoadingDialog.dismiss();
            try {
               Snackbar snackbar;
               ColorStateList colorStateList;
               if (!jsonObject.getBoolean("status")) {
                  snackbar = Snackbar.make(coordinatorLayout, jsonObject.getString("message"), 0);
                  colorStateList = ContextCompat.getColorStateList(editProfile.getApplicationContext(), R.color.red);
               } else {
                  snackbar = Snackbar.make(coordinatorLayout, "Profile Updated", 0);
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
            final List list = (List) this.content;
            final JSONObject jsonObject2 = (JSONObject) o;
            nearMeActivity.skeletonController.showOriginal();
            nearMeActivity.skeletonLayout.setVisibility(8);
            nearMeActivity.usersList.setVisibility(0);
            try {
               final JSONArray jsonArray = jsonObject2.getJSONObject("data").getJSONArray("fetched_users");
               for (int i = 0; i < jsonArray.length(); ++i) {
                  final JSONObject jsonObject3 = jsonArray.getJSONObject(i);
                  list.add(new ProfileSummary(jsonObject3.getString("id"), jsonObject3.getString("username"), jsonObject3.getString("profile_image"), jsonObject3.getString("age"), jsonObject3.getString("state"), jsonObject3.getString("city")));
               }
            } catch (final JSONException ex2) {
               ex2.printStackTrace();
            }
            nearMeActivity.usersList.setAdapter(new UserListAdapter(list));
            return;
         default:
            ((LinearLayout) this.target).setVisibility(8);
            try {
               ((TextView) this.content).setText(((JSONObject) o).getString("text"));
            } catch (final JSONException ex3) {
               ex3.printStackTrace();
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

   public GenericResponseHandler(NearMeActivity nearMeActivity, List list) {
      this.kind = 1;
      this.target = nearMeActivity;
      this.content = list;
   }
}
