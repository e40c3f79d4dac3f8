/*
 * Handles a tap on a vehicle row in one of two modes. When resultExtra is 1, the list is picking a
 * vehicle: it returns the vehicle's id and name to the caller and finishes. Otherwise it stores
 * the vehicle as the current one in preferences and toggles the row's action buttons. The
 * activity's expandedButtons and detailsButton fields keep at most one row expanded. Either way,
 * it then attaches listeners to the row's change-mileage and edit buttons.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

class VehicleItemClickListener implements AdapterView.OnItemClickListener {

    final VehiclesListActivity activity;

    VehicleItemClickListener(VehiclesListActivity vehiclesListActivity) {
        this.activity = vehiclesListActivity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The display name drops everything from the first opening parenthesis of the model on,
        // e.g. brand Opel with model "Astra (H)" gives "Opel Astra " with a trailing space.
        String selectedVehicle = activity.vehicles.get(position).brand + " " + activity.vehicles.get(position).model.split("\\(")[0];
        if (activity.resultExtra == 1) {
            // przekazanie wybranego pojazdu do wywołującej aktywności
            Intent returnIntent = new Intent();
            returnIntent.putExtra("vehicle_id", activity.vehicles.get(position).id);
            returnIntent.putExtra("vehicle_name", selectedVehicle);
            // Result code 1 is passed back together with the id and name extras.
            activity.setResult(1, returnIntent);
            activity.finish();
        } else {
            // zapisanie wybranego pojazdu do preferencji
            activity.editor = activity.preferences.edit();
            activity.editor.putInt("vehicle_id", activity.vehicles.get(position).id);
            activity.editor.putString("vehicle", selectedVehicle);
            activity.editor.putString("vehicle_mileage", String.valueOf(activity.vehicles.get(position).mileage));
            activity.editor.putInt("fuel_kind", activity.vehicles.get(position).fuelKind);
            activity.editor.putString("vehicle_workshop", activity.vehicles.get(position).workshop);
            activity.editor.putInt("vehicle_workshop_id", activity.vehicles.get(position).workshopId);
            // commit writes the preferences synchronously before the row is toggled.
            activity.editor.commit();

            // zwinięcie poprzednio rozwiniętego elementu listy
            if (activity.expandedButtons != null) {
                // The previously expanded row is collapsed first. If that row is the tapped one,
                // the check below still finds it stored as expanded and leaves it collapsed.
                VehiclesListActivity.hide(activity.expandedButtons);
                activity.detailsButton.setVisibility(View.GONE);
            }

            LinearLayout buttons = (LinearLayout) view
                    .findViewById(R.id.ll_buttons);

            TextView btDetails = (TextView) view
                    .findViewById(R.id.bt_vehicleDetails);

            // Comparing with the stored buttons decides between expanding this row and collapsing
            // it on a second tap.
            if (buttons != activity.expandedButtons) {
                VehiclesListActivity.show(buttons);
                btDetails.setVisibility(View.VISIBLE);
                activity.expandedButtons = buttons;
                activity.detailsButton = btDetails;
            } else {
                VehiclesListActivity.hide(buttons);
                btDetails.setVisibility(View.GONE);
                activity.expandedButtons = null;
                activity.detailsButton = null;
            }
        }

        LinearLayout buttonUpdateMilage = (LinearLayout) view
                .findViewById(R.id.bt_changeMileage);

        // These listeners are attached on every tap, in pick mode too; the mileage listener
        // carries the position so it updates the tapped vehicle.
        buttonUpdateMilage.setOnClickListener(new ChangeMileageClickListener(this, position));

        LinearLayout buttonEditVehicle = (LinearLayout) view
                .findViewById(R.id.bt_editVehicle);

        buttonEditVehicle.setOnClickListener(new VehiclesListEditClickListener(this));
    }
}
