/*
 * Base for the SDK's web pages: a subclass supplies the address through pageUrl and gets a
 * JavaScript-enabled WebView as the Activity's whole content.
 */
package cc.sylerel.framework;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cc.sylerel.framework.util.StringUtil;

/**
 * A page of the SDK's: a WebView showing pageUrl().
 */
public abstract class WebPageActivity extends Activity {

	protected abstract String pageUrl();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		String url = pageUrl();
		// With no URL the page stays blank rather than loading an empty address.
		if (!StringUtil.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}
}
