// Stand-in for the Konect notifications SDK's callback type (no registry serves the SDK): the four
// methods that the app's NotificationsCallback overrides.
package com.unicon_ltd.konect.sdk;

import org.json.JSONObject;

public interface IKonectNotificationsCallback {
    void onLaunchFromNotification(String id, String message, JSONObject extra);

    void onCompleteAdRequest(String scene, boolean success);

    void onCloseAd(String scene, String reason);

    void onShowAd(String scene);
}
