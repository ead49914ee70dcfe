/*
 * Stand-in for ConsumeResponseListener of Google Play Billing (not served here), under the name its
 * implementer uses: told how consuming a purchase token ended.
 */
package billing;

import r2.BillingResult;

public interface VerificationCallback {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
