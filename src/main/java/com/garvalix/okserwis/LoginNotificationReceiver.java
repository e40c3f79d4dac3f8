/*
 * Broadcast receiver tied to LoginActivity. It reads the "message" extra and holds a wake lock
 * from WakeLocker while a long toast shows it. The lock is acquired before the toast and released
 * right after.
 */
package com.garvalix.okserwis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.garvalix.okserwis.notifications.WakeLocker;

class LoginNotificationReceiver extends BroadcastReceiver {

    final LoginActivity activity;

    LoginNotificationReceiver(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getExtras returns null for an intent without extras, which would throw here, so senders
        // must always attach the message.
        String message = intent.getExtras().getString("message");
        WakeLocker.acquire(activity.getApplicationContext());
        Toast.makeText(context, "New Message: " + message, Toast.LENGTH_LONG).show();
        WakeLocker.release();
    }
}
