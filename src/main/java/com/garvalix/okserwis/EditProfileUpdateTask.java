/*
 * Sends the edited profile to the server and, on success, copies the same values into preferences.
 * The query carries the form fields, plus the md5 of the new password when the change is ticked.
 * It also carries the province index, the telephone or an empty string, and the workshop id, and
 * goes out through ServerRequest.post. Result 0 saves to preferences, returns result code 0 and
 * finishes the activity. A non-zero result shows the server's statement, and an exception shows
 * the generic retry message.
 */
package com.garvalix.okserwis;

import android.content.Intent;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.garvalix.okserwis.network.ServerRequest;

class EditProfileUpdateTask implements Runnable {
	final EditProfileActivity activity;
	/**
	 * The spinner position taken at click time. It is sent as a number but stored as the name
	 * provinces[provinceIndex], so it must fall inside that array.
	 */
	private final int provinceIndex;
	/**
	 * False when the phone field is empty. True when the number is unchanged or was confirmed by
	 * the SMS code.
	 */
	private final boolean includeTelephone;
	
	EditProfileUpdateTask(final EditProfileActivity activity, final int provinceIndex, final boolean includeTelephone) {
		this.activity = activity;
		this.provinceIndex = provinceIndex;
		this.includeTelephone = includeTelephone;
	}
	
	public void run() {
		try	{
			final List<BasicNameValuePair> pairs = new LinkedList<BasicNameValuePair>();
			pairs.add(new BasicNameValuePair("user_id",String.valueOf(this.activity.preferences.getInt("user_id", 0))));
			pairs.add(new BasicNameValuePair("name",this.activity.nameEditText.getText().toString()));
			pairs.add(new BasicNameValuePair("lastname",this.activity.lastNameEditText.getText().toString()));

			if (this.activity.changePasswordCheckBox.isChecked())
				pairs.add(new BasicNameValuePair("password",this.activity.md5(this.activity.passwordEditText.getText().toString())));
			pairs.add(new BasicNameValuePair("address",this.activity.addressEditText.getText().toString()));
			pairs.add(new BasicNameValuePair("city",this.activity.cityEditText.getText().toString()));
			// The two postal-code fields are joined with a hyphen, so "00" and "950" give
			// "00-950", and two empty fields give "-".
			pairs.add(new BasicNameValuePair("post_code",this.activity.postCodeEditText.getText().toString()+"-"+this.activity.postCode2EditText.getText().toString()));
			pairs.add(new BasicNameValuePair("province",String.valueOf(this.provinceIndex)));
			
			if (this.includeTelephone)
				pairs.add(new BasicNameValuePair("telephone",this.activity.telephoneEditText.getText().toString()));
			else
				pairs.add(new BasicNameValuePair("telephone",""));

			pairs.add(new BasicNameValuePair("workshop_id",this.activity.workshopId));
					
			// Every parameter, including the password hash, is percent-encoded in UTF-8 into the
			// URL query string.
			String updateAccount = this.activity.editAccountUrl+"?"+URLEncodedUtils.format(pairs,"utf-8");
				
			final String result = ServerRequest.post(this.activity.getApplicationContext(),updateAccount);
				
			JSONObject json = new JSONObject(result);
				
			if (json.getInt("result") != 0)	{
				this.activity.showMessage(json.getString("statement"));
			} else	{
				// Preferences are written only after the server accepts the change, so a refused
				// or failed request leaves the stored profile as it was.
				this.activity.preferencesEditor = this.activity.preferences.edit();				//edycja informacji w preferencjach
				this.activity.preferencesEditor.putString("name",this.activity.nameEditText.getText().toString());
				this.activity.preferencesEditor.putString("lastname",this.activity.lastNameEditText.getText().toString());
					
				if (this.activity.changePasswordCheckBox.isChecked())
					this.activity.preferencesEditor.putString("password",this.activity.md5(this.activity.passwordEditText.getText().toString()));
				// Stores the province name rather than the index that was sent. An index outside
				// provinces throws into the catch block before commit.
				this.activity.preferencesEditor.putString("province",this.activity.provinces[this.provinceIndex]);
				this.activity.preferencesEditor.putString("address",this.activity.addressEditText.getText().toString());
				this.activity.preferencesEditor.putString("post_code",this.activity.postCodeEditText.getText().toString()+"-"+this.activity.postCode2EditText.getText().toString());
				this.activity.preferencesEditor.putString("city",this.activity.cityEditText.getText().toString());
				
				if (this.includeTelephone)
					this.activity.preferencesEditor.putString("telephone",this.activity.telephoneEditText.getText().toString());
				else
					this.activity.preferencesEditor.putString("telephone","");
				// Integer.valueOf turns "-1" after a cleared workshop into -1. Text that is not a
				// number throws into the catch block, and then nothing is committed, even though
				// the server already replied with 0.
				this.activity.preferencesEditor.putInt("workshop_id",Integer.valueOf(this.activity.workshopId));
				this.activity.preferencesEditor.putString("workshop",this.activity.workshopTextView.getText().toString());
				this.activity.preferencesEditor.commit();
				
				// Result code 0 tells the caller the profile was changed; deletion uses 1.
				this.activity.setResult(0,new Intent());
				this.activity.finish();
				
				this.activity.showMessage("Dane profilu zostały pomyślnie zmienione.");
			}
		} catch (Exception e) {
			System.out.println("Blad podczas wysyłania zgłoszenia device id: " + e.getMessage());
			this.activity.showMessage("Wystąpił niespodziewany błąd.\nProszę spróbować ponownie za chwilę");
		}
	}
}
