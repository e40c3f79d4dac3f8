/*
 * Registers this device for notifications by sending the device id and the logged-in user's id to
 * the notifications address as URL query parameters. run performs a blocking server request, so it
 * is meant to run off the UI thread. Any failure is only printed to standard output.
 */
package com.garvalix.okserwis;

import android.content.Context;

import com.garvalix.okserwis.network.ServerRequest;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

class DeviceIdSendRunnable implements Runnable {

    private final String deviceId;
    private final Context context;


    DeviceIdSendRunnable(String deviceID, Context context) {
        this.deviceId = deviceID;
        this.context = context;
    }

    @Override
    public void run() {
        try {

            // przygotowanie parametrow
            final List<NameValuePair> params = new LinkedList<NameValuePair>();
            // The user id is read from LoginActivity's static field when run executes, so it has
            // to be set before this runnable starts.
            params.add(new BasicNameValuePair("user_id", String.valueOf(LoginActivity.userId)));
            params.add(new BasicNameValuePair("device_id", deviceId));

            // umieszczenie ich w parametrze url
            String addressUrl = LoginActivity.notificationsUrl + "?" + URLEncodedUtils.format(params, "utf-8");

            // wysylanie zgloszenia pod serwer
            ServerRequest.request(context, addressUrl);

        } catch (Exception e) {

            // komunikat o bledzie
            System.out
                    .println("Blad podczas wysy\u0142ania zg\u0142oszenia device id: "
                            + e.getMessage());

        }
    }
}
