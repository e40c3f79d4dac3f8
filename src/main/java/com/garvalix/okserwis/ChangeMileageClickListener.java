/*
 * Opens the mileage editor for the vehicle at one list position; VehicleItemClickListener creates
 * it each time a row is tapped.
 */
package com.garvalix.okserwis;

import android.view.View;

class ChangeMileageClickListener implements View.OnClickListener {
    final VehicleItemClickListener parent;
    private final int position;

    ChangeMileageClickListener(VehicleItemClickListener vehicleItemClickListener, int position) {
        this.parent = vehicleItemClickListener;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // updateMileage runs only when no mileage popup exists yet or the existing one is hidden,
        // so a tap while the editor is showing does nothing.
        if (parent.activity.editMileagePopup == null) {
            parent.activity.updateMileage(parent.activity.vehicles.get(position).id, parent.activity.vehicles.get(position).mileage);
        } else {
            if (!parent.activity.editMileagePopup.isShowing()) {
                parent.activity.updateMileage(parent.activity.vehicles.get(position).id, parent.activity.vehicles.get(position).mileage);
            }
        }
    }
}
