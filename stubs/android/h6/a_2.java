/*
 * Stand-in for Google Play Billing's helper (BillingHelper, not served here): reads a reply bundle of the
 * billing service and writes the library's log lines.
 */
package h6;

import android.os.Bundle;
import android.util.Log;

public class a_2 {
    /** The response code of a reply. */
    public static int a(Bundle bundle, String tag) {
        // A null bundle throws here; Play Billing's helper logs it and returns ERROR (6).
        return bundle.getInt("RESPONSE_CODE");
    }

    /** The debug message of a reply. */
    public static String d(Bundle bundle, String tag) {
        return bundle.getString("DEBUG_MESSAGE", "");
    }

    public static void e(String tag, String message) {
        Log.v(tag, message);
    }

    public static void f(String tag, String message) {
        Log.w(tag, message);
    }
}
