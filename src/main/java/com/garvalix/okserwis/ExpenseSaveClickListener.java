/*
 * Validates the add-expense form before saving. The form needs a cost, and a date after today is
 * refused. When the entered mileage is above the vehicle's stored mileage, the code first asks
 * whether to update it. Otherwise it sends the expense directly, with the mileage update flag off.
 */
package com.garvalix.okserwis;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

class ExpenseSaveClickListener implements View.OnClickListener {

    final AddExpenseActivity activity;

    ExpenseSaveClickListener(AddExpenseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        if(activity.costEdit.getText().toString().equals("")) {
            activity.showResult("Uzupełnij koszt wydatku...");
        }
        else {
            String expenseDate = activity.dateText.getText().toString();
            // The date text is split on "-" as day-month-year; text not in that shape makes
            // Integer.valueOf or the array index throw, and this method does not catch it.
            int yearI = Integer.valueOf(expenseDate.split("-")[2]);
            int monthI = Integer.valueOf(expenseDate.split("-")[1]);
            int dayI = Integer.valueOf(expenseDate.split("-")[0]);
            // activity.month is zero-based, hence the +1. Any day after today is refused here.
            if(yearI * 10000 + monthI * 100 + dayI > activity.year * 10000 + (activity.month+1) * 100 + activity.day) {
                activity.showResult("Data wydatku nie może pochodzić z przyszłości.");
            }
            else {
                // An empty mileage skips the question; both values are parsed as Float, so
                // "1500.5" and "1500" compare numerically, not as text.
                if (!activity.mileageEdit.getText().toString().equals("") && Float.valueOf(activity.mileageEdit.getText().toString()) > Float.valueOf(activity.vehicleMileage)) {
                    DialogInterface.OnClickListener listener = new MileageUpdateConfirmListener(this);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                            .setMessage("Czy zaktualizować przebieg samochodu " + activity.vehicleName + " do wartości " + activity.mileageEdit.getText().toString() + " km?")
                            .setNegativeButton("Nie", listener)
                            .setPositiveButton("Tak", listener);
                    builder.show();
                } else
                    activity.sendExpense(activity.buildAddExpenseUrl(false));
            }
        }
    }
}
