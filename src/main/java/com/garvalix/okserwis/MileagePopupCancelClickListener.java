/*
 * Cancel button of the vehicles list's mileage popup. PopupWindow.dismiss also calls any
 * OnDismissListener set on the popup.
 */
package com.garvalix.okserwis;

import android.view.View;

class MileagePopupCancelClickListener implements View.OnClickListener {
    final VehiclesListActivity activity;

    MileagePopupCancelClickListener(VehiclesListActivity vehiclesListActivity) {
        this.activity = vehiclesListActivity;
    }

    @Override
    public void onClick(View v) {
        // Closes the mileage popup without saving. editMileagePopup must already exist.
        activity.editMileagePopup.dismiss();
    }
}
