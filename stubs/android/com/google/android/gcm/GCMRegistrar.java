// Stand-in for com.google.android.gcm.GCMRegistrar of Google's GCM client library (gcm.jar, not to be had):
// only the calls the app makes. Instead of asking Google's service, register() hands a registration id
// straight to the app's push service (<package>.GCMIntentService), as the real REGISTRATION broadcast would.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public final class GCMRegistrar {

    static final String PREFERENCES = "com.google.android.gcm";
    static final String PROPERTY_REG_ID = "regId";

    private GCMRegistrar() {
    }

    /** The registration id of this device, or "" when it is not registered. */
    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(PROPERTY_REG_ID, "");
    }

    /** Registers the device and passes the new id to the app's GCMIntentService. */
    public static void register(Context context, String... senderIds) {
        String registrationId = "stub-" + UUID.randomUUID();
        // The id is stored before the service runs, so getRegistrationId returns it at once; the
        // library stores it only when the registration reply reaches its service.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(PROPERTY_REG_ID, registrationId).commit();
        Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
        intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
        intent.putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, registrationId);
        context.startService(intent);
    }

    /** Releases what the registrar holds for the given context; this stand-in holds nothing. */
    public static void onDestroy(Context context) {
    }
}
