/*
 * Stand-in for GoogleSignInResult of Google sign-in (play-services-auth, not served here), under the names its
 * callers use: q = the status, r = the signed-in account (or null).
 */
package f5;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public class b_2 {
    public final Status q;
    public final GoogleSignInAccount r;

    public b_2(GoogleSignInAccount account, Status status) {
        this.r = account;
        this.q = status;
    }
}
