/*
 * Stand-in for Google Play Billing's connection to the Play Store's billing service (not served here): when
 * the service comes up the client is ready and the listener hears OK.
 */
package r2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class n_2 implements ServiceConnection {
    private final BillingClientImpl client;
    private final BillingClientStateListener listener;

    public n_2(BillingClientImpl client, BillingClientStateListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        client.a = 2;
        listener.onBillingSetupFinished(o_2.i);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Only the state is reset; Play Billing also calls the listener's
        // onBillingServiceDisconnected().
        client.a = 0;
    }
}
