/*
 * Asks the user to confirm a vehicle sale before anything is sent to the server.
 */
package com.garvalix.okserwis;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

class SellVehicleClickListener implements View.OnClickListener {

	final VehicleActivity activity;

	SellVehicleClickListener(VehicleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A single SellConfirmListener is registered for both buttons, and the button value it
		// receives decides whether the sale goes ahead.
		DialogInterface.OnClickListener confirmListener = new SellConfirmListener(this);
		new AlertDialog.Builder(activity)
				.setMessage(
						"Czy napewno chcesz sprzedać wybrany pojazd? Zostanie wygenerowany unikalny ciąg znaków, który możesz przekazać przyszłemu nabywcy.")
				.setNegativeButton("Nie", confirmListener)
				.setPositiveButton("Tak", confirmListener).show();
	}
}
