/*
 * Stand-in for GoogleSignInClient of Google sign-in (play-services-auth; Google's sign-in service is not on this
 * device): the context, the options and how sign-in is done.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    public GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context.getApplicationContext();
        this.options = options;
    }

    public Context getApplicationContext() {
        return context;
    }

    public GoogleSignInOptions getApiOptions() {
        return options;
    }

    /** 4: through the sign-in screen of SignInHelper.getSignInIntent(...) (see GoogleSignIn). */
    public int getSignInMethod() {
        return 4;
    }

    /** Signs out. The account lives with whoever answered the sign-in screen, so this completes at once. */
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
