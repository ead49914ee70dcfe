/*
 * Supplies the app-wide log tag and the backend base URL, which the system property overrides when
 * it is set.
 */
package core;

public final class Constants {
    public static final String TAG = "Norvevia";

    /** The backend's base URL; the system property norvevia.base_url points runs and tests elsewhere. */
    public static String baseUrl() {
        return System.getProperty("norvevia.base_url", "https://203.0.113.10/backend/apiv6/");
    }
}
