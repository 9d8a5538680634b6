// Stand-in for the Eeaf install tracking SDK (no registry serves it): no tracking service here, so it
// only logs.
package jp.co.eeline.eeafsdk;

import android.app.Activity;
import android.util.Log;

public class EeafSdkMain {
    public static void adInit(Activity activity) {
        Log.d("EeafSdkMain", "adInit");
    }

    public static void sendConversion(Activity activity, String point, String param) {
        Log.d("EeafSdkMain", "sendConversion " + point);
    }
}
