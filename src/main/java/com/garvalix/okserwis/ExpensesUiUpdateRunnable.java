/*
 * Applies a finished expenses load on the UI thread: shows the three cost totals and their sum,
 * attaches the new adapter, then starts loading repairs with the same mode.
 */
package com.garvalix.okserwis;

import com.garvalix.okserwis.adapter.ExpenseListAdapter;

import java.util.Locale;

class ExpensesUiUpdateRunnable implements Runnable {

    final ExpensesLoadTask task;

    private final String fuel;
    private final String repairs;
    private final String expenses;
    private final ExpenseListAdapter adapter;
    private final int mode;

    ExpensesUiUpdateRunnable(ExpensesLoadTask task, String fuel, String repairs, String expenses, ExpenseListAdapter adapter, int mode) {
        this.task = task;
        this.fuel = fuel;
        this.repairs = repairs;
        this.expenses = expenses;
        this.adapter = adapter;
        this.mode = mode;
    }

    @Override
    public void run() {
        task.activity.fuelCostsView.setText(fuel);
        task.activity.repairCostsView.setText(repairs);
        task.activity.othersCostsView.setText(expenses);
        // Locale.ENGLISH keeps a dot as the decimal separator; "10.5", "20" and "0.25" show as
        // "30.75". A non-numeric total throws here.
        task.activity.costsSummaryView.setText(String.format(Locale.ENGLISH, "%.2f", Float.valueOf(fuel)+Float.valueOf(repairs)+Float.valueOf(expenses)));
        task.activity.expenseList.setAdapter(adapter);
        task.activity.loadRepairs(mode);
    }
}
