/*
 * Stand-in for ProxyBillingActivity of Google Play Billing (not served here), which shows the Play Store's
 * purchase screen (the BUY_INTENT extra). There is no Play Store here, so it closes at once; a purchase comes
 * only from a test (r2.BillingClientImpl.testPurchase).
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;

public class ProxyBillingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Closes without a result, whereas Play Billing's proxy returns the store's answer.
        finish();
    }
}
