/*
 * Stand-in for Google Play Billing's product-details query (not served here): answers with the store's
 * details of the asked SKUs of the given type.
 */
package r2;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import billing.PurchaseListener;

public class s_2 implements Callable<Object> {
    private final BillingClientImpl client;
    private final String type;
    private final List<p_2> skus;
    private final PurchaseListener listener;

    public s_2(BillingClientImpl client, String type, List<p_2> skus, PurchaseListener listener) {
        this.client = client;
        this.type = type;
        this.skus = skus;
        this.listener = listener;
    }

    @Override
    public Object call() {
        List<SkuDetails> found = new ArrayList<>();
        for (p_2 sku : skus) {
            for (SkuDetails details : client.testProducts) {
                if (details.getSku().equals(sku.a) && details.getType().equals(type)) {
                    found.add(details);
                }
            }
        }
        // Always OK, answered on this thread; Play Billing asks the service in batches of 20 SKUs
        // and posts the result to the main thread.
        listener.onSkuDetailsResponse(o_2.i, found);
        return null;
    }
}
