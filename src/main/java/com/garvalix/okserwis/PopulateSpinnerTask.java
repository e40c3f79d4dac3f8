/*
 * Puts activity.expenseKinds into expenseTypeSpinner through an ArrayAdapter with the spinner_item
 * layout, reaching the activity through the LoadExpenseNamesTask that created it. It changes a
 * view, so it must run on the UI thread.
 */
package com.garvalix.okserwis;

import android.widget.ArrayAdapter;

class PopulateSpinnerTask implements Runnable {
	final LoadExpenseNamesTask outer;
	
	PopulateSpinnerTask(final LoadExpenseNamesTask outer) {
		this.outer = outer;
	}
	
	public void run() {
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.outer.activity.getApplication(),R.layout.spinner_item,this.outer.activity.expenseKinds);			
		this.outer.activity.expenseTypeSpinner.setAdapter(adapter);						//umieszczenie listy w Spinnerze
	}
}
