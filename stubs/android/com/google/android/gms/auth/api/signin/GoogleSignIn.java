/*
 * Stand-in for GoogleSignIn of Google sign-in (play-services-auth): Google's sign-in service is not on this device.
 * GoogleSignInOptions and GoogleSignInAccount are the served ones of play-services-base.
 *
 * How a device or a test answers sign-in: LandingScreen starts the sign-in screen's Intent
 * (internal.SignInHelper.getSignInIntent(...): action "google_sign_in", component google.signin /
 * google.signin.SignInScreen, which is not on this device) with startActivityForResult(intent, 1). Whoever plays
 * the device answers that request with RESULT_OK and the data signInResult(email), e.g.
 *     shadowOf(landingScreen).receiveResult(intent, Activity.RESULT_OK, GoogleSignIn.signInResult("ann@example.com"));
 * That data carries, as the sign-in screen's result does, the extra "googleSignInAccount" (a GoogleSignInAccount
 * with that e-mail and an id made from it, the same id for the same e-mail every time) and the extra
 * "googleSignInStatus" (Status.RESULT_SUCCESS). Data without "googleSignInAccount" (or none, e.g. back) is a
 * failed sign-in.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.UUID;

public final class GoogleSignIn {

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    /** The sign-in screen's result data for the account with this e-mail. */
    public static Intent signInResult(String email) {
        // The id is the high 64 bits of the name-based UUID of the UTF-8 e-mail with the sign bit
        // cleared, a non-negative decimal string that depends only on the e-mail; Google's own ids
        // come from the account itself.
        String id = Long.toString(UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).getMostSignificantBits() & Long.MAX_VALUE);
        // The served GoogleSignInAccount's own factory: id, id token, e-mail, display, given and family name,
        // photo, expiry, obfuscated id, granted scopes.
        GoogleSignInAccount account = GoogleSignInAccount.zaa(id, null, email, null, null, null, null, 0L, id, new HashSet<Scope>());
        return new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }
}
