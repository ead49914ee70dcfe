/*
 * Inherits all page and link handling from LandingWebViewClient; the fragment argument is not
 * kept, and the superclass is built with null.
 */
package app.creditshop;

import com.norvevia.app.ui.creditshop.CreditFragment;

import app.handlers.LandingWebViewClient;

/**
 * WebViewClient of the credit shop's info dialog: like the landing screen's, every link loads in
 * the same WebView.
 */
public class PaymentWebViewClient extends LandingWebViewClient {
    public PaymentWebViewClient(CreditFragment fragment) {
        super(null);
    }
}
