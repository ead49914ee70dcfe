/*
 * Stand-in for BillingClientImpl of Google Play Billing (not served here), with the fields and methods that
 * IapManager's inlined code uses. IapManager binds the Play Store's billing service itself; there is no Play
 * Store here, so that finds nothing and reports BILLING_UNAVAILABLE (3), and the client stays not ready.
 * Requests (e(...)) are answered at once by the requests themselves (r_2, s_2, v_2), through the listeners
 * IapManager passes.
 *
 * For tests only (there is no Play Store, so only a test's own call stands in for it):
 *   client.testProducts.add(new SkuDetails("{\"productId\":\"creditplanone\",\"type\":\"inapp\",\"price\":\"$1.99\"}"));
 *   client.testConnect();      // the billing service comes up; IapManager queries the products
 *   client.testPurchase(new Purchase("{\"productId\":\"creditplanone\",\"purchaseToken\":\"t1\"}"));
 * where client = (BillingClientImpl) IapManager.getInstance2().billingClient.
 */
package r2;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class BillingClientImpl extends BillingClient {
    /** Connection state: 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int a;
    /** Library version, sent with requests. */
    public String b = "4.0.0";
    /** Main-thread handler. */
    public final Handler c = new Handler(Looper.getMainLooper());
    /** Holds the application context and the purchases-updated receiver. */
    public final t_2 d;
    /** Application context. */
    public final Context e;
    /** The connection to the billing service; it holds the listener of the last connection attempt. */
    public ServiceConnection g;
    /**
     * What the connected service supports: h subscriptions, j extra buy-intent parameters, k newer buy-intent
     * API, m offer tokens, n buy-intent API 15, o several products in one purchase. The stand-in service
     * supports none of them.
     */
    public boolean h;
    public boolean j;
    public boolean k;
    public boolean m;
    public boolean n;
    public boolean o;
    /** Pending purchases enabled. */
    public final boolean p;

    private final PurchasesUpdatedListener purchasesUpdatedListener;

    /** For tests only: the product details the store answers queries with. */
    public final List<SkuDetails> testProducts = new ArrayList<>();

    BillingClientImpl(Context context, PurchasesUpdatedListener listener, boolean pendingPurchases) {
        this.e = context.getApplicationContext();
        this.d = new t_2(this.e);
        this.purchasesUpdatedListener = listener;
        this.p = pendingPurchases;
    }

    @Override
    public boolean isReady() {
        return a == 2;
    }

    /** Handler for timeouts of requests. */
    public Handler b() {
        return c;
    }

    /** Reports a purchase flow that ended without purchases to the purchases listener. */
    public void c(BillingResult result) {
        purchasesUpdatedListener.onPurchasesUpdated(result, null);
    }

    /** The result when e(...) could not take a request; it never refuses here. */
    public BillingResult d() {
        return o_2.j;
    }

    /**
     * Runs a request to the billing service. The stand-in service answers at once, on this thread, so the
     * timeout (onTimeout after timeoutMillis on handler) never comes due.
     */
    public Future<Object> e(Callable<Object> request, long timeoutMillis, Runnable onTimeout, Handler handler) {
        FutureTask<Object> task = new FutureTask<>(request);
        // Play Billing runs requests on a background executor; here the listener has already been
        // called by the time the caller gets the future.
        task.run();
        return task;
    }

    /** The buy intent of the stand-in store: OK; the purchase itself comes only from a test (testPurchase). */
    Bundle buyIntent() {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        return bundle;
    }

    /** For tests only: the Play Store's billing service comes up; the last connection attempt's listener hears OK. */
    public void testConnect() {
        g.onServiceConnected(null, null);
    }

    /** For tests only: the store hands in a completed purchase. */
    public void testPurchase(Purchase purchase) {
        purchasesUpdatedListener.onPurchasesUpdated(o_2.i, Collections.singletonList(purchase));
    }
}
