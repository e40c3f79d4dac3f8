/*
 * Click handler for saving a repair. It rejects a repair date later than the activity's stored
 * date. If the entered mileage is higher than the vehicle's stored mileage, it asks whether to
 * update it and leaves the answer to RepairDialogClickListener. Otherwise it builds the add-repair
 * URL from the repairs JSON with false as the flag and sends it.
 */
package com.garvalix.okserwis;

import android.app.AlertDialog;
import android.view.View;

class SubmitRepairListener implements View.OnClickListener {
    final AddRepairActivity activity;

    SubmitRepairListener(AddRepairActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        RepairDialogClickListener repairDialogClickListener = new RepairDialogClickListener(this);
        // The text is expected as dd-MM-yyyy and compared as the number yyyyMMdd. For example,
        // "07-03-Y" gives Y*10000 + 300 + 7, which is checked against the stored date after its
        // 0-based month is raised by one.
        String repairDate = this.activity.dateText.getText().toString();
        // Rejected when the whole date (year, month, day) is later than the stored one.
        if (Integer.valueOf(repairDate.split("-")[2]) * 10000 + Integer.valueOf(repairDate.split("-")[1]) * 100 + Integer.valueOf(repairDate.split("-")[0])
                > this.activity.year * 10000 + (this.activity.month + 1) * 100 + this.activity.day) {
            this.activity.showMessage("Data naprawy nie może pochodzić z przyszłości.");
        } else {
            // An empty mileage field skips the question and goes straight to sending.
            if (!this.activity.mileageEdit.getText().toString().equals("") && Float.valueOf(this.activity.mileageEdit.getText().toString()) > Float.valueOf(this.activity.vehicleMileage)) {
                (new AlertDialog.Builder(this.activity)).setMessage("Czy zaktualizować przebieg samochodu " + this.activity.vehicleName + " do wartości " + this.activity.mileageEdit.getText().toString() + " km?").setNegativeButton("Nie", repairDialogClickListener).setPositiveButton("Tak", repairDialogClickListener).show();
            } else {
                String url = this.activity.buildAddRepairUrl(this.activity.buildRepairsJson(), false);
                this.activity.sendRepair(url);
            }

        }
    }
}
