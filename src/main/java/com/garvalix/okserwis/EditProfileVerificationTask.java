/*
 * Sends the verification SMS by requesting sendSmsUrl with the number, the message text and the
 * key from ApiKeyProvider. A reply containing "QUEUE" counts as sent, and the popup for the
 * expected code is then shown on the UI thread. Any other reply, or an exception, clears
 * smsRequested so that a later save can try again.
 */
package com.garvalix.okserwis;

import com.garvalix.okserwis.network.ApiKeyProvider;
import com.garvalix.okserwis.network.ServerRequest;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

class EditProfileVerificationTask implements Runnable {
	final EditProfileActivity activity;
	private final String number;
	private final String message;
	private final int verificationCode;
	
	EditProfileVerificationTask(final EditProfileActivity activity, final String number, final String message, final int verificationCode) {
		this.activity = activity;
		this.number = number;
		this.message = message;
		this.verificationCode = verificationCode;
	}
	
	public void run() {
		try {
			final List<BasicNameValuePair> pairs = new LinkedList<BasicNameValuePair>();
			pairs.add(new BasicNameValuePair("number",this.number));
			pairs.add(new BasicNameValuePair("message",this.message));
			pairs.add(new BasicNameValuePair("key",ApiKeyProvider.getKey()));
			
			String sendSms = this.activity.sendSmsUrl+"?"+URLEncodedUtils.format(pairs,"utf-8");
			
			final String result = ServerRequest.request(this.activity.getApplicationContext(),sendSms);
					
			// This is a plain substring test on the raw reply text, with no parsing.
			if (result.contains("QUEUE")) {				//jezeli zakolejkowano wiadomosc SMS
				this.activity.runOnUiThread(new EditProfileVerificationRunnable(this,this.verificationCode));	//wyswietlenie okna weryfikacji kodu
			} else
				this.activity.smsRequested = false;			//sms nie wyslany: mozna sprobowac ponownie
		} catch (Exception e) {
			// The flag is cleared first, so that a retry is possible whatever happens with the
			// message.
			this.activity.smsRequested = false;
			System.out.println("Blad podczas wysyłania zgłoszenia device id: " + e.getMessage());
			this.activity.showMessage("Wystąpił niespodziewany błąd.\nProszę spróbować ponownie za chwilę");
		}
	}
}
