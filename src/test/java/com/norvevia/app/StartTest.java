/*
 * Tests the start screen's routing by sign-in state and by the server's app_init answers, Google
 * sign-in on the landing screen, the terms and privacy dialogs and NeedUpdate. started and
 * startedScreen read the intents started so far, and startedScreen skips those of other packages.
 * Server refusals that are hard to produce are fed straight into ApiResponseHandler. find walks a
 * dialog's view tree to reach the WebView the terms and privacy checks read.
 */
package com.norvevia.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.core.UserPrefs;
import app.handlers.ApiResponseHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, Google sign-in, the terms and privacy pages and the update-required screen (NeedUpdate). */
public class StartTest extends AppTestBase {



    /** The first screen of the app itself among those started so far, or null. */
    static Intent startedScreen() {
        // nextStarted takes intents off the list as it goes, so those before the match are
        // dropped, and null means none of the app's own screens was started.
        for (Intent i = nextStarted(); i != null; i = nextStarted()) {
            if (i.getComponent().getPackageName().equals("com.norvevia.app")) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void signedOutStartOpensLanding() throws Exception {
        // With no account signed in, the start screen opens LandingScreen.
        Robolectric.buildActivity(SplashScreen.class).setup();
        started(LandingScreen.class);
    }

    @Test
    public void signedInStartKeepsCreditPacksAndOpensMain() throws Exception {
        signedIn(account("Sven", "M"));
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        started(MainActivity.class);
        assertTrue(splash.isFinishing());
        // The splash keeps exactly as many credit packs as app_init's credit_shop holds, and the
        // fourth one's plan and coins are compared field by field.
        assertEquals(post(null, "app_init", Map.of()).getJSONArray("credit_shop").length(), splash.config.creditPacks.size());
        assertEquals("creditplanfour", splash.config.creditPacks.get(3).plan);
        assertEquals("800", splash.config.creditPacks.get(3).coins);
    }

    @Test
    public void appInitRefusalsRouteByAction() throws Exception {
        // no server answers: the user is told
        String server = System.getProperty("norvevia.base_url");
        // The property is restored in finally, so the steps and tests after this one reach the
        // real backend even if the wait fails.
        System.setProperty("norvevia.base_url", "http://127.0.0.1:1/backend/apiv6/");
        try {
            Robolectric.buildActivity(SplashScreen.class).setup();
            waitFor(() -> "Something went wrong!!!".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("norvevia.base_url", server);
        }
        // a deleted account: a toast, and the start goes nowhere
        Account gone = signedIn(account("Gone", "F"));
        post(gone, "delete_account", Map.of());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        waitFor(() -> "Your account has been deleted or blocked".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing from the app's package was started and the splash is not finishing, so the start
        // stops on the toast.
        assertNull(startedScreen());
        assertFalse(splash.isFinishing());
        // the server's answer to an outdated version (this build always sends its own version): NeedUpdate
        new ApiResponseHandler(splash).accept(new JSONObject("{\"status\":false,\"action\":\"expired\"}"));
        Intent update = started(NeedUpdate.class);
        assertTrue(splash.isFinishing());
        // NeedUpdate: the screen tells the user to update
        NeedUpdate needUpdate = Robolectric.buildActivity(NeedUpdate.class, update).setup().get();
        // The first child of the content view is the TextView NeedUpdate shows.
        TextView shown = (TextView) ((ViewGroup) needUpdate.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("This version of the app is no longer supported. Please update the app to continue.",
                shown.getText().toString());
    }

    /** Taps "Sign in with Google" and answers the sign-in screen with the account of this e-mail. */
    static void signIn(LandingScreen landing, String email) {
        ((ViewGroup) landing.findViewById(R.id.sign_in_button)).getChildAt(0).performClick();
        // The click goes to the first child of the sign_in_button group; peek reads the sign-in
        // request without taking it off the started list, and receiveResult answers that same
        // intent.
        Intent signInScreen = shadowOf(landing).peekNextStartedActivityForResult().intent;
        shadowOf(landing).receiveResult(signInScreen, Activity.RESULT_OK, GoogleSignIn.signInResult(email));
    }

    @Test
    public void googleSignInStoresUserAndRoutesByAccount() throws Exception {
        // nanoTime makes the e-mail new on every run, so the first sign-in always creates an
        // account that still needs completing.
        String email = "ingrid-" + System.nanoTime() + "@example.com";
        LandingScreen landing = Robolectric.buildActivity(LandingScreen.class).setup().get();
        signIn(landing, email);
        started(CompleteProfile.class);
        UserPrefs prefs = UserPrefs.getInstance(landing);
        Account me = new Account();
        // The id and access token that sign-in stored in UserPrefs make an Account, so the test
        // can ask the backend as that user.
        me.id = prefs.getUserId();
        me.token = prefs.getString("access_token");
        JSONObject profile = post(me, "get_currentuser_profile", Map.of()).getJSONObject("data");
        assertEquals(me.id, profile.getInt("id"));
        assertEquals(email, profile.getString("email"));

        // the account completed, the same Google account signs in again: main screen
        post(me, "complete_profile_v2", Map.of("username", "Ingrid", "age", "31", "gender", "F", "lookingfor", "M",
                "country_id", "4", "country_name", "France"));
        LandingScreen again = Robolectric.buildActivity(LandingScreen.class).setup().get();
        signIn(again, email);
        started(MainActivity.class);
        assertEquals(me.id, UserPrefs.getInstance(again).getUserId());

        // a deleted account's Google account signs in again: a new account to complete
        post(me, "delete_account", Map.of());
        LandingScreen anew = Robolectric.buildActivity(LandingScreen.class).setup().get();
        signIn(anew, email);
        started(CompleteProfile.class);
        // The deleted account's e-mail signs in as a new account with a different id.
        assertNotEquals(me.id, UserPrefs.getInstance(anew).getUserId());

        // the server's refusal: its message, and no screen opens
        new ApiResponseHandler(anew).accept(new JSONObject("{\"status\":false,\"message\":\"Try again later\"}"));
        assertEquals("Try again later", ShadowToast.getTextOfLatestToast());
        assertNull(startedScreen());
    }

    @Test
    public void termsAndPrivacyOpenInClosableWebViewDialog() throws Exception {
        LandingScreen landing = Robolectric.buildActivity(LandingScreen.class).setup().get();
        // Both links run the same checks; the id only chooses which URL the WebView must have
        // loaded.
        for (int id : new int[]{R.id.termsTextBtn, R.id.privacyTextBtn}) {
            landing.findViewById(id).performClick();
            // The dialog can show after the click returns, so the wait needs it both present and
            // showing.
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            WebView page = find(dialog, WebView.class);
            assertEquals(id == R.id.termsTextBtn ? "https://site.example/terms.html" : "https://site.example/privacy.html",
                    shadowOf(page).getLastLoadedUrl());
            // Waiting until the dialog has closed means the next round's wait only passes once a
            // new dialog shows, not on this one.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitFor(() -> !dialog.isShowing());
        }
    }

    static <T> T find(Dialog d, Class<T> type) {
        // The search starts at the window's decor view; when nothing matches it returns null,
        // which type.cast passes through.
        return type.cast(find((ViewGroup) d.getWindow().getDecorView(), type));
    }

    static Object find(ViewGroup g, Class<?> type) {
        for (int i = 0; i < g.getChildCount(); i++) {
            // Each child is tested itself before its own children are searched, so the first match
            // in child order, depth first, is returned, and null when none matches.
            Object v = type.isInstance(g.getChildAt(i)) ? g.getChildAt(i)
                    : g.getChildAt(i) instanceof ViewGroup ? find((ViewGroup) g.getChildAt(i), type) : null;
            if (v != null) {
                return v;
            }
        }
        return null;
    }
}
