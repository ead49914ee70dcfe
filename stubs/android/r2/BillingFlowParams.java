/*
 * Stand-in for BillingFlowParams of Google Play Billing (not served here), with the fields IapManager sets:
 * a = has extra parameters, b = account id, c = old purchase token, d = profile id, e = proration mode,
 * f = the products to buy, g = VR purchase.
 */
package r2;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

public class BillingFlowParams {
    public boolean a;
    public String b;
    public String c;
    public String d;
    public int e;
    public ArrayList<SkuDetails> f;
    public boolean g;
}
