package com.garvalix.okserwis;

import com.garvalix.okserwis.network.ApiKeyProvider;
import com.garvalix.okserwis.network.ServerRequest;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sends an SMS through the server and, once it is queued, shows the popup that asks for smsCode.
 */
class SendMessageRunnable implements Runnable {
    final WorkshopVisitActivity activity;
    private final String number;
    private final String message;
    private final int smsCode;

    SendMessageRunnable(WorkshopVisitActivity activity, String number, String message, int smsCode) {
        this.activity = activity;
        this.number = number;
        this.message = message;
        this.smsCode = smsCode;
    }

    public void run() {
        try {
            // The parameters are form-encoded as UTF-8, so "a b" becomes "a+b" and "+" becomes
            // "%2B".
            List<NameValuePair> comp = new LinkedList<NameValuePair>();
            comp.add(new BasicNameValuePair("number", number));
            comp.add(new BasicNameValuePair("message", message));
            comp.add(new BasicNameValuePair("key", ApiKeyProvider.getKey()));

            String url = activity.sendSmsUrl + "?";
            url+=URLEncodedUtils.format(comp, "utf-8");

            // Only a response containing "QUEUE" shows the code popup. Any other response shows
            // nothing and lets the visit be submitted again.
            if(ServerRequest.request(activity.getApplicationContext(), url).contains("QUEUE"))
                activity.runOnUiThread(new ShowQueuedRunnable(this, smsCode));
            else
                activity.sendingFlag = false;
        } catch (Exception e) {
            activity.sendingFlag = false;
            System.out.println("Blad podczas wysyłania zgłoszenia device id: " +e.getMessage());
            activity.showMessage("Wystąpił niespodziewany błąd.\n" +
                    "Proszę spróbować ponownie za chwilę");
        }
    }
}
