package com.garvalix.okserwis;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Answers the yes/no dialog. Both buttons send a request, and the flag passed to buildAddRefuelingUrl
 * tells them apart.
 */
class RefuelingDialogClickListener implements DialogInterface.OnClickListener {
    final RefuelingSaveListener owner;

    RefuelingDialogClickListener(RefuelingSaveListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other button, such as neutral, matches no case and sends nothing.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                //Yes button clicked
                owner.activity.sendRefueling(owner.activity.buildAddRefuelingUrl(true));

                // ustawienie przebiegu na nowo wpisany
                VehiclesListActivity.needsRefresh = true;

                // Only "yes" stores the typed mileage as the vehicle's current one, after the
                // request has been sent.
                SharedPreferences.Editor e = owner.activity.preferences.edit();
                e.putString("vehicle_mileage", owner.activity.mileageEdit.getText().toString());
                e.commit();

                break;

            case DialogInterface.BUTTON_NEGATIVE:
                //No button clicked
                owner.activity.sendRefueling(owner.activity.buildAddRefuelingUrl(false));
                break;
        }
    }
}
