/*
 * Applies settings-screen responses by kind: 0 follows an account deletion, 1 loads the
 * notification switches, and any other value opens the lock screen. After a deletion it shows a
 * toast and clears every stored preference. It then signs out of the sign-in client and opens the
 * landing screen only when sign-out completes, through IntentLaunchCallback.
 */
package app.handlers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.norvevia.app.LandingScreen;
import com.norvevia.app.LockScreen;
import com.norvevia.app.UserSettings;

import app.core.LoadingDialog;
import app.core.UserPrefs;

import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserSettingsResponseHandler implements Consumer {
   public final int kind;
   public final UserSettings settings;

   public UserSettingsResponseHandler(UserSettings userSettings, int i) {
      this.kind = i;
      this.settings = userSettings;
   }

   @Override
   public final void accept(final Object response) {
      switch (this.kind) {
         case 0:
            final UserSettings userSettings = this.settings;
            final JSONObject deleteResponse = (JSONObject) response;
            Toast.makeText(userSettings, "Account deleted!!! You can login anytime in future.", Toast.LENGTH_LONG).show();
            // The returned instance is discarded; the next line reads the static UserPrefs.context
            // instead.
            UserPrefs.getInstance(userSettings);
            // wipe all stored preferences
            final SharedPreferences.Editor editor = UserPrefs.context.getSharedPreferences("NorveviaPrefs", Context.MODE_PRIVATE).edit();
            // commit writes synchronously, so the cleared preferences are saved before sign-out
            // starts.
            editor.clear();
            editor.commit();
            final Intent intent = new Intent(userSettings, LandingScreen.class);
            userSettings.googleSignInClient.signOut().addOnCompleteListener(userSettings, new IntentLaunchCallback(userSettings, intent));
            return;
         case 1:
            final UserSettings settingsScreen = this.settings;
            final JSONObject settingsResponse = (JSONObject) response;
            LoadingDialog.dismiss();
            try {
               // Each switch is on only when its field equals 1. settingsLoaded is set last, so it
               // stays false if any of the four fields is missing, while switches set before the
               // error keep their new state.
               settingsScreen.chatNotificationSwitch.setChecked(settingsResponse.getInt("push_notification") == 1);
               settingsScreen.promotionalSwitch.setChecked(settingsResponse.getInt("offer_notification") == 1);
               settingsScreen.newUserSwitch.setChecked(settingsResponse.getInt("new_user_notification") == 1);
               settingsScreen.shakeSwitch.setChecked(settingsResponse.getInt("shake_to_exit") == 1);
               settingsScreen.settingsLoaded = true;
            } catch (final JSONException ex) {
               ex.printStackTrace();
            }
            return;
         default:
            final UserSettings resetScreen = this.settings;
            final JSONObject resetResponse = (JSONObject) response;
            resetScreen.startActivity(new Intent(resetScreen, LockScreen.class));
            return;
      }
   }
}
