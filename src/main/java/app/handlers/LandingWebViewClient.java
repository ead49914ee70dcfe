package app.handlers;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvevia.app.LandingScreen;

/**
 * WebViewClient that loads every requested link in the same WebView.
 */
public class LandingWebViewClient extends WebViewClient {
    public LandingWebViewClient(LandingScreen landingScreen) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true after loading keeps every link, external ones included, inside this
        // WebView.
        view.loadUrl(url);
        return true;
    }
}
