package com.garvalix.okserwis;

import android.app.AlertDialog;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class GuideWebViewClient extends WebViewClient {

	final ShowGuideActivity activity;

	GuideWebViewClient(ShowGuideActivity activity) {
		this.activity = activity;
	}

	/**
	 * Loading waits for the user's choice. Either button cancels loading with this handler, so a page
	 * with an invalid certificate is never shown. Each error gets its own dialog.
	 */
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(R.string.error_ssl_cerf_invalid);
		builder.setPositiveButton(R.string.continuee,
				new SslProceedListener(this, handler));
		builder.setNegativeButton(R.string.cancel, new SslCancelListener(this,
				handler));
		final AlertDialog dialog = builder.create();
		dialog.show();
	}
}
