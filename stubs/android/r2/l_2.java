/*
 * Stand-in for Google Play Billing's timeout of a product-details query (not served here): the listener hears
 * SERVICE_TIMEOUT and no details.
 */
package r2;

import billing.PurchaseListener;

public class l_2 implements Runnable {
    private final PurchaseListener listener;

    public l_2(PurchaseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onSkuDetailsResponse(o_2.k, null);
    }
}
