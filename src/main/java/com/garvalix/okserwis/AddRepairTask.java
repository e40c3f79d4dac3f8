/*
 * Sends the prepared repair URL to the server and reads the JSON reply: a non-zero "result" shows
 * the server's "statement", and zero closes the screen with result code 1 and a confirmation.
 */
package com.garvalix.okserwis;

import android.content.Intent;

import com.garvalix.okserwis.network.ServerRequest;

import org.json.JSONObject;

class AddRepairTask implements Runnable {

	private final String requestUrl;
	final AddRepairActivity activity;

	AddRepairTask(AddRepairActivity a, String url) {
		activity = a;
		requestUrl = url;
	}

	@Override
	public void run() {
		try {
			String respond = ServerRequest.request(activity.getApplicationContext(), requestUrl);
			JSONObject json = new JSONObject(respond);
			if (json.getInt("result") != 0)
				activity.showMessage(json.getString("statement"));
			else {
				Intent returnIntent = new Intent();
				activity.setResult(1, returnIntent);
				activity.finish();
				activity.showMessage("Naprawa zosta\u0142a dodana.");
			}
		} catch (Exception ex) {
			// Network errors, unparsable replies and missing keys all end here, with the detail
			// printed and a generic retry message shown.
			System.out.println("Blad podczas wysy\u0142ania zg\u0142oszenia device id: " + ex.getMessage());
			activity.showMessage("Wyst\u0105pi\u0142 niespodziewany b\u0142\u0105d.\nProsz\u0119 spr\u00f3bowa\u0107 ponownie za chwil\u0119");
		}
	}

}
