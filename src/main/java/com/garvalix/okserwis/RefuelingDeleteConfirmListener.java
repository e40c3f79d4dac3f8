/*
 * Handles the answer to the delete dialog. "Tak" closes the refueling popup, calls deleteRefueling
 * with the delete URL and the id of the entry at position, and marks the vehicles list for
 * refresh. "Nie" does nothing beyond the dialog closing.
 */
package com.garvalix.okserwis;

import android.content.DialogInterface;

class RefuelingDeleteConfirmListener implements DialogInterface.OnClickListener {


    final RefuelingDeleteClickListener clickListener;

    private final int position;

    RefuelingDeleteConfirmListener(RefuelingDeleteClickListener clickListener, int position) {
        this.clickListener = clickListener;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        switch (which) {

            case DialogInterface.BUTTON_POSITIVE:
                // The details popup is closed first, so the entry it showed is not left on screen
                // during deletion.
                clickListener.activity.refuelingPopup.dismiss();

                // wyslanie zgloszenia usuniecia tankowania
                clickListener.activity.deleteRefueling(clickListener.activity.deleteRefuelingUrl,
                                FuelCalculatorActivity.refuelingEntries.get(position).id);

                // Raising this static flag marks the vehicles list as needing a reload after a
                // deletion.
                VehiclesListActivity.needsRefresh = true;
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                break;
        }
    }
}
