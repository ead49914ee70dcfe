/*
 * Stand-in for Google sign-in's internal helper (play-services-auth, not served here), under the names its
 * callers use: a = its log, a(context, options) = the Intent of the Google sign-in screen. That screen belongs
 * to Google Play services, which is not on this device: whoever plays the device answers it (see GoogleSignIn).
 */
package g5;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.logging.Logger;

public class l_2 {
    public static final Logger a = new Logger("GoogleSignIn");

    public static Intent a(Context context, GoogleSignInOptions options) {
        return new Intent("google_sign_in").setClassName("google.signin", "google.signin.SignInScreen");
    }
}
