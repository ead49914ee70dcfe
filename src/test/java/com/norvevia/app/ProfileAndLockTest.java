/*
 * Robolectric tests for the screens between signing in and using the app: CompleteProfile's two
 * steps and their checks, LockScreen's new and stored PIN flows, the lock that comes back when the
 * app returns from the background, and SafetyGuideline. Saved results are read back from the
 * server with post. Screens the app starts are taken with started and rebuilt, and startedScreen
 * is drained to show that nothing else was started. The lock tests also check
 * MyApplicationContext.foregroundState, which is FALSE right after an unlock.
 */
package com.norvevia.app;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;


import static com.norvevia.app.StartTest.started;
import static com.norvevia.app.StartTest.startedScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Complete profile, PIN lock, the lock on return from the background and the safety guideline. */
public class ProfileAndLockTest extends AppTestBase {


    /** A signed-in account whose profile is not completed yet, as a first Google sign-in leaves it. */
    static Account newAccount() throws Exception {
        // Signs up directly with a nanoTime-based address, so each call gives a new account, and
        // stores its id and token before signing it in.
        Account a = new Account();
        a.email = "new-" + System.nanoTime() + "@example.com";
        JSONObject login = post(null, "login_signup_google", Map.of("google_id", a.email, "google_email", a.email));
        a.id = login.getJSONObject("data").getInt("id");
        a.token = login.getString("token");
        return signedIn(a);
    }

    /** CompleteProfile as the start opens it for an incomplete account, with the countries loaded. */
    static CompleteProfile completeProfile() throws Exception {
        // SplashScreen decides where an incomplete account goes; it must start CompleteProfile,
        // whose intent then builds that screen.
        Robolectric.buildActivity(SplashScreen.class).setup();
        CompleteProfile screen = Robolectric.buildActivity(CompleteProfile.class, started(CompleteProfile.class)).setup().get();
        // Position 0 of the country spinner is not a country (choosing it gives Select country),
        // so loading is done only once more than one entry is present.
        waitFor(() -> screen.countrySpinner.getCount() > 1);
        return screen;
    }

    /**
     * Fills step two, picks the country by spinner position and taps continue; state and city are
     * always the same.
     */
    static void fill(CompleteProfile p, String name, String age, int country) {
        ((EditText) p.findViewById(R.id.usernameInput)).setText(name);
        ((EditText) p.findViewById(R.id.ageInput)).setText(age);
        ((EditText) p.findViewById(R.id.stateInput)).setText("Vestland");
        ((EditText) p.findViewById(R.id.cityInput)).setText("Bergen");
        p.countrySpinner.setSelection(country);
        p.findViewById(R.id.continueBtn2).performClick();
    }

    /** The snackbar's text, or null between one snackbar leaving and the next coming. */
    static String snackbar(Activity a) {
        // Checking the view first keeps text from being called on a missing view.
        return a.findViewById(com.google.android.material.R.id.snackbar_text) == null ? null
                : text(a, com.google.android.material.R.id.snackbar_text);
    }

    /**
     * Step one refuses to continue without a gender; with female chosen it moves to step two, and
     * going back shows step one again. Country position 0 and then age 16 are refused, the second
     * leaving the save text shown and the loader hidden; a valid form opens MainActivity and saves
     * gender F, looking for M and country 3.
     */
    @Test
    public void completeProfileSavesGenderDetailsAndCountry() throws Exception {
        Account me = newAccount();
        CompleteProfile p = completeProfile();
        p.findViewById(R.id.continueBtn1).performClick();
        assertEquals("Select gender", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(p, R.id.step1));
        p.findViewById(R.id.containerFemale).performClick();
        p.findViewById(R.id.continueBtn1).performClick();
        assertTrue(shown(p, R.id.step2));
        assertFalse(shown(p, R.id.step1));
        p.findViewById(R.id.goBackButton).performClick();
        assertTrue(shown(p, R.id.step1));
        p.findViewById(R.id.continueBtn1).performClick();

        fill(p, "Kari", "29", 0);
        waitFor(() -> p.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("Select country", snackbar(p));
        fill(p, "Kari", "16", 3);
        waitFor(() -> "Please enter a valid age (18 or older)".equals(snackbar(p)));
        assertTrue(shown(p, R.id.saveButtonText));
        assertFalse(shown(p, R.id.saveButtonLoader));
        fill(p, "Kari", "29", 3);
        started(MainActivity.class);

        JSONObject saved = post(me, "get_currentuser_profile", Map.of()).getJSONObject("data");
        assertEquals("Kari", saved.getString("username"));
        assertEquals("29", saved.getString("age"));
        assertEquals("Bergen", saved.getString("city"));
        assertEquals("F", saved.getString("gender"));
        assertEquals("M", saved.getString("lookingfor"));
        assertEquals("3", saved.getString("country_id"));
        assertEquals("Canada", saved.getString("country_name"));
    }

    /** Taps the PIN's digits on the keypad (keys 1..9, then 0). */
    static void enter(LockScreen lock, String pin) {
        for (char c : pin.toCharArray()) {
            ((ViewGroup) lock.pinView).getChildAt(c == '0' ? 9 : c - '1').performClick();
        }
    }

    static LockScreen lockScreen(Intent intent, String title) throws Exception {
        LockScreen lock = Robolectric.buildActivity(LockScreen.class, intent).setup().get();
        // The title is set asynchronously, once the screen knows whether the account has a PIN, so
        // this waits for the expected one.
        waitFor(() -> title.equals(lock.titleText.getText().toString()));
        return lock;
    }

    /**
     * Without a stored PIN the screen asks for a new one and a confirmation; a mismatch only
     * toasts and keeps it open, a match saves the PIN on the server and finishes.
     */
    @Test
    public void newPinIsConfirmedAndSaved() throws Exception {
        Account me = signedIn(account("Nora", "F"));
        LockScreen lock = lockScreen(new Intent(), "Enter New PIN");
        assertTrue(shown(lock, R.id.newLockScreenText));
        enter(lock, "4821");
        assertEquals("Enter Confirm PIN", lock.titleText.getText().toString());
        enter(lock, "4822");
        assertEquals("New PIN and confirm PIN does not match", ShadowToast.getTextOfLatestToast());
        assertFalse(lock.isFinishing());
        enter(lock, "4821");
        waitFor(lock::isFinishing);
        assertEquals("4821", post(me, "user_has_pin", Map.of()).getString("passcode"));
        assertEquals(Boolean.FALSE, ((MyApplicationContext) lock.getApplication()).foregroundState);
    }

    /**
     * With a PIN stored, a wrong entry only toasts, while the right one finishes the screen at
     * once and leaves the stored PIN as it was.
     */
    @Test
    public void storedPinIsVerified() throws Exception {
        Account me = signedIn(account("Per", "M"));
        post(me, "update_user_passcode", Map.of("passcode", "7310"));
        LockScreen lock = lockScreen(new Intent(), "Enter PIN");
        assertFalse(shown(lock, R.id.newLockScreenText));
        enter(lock, "7301");
        assertEquals("Wrong PIN", ShadowToast.getTextOfLatestToast());
        assertFalse(lock.isFinishing());
        enter(lock, "7310");
        assertTrue(lock.isFinishing());
        assertEquals("7310", post(me, "user_has_pin", Map.of()).getString("passcode"));
    }

    /**
     * With a PIN set, MainActivity opens LockScreen and SafetyGuideline; after unlocking and
     * resuming nothing else starts, and only the later background and return opens LockScreen
     * again as a new task.
     */
    @Test
    public void mainScreenLocksAgainWhenBackFromBackground() throws Exception {
        Account me = signedIn(account("Liv", "F"));
        post(me, "update_user_passcode", Map.of("passcode", "1357"));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<LockScreen> lock = Robolectric.buildActivity(LockScreen.class, started(LockScreen.class));
        lock.setup();
        started(SafetyGuideline.class); // shown on the first start, below the lock screen
        main.pause().stop();
        waitFor(() -> "Enter PIN".equals(lock.get().titleText.getText().toString()));
        enter(lock.get(), "1357");
        assertTrue(lock.get().isFinishing());
        main.restart().resume();
        lock.pause().stop().destroy();
        assertNull(startedScreen());

        main.pause().stop(); // home key
        main.restart().resume(); // back to the app
        Intent again = started(LockScreen.class);
        assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        lockScreen(again, "Enter PIN");
    }

    /**
     * After one unlock, excluded screens going through a full background-and-return cycle start no
     * LockScreen. SafetyGuideline then starts one lock; the lock screen's own return starts no
     * other, and foregroundState ends true.
     */
    @Test
    public void onlyAppScreensLockAndOnlyOnceOnReturn() throws Exception {
        Account me = signedIn(account("Eva", "F"));
        post(me, "update_user_passcode", Map.of("passcode", "2468"));
        MyApplicationContext app = (MyApplicationContext) RuntimeEnvironment.getApplication();
        // unlocked once, then the app went to the background
        ActivityController<LockScreen> first = Robolectric.buildActivity(LockScreen.class).setup();
        waitFor(() -> "Enter PIN".equals(first.get().titleText.getText().toString()));
        enter(first.get(), "2468");
        first.pause().stop().destroy();
        assertEquals(Boolean.FALSE, app.foregroundState);

        // the start, the update and the profile screens never lock, however often they come back
        for (Class<? extends Activity> excluded : new Class[]{SplashScreen.class, NeedUpdate.class, CompleteProfile.class}) {
            ActivityController<? extends Activity> c = Robolectric.buildActivity(excluded).setup();
            c.pause().stop();
            c.restart().resume().pause().stop().destroy();
        }
        settle(300);
        // Drains every screen started so far and checks that none is LockScreen.
        for (Intent i = startedScreen(); i != null; i = startedScreen()) {
            assertFalse(i.getComponent().getClassName().equals(LockScreen.class.getName()));
        }

        // any other screen coming back locks, once: the lock screen coming back does not lock again
        ActivityController<SafetyGuideline> screen = Robolectric.buildActivity(SafetyGuideline.class).setup();
        ActivityController<LockScreen> lock = Robolectric.buildActivity(LockScreen.class, started(LockScreen.class)).setup();
        screen.pause().stop();
        Robolectric.buildActivity(NeedUpdate.class).setup().pause().stop().destroy();
        lock.pause().stop(); // home key on the lock screen
        lock.restart().resume();
        settle(300);
        assertNull(startedScreen());
        assertTrue(app.foregroundState);
    }

    /**
     * The guideline must show the server's text; back is ignored and only the understood button
     * finishes it. The next start of MainActivity opens LockScreen but not the guideline again.
     */
    @Test
    public void safetyGuidelineShownOnceAndClosedByItsButton() throws Exception {
        signedIn(account("Siri", "F"));
        Robolectric.buildActivity(MainActivity.class).setup();
        SafetyGuideline guide = Robolectric.buildActivity(SafetyGuideline.class, started(SafetyGuideline.class)).setup().get();
        String text = post(null, "get_safety_text", Map.of()).getString("text");
        waitFor(() -> text.equals(text(guide, R.id.safetyGuidelineText)));
        assertFalse(shown(guide, R.id.loadingContainer));
        guide.onBackPressed();
        assertFalse(guide.isFinishing());
        guide.findViewById(R.id.understoodBtn).performClick();
        assertTrue(guide.isFinishing());

        Robolectric.buildActivity(MainActivity.class).setup();
        started(LockScreen.class);
        settle(300);
        for (Intent i = startedScreen(); i != null; i = startedScreen()) {
            assertFalse(i.getComponent().getClassName().equals(SafetyGuideline.class.getName()));
        }
    }
}
