/*
 * Checks WebActivity, the WebView screen. It covers which URL each page number loads, the WebView
 * settings and progress view, link handling, the offline path through ErrorActivity, the
 * menu-count pop-ups, the JavaScript bridge named andjs, the back key and background music. open
 * builds the activity with the page extra through full setup. web returns the WebView's shadow,
 * through which the tests call the WebViewClient's callbacks by hand, since Robolectric loads no
 * real pages. The BGM info is registered first, as in TopActivityTest, and preferences are seeded
 * before the calls that read them.
 */
package monster.jp.fourq;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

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
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    private Context app;
    private SharedPreferences pref;

    @Before
    public void setUp() {
        TopActivityTest.registerBgm();
        app = RuntimeEnvironment.getApplication();
        pref = app.getSharedPreferences(MyConfig.PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Full setup runs create, start and resume with an explicit intent that carries page.
     */
    private static ActivityController<WebActivity> open(int page) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("page", page);
        return Robolectric.buildActivity(WebActivity.class, i).setup();
    }

    private static ShadowWebView web(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.web));
    }

    /**
     * getNextStartedActivity returns null when nothing was started, which makes this throw
     * NullPointerException, so it is used only where a start is expected.
     */
    private static String startedScreen(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void webScreenLoadsPageByNumberWithSettingsAndProgress() {
        WebActivity a = open(0).get();
        WebView wv = a.findViewById(R.id.web);
        assertEquals(MyConfig.TUTORIAL_URL, web(a).getLastLoadedUrl());
        assertTrue(wv.getSettings().getJavaScriptEnabled());
        assertTrue(wv.getSettings().getDomStorageEnabled());
        assertTrue(wv.getSettings().getDatabaseEnabled());
        View prog = a.findViewById(R.id.prog);
        // The progress view starts hidden, shows on onPageStarted and hides again on
        // onPageFinished.
        assertEquals(View.INVISIBLE, prog.getVisibility());
        web(a).getWebViewClient().onPageStarted(wv, MyConfig.TUTORIAL_URL, null);
        assertEquals(View.VISIBLE, prog.getVisibility());
        web(a).getWebViewClient().onPageFinished(wv, MyConfig.TUTORIAL_URL);
        assertEquals(View.INVISIBLE, prog.getVisibility());
    }

    @Test
    public void pageNumbersMapToStageIndexOrStageSelect() {
        // Pages 1 to 19 load the numbered stage index; 20 is expected to fall back to stage 19, 21
        // to DEFAULT_URL, and 102 to the stage select.
        assertEquals(MyConfig.GAME_URL + "1_index.html", loaded(1));
        assertEquals(MyConfig.GAME_URL + "19_index.html", loaded(19));
        assertEquals(MyConfig.GAME_URL + "19_index.html", loaded(20));
        assertEquals(MyConfig.DEFAULT_URL, loaded(21));
        assertEquals(MyConfig.STAGE_URL, loaded(102));
    }

    private static String loaded(int page) {
        return web(open(page).get()).getLastLoadedUrl();
    }

    @Test
    public void gameLinksStayInsideAndOthersOpenOutside() {
        WebActivity a = open(102).get();
        WebView wv = a.findViewById(R.id.web);
        WebViewClient client = web(a).getWebViewClient();
        // false keeps a game URL inside this WebView and starts nothing; true means the URL was
        // sent out as an ACTION_VIEW intent.
        assertFalse(client.shouldOverrideUrlLoading(wv, MyConfig.GAME_URL + "2_index.html"));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(client.shouldOverrideUrlLoading(wv, MyConfig.REVIEW_URL));
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(MyConfig.REVIEW_URL, i.getDataString());
    }

    @Test
    public void offlinePageStartOpensErrorScreenWhoseRetryWaitsForNetwork() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric reports a connected network by default; it is kept here so it can be
        // restored later.
        NetworkInfo online = cm.getActiveNetworkInfo();
        assertNotNull(online);
        WebActivity a = open(102).get();
        // With no active network, the next onPageStarted sees no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        web(a).getWebViewClient().onPageStarted(a.findViewById(R.id.web), MyConfig.STAGE_URL, null);
        assertEquals(ErrorActivity.class.getName(), startedScreen(a));
        assertTrue(a.isFinishing());

        ErrorActivity e = Robolectric.setupActivity(ErrorActivity.class);
        // While offline, the retry click starts nothing and keeps the error screen open. Once the
        // network is back, it opens WebActivity and finishes.
        e.findViewById(R.id.error).performClick();
        assertNull(shadowOf(e).getNextStartedActivity());
        assertFalse(e.isFinishing());
        shadowOf(cm).setActiveNetworkInfo(online);
        e.findViewById(R.id.error).performClick();
        assertEquals(WebActivity.class.getName(), startedScreen(e));
        assertTrue(e.isFinishing());
    }

    @Test
    public void menuPageShowsFriendReviewOrInterstitialByCount() {
        WebActivity a = open(102).get();
        WebView wv = a.findViewById(R.id.web);
        // Each onPageStarted on this URL is expected to add one to the stored menu count and then
        // pick by the new count, as showPopUp does.
        String menu = MyConfig.DOMAIN[0] + MyConfig.MENU_URL;
        // 4 becomes 5, and showPopUp(5) gives the friend dialog, whose yes button shares the text.
        pref.edit().putInt(MyConfig.PREF_MENU_COUNT, 4).commit();
        web(a).getWebViewClient().onPageStarted(wv, menu, null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.friend_title), shadowOf(d).getTitle().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(app.getString(R.string.share_text), share.getStringExtra(Intent.EXTRA_TEXT));

        // 9 becomes 10, which gives the review dialog.
        pref.edit().putInt(MyConfig.PREF_MENU_COUNT, 9).commit();
        web(a).getWebViewClient().onPageStarted(wv, menu, null);
        d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.review_title), shadowOf(d).getTitle().toString());

        assertTrue(ShadowLog.getLogsForTag("goodADSDK").isEmpty());
        // 10 becomes 11, which is not a multiple of five, so no dialog shows and the interstitial
        // is shown instead; goodADSDK in stubs only logs. The final count of 11 confirms the count
        // is incremented on each page start.
        web(a).getWebViewClient().onPageStarted(wv, menu, null);
        assertEquals(1, ShadowLog.getLogsForTag("goodADSDK").size());
        assertEquals(11, pref.getInt(MyConfig.PREF_MENU_COUNT, 0));
    }

    @Test
    public void javaScriptBridgeKeepsProgressAndSound() throws Exception {
        WebActivity a = open(3).get();
        // Fetches the object registered on the WebView as andjs and calls it as a page's script
        // would.
        WebBrowser.JsObject js = (WebBrowser.JsObject) web(a).getJavascriptInterface("andjs");
        // monster_flg keeps the highest stage, so storing 3 and then 2 leaves 3. monster_flg_now
        // is kept apart from it and reads 1 before it is set.
        assertEquals(3, js.monster_flg(3));
        assertEquals(3, js.monster_flg(2));
        assertEquals(3, js.monster_flg_chk());
        assertEquals(1, js.monster_flg_now_chk());
        js.monster_flg_now(2);
        assertEquals(2, js.monster_flg_now_chk());

        // Sound is 0 while nothing is stored. Changing it also starts or stops WebActivity's
        // static player, which is read with a null instance.
        assertEquals(0, js.sound_flg_chk());
        js.sound_flg_change(1);
        assertEquals(1, js.sound_flg_chk());
        assertTrue(TopActivityTest.bgm(WebActivity.class, null).isPlaying());
        js.sound_flg_change(0);
        assertFalse(TopActivityTest.bgm(WebActivity.class, null).isPlaying());

        // The page's script reaches the bridge on a background thread; the reload waits for the UI thread.
        java.util.concurrent.Executors.newSingleThreadExecutor().submit(js::tuto).get();
        // Right after tuto returns, the URL is still stage 3's because the reload was posted to
        // the main looper; idling the looper then loads the tutorial.
        assertEquals(MyConfig.GAME_URL + "3_index.html", web(a).getLastLoadedUrl());
        ShadowLooper.idleMainLooper();
        assertEquals(MyConfig.TUTORIAL_URL, web(a).getLastLoadedUrl());
        // top opens TopActivity and ends the web screen.
        js.top();
        assertEquals(TopActivity.class.getName(), startedScreen(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void backKeyGoesBackInHistoryElseToNewTopScreen() {
        WebActivity a = open(5).get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Once the shadow reports history, back calls goBack once, is consumed and keeps the
        // screen open.
        web(a).setCanGoBack(true);
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, web(a).getGoBackInvocations());
        assertFalse(a.isFinishing());
        KeyEvent volume = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        // Keys other than back are not consumed and leave the screen open.
        assertFalse(a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volume));
        assertFalse(a.isFinishing());
        web(a).setCanGoBack(false);
        // With no history, back opens a new TopActivity and finishes this screen.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(TopActivity.class.getName(), startedScreen(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void musicFollowsResumeAndPauseWhenOn() throws Exception {
        // Sound on is stored before open, so the player starts during setup's resume.
        pref.edit().putString(MyConfig.PREF_SOUND_KEY, "1").commit();
        ActivityController<WebActivity> c = open(1);
        assertTrue(TopActivityTest.bgm(WebActivity.class, null).isPlaying());
        c.pause();
        assertFalse(TopActivityTest.bgm(WebActivity.class, null).isPlaying());
        // Stopping and destroying the activity is expected to release the static player, leaving
        // it in END.
        c.stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(TopActivityTest.bgm(WebActivity.class, null)).getState());
    }
}
