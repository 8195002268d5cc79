package com.tormevex.base.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Identifiers of this installation: the device id (IMEI, unreadable for apps on current Android,
 * so empty) and an app-made id kept in the preferences.
 */
public class ClientMetadata {

    private static ClientMetadata instance;

    private final Context context;
    private String auid;

    private ClientMetadata(Context context) {
        // Keeps the application context so this long-lived singleton never holds on to an
        // Activity; falls back to the given context when there is none.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Only the first caller's context is kept; later calls ignore their argument.
     */
    public static synchronized ClientMetadata getInstance(Context context) {
        if (instance == null) {
            instance = new ClientMetadata(context);
        }
        return instance;
    }

    /**
     * The IMEI; apps may no longer read it, so this is empty and callers fall back on getAuid.
     */
    public String getImei() {
        return "";
    }

    /**
     * An id of this installation: ANDROID_ID when there is one, else a random id made once and
     * kept.
     */
    public synchronized String getAuid() {
        // Cached after the first call; the lock keeps two threads from each storing a different
        // random id.
        if (auid != null) {
            return auid;
        }
        SharedPreferences prefs = context.getSharedPreferences("client_metadata", Context.MODE_PRIVATE);
        auid = prefs.getString("auid", null);
        // An empty stored value counts as missing, so a new id is made.
        if (TextUtils.isEmpty(auid)) {
            String androidId = null;
            try {
                // A failure to read ANDROID_ID is ignored and leads to the random id.
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
            }
            // A UUID without dashes is 32 hex digits.
            auid = TextUtils.isEmpty(androidId) ? UUID.randomUUID().toString().replace("-", "") : androidId;
            prefs.edit().putString("auid", auid).apply();
        }
        return auid;
    }

    public String getPackageName() {
        return context.getPackageName();
    }
}
