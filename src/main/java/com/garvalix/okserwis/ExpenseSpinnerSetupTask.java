/*
 * Fills the edit screen's kind spinner with the loaded expense kinds and selects the kind of the
 * expense at the activity's position in ExpensesActivity.expenses.
 */
package com.garvalix.okserwis;

import android.widget.ArrayAdapter;

class ExpenseSpinnerSetupTask implements Runnable {
	
	final LoadExpenseNamesForEditTask loader;
	
	ExpenseSpinnerSetupTask(LoadExpenseNamesForEditTask o) {
		loader = o;
	}
	
	@Override
	public void run() {
		ArrayAdapter<String> expenseKindAdapter = new ArrayAdapter<String>(loader.activity.getApplication(), R.layout.spinner_item, loader.activity.expenseKinds);
		// Set before the loop below; if no kind matches, nothing is selected explicitly, and with
		// duplicate kinds the last match wins.
		loader.activity.kindSpinner.setAdapter(expenseKindAdapter);
		// get position of expense's kind in adapter ...
		for (int i = 0; i < loader.activity.expenseKinds.size(); i++)
			if (loader.activity.expenseKinds.get(i).equals(ExpensesActivity.expenses.get(loader.activity.position).kind))
				loader.activity.kindSpinner.setSelection(i);
	}
}
