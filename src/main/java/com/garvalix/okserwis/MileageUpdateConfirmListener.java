/*
 * Handles the answer to the mileage-update question: both buttons send the expense, and only "Tak"
 * also updates the vehicle's mileage.
 */
package com.garvalix.okserwis;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class MileageUpdateConfirmListener implements DialogInterface.OnClickListener {

    final ExpenseSaveClickListener parent;

    MileageUpdateConfirmListener(ExpenseSaveClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                parent.activity.sendExpense(parent.activity.buildAddExpenseUrl(true));
                // The static flag tells the vehicles list to reload, and the new mileage is stored
                // under "vehicle_mileage" in the preferences.
                VehiclesListActivity.needsRefresh = true;
                SharedPreferences.Editor editor = parent.activity.preferences.edit();
                editor.putString("vehicle_mileage", parent.activity.mileageEdit.getText().toString());
                // commit writes synchronously before returning.
                editor.commit();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                //No button clicked
                parent.activity.sendExpense(parent.activity.buildAddExpenseUrl(false));
                break;
            // Any other button sends nothing.
            default:
                break;
        }
    }
}
