/*
 * Handles the Yes/No answer of the refueling mileage dialog. Both buttons submit the refueling.
 * Yes builds the URL with the mileage-update flag, marks VehiclesListActivity for refresh and
 * stores the current mileage field under "vehicle_mileage". No submits without the update.
 */
package com.garvalix.okserwis;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class EditRefuelingMileageDialogListener implements DialogInterface.OnClickListener {
	final EditRefuelingSaveClickListener listener;

	EditRefuelingMileageDialogListener(final EditRefuelingSaveClickListener listener) {
		this.listener = listener;
	}
	
	public void onClick(final DialogInterface dialog, final int which) {						//obsluga zdarzenia nacisniecia w dialog

		switch (which)	{													//obsluga wybranego przycisku
		case DialogInterface.BUTTON_POSITIVE:									//aktualizacja przebiegu pojazdu
			// All switch cases share one scope, so the negative case below assigns this same
			// variable rather than declaring a new one.
			String url = this.listener.activity.buildRefuelingUrl(true);
			this.listener.activity.submitRefueling(url);
			
			VehiclesListActivity.needsRefresh = true;						//wskazanie zmian w pojazdach
			final SharedPreferences.Editor editor = this.listener.activity.preferences.edit();
			// The text is stored exactly as typed, and commit writes it synchronously.
			editor.putString("vehicle_mileage",this.listener.activity.currentMileageEditText.getText().toString());		//umieszczenie zmiennej w preferencjach na podstawie wybranego pojazdu
			editor.commit();
			break;
		case DialogInterface.BUTTON_NEGATIVE:							//bez aktualizacji przebiegu pojazdu (tylko tankowanie)
			url = this.listener.activity.buildRefuelingUrl(false);
			this.listener.activity.submitRefueling(url);
			break;
		}
	}
}
