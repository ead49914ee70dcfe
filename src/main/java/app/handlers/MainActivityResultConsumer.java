/*
 * Handles JSON responses for MainActivity, using the kind fixed at construction to pick how a
 * result updates the activity. Kind 0 sets the credit count, 1 clears stored preferences and signs
 * out, 2 rebuilds the chat list, and 3 sets the notification count; any other kind checks a status
 * flag and logs out on false. Each branch writes activity fields before calling the matching badge
 * update, so the update sees the new value. A JSON error is printed and ends that branch where it
 * occurs.
 */
package app.handlers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.norvevia.app.LandingScreen;
import com.norvevia.app.MainActivity;

import java.util.ArrayList;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.UserPrefs;
import app.model.AdResponse;

/**
 * Consumer for async API responses in MainActivity.
 * Uses a type discriminator field to handle different response types.
 */
public final class MainActivityResultConsumer implements Consumer<JSONObject> {
    private final int kind;
    private final MainActivity activity;

    public MainActivityResultConsumer(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void accept(JSONObject result) {
        switch (kind) {
            case 0:
                JSONObject creditJson = (JSONObject) result;
                MainActivity activity = this.activity;
                boolean chatActive = MainActivity.isActive;
                try {
                    final JSONObject responseJson = creditJson;
                    // An empty credit string keeps the previous creditCount but still refreshes
                    // the badge, while a missing or non-numeric credit throws and skips the badge
                    // update.
                    if (!responseJson.getString("credit").equals("")) {
                        activity.creditCount = responseJson.getInt("credit");
                    }
                    activity.updateCreditBadge();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                JSONObject logoutJson = (JSONObject) result;
                MainActivity mainActivity = this.activity;
                boolean logoutActive = MainActivity.isActive;
                UserPrefs.getInstance(mainActivity);
                Context context = UserPrefs.appContext;
                // Clears every key in the app's private preferences and commits synchronously
                // before sign-out starts, so stored data is removed whatever sign-out returns.
                SharedPreferences.Editor editor = context.getSharedPreferences("NorveviaPrefs", Context.MODE_PRIVATE).edit();
                editor.clear();
                editor.commit();
                // The completion handler receives an intent for LandingScreen, and the listener is
                // registered against this activity rather than globally.
                mainActivity.signInClient.signOut().addOnCompleteListener(mainActivity, new StartActivityOnSuccess(mainActivity, new Intent(mainActivity, LandingScreen.class)));
                break;
            case 2:
                JSONObject chatsJson = (JSONObject) result;
                MainActivity chatsActivity = this.activity;
                boolean chatsActive = MainActivity.isActive;
                try {
                    final JSONObject chatsResponse = chatsJson;
                    // A fresh list replaces the held chats value as a whole, so three entries with
                    // one unreadable give a list of two; a missing data array throws before
                    // setValue and leaves the old list in place.
                    ArrayList<AdResponse> chatList = new ArrayList<>();
                    JSONArray dataArray = chatsResponse.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject chatJson = dataArray.getJSONObject(i);
                        AdResponse chat = chatsActivity.parseChat(chatJson);
                        // A chat that parseChat cannot read is left out.
                        if (chat != null) {
                            chatList.add(chat);
                        }
                    }
                    chatsActivity.chatViewModel.chats.setValue(chatList);
                    chatsActivity.updateChatBadge();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                JSONObject notificationJson = (JSONObject) result;
                MainActivity notificationActivity = this.activity;
                boolean notificationActive = MainActivity.isActive;
                try {
                    final JSONObject notificationResponse = notificationJson;
                    // A missing or non-integer count throws here, leaving both the old count and
                    // the badge unchanged.
                    notificationActivity.notificationCount = notificationResponse.getInt("count");
                    notificationActivity.updateNotificationBadge();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                JSONObject tokenJson = (JSONObject) result;
                MainActivity tokenActivity = this.activity;
                boolean tokenActive = MainActivity.isActive;
                try {
                    final JSONObject tokenResponse = tokenJson;
                    // Only an explicit false status logs out; a missing status throws and is just
                    // printed.
                    if (!tokenResponse.getBoolean("status")) {
                        tokenActivity.logoutUser();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
