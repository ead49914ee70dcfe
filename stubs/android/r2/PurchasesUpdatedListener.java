/*
 * Stand-in for PurchasesUpdatedListener of Google Play Billing (not served here): told the outcome of a
 * purchase, with the purchases it completed (or null).
 */
package r2;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list);
}
