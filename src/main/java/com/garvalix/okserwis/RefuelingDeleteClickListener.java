/*
 * Asks for confirmation before deleting the refueling at the given position. Both dialog buttons
 * share one RefuelingDeleteConfirmListener, which tells them apart by their button code.
 */
package com.garvalix.okserwis;

import android.app.AlertDialog;
import android.view.View;

class RefuelingDeleteClickListener implements View.OnClickListener {

    final FuelCalculatorActivity activity;

    private final int position;

    RefuelingDeleteClickListener(FuelCalculatorActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        // The position captured when the popup was built is passed on unchanged and later indexes
        // the static refueling list.
        final RefuelingDeleteConfirmListener deleteConfirm = new RefuelingDeleteConfirmListener(
                this, position);

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Czy napewno chcesz usun\u0105ć wybrane tankowanie?")
                .setNegativeButton("Nie", deleteConfirm)
                .setPositiveButton("Tak", deleteConfirm).show();
    }
}
