/*
 * Stand-in for Google sign-in's internal helper (play-services-auth): LOGGER = its log, getSignInIntent(context,
 * options) = the Intent of the Google sign-in screen. That screen belongs to Google Play services, which is not on
 * this device: whoever plays the device answers it (see GoogleSignIn).
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.logging.Logger;

public class SignInHelper {
    public static final Logger LOGGER = new Logger("GoogleSignIn");

    public static Intent getSignInIntent(Context context, GoogleSignInOptions options) {
        // Ignores the context and options; Google's helper puts the options into the Intent it
        // returns.
        return new Intent("google_sign_in").setClassName("google.signin", "google.signin.SignInScreen");
    }
}
