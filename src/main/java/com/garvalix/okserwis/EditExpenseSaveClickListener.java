/*
 * Checks an edited expense before saving. The cost must be filled in and the date must not be in
 * the future. If the entered mileage exceeds the vehicle's known mileage, the user is asked
 * through EditExpenseMileageDialogListener whether to raise it. Otherwise the expense is submitted
 * directly, without the mileage update.
 */
package com.garvalix.okserwis;

import android.app.AlertDialog;
import android.view.View;

class EditExpenseSaveClickListener implements View.OnClickListener {
	final EditExpenseActivity activity;
	
	EditExpenseSaveClickListener(final EditExpenseActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(final View v) {											//obsluga klikniecia w przycisk zapisz
		if (this.activity.costEdit.getText().toString().equals(""))
			this.activity.showMessage("Uzupełnij koszt wydatku...");			//wyswietlenie wiadomosci
		else	{
			final String date = this.activity.dateView.getText().toString();		//sprawdzanie daty - czy nie jest z przyszlosci
			
			// Both dates are packed into one comparable YYYYMMDD number, so "05-03-2013" becomes
			// 2013*10000 + 3*100 + 5 = 20130305. The activity's month is zero-based, which is why
			// 1 is added before the comparison with today.
			if (Integer.valueOf(date.split("-")[2]) * 10000 + Integer.valueOf(date.split("-")[1]) * 100 + Integer.valueOf(date.split("-")[0]) > this.activity.year * 10000 + (this.activity.month+1) * 100 + this.activity.day)
				this.activity.showMessage("Data wydatku nie może pochodzić z przyszłości.");	//wyswietlenie wiadomosci
			else if (!this.activity.mileageEdit.getText().toString().equals("") && (Float.valueOf(this.activity.mileageEdit.getText().toString())) > (Float.valueOf(this.activity.vehicleMileage)))	{	//wyswietlanie dialogu zwiekszajacego przebieg samochodu
				final EditExpenseMileageDialogListener dialogListener = new EditExpenseMileageDialogListener(this);
				final AlertDialog.Builder refuelingAlert = new AlertDialog.Builder(this.activity);		//wyswietlenie okna dialogowego informujacego o potrzebie zmiany przebiegu samochodu
				refuelingAlert.setMessage("Czy zaktualizować przebieg samochodu " + this.activity.vehicleName + " do wartości " + this.activity.mileageEdit.getText().toString() + " km?").setNegativeButton("Nie",dialogListener).setPositiveButton("Tak",dialogListener).show();
			}	else
				this.activity.startSubmitExpense(this.activity.buildUpdateUrl(false));					//wywołanie zapisu edytowanego wydatku
		}
	}

}
