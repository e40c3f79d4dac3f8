/*
 * Keeps link navigation inside the WebView and hides the activity's progress bar when a page
 * finishes loading.
 */
package com.garvalix.okserwis;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ServiceBookWebViewClient extends WebViewClient {
	final ServiceBookActivity activity;
	ServiceBookWebViewClient(ServiceBookActivity act) { activity = act; }

	@Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load the URL itself rather than handing it to another
        // app.
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    	activity.progressBar.setVisibility(View.GONE);
        super.onPageFinished(view, url);
    }
}
