/*
 * Runs the title screen. onCreate wires four buttons, loads a looping track and lays a splash view
 * over the layout, which a delayed task hides after two seconds. The stored sound setting, read
 * through MyUtility, picks the sound button icon and decides whether onResume starts the track.
 * The sound button rewrites that setting. The start and stage buttons pass a page number to
 * WebActivity and finish this activity. onResume and onPause start and stop ad preloading and the
 * track in step with the lifecycle.
 */
package monster.jp.fourq;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;

import com.unicon_ltd.konect.sdk.KonectNotificationsAPI;

import jp.co.eeline.eeafsdk.EeafSdkMain;
import jp.live_aid.aid.AdController;

/**
 * @file TopActivity.java
 * @brief メインとなるactivity処理
 */

public class TopActivity extends Activity implements View.OnClickListener {

	/* 変数定義 */
	private ImageButton startBtn , stageBtn , soundBtn , friendBtn;
	/**
	 * Read once in onCreate and sent to WebActivity when Start is tapped.
	 */
	private int stageNum;
	/**
	 * Created in onCreate. onResume, onPause and onBackPressed call it without a null check, so it
	 * must exist before they run.
	 */
	AdController mAidAdController;
	private MediaPlayer bgm;
    View splashLayout;
    int WP=ViewGroup.LayoutParams.WRAP_CONTENT;

	/* 起動時処理 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because a window feature cannot be requested once
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);        // タイトルバー削除
		setContentView(R.layout.activity_top);
        
		// Eeaf初期化処理
		EeafSdkMain.adInit(this);
		// インストール計測処理
		EeafSdkMain.sendConversion(this, "0", "");
		
        if (mAidAdController == null) {
        	mAidAdController = new AdController("AID_MEDIA_CODE", this);
        }
		
		stageNum = MyUtility.stageChk(getApplicationContext());
		startBtn = findViewById(R.id.start);
    	stageBtn = findViewById(R.id.stage);
    	soundBtn = findViewById(R.id.sound);
    	friendBtn = findViewById(R.id.friend);
    	
    	startBtn.setOnClickListener(this);
    	stageBtn.setOnClickListener(this);
    	soundBtn.setOnClickListener(this);
    	friendBtn.setOnClickListener(this);
    	
    	// Released in onDestroy. onResume, onPause and the sound button use it in between.
    	bgm = MediaPlayer.create(this, R.raw.top_bgm);
    	bgm.setLooping(true);
    	
    	if(MyUtility.playSound(getApplicationContext()) == MyConfig.SOUND_OFF){ //Backgroundmusicの状態をImageButtonに合わせる
    		soundBtn.setBackgroundResource(R.drawable.i_sound_off);
    	}else{
    		soundBtn.setBackgroundResource(R.drawable.i_sound);
    	}
    	
    	// addContentView adds this on top of the layout already set, so it covers the screen until
    	// the splash task hides it.
    	splashLayout = getLayoutInflater().inflate(R.layout.view_splash, null);
        addContentView(splashLayout,new ViewGroup.LayoutParams(WP, WP));
        Handler h=new Handler();
        // The Handler is made on the UI thread, so the hide runs there 2000 ms later.
        h.postDelayed(splash, 2000);
        
	}

    /* スプラッシュ非表示処理 */
    private Runnable splash=new Runnable(){
        public void run() {
            // INVISIBLE keeps the view in the hierarchy and only stops drawing it.
            splashLayout.setVisibility(View.INVISIBLE);
        }
    };
	
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
       // Keeps getIntent current, so the onResume that follows passes the new intent to
       // processIntent rather than the launch intent.
       setIntent(intent);
    }

	public void onResume(){
		super.onResume();
        KonectNotificationsAPI.processIntent(getIntent());
        mAidAdController.startPreloading();
        // The isPlaying check keeps start from being called on a track that is already running.
        if(!bgm.isPlaying()){ // bgmが流れていないか と bgm設定(0 or 1)の読み出し
    		if(MyUtility.playSound(getApplicationContext()) == MyConfig.SOUND_ON){ // bgmが止まっていた場合の復活の糸口と、bgm設定値の読み出し
    			bgm.start();
    		}
    	}	
	}
	
	public void onPause(){
		super.onPause();
		mAidAdController.stopPreloading();
		if(bgm.isPlaying()){
    		bgm.pause();
    	}
	}

	public void onDestroy(){
		super.onDestroy();
		bgm.release();
	}
    
    /* OnClickListener */
	
	@Override
	public void onClick(View v) {
		Intent i = new Intent(getApplicationContext() , WebActivity.class);
		ScaleAnimation ani;
		switch(v.getId()){ 
			case R.id.start: //Startボタン
				// Shrinks the button to 90% around its own centre for 70 ms. The other cases
				// repeat this with their own button.
				ani = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,
				        (float)startBtn.getWidth() / 2,
				        (float)startBtn.getHeight() / 2);
				ani.setDuration(70);
				startBtn.startAnimation(ani);
				i.putExtra(MyConfig.STAGE_PAGE, stageNum);
				startActivity(i);
				// Finishing removes the title screen. WebActivity opens a new one when its key
				// handling returns GOBACK_TOP.
				finish();
				break;
			case R.id.stage: //stageボタン
				ani = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,
				        (float)stageBtn.getWidth() / 2,
				        (float)stageBtn.getHeight() / 2);
				ani.setDuration(70);
				stageBtn.startAnimation(ani);
				i.putExtra(MyConfig.STAGE_PAGE, MyConfig.STAGE_FLAG);
				startActivity(i);
				finish();
				break;
			case R.id.sound: //サウンドボタン
				 ani = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,
				        (float)soundBtn.getWidth() / 2,
				        (float)soundBtn.getHeight() / 2);
				ani.setDuration(70);
				soundBtn.startAnimation(ani);
				// Flips the track, the stored setting and the icon together so that all three stay
				// matched.
				if(MyUtility.playSound(getApplicationContext()) == MyConfig.SOUND_ON){
					bgm.pause();
					MyUtility.changeSound(MyConfig.SOUND_OFF,getApplicationContext());
					soundBtn.setBackgroundResource(R.drawable.i_sound_off);
				}else{
					bgm.start();
					MyUtility.changeSound(MyConfig.SOUND_ON,getApplicationContext());
					soundBtn.setBackgroundResource(R.drawable.i_sound);
				}
				break;
			case R.id.friend://フレンドボタン
				 ani = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,
				        (float)friendBtn.getWidth() / 2,
				        (float)friendBtn.getHeight() / 2);
				ani.setDuration(70);
				friendBtn.startAnimation(ani);
				 Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://social.example/sns.html"));
				     // Opens an outside view and does not finish this activity, unlike the start
				     // and stage cases.
				     startActivity(intent);
				
				break;
		}
	}
	
	/*OnBackPressed　バックキー押下*/
	public void onBackPressed(){
        //終了時広告の表示
        mAidAdController.showDialog(AdController.DialogType.ON_EXIT);
	}
	
}
