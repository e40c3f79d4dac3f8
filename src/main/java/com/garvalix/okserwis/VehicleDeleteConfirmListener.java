/*
 * Starts the vehicle deletion through the edit activity when the confirmation dialog's positive
 * button is pressed; any other button only closes the dialog.
 */
package com.garvalix.okserwis;

import android.content.DialogInterface;

class VehicleDeleteConfirmListener implements DialogInterface.OnClickListener {

    final VehicleDeleteClickListener listener;

    VehicleDeleteConfirmListener(VehicleDeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                listener.activity.deleteVehicle();
                break;
            default:
                break;
        }
    }
}
