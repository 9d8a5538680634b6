/*
 * Checks MyUtility's share, pop-up choice and review dialog through Robolectric's shadows of the
 * application, toasts and dialogs. Each test calls the utility directly with the application
 * context or a bare Activity. It then reads back the started intent, the latest toast or dialog,
 * and the shared preferences written.
 */
package monster.jp.fourq;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyUtilityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void shareSendsTitleAndTextOrToastsWithNoTaker() {
        MyUtility.ShareMess(app);
        // By default Robolectric lets startActivity succeed without resolving the intent, so the
        // first share records the intent and no toast is expected.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, i.getAction());
        assertEquals(app.getString(R.string.share_title), i.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(app.getString(R.string.share_text), i.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(ShadowToast.getTextOfLatestToast());

        // checkActivities(true) makes started intents resolve against installed activities.
        // Nothing here takes ACTION_SEND, so the second share meets no taker and the test expects
        // the notfound toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MyUtility.ShareMess(app);
        assertEquals("notfound", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void popUpTurnsBetweenFriendAndReviewEveryFifthCount() {
        // Counts 5, 10, 15 and 20 alternate friend then review, while 4 and 6 give
        // NOT_SHOW_DIALOG. Only multiples of five are expected to pop up, odd multiples giving
        // friend and even ones giving review.
        assertEquals(MyConfig.FRIEND_SHOW_DIALOG, MyUtility.showPopUp(app, 5));
        assertEquals(MyConfig.REVIEW_SHOW_DIALOG, MyUtility.showPopUp(app, 10));
        assertEquals(MyConfig.FRIEND_SHOW_DIALOG, MyUtility.showPopUp(app, 15));
        assertEquals(MyConfig.REVIEW_SHOW_DIALOG, MyUtility.showPopUp(app, 20));
        assertEquals(MyConfig.NOT_SHOW_DIALOG, MyUtility.showPopUp(app, 4));
        assertEquals(MyConfig.NOT_SHOW_DIALOG, MyUtility.showPopUp(app, 6));
    }

    /**
     * Shows the review dialog and clicks one button. It then idles the main looper so the click's
     * posted work runs before the caller checks intents or preferences, and returns the dialog for
     * identity checks.
     */
    private static AlertDialog review(Activity a, int button) {
        MyUtility.reviewDialog(a);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        d.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        return d;
    }

    @Test
    public void reviewYesOpensStoreLaterWaitsNoStopsForGood() {
        Activity a = Robolectric.setupActivity(Activity.class);
        SharedPreferences pref = app.getSharedPreferences(MyConfig.PREF_NAME, Context.MODE_PRIVATE);
        review(a, AlertDialog.BUTTON_POSITIVE);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(MyConfig.REVIEW_URL, i.getDataString());

        // The neutral choice only waits, so no intent is expected.
        review(a, AlertDialog.BUTTON_NEUTRAL);
        assertNull(shadowOf(a).getNextStartedActivity());
        AlertDialog shown = review(a, AlertDialog.BUTTON_NEGATIVE);
        // The negative choice is expected to store REVIEW_FALSE as a string under the review flag.
        assertEquals(MyConfig.REVIEW_FALSE, pref.getString(MyConfig.PREF_REVIEW_FLAG_NAME, null));
        // With REVIEW_FALSE stored, reviewDialog is expected to show nothing new, so the latest
        // dialog is still the very one just closed.
        MyUtility.reviewDialog(a);
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
    }
}
