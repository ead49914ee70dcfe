package app.core;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

import r2.BillingResult;

/**
 * Keeps each product's details that a query returns in the manager's skuDetailsMap, by SKU.
 */
public class PurchaseListenerWrapper implements billing.PurchaseListener {
    
    public final IapManager manager;
    public PurchaseListenerWrapper(IapManager manager) {

        this.manager = manager;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
        if (billingResult.a == 0 && list != null) {
            for (SkuDetails skuDetails : list) {
                manager.skuDetailsMap.put(skuDetails.getSku(), skuDetails);
            }
        }
    }
}
