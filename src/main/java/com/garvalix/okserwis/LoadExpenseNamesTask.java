/*
 * Loads expense kinds for AddExpenseActivity from getExpenseKindsUrl into activity.expenseKinds,
 * then runs PopulateSpinnerTask on the UI thread to show them.
 */
package com.garvalix.okserwis;

import java.util.ArrayList;

import com.garvalix.okserwis.network.ServerRequest;

import org.json.JSONArray;

class LoadExpenseNamesTask implements Runnable {

	final AddExpenseActivity activity;
	
	LoadExpenseNamesTask(AddExpenseActivity a) {
		activity = a;
	}

	@Override
	public void run() {
		try {
			String respond = ServerRequest.request(activity.getApplicationContext(), activity.getExpenseKindsUrl);

			// Replaced before parsing, so a failure part way leaves a partial list and no spinner
			// update.
			activity.expenseKinds = new ArrayList<String>();
			JSONArray jsonArr = new JSONArray(respond);
			for (int i = 0; i < jsonArr.length(); i++) { // populate global array ...

				activity.expenseKinds.add(jsonArr.getJSONObject(i).getString("expense"));

			}

			activity.runOnUiThread(new PopulateSpinnerTask(this));

		} catch (Exception ex) {
			System.out.println("Blad podczas wysy\u0142ania zg\u0142oszenia device id: " + ex.getMessage());
			// Errors are reported through this activity's showResult rather than showMessage.
			activity.showResult("Wyst\u0105pi\u0142 niespodziewany b\u0142\u0105d.\nProsz\u0119 spr\u00f3bowa\u0107 ponownie za chwil\u0119");
		}
	}

}
