/*
 * Drives TopActivity through Robolectric's lifecycle and checks its buttons, icons, background
 * music, splash timing, exit dialog and notification handling. setUp registers the BGM media info
 * before any activity exists and keeps the shared preferences, so tests can seed sound and stage
 * values before setupActivity. Effects of the classes in stubs are observed through the log tags
 * they write. The private player is read by reflection through bgm. registerBgm, bgm and
 * notification are static so that LaunchApp and WebActivityTest reuse them.
 */
package monster.jp.fourq;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageButton;

import com.unicon_ltd.konect.sdk.KonectNotificationsAPI;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class TopActivityTest {
    private Context app;
    private SharedPreferences pref;

    @Before
    public void setUp() {
        registerBgm();
        app = RuntimeEnvironment.getApplication();
        pref = app.getSharedPreferences(MyConfig.PREF_NAME, Context.MODE_PRIVATE);
    }

    /** The device's part: MediaPlayer.create finds the BGM only once its media info is registered. */
    static void registerBgm() {
        // MediaInfo(1000, 0) is a one-second track with no preparation delay, so the player can be
        // created and started at once. The package in the URI is written out, so it has to agree
        // with the application's package for the lookup to match.
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://monster.jp.fourq/" + R.raw.top_bgm),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * Reads the private field named bgm declared on c. o is the instance, or null for a static
     * field, as the WebActivity tests pass. Throws NoSuchFieldException if c declares no such
     * field.
     */
    static MediaPlayer bgm(Class<?> c, Object o) throws Exception {
        java.lang.reflect.Field f = c.getDeclaredField("bgm");
        f.setAccessible(true);
        return (MediaPlayer) f.get(o);
    }

    /**
     * Carries a notification in KonectNotificationsAPI's extras. processIntent passes the id, the
     * message and the parsed JSON to the kept callback, and it ignores intents that lack the id
     * extra.
     */
    static Intent notification() {
        return new Intent().putExtra(KonectNotificationsAPI.EXTRA_ID, "n1")
                .putExtra(KonectNotificationsAPI.EXTRA_MESSAGE, "hello")
                .putExtra(KonectNotificationsAPI.EXTRA_JSON, "{\"a\":1}");
    }

    /**
     * Gives the drawable resource id that the view's background was created from, so icons are
     * compared by resource rather than by pixels.
     */
    private int background(TopActivity a, int id) {
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void appStartRegistersNotificationsCallback() {
        // No activity runs in this test, so the single callback log expects the application itself
        // to have called initialize: processIntent in stubs returns silently while no callback is
        // kept.
        assertTrue(app instanceof MainApplication);
        KonectNotificationsAPI.processIntent(notification());
        assertEquals(1, ShadowLog.getLogsForTag("KonectNotificationCallback").size());
    }

    @Test
    public void topScreenSetsUpAndHidesSplash() throws Exception {
        TopActivity a = Robolectric.setupActivity(TopActivity.class);
        for (int id : new int[] { R.id.start, R.id.stage, R.id.sound, R.id.friend }) {
            assertTrue(a.findViewById(id) instanceof ImageButton);
        }
        // With no sound preference stored, the icon is expected to be the off one and the music is
        // expected not to play.
        assertEquals(R.drawable.i_sound_off, background(a, R.id.sound));
        assertFalse(bgm(TopActivity.class, a).isPlaying());
        // Each EeafSdkMain method in stubs logs once under this tag, so two entries mean two
        // tracking calls during setup.
        assertEquals(2, ShadowLog.getLogsForTag("EeafSdkMain").size());
        assertEquals(View.VISIBLE, a.splashLayout.getVisibility());
        // Still visible at 1900 ms and gone at 2000 ms, which pins the splash hide delay between
        // those two times.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, a.splashLayout.getVisibility());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(View.INVISIBLE, a.splashLayout.getVisibility());
    }

    @Test
    public void soundIconShowsOnForAnyStoredValueButZero() {
        // "2" shows that any stored value other than "0" is expected to count as on, not just "1".
        pref.edit().putString(MyConfig.PREF_SOUND_KEY, "2").commit();
        TopActivity a = Robolectric.setupActivity(TopActivity.class);
        assertEquals(R.drawable.i_sound, background(a, R.id.sound));
    }

    @Test
    public void musicAndPreloadingFollowResumeAndPause() throws Exception {
        pref.edit().putString(MyConfig.PREF_SOUND_KEY, "1").commit();
        ActivityController<TopActivity> c = Robolectric.buildActivity(TopActivity.class).setup();
        MediaPlayer bgm = bgm(TopActivity.class, c.get());
        assertTrue(bgm.isPlaying());
        c.pause();
        assertFalse(bgm.isPlaying());
        // AdController in stubs logs each preloading call, so counting messages counts calls.
        // There is one stop after the pause. There are two starts after the resume: one from the
        // resume inside setup and one from this resume.
        assertEquals(1, ShadowLog.getLogsForTag("AdController").stream()
                .filter(l -> l.msg.equals("stopPreloading")).count());
        c.resume();
        assertTrue(bgm.isPlaying());
        assertEquals(2, ShadowLog.getLogsForTag("AdController").stream()
                .filter(l -> l.msg.equals("startPreloading")).count());
        // ShadowMediaPlayer reaches END only after release, so destroying the activity is expected
        // to release its player.
        c.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(bgm).getState());
    }

    /** With stage 7 reached, clicks the button; it opens the web screen and the top screen ends. */
    private Intent clickToWebScreen(int button) {
        // Seeded before the activity is created so that the stored stage is read when the buttons
        // are clicked.
        pref.edit().putString(MyConfig.PREF_STAGE_KEY, "7").commit();
        TopActivity a = Robolectric.setupActivity(TopActivity.class);
        a.findViewById(button).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), i.getComponent().getClassName());
        assertTrue(a.isFinishing());
        return i;
    }

    @Test
    public void startButtonOpensHighestStage() {
        // The start button is expected to pass the stored stage as the page extra, so 7 here;
        // getIntExtra gives -1 if the extra is missing.
        assertEquals(7, clickToWebScreen(R.id.start).getIntExtra("page", -1));
    }

    @Test
    public void stageButtonOpensStageSelect() {
        // 102 is the page number that WebActivityTest maps to STAGE_URL.
        assertEquals(102, clickToWebScreen(R.id.stage).getIntExtra("page", -1));
    }

    @Test
    public void soundButtonSwitchesSettingIconAndMusic() throws Exception {
        TopActivity a = Robolectric.setupActivity(TopActivity.class);
        MediaPlayer bgm = bgm(TopActivity.class, a);
        a.findViewById(R.id.sound).performClick();
        // From the unset default, the first click turns sound on: playSound reads 1, the icon
        // switches to on and the music starts.
        assertEquals(1, MyUtility.playSound(app));
        assertEquals(R.drawable.i_sound, background(a, R.id.sound));
        assertTrue(bgm.isPlaying());
        a.findViewById(R.id.sound).performClick();
        // The second click stores "0" as a string, the same form the other tests seed.
        assertEquals("0", pref.getString(MyConfig.PREF_SOUND_KEY, null));
        assertEquals(R.drawable.i_sound_off, background(a, R.id.sound));
        assertFalse(bgm.isPlaying());
    }

    @Test
    public void friendButtonOpensSocialPageOutside() {
        TopActivity a = Robolectric.setupActivity(TopActivity.class);
        a.findViewById(R.id.friend).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("http://social.example/sns.html", i.getDataString());
        // Unlike start and stage, the friend button opens an outside ACTION_VIEW intent and leaves
        // the top screen running.
        assertFalse(a.isFinishing());
    }

    @Test
    public void backKeyAsksBeforeQuitting() {
        TopActivity a = Robolectric.setupActivity(TopActivity.class);
        // Back does not finish at once. The dialog found is expected to be a quit prompt whose
        // positive button finishes the activity, as AdController's exit dialog in stubs does.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click's work goes through the main looper, so the looper is idled before isFinishing
        // is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(a.isFinishing());
    }

    @Test
    public void launchFromNotificationReachesCallbackAfterNewIntent() {
        ActivityController<TopActivity> c = Robolectric.buildActivity(TopActivity.class).setup();
        // The setup intent has no notification id, so nothing reaches the callback yet.
        assertTrue(ShadowLog.getLogsForTag("KonectNotificationCallback").isEmpty());
        // The activity is paused before newIntent, as a relaunch on a running screen would do. The
        // notification is expected to reach the callback exactly once, from the new intent.
        c.pause().newIntent(notification()).resume();
        assertEquals(1, ShadowLog.getLogsForTag("KonectNotificationCallback").size());
    }
}
