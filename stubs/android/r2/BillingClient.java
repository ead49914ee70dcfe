/*
 * Stand-in for BillingClient of Google Play Billing (com.android.billingclient, not served here). There is no
 * Play Store on this device, so the client it builds (BillingClientImpl) finds no billing service and stays
 * not ready; only a test's own call connects it.
 */
package r2;

import android.content.Context;

public abstract class BillingClient {

    public abstract boolean isReady();

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchases;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            this.pendingPurchases = true;
            return this;
        }

        public BillingClient build() {
            // Builds without checks; Play Billing's build() throws when the context or listener is
            // null or pending purchases are not enabled.
            return new BillingClientImpl(context, listener, pendingPurchases);
        }
    }
}
