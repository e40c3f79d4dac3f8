/*
 * Deletes the user's account on the server and reads the JSON reply. It builds a request URL
 * carrying the user_id from preferences. Result 0 clears the stored login flag, returns result
 * code 1 and finishes the activity. A non-zero result shows the server's statement, and any
 * exception shows the generic retry message.
 */
package com.garvalix.okserwis;

import android.content.Intent;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.garvalix.okserwis.network.ServerRequest;

class EditProfileDeleteAccountTask implements Runnable {
	final EditProfileActivity activity;
	
	EditProfileDeleteAccountTask(final EditProfileActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		try	{
			final List<BasicNameValuePair> pairs = new LinkedList<BasicNameValuePair>();
			// When no user_id is stored, the default 0 is still sent.
			pairs.add(new BasicNameValuePair("user_id",String.valueOf(this.activity.preferences.getInt("user_id", 0))));					
			// URLEncodedUtils percent-encodes the pair in UTF-8, giving a query such as
			// "?user_id=42".
			String deleteAccount = this.activity.deleteAccountUrl+"?"+URLEncodedUtils.format(pairs,"utf-8");
				
			final String result = ServerRequest.request(this.activity.getApplicationContext(),deleteAccount);
				
			JSONObject json = new JSONObject(result);
				
			if (json.getInt("result") != 0)	{
				this.activity.showMessage(json.getString("statement"));
			} else	{
				this.activity.preferencesEditor = this.activity.preferences.edit();				//edycja informacji w preferencjach
				// Only the login flag is turned off; the other stored profile keys stay as they
				// were.
				this.activity.preferencesEditor.putBoolean("login",false);
				this.activity.preferencesEditor.commit();
				
				// Result code 1 separates deletion from a profile edit, which finishes with code
				// 0.
				this.activity.setResult(1,new Intent());
				this.activity.finish();
				
				this.activity.showMessage("Konto zostało pomyślnie usunięte.");
			}
		} catch (Exception e) {
			System.out.println("Blad podczas wysyłania zgłoszenia device id: " + e.getMessage());
			this.activity.showMessage("Wystąpił niespodziewany błąd.\nProszę spróbować ponownie za chwilę");
		}
	}
}
