/*
 * Writes the date picked in a date picker into the given view as DD-MM-YYYY.
 */
package com.garvalix.okserwis;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

class VisitDateSetListener implements DatePickerDialog.OnDateSetListener {

    /**
     * Target view, cast to TextView when a date is set; the onDateSet parameter also named view is
     * the picker, so this.view is used.
     */
    private final View view;
    final WorkshopVisitActivity activity;

    VisitDateSetListener(WorkshopVisitActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        String date = "";

        // Days below 10 get a leading zero so the day part always has two digits.
        if (dayOfMonth < 10)
            date += 0;

        date += dayOfMonth + "-";

        // The picker's month is zero-based, so one is added; e.g. day 5 with month index 2 gives
        // 05-03- followed by the year.
        if (((monthOfYear + 1) < 10))
            date += 0;

        date += (monthOfYear + 1) + "-" + year;

        ((TextView) this.view).setText(date);
    }
}
