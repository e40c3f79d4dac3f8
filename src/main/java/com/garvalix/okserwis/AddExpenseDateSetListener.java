/*
 * Formats the date picked in a date picker as day-month-year, with the day and month padded to two
 * digits, and writes it into the view given at construction. That view must be a TextView, or the
 * cast fails.
 */
package com.garvalix.okserwis;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

class AddExpenseDateSetListener implements DatePickerDialog.OnDateSetListener {


    final AddExpenseActivity activity;

    private final View view;

    AddExpenseDateSetListener(AddExpenseActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        String text = "";

        // Appending the int 0 to a String adds the character "0". The month is zero-based, so 1 is
        // added to it: day 7 with month 8 gives "07-09-" followed by the year.
        if (day < 10)
            text += 0;

        text += day + "-";

        if (month + 1 < 10)
            text += 0;

        text += (month + 1) + "-" + year;

        ((TextView) view).setText(text);
    }
}
