/*
 * Runnable that shows a fixed message as a long toast on the add-expense activity.
 */
package com.garvalix.okserwis;

import android.widget.Toast;

class ExpenseToastRunnable implements Runnable {
	final AddExpenseActivity activity;
	private final String message;
	
	ExpenseToastRunnable(final AddExpenseActivity activity, final String message) {
		this.activity = activity;
		this.message = message;
	}
	
	public void run() {
		Toast.makeText(this.activity,this.message,Toast.LENGTH_LONG).show();		//wyswietlenie wiadomosci
	}
}
