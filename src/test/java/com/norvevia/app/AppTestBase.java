/*
 * Base for the app's Robolectric tests, which talk to a real local backend over HTTP and
 * socket.io. startBackend starts that backend once, unless the base-URL property already names
 * one. startProviders resets the app's static singletons before each test, so no client, socket or
 * timer outlives its test. The static helpers create accounts through backend endpoints, sign the
 * app in by writing its preferences, and drive the main looper while waiting for conditions or
 * started activities.
 */
package com.norvevia.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.squareup.picasso.PicassoProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.core.ApiClient;
import app.core.FilterSettings;
import app.core.SocketManager;
import app.core.UserPrefs;
import backend.Backend;
import io.socket.client.IO;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend stand-in, started once per JVM on a free local port and named
 * by the address setting. Each test signs in its own accounts, so tests share no state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** An account on the backend stand-in: its user id and token. */
    public static class Account {
        public int id;
        public String token;
        public String email;
    }

    /** The sockets' HTTP client (the library's default has a one-minute read timeout too). */
    static final OkHttpClient socketCalls = new OkHttpClient.Builder().readTimeout(1, TimeUnit.MINUTES).build();

    @BeforeClass
    public static void startBackend() {
        if (System.getProperty("norvevia.base_url") == null) {
            // Publishes the started backend's URL through the property that Constants.baseUrl
            // reads, so the app under test and the post helper reach the same server.
            System.setProperty("norvevia.base_url", Backend.start(0).baseUrl());
        }
        // Every socket the IO client creates afterwards, the app's own and the tests' second
        // devices alike, uses socketCalls, so startProviders can cancel their pending calls.
        IO.setDefaultOkHttpCallFactory(socketCalls);
    }

    @Before
    public void startProviders() {
        // the system creates the providers that the manifest declares
        Robolectric.setupContentProvider(PicassoProvider.class, "com.norvevia.app.com.squareup.picasso");
        // each test is a new process: no API client is left holding the last test's application
        if (ApiClient.instance != null) ApiClient.instance.requestQueue.stop();
        ApiClient.instance = null;
        // Filter settings, the chat flag and the socket are reset too, so the next getInstance or
        // initialize builds objects bound to this test.
        FilterSettings.instance = null;
        MainActivity.chatActive = false;
        if (SocketManager.socket != null) SocketManager.socket.close();
        SocketManager.socket = null;
        socketCalls.dispatcher().cancelAll(); // closed sockets' polls that the server leaves open hold the 5 per host
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().equals("java.util.TimerThread")) {
                t.stop(); // the last test's timers (a heartbeat of a main screen not destroyed) end with its process
            }
        }
    }

    /** The next started activity of this class (MainActivity also starts the guideline and the lock). */
    public static Intent started(Class<?> screen) throws InterruptedException {
        // A one-element array lets the lambda hand back the match, because lambdas cannot assign
        // captured locals.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Started intents are consumed in order and the ones for other screens are discarded,
            // so a later call never sees an intent skipped here.
            for (Intent i; (i = nextStarted()) != null; ) {
                if (i.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Posts a form to the backend stand-in as the given account (null: signed out), as a second device would. */
    public static JSONObject post(Account as, String endpoint, Map<String, String> form) throws Exception {
        // The endpoint is appended to the base URL as given, so it takes no leading slash.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("norvevia.base_url") + endpoint)
                .openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (as != null) {
            c.setRequestProperty("Authorization", as.token);
        }
        // Every form starts with cur_version=13, followed by the given fields. Keys are sent
        // unencoded and only values are URL-encoded, so message "Hi Max" adds &message=Hi+Max.
        StringBuilder body = new StringBuilder("cur_version=13");
        for (Map.Entry<String, String> e : form.entrySet()) {
            body.append('&').append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        // getInputStream throws on an HTTP error status, so a failing endpoint fails the test
        // instead of returning a JSON body.
        try (InputStream in = c.getInputStream()) {
            in.transferTo(reply);
        }
        return new JSONObject(reply.toString("UTF-8"));
    }

    /** A new account with a completed profile, made through the backend's own endpoints. */
    public static Account account(String username, String gender) throws Exception {
        Account a = new Account();
        // A random UUID makes every email new, so each call creates a fresh user even when the
        // username repeats.
        a.email = username.toLowerCase() + "-" + UUID.randomUUID() + "@example.com";
        // The email serves as both the google_id and the address; the reply's data.id and token
        // become the account.
        JSONObject login = post(null, "login_signup_google", Map.of("google_id", a.email, "google_email", a.email));
        a.id = login.getJSONObject("data").getInt("id");
        a.token = login.getString("token");
        // The profile is completed with fixed values and looks for the other gender: M gives F,
        // and anything else gives M.
        post(a, "complete_profile_v2", Map.of("username", username, "city", "Oslo", "state", "Oslo", "age", "30",
                "gender", gender, "lookingfor", gender.equals("M") ? "F" : "M", "country_id", "1",
                "country_name", "Norway"));
        return a;
    }

    /** Signs the app in as the account, as the login reply does (user id and access token stored). */
    public static Account signedIn(Account a) {
        // These are written to the same preferences that UserPrefs.isLoggedIn checks, so screens
        // started afterwards treat the app as signed in.
        UserPrefs prefs = UserPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.setUserId(a.id);
        prefs.putString("access_token", a.token);
        return a;
    }

    /** Runs the main looper until the condition holds, while requests and socket events arrive. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition gets ten seconds. Each pass idles the main looper first, so posted
        // callbacks run before the check, and then sleeps 20 ms so network threads can deliver.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // A condition that is still false after the deadline fails the test with "timed out".
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Runs the main looper for a while (for things that must not happen). */
    public static void settle(long millis) throws InterruptedException {
        // Unlike waitFor, this always runs for the full time, so callers can assert afterwards
        // that nothing arrived.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The activity that the app started last, or null. */
    public static Intent nextStarted() {
        // Each call pops one intent from Robolectric's queue of started activities, so repeated
        // calls walk through them in start order.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns false for a missing view as well as for one that is invisible or gone.
     */
    public static boolean shown(Activity a, int id) {
        View v = a.findViewById(id);
        return v != null && v.getVisibility() == View.VISIBLE;
    }
}
