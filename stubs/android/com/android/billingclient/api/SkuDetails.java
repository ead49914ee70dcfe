/*
 * Stand-in for SkuDetails of Google Play Billing (not served here): a product's details, read from the JSON
 * the store gives, e.g. {"productId":"creditplanone","type":"inapp","price":"$1.99"}. Under the names its
 * callers use: a = that JSON, b = it parsed, a() = the price, d() = the product's package name.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    public final String a;
    public final JSONObject b;

    public SkuDetails(String json) throws JSONException {
        this.a = json;
        this.b = new JSONObject(json);
    }

    public String getSku() {
        return b.optString("productId");
    }

    public String getType() {
        return b.optString("type");
    }

    public String a() {
        return b.optString("price");
    }

    public String d() {
        return b.optString("packageName");
    }
}
