/*
 * Stand-in for SkuDetailsResponseListener of Google Play Billing (not served here), under the name its
 * implementer uses: told the product details a query found.
 */
package billing;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

import r2.BillingResult;

public interface PurchaseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list);
}
