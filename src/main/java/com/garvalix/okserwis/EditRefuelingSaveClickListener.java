/*
 * Checks an edited refueling before saving. Five fields must be filled in, and the date must not
 * be in the future. A current mileage above the vehicle's known mileage opens a dialog asking
 * whether to raise it. Otherwise the refueling is submitted without the update. Submitting always
 * goes through the activity's buildRefuelingUrl and submitRefueling, called either here or from
 * EditRefuelingMileageDialogListener.
 */
package com.garvalix.okserwis;

import android.app.AlertDialog;
import android.view.View;

class EditRefuelingSaveClickListener implements View.OnClickListener {
	final EditRefuelingActivity activity;
	
	EditRefuelingSaveClickListener(final EditRefuelingActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(final View v) {											//obsluga klikniecia
		if (this.activity.costEditText.getText().toString().equals("") || this.activity.literPriceEditText.getText().toString().equals("") || this.activity.refuelingNumberEditText.getText().toString().equals("") || this.activity.currentMileageEditText.getText().toString().equals("") || this.activity.lastMileageEditText.getText().toString().equals(""))					//jesli nie uzupelniono wszystkich pol
			this.activity.showMessage("Uzupełnij wszystkie pola...");			//wyswietlenie wiadomosci
		else	{
			final String date = this.activity.dateTextView.getText().toString();		//sprawdzanie daty - czy nie jest z przyszlosci
			
			// Dates are compared as YYYYMMDD numbers. "31-12-2013" gives 20131231, and today at 5
			// January 2014, with the zero-based month 0, gives 2014*10000 + 1*100 + 5 = 20140105,
			// so the date is accepted.
			if (Integer.valueOf(date.split("-")[2]) * 10000 + Integer.valueOf(date.split("-")[1]) * 100 + Integer.valueOf(date.split("-")[0]) > this.activity.year * 10000 + (this.activity.month+1) * 100 + this.activity.day)
				this.activity.showMessage("Data tankowania nie może pochodzić z przyszłości.");	//wyswietlenie wiadomosci
			else if (Float.valueOf(this.activity.currentMileageEditText.getText().toString()) > Float.valueOf(this.activity.vehicleMileage)) {	//wyswietlanie dialogu zwiekszajacego przebieg samochodu
				final EditRefuelingMileageDialogListener dialogListener = new EditRefuelingMileageDialogListener(this);
				final AlertDialog.Builder refuelingAlert = new AlertDialog.Builder(this.activity);		//wyswietlenie okna dialogowego informujacego o potrzebie zmiany przebiegu samochodu
				refuelingAlert.setMessage("Czy zaktualizować przebieg samochodu " + this.activity.vehicleName + " do wartości " + this.activity.currentMileageEditText.getText().toString() + " km?").setNegativeButton("Nie",dialogListener).setPositiveButton("Tak",dialogListener).show();
			} else {
				String url = this.activity.buildRefuelingUrl(false);
				this.activity.submitRefueling(url);
			}
		}
	}
}
