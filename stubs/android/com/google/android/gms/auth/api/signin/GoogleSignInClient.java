/*
 * Stand-in for GoogleSignInClient of Google sign-in (play-services-auth, not served here), with the member
 * names its callers use: a = the context, d = the options, f() = how sign-in is done.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    public final Context a;
    public final GoogleSignInOptions d;

    public GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.a = context;
        this.d = options;
    }

    /** 4: through the sign-in screen of g5.l_2.a(...) (see GoogleSignIn). */
    public int f() {
        return 4;
    }

    /** Signs out. The account lives with whoever answered the sign-in screen, so this completes at once. */
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
