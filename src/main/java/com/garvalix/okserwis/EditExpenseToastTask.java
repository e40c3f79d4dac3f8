package com.garvalix.okserwis;

import android.widget.Toast;

class EditExpenseToastTask implements Runnable {
	final EditExpenseActivity activity;
	private final String message;
	
	EditExpenseToastTask(final EditExpenseActivity activity, final String message) {
		this.activity = activity;
		this.message = message;
	}
	
	public void run() {
		Toast.makeText(this.activity,this.message,Toast.LENGTH_LONG).show();		//wyswietlenie wiadomosci
	}
}
