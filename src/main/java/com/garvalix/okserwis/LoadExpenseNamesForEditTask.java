/*
 * Fetches the expense kinds for the edit screen from expenseKindsUrl, keeps each entry's "expense"
 * string in activity.expenseKinds, then has ExpenseSpinnerSetupTask fill and preselect the spinner
 * on the UI thread.
 */
package com.garvalix.okserwis;

import java.util.ArrayList;

import com.garvalix.okserwis.network.ServerRequest;

import org.json.JSONArray;

class LoadExpenseNamesForEditTask implements Runnable {
	
	final EditExpenseActivity activity;
	
	LoadExpenseNamesForEditTask(EditExpenseActivity a) {
		activity = a;
	}

	@Override
	public void run() {
		try {
			String respond = ServerRequest.request(activity.getApplicationContext(), activity.expenseKindsUrl);
			// Replaced before parsing; if parsing fails, the list may stay empty or partial and
			// the spinner is never set up.
			activity.expenseKinds = new ArrayList<String>();
			JSONArray jsonArr = new JSONArray(respond);
			for (int i = 0; i < jsonArr.length(); i++) { // populate global array ...

				activity.expenseKinds.add(jsonArr.getJSONObject(i).getString("expense"));
			}
			activity.runOnUiThread(new ExpenseSpinnerSetupTask(this));
		} catch (Exception ex) {
			System.out.println("Blad podczas wysy\u0142ania zg\u0142oszenia device id: " + ex.getMessage());
			activity.showMessage("Wyst\u0105pi\u0142 niespodziewany b\u0142\u0105d.\nProsz\u0119 spr\u00f3bowa\u0107 ponownie za chwil\u0119");
		}
	}
}
