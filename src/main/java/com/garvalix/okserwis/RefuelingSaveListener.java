package com.garvalix.okserwis;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Handles the save button on the add-refueling screen. It checks that all five fields are filled
 * and that the date is not after today. If the new mileage is higher than the stored vehicle
 * mileage, it asks whether to update it through RefuelingDialogClickListener. Otherwise it sends
 * the refueling at once.
 */
class RefuelingSaveListener implements View.OnClickListener {

	final AddRefuelingActivity activity;

	RefuelingSaveListener(AddRefuelingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Fields are rejected only when exactly empty; non-numeric mileage throws from
		// Float.valueOf below. The date check (dd-MM-yyyy, month + 1 since activity.month is
		// zero-based) compares whole dates and refuses any day after today.
		if (activity.costEdit.getText().toString().equals("")
				|| activity.literPriceEdit.getText().toString().equals("")
				|| activity.literAmountEdit.getText().toString().equals("")
				|| activity.mileageEdit.getText().toString().equals("")
				|| activity.lastMileageEdit.getText().toString().equals(""))
			activity.showResult("Uzupełnij wszystkie pola...");
		// date is in dd-MM-yyyy form
		else if (Integer.valueOf(activity.dateText.getText().toString()
				.split("-")[2]) * 10000
				+ Integer.valueOf(activity.dateText.getText().toString()
						.split("-")[1]) * 100
				+ Integer.valueOf(activity.dateText.getText().toString()
						.split("-")[0]) > activity.year * 10000 + (activity.month + 1) * 100 + activity.day)
			activity.showResult("Data tankowania nie może pochodzić z przyszłości.");
		else {
			// Example: entered mileage 120500 against a stored 120000 gives 500 > 0, so the
			// question dialog appears. An equal or lower mileage skips the question and sends with
			// the flag false.
			if (Float.valueOf(activity.mileageEdit.getText().toString())
					- Float.valueOf(activity.vehicleMileage) > 0) {
				// One listener serves both the yes and no buttons and tells them apart by the
				// button that was clicked.
				DialogInterface.OnClickListener dialogListener = new RefuelingDialogClickListener(
						this);
				new AlertDialog.Builder(activity)
						.setMessage(
								"Czy zaktualizować przebieg samochodu "
										+ activity.vehicleName
										+ " do wartości "
										+ activity.mileageEdit.getText()
												.toString() + " km?")
						.setNegativeButton("Nie", dialogListener)
						.setPositiveButton("Tak", dialogListener).show();

			} else
				activity.sendRefueling(activity.buildAddRefuelingUrl(
						false));
		}
	}
}
