/*
 * Makes one login attempt on the thread that runs it: the email and password go to
 * ServerRequest.post against activity.loginUrl, and the raw reply goes straight to
 * handleLoginResponse, which decides what it means.
 */
package com.garvalix.okserwis;

import com.garvalix.okserwis.network.ServerRequest;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

class LoginRunnable implements Runnable {

	final LoginActivity activity;
	private final String email;
	private final String password;

	LoginRunnable(LoginActivity activity, String email, String password) {
		this.activity = activity;
		this.email = email;
		this.password = password;
	}

	@Override
	public void run() {
		try {
			// e-mail i hash hasla w tresci zadania POST, nie w adresie
			List<NameValuePair> params = new LinkedList<NameValuePair>();
			params.add(new BasicNameValuePair("email", email));
			params.add(new BasicNameValuePair("password", password));
			String url = activity.loginUrl + "?" + URLEncodedUtils.format(params, "utf-8");
			activity.handleLoginResponse(ServerRequest.post(activity.getApplicationContext(), url));
		} catch (Exception e) {
			System.out.println("Blad podczas logowania: " + e.getMessage());
			// Any failure, whether in encoding, in the request or in handleLoginResponse itself,
			// is printed and reported through showError with one generic text.
			activity.showError("Wystąpił niespodziewany błąd.\nProszę spróbować ponownie za chwilę");
		}
	}
}
