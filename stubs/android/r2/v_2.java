/*
 * Stand-in for Google Play Billing's buy-intent request with extra parameters (not served here).
 */
package r2;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

public class v_2 implements Callable<Object> {
    private final BillingClientImpl client;

    public v_2(BillingClientImpl client, int apiVersion, SkuDetails skuDetails, String type, BillingFlowParams params, Bundle extraParams) {
        // Every argument but client is ignored; Play Billing sends them to the service with the
        // request.
        this.client = client;
    }

    @Override
    public Object call() {
        return client.buyIntent();
    }
}
