/*
 * Runs the app's launch path under Robolectric and prints what comes up, without asserting
 * anything. It first registers the BGM media info, then resolves the package's launcher intent to
 * an activity class and builds that activity through full setup. It lets two seconds of
 * main-looper time pass, then walks the content view tree, printing image button names and the
 * visibility of every other leaf view. Last it prints the stored sound setting.
 */
package monster.jp.fourq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as a phone's launcher does, with Robolectric as the device, and prints the top screen:
 * mvn -B test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // the device's part: the BGM's media info
        TopActivityTest.registerBgm();
        // the launcher's part: the package's launch intent, started as a tap on the icon starts it
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent names its activity only by class name, so the class is loaded by
        // reflection; asSubclass throws ClassCastException if the class is not an Activity.
        Class<? extends Activity> screen =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity top = Robolectric.buildActivity(screen, launch).setup().get();
        // Two seconds of posted main-looper work run here, so delayed tasks have run before
        // printing, such as the splash hide that TopActivityTest sees at 2000 ms.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        System.out.println("application: " + app.getClass().getName());
        System.out.println("screen: " + top.getClass().getName());
        print(app, top.findViewById(android.R.id.content));
        System.out.println("sound setting: " + MyUtility.playSound(app));
    }

    /**
     * Depth-first walk over the view tree. Every view that is neither an ImageButton nor a
     * ViewGroup prints under the splash view label. getResourceEntryName throws for a button that
     * has no id.
     */
    private static void print(Context app, View v) {
        if (v instanceof ImageButton) {
            System.out.println("button: " + app.getResources().getResourceEntryName(v.getId()));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(app, ((ViewGroup) v).getChildAt(i));
            }
        } else {
            System.out.println("splash view: " + (v.getVisibility() == View.VISIBLE ? "visible" : "hidden"));
        }
    }
}
