/*
 * Reads and writes the app's settings in one private SharedPreferences file. getInstance must run
 * first, because every instance reaches the file through the static application context that it
 * stores. Each call returns a new wrapper over the same file. Writes use apply, so later reads in
 * this process see them at once while the disk write finishes in the background.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings in SharedPreferences "NorveviaPrefs": user id, access_token, flags and
 * the saved filter. getInstance keeps the application context under both static names.
 */
public class UserPrefs {
    public static Context appContext;
    public static Context context;

    public static UserPrefs getInstance(Context callerContext) {
        appContext = context = callerContext.getApplicationContext();
        return new UserPrefs();
    }

    public SharedPreferences prefs() {
        return appContext.getSharedPreferences("NorveviaPrefs", Context.MODE_PRIVATE);
    }

    /**
     * Returns 0 when no user id is stored.
     */
    public int getUserId() {
        return prefs().getInt("user_id", 0);
    }

    public void setUserId(int id) {
        prefs().edit().putInt("user_id", id).apply();
    }

    /** null when the key is not stored. */
    public String getString(String key) {
        return prefs().getString(key, null);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * Returns false when the key is absent.
     */
    public boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public void setBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public boolean contains(String key) {
        return prefs().contains(key);
    }

    /** Logged in while an access_token is stored (logout and account deletion clear it). */
    public boolean isLoggedIn() {
        return contains("access_token");
    }
}
