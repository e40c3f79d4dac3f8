/*
 * Background task that asks the server to send a verification SMS. It builds a query URL from the
 * number, the message and the key, then makes the request. If the reply contains "QUEUE", it posts
 * RegisterSmsSuccessRunnable to the UI thread with the code. Any other reply, or an exception,
 * resets smsRequested so the validate handler can send a code again.
 */
package com.garvalix.okserwis;

import com.garvalix.okserwis.network.ApiKeyProvider;
import com.garvalix.okserwis.network.ServerRequest;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

class RegisterSmsRunnable implements Runnable {
    final RegisterActivity activity;
    private final String number;
    private final String message;
    /**
     * This is the code the user must type back; it is handed unchanged to the success step, which
     * opens the verification prompt.
     */
    private final int verificationCode;
    RegisterSmsRunnable(RegisterActivity act, String phone, String text, int code) {
        activity = act;
        number = phone;
        message = text;
        verificationCode = code;
    }
    @Override
    public void run() {
        try {
            List<NameValuePair> params = new LinkedList<NameValuePair>();
            params.add(new BasicNameValuePair("number", number));
            params.add(new BasicNameValuePair("message", message));
            params.add(new BasicNameValuePair("key", ApiKeyProvider.getKey()));
            // URLEncodedUtils encodes the values as UTF-8, so spaces and diacritics in the message
            // stay intact in the query string.
            String url = activity.sendSmsUrl + "?" + URLEncodedUtils.format(params, "utf-8");
            String reply = ServerRequest.request(activity.getApplicationContext(), url);
            if (reply.contains("QUEUE")) {
                activity.runOnUiThread(new RegisterSmsSuccessRunnable(this, verificationCode));
            }
            else {
                activity.smsRequested = false;
            }
        } catch (Exception ex) {
            activity.smsRequested = false;
            System.out.println("Blad podczas wysyłania zgłoszenia device id: " + ex.getMessage());
            activity.showMessage("Wystąpił niespodziewany błąd.\nProszę spróbować ponownie za chwilę");
        }
    }
}
