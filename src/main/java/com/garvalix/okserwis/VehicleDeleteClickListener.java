/*
 * Asks the user to confirm deleting the vehicle being edited, and leaves the deletion to
 * VehicleDeleteConfirmListener.
 */
package com.garvalix.okserwis;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

class VehicleDeleteClickListener implements View.OnClickListener {

    final EditVehicleActivity activity;

    VehicleDeleteClickListener(EditVehicleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The same listener is set on both buttons and acts only on the positive one.
        DialogInterface.OnClickListener listener = new VehicleDeleteConfirmListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage("Czy napewno chcesz usunąć wybrany pojazd?")
                .setNegativeButton("Nie", listener)
                .setPositiveButton("Tak", listener);
        builder.show();
    }
}
