/*
 * Writes the date picked in a DatePickerDialog into the given view as day-month-year, each padded
 * to two digits.
 */
package com.garvalix.okserwis;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

class DatePickedListener implements DatePickerDialog.OnDateSetListener {
    final AddRefuelingActivity activity;
    private final View dateView;

    DatePickedListener(AddRefuelingActivity activity, View dateView) {
        this.activity = activity;
        this.dateView = dateView;
    }

    public void onDateSet(DatePicker picker, int year, int monthofyear, int dayofmonth)
    {
        String date = "";
        if(dayofmonth<10) date+=0;
        date+=dayofmonth+"-";
        // The picker counts months from zero, so 1 is added: day 7 of month index 2 gives "07-03-"
        // followed by the year.
        if(monthofyear+1<10) date+=0;
        date+=(monthofyear+1)+"-"+year;
        ((TextView)dateView).setText(date);
    }
}
