/*
 * Tests the settings screen against the backend, writing each setting as one digit in the order of
 * FIELDS, so "1010" means push_notification and offer_notification on and the other two off.
 * openSettings stores the four values first and then opens UserSettings from the main menu, so
 * switches, which reads the screen, can be compared with stored, which reads fetch_settings. A
 * switch saves later than its click, so checks go through waitForStored.
 */
package com.norvevia.app;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.core.UserPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestBase {


    /**
     * Index i of this array is digit i of every settings string in this class.
     */
    static final String[] FIELDS = {"push_notification", "new_user_notification", "offer_notification", "shake_to_exit"};

    /** The switches in the order of FIELDS, as "1010". */
    static String switches(UserSettings s) {
        // chatNotificationSwitch gives the first digit, the one paired with push_notification; the
        // mapping test flips each switch alone to prove every switch changes its own digit.
        return (s.chatNotificationSwitch.isChecked() ? "1" : "0") + (s.newUserSwitch.isChecked() ? "1" : "0")
                + (s.promotionalSwitch.isChecked() ? "1" : "0") + (s.shakeSwitch.isChecked() ? "1" : "0");
    }

    /** The settings the backend holds, in the order of FIELDS. */
    static String stored(Account a) throws Exception {
        JSONObject o = post(a, "fetch_settings", Map.of());
        StringBuilder s = new StringBuilder();
        for (String f : FIELDS) {
            // getInt takes either a number or a numeric string and throws on anything else, which
            // fails the test.
            s.append(o.getInt(f));
        }
        return s.toString();
    }

    static void waitForStored(Account a, String expected) throws InterruptedException {
        waitFor(() -> {
            try {
                return stored(a).equals(expected);
            } catch (Exception e) {
                // The condition lambda can't throw the checked exceptions of stored, so a failed
                // request is rethrown unchecked and ends the wait instead of being retried.
                throw new RuntimeException(e);
            }
        });
    }

    /** Settings as the user has them stored ("1010"), then the settings screen opened from the main menu. */
    static UserSettings openSettings(Account a, String settings) throws Exception {
        // substring(3) takes everything from the fourth character on, and a string shorter than
        // four characters throws here.
        post(a, "toggle_notification_full", Map.of(FIELDS[0], settings.substring(0, 1), FIELDS[1],
                settings.substring(1, 2), FIELDS[2], settings.substring(2, 3), FIELDS[3], settings.substring(3)));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        // The intent the settings menu item started, which the screen is built with.
        UserSettings s = Robolectric.buildActivity(UserSettings.class,
                FilterAndListsTest.started(UserSettings.class)).setup().get();
        waitFor(() -> s.settingsLoaded);
        while (nextStarted() != null) {
            // the main screen's lock and guideline: started() takes the newest first
        }
        return s;
    }

    /**
     * Presses the positive button of the newest dialog, the confirmation that both reset and
     * delete ask for.
     */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void settingsSaveResetPinAndDeleteAccount() throws Exception {
        Account a = signedIn(account("Setter", "M"));
        UserSettings s = openSettings(a, "1010");
        assertEquals("1010", switches(s));
        s.shakeSwitch.performClick();
        waitForStored(a, "1011");

        // Gives the account a PIN first, so the reset has one to clear; after the confirm the lock
        // screen opens and has_pin is false.
        post(a, "update_user_passcode", Map.of("passcode", "1234"));
        s.findViewById(R.id.resetPINButton).performClick();
        confirm();
        FilterAndListsTest.started(LockScreen.class);
        assertFalse(post(a, "user_has_pin", Map.of()).getBoolean("has_pin"));

        s.findViewById(R.id.deleteAccountButton).performClick();
        confirm();
        FilterAndListsTest.started(LandingScreen.class);
        assertEquals("Account deleted!!! You can login anytime in future.", ShadowToast.getTextOfLatestToast());
        assertFalse(UserPrefs.getInstance(RuntimeEnvironment.getApplication()).isLoggedIn());
        // After the delete, the account's token brings back this message instead of settings.
        assertEquals("This account has been deleted", post(a, "fetch_settings", Map.of()).getString("message"));
    }

    @Test
    public void settingsSwitchesMapToTheirFormFields() throws Exception {
        Account a = signedIn(account("Mapper", "F"));
        UserSettings s = openSettings(a, "1100");
        assertEquals("1100", switches(s));
        // Traced from "1100": new-user off gives "1000", shake on "1001", push off "0001", offer
        // on "0011"; each step flips a single digit, so two swapped switches would show.
        s.newUserSwitch.performClick();
        waitForStored(a, "1000");
        s.shakeSwitch.performClick();
        waitForStored(a, "1001");
        s.chatNotificationSwitch.performClick();
        waitForStored(a, "0001");
        s.promotionalSwitch.performClick();
        waitForStored(a, "0011");
    }
}
