package com.tormevex.base;

/**
 * Static settings of the running app: product tag and version used in stat, slot and request
 * names, the texts of the about and feedback screens, and the signed-in user. The values are
 * plain statics so that the Application (or a sign-in) may change them.
 */
public class UserConfig {

    /** Product tag put in front of stat event names and into ad slot names. */
    public static String product = "novel";
    /** Version code sent to the servers and used in ad slot names. */
    public static int verCode = 1;

    /**
     * The app's name as shown on the about and feedback screens.
     */
    public static String APP_NAME = "免费小说";
    public static String APP_LOGO_TEXT = "免费小说";
    /** Drawable shown as the logo on the about screen; 0 shows none. */
    public static int APP_LOGO_RES = 0;
    public static String COMPANY_NAME = "";
    public static String FEED_TIP_TAIL = "";
    /** Handler name of the app update request (appapi). */
    public static String APP_UPDATE_HANDLER = "QueryAppUpdateHandler";

    /** Signed-in user; null when nobody is signed in. */
    public static String nickname;
    /**
     * setLoginUser sets this together with nickname, and both are null when signed out.
     */
    public static String openId;

    /**
     * Records the signed-in user; all null on logout.
     */
    public static void setLoginUser(String nickname, String openId, String product) {
        UserConfig.nickname = nickname;
        UserConfig.openId = openId;
    }
}
