/*
 * Stand-in for Google's GCM client library (com.google.android.gcm), which no registry serves.
 * It talks to no push service: register hands out a new registration id at once and keeps it,
 * with the "registered on server" flag, in the app's preferences.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {
    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";
    private static final String PROPERTY_ON_SERVER = "onServer";

    private GCMRegistrar() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static String getRegistrationId(Context context) {
        return prefs(context).getString(PROPERTY_REG_ID, "");
    }

    /**
     * The sender ids are ignored here; the real library sends them with its registration request.
     */
    public static void register(Context context, String... senderIds) {
        prefs(context).edit().putString(PROPERTY_REG_ID, "APA91-" + UUID.randomUUID())
                .putBoolean(PROPERTY_ON_SERVER, false).commit();
    }

    public static void unregister(Context context) {
        prefs(context).edit().remove(PROPERTY_REG_ID).remove(PROPERTY_ON_SERVER).commit();
    }

    public static boolean isRegisteredOnServer(Context context) {
        return prefs(context).getBoolean(PROPERTY_ON_SERVER, false);
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        prefs(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
    }
}
