/*
 * Stand-in for BillingClientStateListener of Google Play Billing (not served here): told how a connection
 * attempt ended.
 */
package r2;

public interface BillingClientStateListener {
    /**
     * Play Billing's interface also declares onBillingServiceDisconnected(); this one has only the
     * setup callback.
     */
    void onBillingSetupFinished(BillingResult billingResult);
}
