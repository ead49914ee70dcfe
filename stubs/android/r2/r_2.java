/*
 * Stand-in for two Google Play Billing requests that share this obfuscated name (not served here): consume a
 * purchase token, or get the buy intent for one product.
 */
package r2;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

import billing.VerificationCallback;

public class r_2 implements Callable<Object> {
    private final BillingClientImpl client;
    private final ConsumeParams consumeParams;
    private final VerificationCallback listener;

    public r_2(BillingClientImpl client, ConsumeParams consumeParams, VerificationCallback listener) {
        this.client = client;
        this.consumeParams = consumeParams;
        this.listener = listener;
    }

    public r_2(BillingClientImpl client, SkuDetails skuDetails, String type) {
        this.client = client;
        this.consumeParams = null;
        this.listener = null;
    }

    @Override
    public Object call() {
        if (consumeParams == null) {
            return client.buyIntent();
        }
        // The store takes the token back, so the product can be bought again.
        listener.onConsumeResponse(o_2.i, consumeParams.a);
        return null;
    }
}
