/*
 * Hosts the game's web view. onCreate reads the page number from the launching intent, using 0 if
 * it is absent, creates a looping track and hands the view and page to WebBrowser.setWebView. The
 * track follows the stored sound setting on resume and pauses on pause, and WebBrowser.SetKeyDown
 * decides how keys are handled.
 */
package monster.jp.fourq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;

/**
 * @file WebActivity.java
 * @brief TopActitivityからIntent処理で呼ばれる各webviewの仲介処理
 */

public class WebActivity extends Activity{
	
	/* 変数定義 */
	private WebView wv;
	/**
	 * Static so that bgmOnOrOff can reach it. Each onCreate replaces it with a new player.
	 */
	private static MediaPlayer bgm;

	/* 画面生成時処理 onCreate*/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);  //タイトルバー削除
		setContentView(R.layout.activity_web);

		//Intent読み込み
		int page = getIntent().getIntExtra(MyConfig.STAGE_PAGE, 0);
		
		
		Log.d("webSound", String.valueOf(MyUtility.playSound(this)));
		bgm = MediaPlayer.create(this, R.raw.top_bgm);
    	bgm.setLooping(true);
		Log.d("Websound", String.valueOf(MyUtility.playSound(getApplicationContext())));
    	// 設定変更 変数定義
    	wv = findViewById(R.id.web);
    	
    	WebBrowser.setWebView(wv,page,this);

	}

	public void onResume(){
		super.onResume();
    	if(MyUtility.playSound(this) == MyConfig.SOUND_ON){
    		if(!bgm.isPlaying()){
    			bgm.start();
    		}
    	}
	}
	
	public void onPause(){
		super.onPause();
    	if(bgm.isPlaying()){
    		bgm.pause();
    	}	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		int i = WebBrowser.SetKeyDown(keyCode, event, wv);
		// GOBACK_WEB means the key was used inside the web view, so it is consumed here.
		if (i == MyConfig.GOBACK_WEB) {
			ret = true;
		} else if (i == MyConfig.GOBACK_TOP) {
			// GOBACK_TOP rebuilds the title screen, since TopActivity finished itself when it
			// opened this one.
			Intent intent = new Intent(WebActivity.this, TopActivity.class);
			startActivity(intent);
			finish();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	
	/* 画面終了時処理 onDestory*/
	@Override
	public void onDestroy() {
		super.onDestroy();
		bgm.release();
	}

	/* BGM再生切替処理 */
	
	public static void bgmOnOrOff(Context con, String pageFlag){
		// Only the menu page flag changes playback. Any other flag leaves the track as it is.
		if(MyConfig.MENU_PAGE_FLAG.equals(pageFlag)){
    		if(MyUtility.playSound(con) == MyConfig.SOUND_ON){ // bgmが止まっていた場合の復活の糸口と、bgm設定値の読み出し
				if(!bgm.isPlaying()){
					bgm.start();
				}
			}else{
				if(bgm.isPlaying()){
					bgm.pause();
				}
			}
		}
	}
	
}
