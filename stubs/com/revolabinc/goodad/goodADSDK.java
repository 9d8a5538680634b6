// Stand-in for the goodAD interstitial ads SDK (no registry serves it): no ads here, so it only logs.
package com.revolabinc.goodad;

import android.app.Activity;
import android.util.Log;

public class goodADSDK {
    public static void showInterstitial(Activity activity, String spot, boolean flag1, boolean flag2) {
        Log.d("goodADSDK", "showInterstitial");
    }
}
