/*
 * Date picker callback that writes the chosen date as dd-MM-yyyy into the target view. For a
 * repair row, it also stores that text as the matching selected repair's next date. Unless any
 * date is allowed, a date before the activity's stored year, month and day is ignored.
 */
package com.garvalix.okserwis;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.GregorianCalendar;

class RepairDateSetListener implements DatePickerDialog.OnDateSetListener {
    /**
     * When true, the date check is skipped, so past dates are accepted too.
     */
    private final Boolean anyDateAllowed;
    private final View targetView;
    /**
     * Position of the repair kind in repairKinds, or -1 when the date belongs to no repair row and
     * only the view is updated.
     */
    private final int itemPosition;
    final AddRepairActivity activity;

    RepairDateSetListener(AddRepairActivity activity, Boolean anyDateAllowed, View targetView, int itemPosition) {
        this.activity = activity;
        this.anyDateAllowed = anyDateAllowed;
        this.targetView = targetView;
        this.itemPosition = itemPosition;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Unless any date is allowed, a date before the activity's date is ignored and nothing
        // changes.
        if (this.anyDateAllowed || !new GregorianCalendar(year, month, day).before(new GregorianCalendar(this.activity.year, this.activity.month, this.activity.day))) {
            // Day and month are zero-padded to two digits, and the month from the picker is
            // 0-based, so day 5, month 2 and year Y become "05-03-Y".
            String selectedDate = "";
            if (day < 10) {
                selectedDate = selectedDate + 0;
            }

            selectedDate = selectedDate + day + "-";
            if (month + 1 < 10) {
                selectedDate = selectedDate + 0;
            }

            selectedDate = selectedDate + (month + 1) + "-" + year;
            ((TextView)this.targetView).setText(selectedDate);
            if (this.itemPosition != -1) {
                for(int k = 0; k < this.activity.selectedRepairs.size(); ++k) {
                    if ((this.activity.selectedRepairs.get(k)).id == Integer.valueOf((this.activity.repairKinds.get(this.itemPosition)).id)) {
                        (this.activity.selectedRepairs.get(k)).nextDate = selectedDate;
                    }
                }
            }

        }
    }
}
