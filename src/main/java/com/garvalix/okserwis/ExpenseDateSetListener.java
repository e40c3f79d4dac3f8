/*
 * Writes the date picked in a DatePickerDialog into the view given at construction, as
 * day-month-year text with a two-digit day and month.
 */
package com.garvalix.okserwis;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

class ExpenseDateSetListener implements DatePickerDialog.OnDateSetListener {

    final ExpensesActivity activity;

    private final View view;

    ExpenseDateSetListener(ExpensesActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        String months = "";
        String days = "";
        if(day < 10)
            days += 0;
        days += day + "-";
        // DatePicker months count from 0, so one is added before padding; month 2 with day 5 gives
        // "05-03-" followed by the year.
        if(month+1 < 10)
            months += 0;
        months += month+1 + "-";
        String date = days + months + year;
        ((TextView)view).setText(date);
    }
}
