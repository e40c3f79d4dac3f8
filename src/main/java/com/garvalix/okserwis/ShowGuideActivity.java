/*
 * The only state is the WebView field, which onCreate sets once.
 */
package com.garvalix.okserwis;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * Shows one guide: its name (extra guide_name) and the page at its url (extra guide_url) in a
 * WebView, which asks the user about certificate errors through GuideWebViewClient.
 */
public class ShowGuideActivity extends Activity {

	WebView guideWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, because Android throws when a
		// window feature is requested after content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_show_guide);

		((TextView) findViewById(R.id.tv_guideName)).setText(getIntent().getStringExtra("guide_name"));

		guideWebView = (WebView) findViewById(R.id.wv_guide);
		// The client is set before loadUrl so that it already handles the first page load.
		guideWebView.setWebViewClient(new GuideWebViewClient(this));
		guideWebView.loadUrl(getIntent().getStringExtra("guide_url"));
	}
}
