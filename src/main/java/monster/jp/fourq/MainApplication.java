package monster.jp.fourq;

import android.app.Application;

import com.unicon_ltd.konect.sdk.IKonectNotificationsCallback;
import com.unicon_ltd.konect.sdk.KonectNotificationsAPI;

/**
 * Class: The application (in the Android sense)
 * 
 * Usage: Should be declared in your AndroidManifest.xml
 */
public class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        // the callbacks for this game
        IKonectNotificationsCallback callbacks = new NotificationsCallback();
        // initialise the interface
        KonectNotificationsAPI.initialize(this, callbacks);
        // set up notifications
        KonectNotificationsAPI.setupNotifications();
    }
}
