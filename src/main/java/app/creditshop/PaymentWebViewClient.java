package app.creditshop;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvevia.app.ui.creditshop.CreditFragment;

/**
 * WebViewClient of the credit shop's info dialog: every link loads in the same WebView.
 */
public class PaymentWebViewClient extends WebViewClient {
    public PaymentWebViewClient(CreditFragment fragment) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
