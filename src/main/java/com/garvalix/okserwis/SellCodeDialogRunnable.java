/*
 * Shows the sale code returned by the server in a dialog that cannot be cancelled.
 */
package com.garvalix.okserwis;

import android.app.AlertDialog;

class SellCodeDialogRunnable implements Runnable {

	final SellCodeFetcher owner;
	private final String code;

	SellCodeDialogRunnable(SellCodeFetcher owner, String code) {
		this.owner = owner;
		this.code = code;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
		builder.setTitle("Sprzedaż samochodu");
		builder.setMessage("Wygenerowany kod to:\t"
				+ code
				+ "\nZostał on również wysłany na Twój adres e-mail.\nProsimy przekazać kod przyszłemu nabywny Twojego pojazdu.");
		// Without cancel, the OK button is the only way out, and it also finishes the activity.
		builder.setCancelable(false);
		builder.setPositiveButton("OK", new SellCodeOkListener(this));
		// Stored on the activity so that SellCodeOkListener can dismiss this exact dialog.
		owner.activity.sellCodeDialog = builder.create();
		owner.activity.sellCodeDialog.show();
	}
}
