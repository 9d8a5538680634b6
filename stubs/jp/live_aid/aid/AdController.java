// Stand-in for the AID ads SDK (no registry serves it): no ads here. Preloading only logs; the exit
// dialog is a plain dialog asking whether to quit, whose yes finishes the activity.
package jp.live_aid.aid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

public class AdController {
    public enum DialogType { ON_EXIT }

    private final Activity activity;

    public AdController(String mediaCode, Activity activity) {
        this.activity = activity;
    }

    public void startPreloading() {
        Log.d("AdController", "startPreloading");
    }

    public void stopPreloading() {
        Log.d("AdController", "stopPreloading");
    }

    public void showDialog(DialogType type) {
        new AlertDialog.Builder(activity)
                .setMessage("終了しますか？")
                .setPositiveButton("はい", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .setNegativeButton("いいえ", null)
                .show();
    }
}
