/*
 * Stand-in for Google Play Billing's broadcast manager (not served here): r = the context, s = the receiver of
 * the Play Store's purchases-updated broadcasts.
 */
package r2;

import android.content.Context;

public class t_2 {
    public final Context r;
    public final q_2 s;

    public t_2(Context context) {
        this.r = context;
        this.s = new q_2(this);
    }
}
