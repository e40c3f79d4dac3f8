/*
 * WebView client for the main screen's banner that sends every link the user follows to an
 * external ACTION_VIEW handler.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class BannerWebViewClient extends WebViewClient {

	final MainActivity activity;

	BannerWebViewClient(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// link z banera otwiera sie w przegladarce
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		// Returning true stops the WebView from loading the URL itself, so the banner page stays
		// in place.
		return true;
	}
}
