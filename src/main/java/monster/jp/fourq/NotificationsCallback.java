package monster.jp.fourq;

import android.util.Log;

import com.unicon_ltd.konect.sdk.IKonectNotificationsCallback;

import org.json.JSONObject;

public class NotificationsCallback implements IKonectNotificationsCallback {

    /**
     * Called when the app is launched from a notification.
     * 
     * @param id
     *            The notification id
     * @param message
     *            The message displayed
     * @param extra
     *            Any extra data that has been set
     */
    @Override
    public void onLaunchFromNotification(String id, String message, JSONObject extra) {
        Log.d("KonectNotificationCallback", "");
    }

    /**
     * Called when an ad request has completed.
     * 
     * @param scene
     *            The scene involved
     * @param success
     *            Whether or not the ad request was successful
     */
    @Override
    public void onCompleteAdRequest(String scene, boolean success) {
        Log.d("KonectNotificationCallback", "");

    }

    /**
     * Called when an ad has just closed.
     * 
     * @param scene
     *            The scene that owns the ad that has just closed.
     * @param reason
     *            the reason that the ad was closed
     */
    @Override
    public void onCloseAd(String scene, String reason) {
        Log.d("KonectNotificationCallback", "");
    }

    /**
     * Called when an ad has been displayed on the screen.
     * 
     * @param scene
     *            The scene that has displayed an ad.
     */
    @Override
    public void onShowAd(String scene) {
        Log.d("KonectNotificationCallback", "");
    }

}
