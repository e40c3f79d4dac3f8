/*
 * Background task that registers the account. It reads every form field from the activity, encodes
 * them as a UTF-8 query string and posts it to registerUrl. It then parses the JSON reply. A
 * result of 0 sets result code 1 and finishes the activity; any other value shows the server's
 * "statement". Any exception, whether network, JSON or a missing key, shows a generic error
 * instead.
 */
package com.garvalix.okserwis;

import android.content.Intent;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.garvalix.okserwis.network.ServerRequest;

class RegisterSubmitRunnable implements Runnable {
	final RegisterActivity activity;
	private final int provinceIndex;
	private final boolean hasTelephone;
	/**
	 * index is the province spinner position already reduced by one by the callers, and hasTel
	 * decides whether the phone field's text is sent.
	 */
	RegisterSubmitRunnable(RegisterActivity act, int index, boolean hasTel) { activity = act; provinceIndex = index; hasTelephone = hasTel; }

	@Override
	public void run() {
		try {
        	List<NameValuePair> params = new LinkedList<NameValuePair>();
        	params.add(new BasicNameValuePair("name", activity.nameInput.getText().toString()));
        	params.add(new BasicNameValuePair("last_name", activity.lastNameInput.getText().toString()));
        	params.add(new BasicNameValuePair("email", activity.emailInput.getText().toString()));
        	// Only the output of the activity's md5 helper is added; the password as typed never
        	// goes into the parameters.
        	params.add(new BasicNameValuePair("password", activity.md5(activity.passwordInput.getText().toString())));
        	params.add(new BasicNameValuePair("address", activity.addressInput.getText().toString()));
        	params.add(new BasicNameValuePair("city", activity.cityInput.getText().toString()));
        	// The two postcode boxes are joined with a dash, e.g. "00" and "950" become "00-950".
        	params.add(new BasicNameValuePair("post_code", activity.postCodeInput.getText().toString() + "-" + activity.postCode2Input.getText().toString()));
        	// Adds back the one the callers subtracted: spinner position 3 arrives as index 2 and
        	// is sent as "3".
        	params.add(new BasicNameValuePair("province", String.valueOf(provinceIndex + 1)));
        	// When hasTelephone is false the key is still sent, but empty, even if the phone field
        	// holds a number, as on the verify-later path.
        	if (hasTelephone)
        		params.add(new BasicNameValuePair("telephone", activity.telephoneInput.getText().toString()));
        	else
        		params.add(new BasicNameValuePair("telephone", ""));
        	params.add(new BasicNameValuePair("workshop_id", activity.workshopId));
        	// Notification consent is sent as "1" or "0" from the fourth agreement checkbox.
        	if (activity.agree4CheckBox.isChecked())
        		params.add(new BasicNameValuePair("notifications", "1"));
        	else
        		params.add(new BasicNameValuePair("notifications", "0"));
            
        	String url = activity.registerUrl + "?" + URLEncodedUtils.format(params, "utf-8");
        	String reply = ServerRequest.post(activity.getApplicationContext(), url);
        	
        	JSONObject result = new JSONObject(reply);
            if (result.getInt("result") != 0) {
                activity.showMessage(result.getString("statement"));
            }
            else {
            	activity.setResult(1, new Intent());
            	activity.finish();
            }
		} catch (Exception ex) {
			System.out.println("Blad podczas wysyłania zgłoszenia device id: " + ex.getMessage());
			activity.showMessage("Wystąpił niespodziewany błąd.\nProszę spróbować ponownie za chwilę");
		}
	}
}
