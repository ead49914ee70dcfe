/*
 * Reacts to a response for one Purchase. When the response's status is nonzero, it schedules the
 * manager's layout to be hidden later on the main thread. Otherwise it reads the product id and
 * token from the purchase's JSON and passes them to the manager's sendPurchaseToServer.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseVerifier implements billing.VerificationCallback {

    public final IapManager manager;
    public final Purchase purchase;

    @Override
    public void onConsumeResponse(r2.BillingResult status, String message) {
        if (status.a != 0) {
           IapManager manager = this.manager;
            // Throws NullPointerException here, before anything is posted, if the manager is null.
            Objects.requireNonNull(manager);
            Handler h = new Handler(Looper.getMainLooper());
            // runs after six minutes
            h.postDelayed(new ManagerRetryRunnable(manager), 360000L);
            Log.i("IAPManager verified", "false");
            return;
        }


        String productId;
        JSONObject sku = null;
        try {
            sku = new JSONObject(this.purchase.originalJson);
            productId = sku.getString("productId");

            IapManager manager = this.manager;
            JSONObject purchaseData = this.purchase.parsedJson;
            // Prefers the "token" field and falls back to "purchaseToken" only when "token" is
            // absent.
            String token = purchaseData.optString("token", purchaseData.optString("purchaseToken"));
            manager.sendPurchaseToServer(productId, token);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    public PurchaseVerifier(IapManager manager, Purchase purchase) {
        this.manager = manager;
        this.purchase = purchase;
    }
}
