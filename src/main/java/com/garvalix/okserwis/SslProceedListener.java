package com.garvalix.okserwis;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/**
 * Positive button of the certificate error dialog. A page whose certificate fails is never loaded,
 * so it cancels loading like the negative button.
 */
class SslProceedListener implements DialogInterface.OnClickListener {

	final GuideWebViewClient owner;
	private final SslErrorHandler handler;

	SslProceedListener(GuideWebViewClient owner, SslErrorHandler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.cancel();
	}
}
