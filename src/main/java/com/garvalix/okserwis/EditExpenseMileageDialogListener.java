/*
 * Handles the Yes/No answer of the dialog that asks whether to raise the vehicle's mileage while
 * saving an edited expense. Both buttons submit the expense. Only Yes builds the update URL with
 * the mileage flag, marks the vehicle list for refresh and stores the new mileage in preferences.
 * The activity is reached through the save listener that created this listener.
 */
package com.garvalix.okserwis;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class EditExpenseMileageDialogListener implements DialogInterface.OnClickListener {
	
	final EditExpenseSaveClickListener saveListener;
	
	EditExpenseMileageDialogListener(final EditExpenseSaveClickListener saveListener) {
		this.saveListener = saveListener;
	}
	
	public void onClick(final DialogInterface dialog, final int which)	{
		switch (which){														//obsluga klikniecia
		case DialogInterface.BUTTON_POSITIVE:
			this.saveListener.activity.startSubmitExpense(this.saveListener.activity.buildUpdateUrl(true));	//zapisywanie edytowanego wydatku do bazy i zmiana przebiegu pojazdu
			// Set so that the vehicle list reloads the changed mileage the next time it checks
			// this flag.
			VehiclesListActivity.needsRefresh = true;					//wskazanie zmian w pojazdach
			final SharedPreferences.Editor editor = this.saveListener.activity.prefs.edit();
			// The field text is stored exactly as typed, and commit writes it synchronously.
			editor.putString("vehicle_mileage",this.saveListener.activity.mileageEdit.getText().toString());	//umieszczenie zmiennej w preferencjach na podstawie wybranego pojazdu
			editor.commit();
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			this.saveListener.activity.startSubmitExpense(this.saveListener.activity.buildUpdateUrl(false));	//zapisywanie edytowanego wydatku do bazy
			break;
		}
	}
}
