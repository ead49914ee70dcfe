/*
 * Stand-in for Purchase of Google Play Billing (not served here): a completed purchase, as the JSON the store
 * gives (originalJson, e.g. {"productId":"creditplanone","purchaseToken":"..."}) and that JSON parsed.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    public final String originalJson;
    public final JSONObject parsedJson;

    /**
     * Takes only the JSON; Play Billing's Purchase also takes the purchase's signature.
     */
    public Purchase(String originalJson) throws JSONException {
        this.originalJson = originalJson;
        this.parsedJson = new JSONObject(originalJson);
    }
}
