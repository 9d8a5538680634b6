/*
 * Shared constants: the preference file and key names that MyUtility reads and writes, the codes
 * its dialog choice returns, sound states, stage bounds and page addresses.
 */
package monster.jp.fourq;

public class MyConfig {

    /**
     * These are the return codes of MyUtility.showPopUp, and SHOW_DIALOG_NUM is the interval
     * between offers, so counts 5, 10, 15 and so on qualify.
     */
    static final int NOT_SHOW_DIALOG = 0;
    static final int REVIEW_SHOW_DIALOG = 1;
    static final int FRIEND_SHOW_DIALOG = 2;
    static final int SHOW_DIALOG_NUM = 5;
    /**
     * Flags are stored in preferences as strings and parsed back with Integer.parseInt, so these
     * values must stay numeric text.
     */
    static final String REVIEW_FALSE = "0";
    static final String REVIEW_TRUE = "1";
    static final String FRIEND_FALSE = "0";
    static final String FRIEND_TRUE = "1";
    static final String PREF_NAME = "flag";
    static final String PREF_REVIEW_FLAG_NAME = "reviewfig";
    static final String PREF_FRIEND_FLAG_NAME = "friendflg";
    static final String PREF_STAGE_KEY = "monster_flg";
    static final String PREF_NOW_STAGE_KEY = "monster_flg_now";
    static final int GOBACK_WEB = 0;
    static final int GOBACK_TOP = 1;
    static final String PREF_SOUND_KEY = "sound_flg";
    static final String PREF_MENU_COUNT = "menuCount";
    static final String STAGE_PAGE = "page";
    static final String TUTORIAL_URL = "http://game-host.example/monster/st1_index.html";
    static final String STAGE_URL = "http://game-host.example/monster/w_stage.html";
    static final String[] DOMAIN = { "http://game-host.example/monster/" };
    static final String REVIEW_URL = "https://play.google.com/store/apps/details?id=monster.jp.fourq&hl=ja";
    static final String FRIEND_URL = "http://studio-site.example/monster/sns.html";

    static final String DEFAULT_URL = "http://game-host.example/monster/w_stage.html";
    static final String GAME_URL = "http://game-host.example/monster/s";
    static final String MENU_URL = "menu.html";
    static final String MENU_PAGE_FLAG = "menu";

    static final int MAX_STAGE_FLAG = 20;
    static final int MIN_STAGE_FLAG = 0;

    /**
     * Stored under PREF_SOUND_KEY as text; playSound treats any stored number other than 0 as on.
     */
    static final int SOUND_OFF = 0;
    static final int SOUND_ON = 1;
    static final int STAGE_FLAG = 102;

}
