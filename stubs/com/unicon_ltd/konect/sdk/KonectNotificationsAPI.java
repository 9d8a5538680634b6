// Stand-in for the Konect push notifications SDK (no registry serves it): no push service here. It keeps
// the callback and hands an intent that carries a notification, in this stand-in's own extras, to it.
package com.unicon_ltd.konect.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class KonectNotificationsAPI {
    public static final String EXTRA_ID = "konect_notification_id";
    public static final String EXTRA_MESSAGE = "konect_notification_message";
    public static final String EXTRA_JSON = "konect_notification_extra";

    private static IKonectNotificationsCallback callback;

    public static void initialize(Context context, IKonectNotificationsCallback callbacks) {
        callback = callbacks;
    }

    public static void setupNotifications() {
        Log.d("KonectNotificationsAPI", "setupNotifications");
    }

    public static void processIntent(Intent intent) {
        String id = intent.getStringExtra(EXTRA_ID);
        if (id == null || callback == null) {
            return;
        }
        String json = intent.getStringExtra(EXTRA_JSON);
        try {
            JSONObject extra = new JSONObject(json == null ? "{}" : json);
            callback.onLaunchFromNotification(id, intent.getStringExtra(EXTRA_MESSAGE), extra);
        } catch (JSONException e) {
            Log.w("KonectNotificationsAPI", "bad extra: " + json);
        }
    }
}
