/*
 * Negative button of the certificate error dialog.
 */
package com.garvalix.okserwis;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslCancelListener implements DialogInterface.OnClickListener {

	final GuideWebViewClient owner;
	private final SslErrorHandler handler;

	SslCancelListener(GuideWebViewClient owner, SslErrorHandler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Cancels only the SslErrorHandler captured for this one error, so the page behind that
		// certificate is not loaded.
		handler.cancel();
	}
}
