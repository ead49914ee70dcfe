/*
 * Applies JSON responses from server calls to the screen or helper that made the request. Each
 * constructor fixes an integer kind and a target object. accept switches on that kind, then casts
 * the target and the response to the types that branch expects. Kinds 0 to 4 fill the profile edit
 * form, finish a sign-in, set up the PIN screen, save a new PIN and handle the startup check; kind
 * 5, the IapManager constructor, confirms a completed purchase. A JSON error is printed, and the
 * screen keeps whatever the branch had already applied.
 */
package app.handlers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.norvevia.app.CompleteProfile;
import com.norvevia.app.EditProfile;
import com.norvevia.app.LandingScreen;
import com.norvevia.app.LockScreen;
import com.norvevia.app.MainActivity;
import com.norvevia.app.MyApplicationContext;
import com.norvevia.app.NeedUpdate;
import com.norvevia.app.R;
import com.norvevia.app.SplashScreen;

import app.core.IapManager;
import app.core.LoadingDialog;
import app.core.UserPrefs;
import app.shop.CreditPack;

import java.util.ArrayList;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the raw Consumer type, so accept receives a plain Object and every branch casts the
 * response to JSONObject itself.
 */
public final class ApiResponseHandler implements Consumer {
   /**
    * Selects the branch in accept; only the constructors set it, to a value from 0 to 5.
    */
   public final int kind;
   /**
    * The screen or helper the response is applied to; its runtime type must match kind, or the
    * cast in accept throws ClassCastException.
    */
   public final Object target;

   @Override
   public final void accept(final Object o) {
      switch (this.kind) {
         case 0:
            final EditProfile editProfile = (EditProfile) this.target;
            final JSONObject jsonObject = (JSONObject) o;
            try {
               // The field options are applied before any text field. Each getString throws if its
               // key is missing, so a response without "city" still fills username, age, bio and
               // state, while a missing "profile_fields" fills nothing.
               editProfile.applyFieldOptions(jsonObject.getJSONObject("data").getJSONArray("profile_fields"));
               editProfile.usernameEdit.setText(jsonObject.getJSONObject("data").getString("username"));
               editProfile.ageEdit.setText(jsonObject.getJSONObject("data").getString("age"));
               editProfile.bioEdit.setText(jsonObject.getJSONObject("data").getString("bio"));
               editProfile.stateEdit.setText(jsonObject.getJSONObject("data").getString("state"));
               editProfile.cityEdit.setText(jsonObject.getJSONObject("data").getString("city"));
            } catch (final JSONException ex) {
               ex.printStackTrace();
            }
            return;
         case 1:
            final LandingScreen landingScreen = (LandingScreen) this.target;
            final JSONObject loginResponse = (JSONObject) o;
            // The loading dialog is dismissed before parsing, so it closes even when the JSON is
            // malformed.
            LoadingDialog.dismiss();
            try {
               if (loginResponse.getBoolean("status")) {
                  // The user id and access token are stored before the next activity starts,
                  // whichever screen that turns out to be.
                  UserPrefs.getInstance(landingScreen).setUserId(loginResponse.getJSONObject("data").getInt("id"));
                  UserPrefs.getInstance(landingScreen).putString("access_token", loginResponse.getString("token"));
                  // new_account true sends the user to profile completion; false goes straight to
                  // the main screen.
                  if (loginResponse.getBoolean("new_account")) {
                     landingScreen.startActivity(new Intent(landingScreen, CompleteProfile.class));
                  } else {
                     landingScreen.startActivity(new Intent(landingScreen, MainActivity.class));
                  }
               } else {
                  // On a rejected login the sign-in client signs out, with LandingCallbackListener
                  // run on completion, and the server's message is shown as a toast.
                  landingScreen.signInClient.signOut().addOnCompleteListener(landingScreen, new LandingCallbackListener(landingScreen));
                  Toast.makeText(landingScreen, loginResponse.getString("message"), Toast.LENGTH_SHORT).show();
               }
            } catch (final JSONException loginError) {
               loginError.printStackTrace();
            }
            return;
         case 2:
            final LockScreen lockScreen = (LockScreen) this.target;
            final JSONObject pinStatus = (JSONObject) o;
            LoadingDialog.dismiss();
            try {
               // has_pin true puts the screen in verifying mode with the title "Enter PIN"; false
               // shows "Enter New PIN" and reveals the newLockScreenText view. storedPin is read
               // in both cases, so a missing "passcode" key throws before the title is set.
               lockScreen.verifying = pinStatus.getBoolean("has_pin");
               lockScreen.storedPin = pinStatus.getString("passcode");
               if (lockScreen.verifying) {
                  lockScreen.titleText.setText("Enter PIN");
               } else {
                  lockScreen.titleText.setText("Enter New PIN");
                  lockScreen.findViewById(R.id.newLockScreenText).setVisibility(View.VISIBLE);
               }
            } catch (final JSONException pinStatusError) {
               pinStatusError.printStackTrace();
            }
            return;
         case 3:
            final LockScreen.PinListener listener = (LockScreen.PinListener) this.target;
            final JSONObject passcodeUpdate = (JSONObject) o;
            try {
               // A saved passcode clears the application's foregroundState flag and then finishes
               // the owning activity; a false status only shows a generic message.
               if (passcodeUpdate.getBoolean("status")) {
                  final Activity owner = listener.getOwner();
                  ((MyApplicationContext) owner.getApplication()).foregroundState = false;
                  owner.finish();
               } else {
                  listener.getOwner().showMessage("Something went wrong!!!");
               }
            } catch (final JSONException passcodeError) {
               passcodeError.printStackTrace();
            }
            return;
         case 4:
            final SplashScreen splashScreen = (SplashScreen) this.target;
            final JSONObject initResponse = (JSONObject) o;
            try {
               // A false status carries an action. "expired" opens the update screen and
               // "account_incomplete" opens profile completion, both clearing the task with
               // finishAffinity. "deleted" only shows a toast and leaves the splash screen up, and
               // any other action does nothing.
               if (!initResponse.getBoolean("status")) {
                  if (initResponse.getString("action").equals("expired")) {
                     splashScreen.startActivity(new Intent(splashScreen, NeedUpdate.class));
                     splashScreen.finishAffinity();
                  } else if (initResponse.getString("action").equals("account_incomplete")) {
                     splashScreen.startActivity(new Intent(splashScreen, CompleteProfile.class));
                     splashScreen.finishAffinity();
                  } else if (initResponse.getString("action").equals("deleted")) {
                     Toast.makeText(splashScreen, "Your account has been deleted or blocked", Toast.LENGTH_SHORT).show();
                  }
               } else {
                  // Each entry in credit_shop becomes a CreditPack built from four string fields,
                  // in server order. A malformed entry jumps to the catch, so no packs are stored
                  // and no navigation happens.
                  final ArrayList<CreditPack> config = new ArrayList<CreditPack>();
                  final JSONArray jsonArray = initResponse.getJSONArray("credit_shop");
                  for (int i = 0; i < jsonArray.length(); ++i) {
                     final JSONObject pack = jsonArray.getJSONObject(i);
                     config.add(new CreditPack(pack.getString("coins"), pack.getString("price"), pack.getString("id"), pack.getString("plan")));
                  }
                  splashScreen.config.creditPacks = config;
                  Intent intent;
                  // Logged-in users go to the main screen and others to the landing screen;
                  // finishAffinity then closes the splash screen and the activities below it in
                  // the task.
                  if (UserPrefs.getInstance(splashScreen).isLoggedIn()) {
                     intent = new Intent(splashScreen, MainActivity.class);
                  } else {
                     intent = new Intent(splashScreen, LandingScreen.class);
                  }
                  splashScreen.startActivity(intent);
                  splashScreen.finishAffinity();
               }
            } catch (final JSONException initError) {
               initError.printStackTrace();
            }
            return;
         default:
            // Purchase confirmation does not read the response. It hides the purchase layout and
            // refreshes the credit balance by casting the static IapManager.appContext to
            // MainActivity, so this branch requires that context to be a MainActivity.
            final IapManager iapManager = (IapManager) this.target;
            final JSONObject jsonObject7 = (JSONObject) o;
            Toast.makeText(IapManager.appContext, "Payment has been completed, diamond is now credited to your account", 0).show();
            iapManager.setLayoutVisible(false);
            ((MainActivity) IapManager.appContext).fetchCreditRemaining();
            return;
      }
   }

   /**
    * The constructors map target type to kind: EditProfile 0, LandingScreen 1, LockScreen 2,
    * LockScreen.PinListener 3, SplashScreen 4, IapManager 5.
    */
   public ApiResponseHandler(EditProfile editProfile) {
      this.kind = 0;
      this.target = editProfile;
   }

   public ApiResponseHandler(LandingScreen landingScreen) {
      this.kind = 1;
      this.target = landingScreen;
   }

   public ApiResponseHandler(LockScreen.PinListener listener) {
      this.kind = 3;
      this.target = listener;
   }

   public ApiResponseHandler(LockScreen lockScreen) {
      this.kind = 2;
      this.target = lockScreen;
   }

   public ApiResponseHandler(SplashScreen splashScreen) {
      this.kind = 4;
      this.target = splashScreen;
   }

   public ApiResponseHandler(IapManager iapManager) {
      this.kind = 5;
      this.target = iapManager;
   }
}
