/*
 * Logs the saved user out on the thread that runs it. The request goes to logoutUrl followed by
 * user_id, which is 0 when unset, and the JSON reply decides the outcome.
 */
package com.garvalix.okserwis;

import org.json.JSONObject;

import com.garvalix.okserwis.network.ServerRequest;

class ProfileLogoutRunnable implements Runnable {
	final ProfileActivity activity;
	ProfileLogoutRunnable(ProfileActivity act) { activity = act; }

	@Override
	public void run() {
		try {
        	String reply = ServerRequest.request(activity.getApplicationContext(), activity.logoutUrl + activity.preferences.getInt("user_id", 0));
        	
        	JSONObject result = new JSONObject(reply);
            // A result of 0 closes ProfileActivity. Any other value shows the server's statement
            // and keeps the screen open.
            if (result.getInt("result") != 0) {
                activity.showMessage(result.getString("statement"));
            }
            else {
            	activity.finish();
            }
		} catch (Exception ex) {
			System.out.println("Blad podczas wysyłania zgłoszenia device id: " + ex.getMessage());
			activity.showMessage("Wystąpił niespodziewany błąd.\nProszę spróbować ponownie za chwilę");
		}
	}
}
