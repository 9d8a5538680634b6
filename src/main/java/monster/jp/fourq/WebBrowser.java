/*
 * Sets up the game's WebView: it applies settings, hooks page events for the progress bar, offline
 * handling, menu popups and outside links, adds a JavaScript bridge named andjs, and loads a URL
 * picked from a page number. The view, activity, URL and progress bar sit in static fields, so the
 * bridge's tuto() can call setWebView again later. setWebView must run before any bridge call,
 * because tuto() reads those statics. The other bridge methods pass straight to MyUtility for
 * stored stage and sound values.
 */
package monster.jp.fourq;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.revolabinc.goodad.goodADSDK;

public class WebBrowser {

	/**
	 * These statics are set by setWebView, and each call replaces them, so the bridge only reaches
	 * the latest WebView and activity.
	 */
	private static WebView web;
	private static Activity act;
	private static String strUrl;
	private static ProgressBar prog;

	public static void setWebView(WebView wv, int page, final Activity activity) {
		//JsObject.tuto()から再読み込みするために保持
		web = wv;
		act = activity;

		//WebViewの設定
		web.setVerticalScrollbarOverlay(true);

		//WebViewのSetting
		setWebSetting(web, activity);

		//プログレスバー表示・非表示
		prog = activity.findViewById(R.id.prog);
        // The bar starts hidden, onPageStarted shows it and onPageFinished hides it again; the
        // fixed values only fill the bar.
        prog.setMax(100);
        prog.setProgress(30);
        prog.setSecondaryProgress(70);
        prog.setVisibility(View.INVISIBLE);

		//WebViewクライアント
        web.setWebViewClient(new WebViewClient(){
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Log.d("onPageStarted", "onPageStarted");

		        Log.d("Websound",String.valueOf(MyUtility.playSound(activity)));

		        prog.setVisibility(View.VISIBLE);

		        //ネットワーク未接続の場合
				if(!MyUtility.isConnected(activity.getApplicationContext())) {
					Log.d("http", "offline");
					// When offline, loading stops and this activity is finished in favour of
					// ErrorActivity.
					view.stopLoading();

					Intent intent = new Intent(activity, ErrorActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(intent);
					activity.finish();
				}

				//広告を出す
				if(url.indexOf(MyConfig.MENU_URL) != -1) {
					//スターレビューー促進ダイアログ表示するか否か
					int menu_popup_count = MyUtility.showMenuCount(activity);
					// Any URL containing MENU_URL counts as a menu page. The flag picks the review
					// dialog, the friend dialog, or else an interstitial ad, so each menu page
					// load shows exactly one of the three.
					int popup_flag = MyUtility.showPopUp(activity, menu_popup_count);
					if(popup_flag == MyConfig.REVIEW_SHOW_DIALOG) {
						MyUtility.reviewDialog(activity);
					}else if(popup_flag == MyConfig.FRIEND_SHOW_DIALOG) {
						MyUtility.friendDialog(activity);
					}else {
						goodADSDK.showInterstitial(activity, null, false, false);
					}
				}
	        }

            // Returning true tells the WebView not to load the URL itself. A URL starting with any
            // prefix in MyConfig.DOMAIN gives false and stays in the app. Any other URL goes to an
            // ACTION_VIEW intent and returns true.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
            	boolean domain_flag = false;
            	for(String domain : MyConfig.DOMAIN) {
            		if(url.startsWith(domain)) {
            			domain_flag =true;
            		}
            	}

            	//外部・個別はシステムのブラウザで開く
            	if(domain_flag==false) {
            		view.stopLoading();
        			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        		    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        		    activity.startActivity(i);
            	}
                return !domain_flag;
            }


            public void onPageFinished(WebView view, String url) {
                prog.setVisibility(View.INVISIBLE);
            }
        });

        //WebChromeClientクライアント
        web.setWebChromeClient(new WebChromeClient() {
		});

        //JavaScriptインターフェイスクラス
        WebBrowser wb = new WebBrowser();
        // JsObject is an inner class, so a throwaway WebBrowser instance is needed to build it;
        // its context is the activity, which top() casts back to finish.
        JsObject jsObj = wb.new JsObject(activity);
        web.addJavascriptInterface(jsObj, "andjs");

        //URLを設定し、読み込み開始
        strUrl = "";
        // STAGE_FLAG loads STAGE_URL. A page strictly between MIN_STAGE_FLAG and MAX_STAGE_FLAG,
        // say 5, loads GAME_URL plus 5_index.html. A page equal to MAX_STAGE_FLAG, say 10, reuses
        // 9_index.html. Anything else falls back to DEFAULT_URL.
        switch (page) {
    	case MyConfig.STAGE_FLAG:
    		strUrl = MyConfig.STAGE_URL;
    		break;

        default:

        	if(page == MyConfig.MIN_STAGE_FLAG) {
        		//チュートリアル1のインデックス画面を表示
        		strUrl = MyConfig.TUTORIAL_URL;

            //各ステージのインデックス画面
        	} else if(page > MyConfig.MIN_STAGE_FLAG && page < MyConfig.MAX_STAGE_FLAG) {
        		strUrl = MyConfig.GAME_URL + String.valueOf(page) + "_index.html";

        	} else if(page == MyConfig.MAX_STAGE_FLAG) {
        		strUrl = MyConfig.GAME_URL + String.valueOf(page-1) + "_index.html";

        	//上記以外
        	} else {
        		strUrl = MyConfig.DEFAULT_URL;
        	}

        	break;
		}

        web.loadUrl(strUrl);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public static void setWebSetting(WebView wv, Activity activity) {

        // JavaScript must be on for the andjs bridge added in setWebView to be callable from
        // pages.
        WebSettings ws = wv.getSettings();
        //JavaScriptを動作可能にするか
        ws.setJavaScriptEnabled(true);
        //DOMストレージを有効にするか
        ws.setDomStorageEnabled(true);
        //データベースを有効にするか
        ws.setDatabaseEnabled(true);
        //Geolocationサービスを有効にするか
        ws.setGeolocationEnabled(true);
	}

	//バックボタンを押すとwebviewの履歴に戻る
	public static int SetKeyDown(int keyCode, KeyEvent event, WebView view) {
	    // Back steps through WebView history and returns GOBACK_WEB; with no history it returns
	    // GOBACK_TOP for the caller to act on. Any other key returns the literal 2.
	    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
	        if(view.canGoBack()) {
	            view.goBack();
	            return MyConfig.GOBACK_WEB;
	        } else {
	        	return MyConfig.GOBACK_TOP;
	        }
	    }

	    return 2;
	}

	public class JsObject {
	    private Context c;

	    public JsObject(Context con) {
	        c = con;
	    }

	    //トップ画面へ戻る
	    @JavascriptInterface
	    public void top() {
	    	// Starts TopActivity, then finishes the host; this needs c to be an Activity.
	    	Intent intent = new Intent(c, TopActivity.class);
	    	c.startActivity(intent);
	    	((Activity) c).finish();
		}

	    //チュートリアルの各種選択肢ボタンを押した時に飛ぶ先
	    @JavascriptInterface
	    public void tuto() {
	    	//WebViewはUIスレッドで操作する
	    	act.runOnUiThread(new Runnable() {
	    		// Bridge calls arrive off the UI thread, so the rebuild is posted there; it reruns
	    		// setWebView with page 0 using the static web and act.
	    		public void run() {
	    			setWebView(web, 0, act);
	    		}
	    	});
		}

	    //各ステージのインデックスページへ辿り着いた際の確認・書き込み
	    @JavascriptInterface
	    public int monster_flg(int num){
	    	// Stage reads and writes go to MyUtility with the bridge's context, and the int
	    	// results return to JavaScript unchanged.
	    	return MyUtility.stageData(num, c);
	    }

	    @JavascriptInterface
	    public int monster_flg_chk(){
	    	return MyUtility.stageChk(c);
	    }

	    @JavascriptInterface
	    public void monster_flg_now(int num){
	    	MyUtility.nowStageData(num, c);
	    }

	    @JavascriptInterface
	    public int monster_flg_now_chk(){
	    	return MyUtility.nowStageDataChk(c);
	    }

	    //音設定
	    @JavascriptInterface
	    public int sound_flg_chk() {
	    	return MyUtility.playSound(c);
	    }

	    //音設定
	    @JavascriptInterface
	    public void sound_flg_change(int num) {
	    	// The new sound value is stored before WebActivity.bgmOnOrOff runs with
	    	// MENU_PAGE_FLAG.
	    	MyUtility.changeSound(num, c);
	    	WebActivity.bgmOnOrOff(c, MyConfig.MENU_PAGE_FLAG);
	    }

	}

}
