/*
 * Shows the service book web portal full screen in a WebView with JavaScript and DOM storage
 * turned on. Page events go to ServiceBookWebViewClient, which receives this activity and so can
 * reach the progressBar field.
 */
package com.garvalix.okserwis;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class ServiceBookActivity extends Activity {

	ProgressBar progressBar;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_service_book);
		progressBar = (ProgressBar) findViewById(R.id.pbLoader);
		WebView myWebView = (WebView) findViewById(R.id.eksWebView);
		WebSettings webSettings = myWebView.getSettings();
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		myWebView.loadUrl("https://app.portal.example");
		// The client is set right after loadUrl starts; the load continues in the background, so
		// it still gets the page's events.
		myWebView.setWebViewClient(new ServiceBookWebViewClient(this));
	}

}
