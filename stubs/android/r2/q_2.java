/*
 * Stand-in for Google Play Billing's receiver of the Play Store's purchases-updated broadcast (not served
 * here): b = registered, c = its manager. Only the Play Store sends that broadcast and there is none here,
 * so nothing is taken from a broadcast: a purchase comes only from a test (BillingClientImpl.testPurchase).
 */
package r2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class q_2 extends BroadcastReceiver {
    public boolean b;
    public final t_2 c;

    public q_2(t_2 manager) {
        this.c = manager;
    }

    /**
     * Empty here; Play Billing's receiver reads the purchases from the broadcast and passes them
     * on.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
