/*
 * Static helpers over one private preference file that hold the highest stage reached, the current
 * stage, the sound state and a menu-open counter; all are stored as strings except the counter,
 * which is an int. The count returned by showMenuCount feeds showPopUp, which picks a review
 * dialog, a friend dialog or none. reviewDialog and friendDialog then show only while their stored
 * flag is "1". The class also checks for a network and launches a plain-text share.
 */
package monster.jp.fourq;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

public class MyUtility {

  public static boolean isConnected(Context context) {

    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

    // アクティブなネットワークの情報を取る
    NetworkInfo netInfo = cm.getActiveNetworkInfo();
    // A null result means there is no active network, so false; any non-null info gives true.
    if (netInfo == null) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * Keeps the highest stage reached and returns the larger of n and the saved value. Saved 3 with
   * n=5 stores and returns 5; saved 7 with n=5 returns 7 and stores nothing. A non-numeric stored
   * string makes parseInt throw.
   */
  public static int stageData(int n, Context c) {

    // データの指定
    SharedPreferences pref = c.getSharedPreferences(MyConfig.PREF_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor e = pref.edit();
    e.commit();
    final String save_stage = pref.getString(MyConfig.PREF_STAGE_KEY, "0");
    if (Integer.parseInt(save_stage) < n) {

      e.putString(MyConfig.PREF_STAGE_KEY, String.valueOf(n));
      e.commit();

    } else {
      n = Integer.parseInt(save_stage);

    }
    return n;

  }

  public static int stageChk(Context c) {
    SharedPreferences pref = c.getSharedPreferences(MyConfig.PREF_NAME, Context.MODE_PRIVATE);
    // A missing key reads as 0, which means no stage has been recorded yet.
    return Integer.parseInt(pref.getString(MyConfig.PREF_STAGE_KEY, "0"));
  }

  /**
   * Overwrites the current stage every time, unlike stageData, which only raises its value.
   */
  public static void nowStageData(int n, Context c) {

    // データの指定
    SharedPreferences pref = c.getSharedPreferences(MyConfig.PREF_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor e = pref.edit();
    e.putString(MyConfig.PREF_NOW_STAGE_KEY, String.valueOf(n));
    e.commit();
  }

public static int nowStageDataChk(Context c) {
  SharedPreferences pref = c.getSharedPreferences(MyConfig.PREF_NAME, Context.MODE_PRIVATE);
  // Defaults to 1 when no current stage was ever saved, while the highest-stage key defaults to 0.
  return Integer.parseInt(pref.getString(MyConfig.PREF_NOW_STAGE_KEY, "1"));
}
  /**
   * Reduces the stored value to the two sound states: only "0" means off, and any other number,
   * such as "2", reads as on. A missing key counts as off.
   */
  public static int playSound(Context c) {
    // データの指定
    SharedPreferences pref = c.getSharedPreferences(MyConfig.PREF_NAME, Context.MODE_PRIVATE);
    final String defaultSound = pref.getString(MyConfig.PREF_SOUND_KEY, "0");
    int num = Integer.parseInt(defaultSound);
    Log.d("defaultSound", defaultSound);
    if (num == MyConfig.SOUND_OFF) {
      return MyConfig.SOUND_OFF;
    }
    return MyConfig.SOUND_ON;

  }

  /**
   * Stores next as given, with no range check; playSound later maps it to on or off.
   */
  public static void changeSound(int next, Context c) {
    // データの指定
    SharedPreferences pref = c.getSharedPreferences(MyConfig.PREF_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor e = pref.edit();
    e.putString(MyConfig.PREF_SOUND_KEY, String.valueOf(next));
    e.commit();

  }

  public static void ShareMess(Context con) {
    // 共有するメッセージ
    String title = con.getString(R.string.share_title);
    String subject = con.getString(R.string.share_text);
    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
    shareIntent.putExtra(Intent.EXTRA_TEXT, subject);
    shareIntent.setType("text/plain");
    // NEW_TASK is needed because con may be a context that is not an Activity, such as the
    // application.
    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      con.startActivity(shareIntent);
    } catch (ActivityNotFoundException e) {
      Log.d("error", e.getMessage());
      Toast.makeText(con, "notfound", Toast.LENGTH_SHORT).show();
    }

  }

  /**
   * Increments and saves the counter before returning it, so the first call returns 1. The result
   * is meant for showPopUp.
   */
  public static int showMenuCount(Context c) {
    // データの指定
    SharedPreferences pref = c.getSharedPreferences(MyConfig.PREF_NAME, Context.MODE_PRIVATE);
    int count = pref.getInt(MyConfig.PREF_MENU_COUNT, 0);
    count++;
    SharedPreferences.Editor e = pref.edit();
    e.putInt(MyConfig.PREF_MENU_COUNT, count);
    e.commit();
    return count;

  }

  /**
   * Offers a dialog on every fifth count and alternates by block. Count 5 gives 5/5=1, which is
   * odd, so FRIEND; count 10 gives 2, which is even, so REVIEW; count 7 leaves remainder 2, so
   * NOT_SHOW.
   */
  public static int showPopUp(Context c, int count) {

    int number = count % MyConfig.SHOW_DIALOG_NUM;
    int countNum = count / MyConfig.SHOW_DIALOG_NUM;
    int choose = countNum % 2;
    if (number == 0) {
      if (choose == 0) {
        return MyConfig.REVIEW_SHOW_DIALOG;
      }
      return MyConfig.FRIEND_SHOW_DIALOG;
    }
    return MyConfig.NOT_SHOW_DIALOG;

  }

  public static void reviewDialog(Context c) {
    // データの指定
    final Context con = c;
    final SharedPreferences pref = con.getSharedPreferences(MyConfig.PREF_NAME,
        Context.MODE_PRIVATE);
    // The flag defaults to "1", so the dialog appears until the user declines.
    final String defaultFlag = pref.getString(MyConfig.PREF_REVIEW_FLAG_NAME,
        MyConfig.REVIEW_TRUE);

    final int reviewFlag = Integer.parseInt(defaultFlag);
    // An AlertDialog needs an Activity context to show, so callers pass an Activity here.
    AlertDialog.Builder reviewDialog = new AlertDialog.Builder(con);
    reviewDialog.setIcon(R.drawable.ic_launcher);
    reviewDialog.setTitle(R.string.review_title);

    // レビューページへ
    reviewDialog.setPositiveButton(R.string.review_yes, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor e = pref.edit();
        // Choosing yes writes "1" again, so the review prompt still appears on later qualifying
        // counts.
        e.putString(MyConfig.PREF_REVIEW_FLAG_NAME, MyConfig.REVIEW_TRUE);
        e.commit();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MyConfig.REVIEW_URL));
        con.startActivity(intent);
      }
    });

    // しばらくしてから
    reviewDialog.setNeutralButton(R.string.review_later, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        // "Later" leaves the flag untouched, so the dialog returns at the next qualifying count.
        Log.d("Dialog", "later");
      }
    });

    // やめる
    reviewDialog.setNegativeButton(R.string.review_no, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor e = pref.edit();
        // Writing "0" stops this dialog for good, since show() below runs only when the flag is
        // "1".
        e.putString(MyConfig.PREF_REVIEW_FLAG_NAME, MyConfig.REVIEW_FALSE);
        e.commit();
      }
    });

    if (reviewFlag == Integer.parseInt(MyConfig.REVIEW_TRUE)) {
      reviewDialog.show();
    }

  }

  public static void friendDialog(Context c) {
    // データの指定
    final Context con = c;
    final SharedPreferences pref = con.getSharedPreferences(MyConfig.PREF_NAME,
        Context.MODE_PRIVATE);
    // No button in this dialog writes the friend flag, so it stays at its default and the dialog
    // shows on every qualifying count.
    final String defaultFlag = pref.getString(MyConfig.PREF_FRIEND_FLAG_NAME, MyConfig.FRIEND_TRUE);
    final int friendFlag = Integer.parseInt(defaultFlag);
    AlertDialog.Builder friendDialog = new AlertDialog.Builder(con);
    friendDialog.setIcon(R.drawable.ic_launcher);
    friendDialog.setTitle(R.string.friend_title);
    // シェアする
    friendDialog.setPositiveButton(R.string.friend_share, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        // 共有するメッセージ
        String subject = con.getString(R.string.share_text);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, subject);
        con.startActivity(shareIntent);
      }
    });

    // やめる
    friendDialog.setNegativeButton(R.string.friend_no, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
      }
    });

    if (friendFlag == Integer.parseInt(MyConfig.FRIEND_TRUE)) {
      friendDialog.show();
    }

  }

}
