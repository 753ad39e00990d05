package android.engine;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links tapped inside the upgraded-apps web views in the same web view.
 */
public class HelloWebViewClient extends WebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
