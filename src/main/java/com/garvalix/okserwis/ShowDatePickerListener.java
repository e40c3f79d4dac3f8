/*
 * Click handler that opens the activity's date picker for the clicked view, passing -1 and true.
 */
package com.garvalix.okserwis;

import android.view.View;

class ShowDatePickerListener implements View.OnClickListener {
    final AddRepairActivity activity;

    ShowDatePickerListener(AddRepairActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showDatePicker(view, -1, true);
    }
}
