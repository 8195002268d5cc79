/*
 * Holds app-wide settings as preference values through SuperDataMan, each exposed as a save and
 * get pair with a default supplied on read, plus process-wide static state: a cached category
 * list, a single MediaPlayer and change flags. Categories are loaded from preferences once and
 * then served from the static cache, which setAllCategories replaces. A change made through
 * saveDayNight also raises a theme-changed flag that getDayNightThemeChanged reports. Several
 * one-shot prompts are string flags that read "true" until their setter writes "false".
 */
package com.tormevex.tbook.online.data;

import android.media.MediaPlayer;

import com.tormevex.base.ETApplication;
import com.tormevex.base.ETMan;
import com.tormevex.base.http.SuperDataMan;

import java.util.ArrayList;
import java.util.List;

public class SystemDataMan extends SuperDataMan {
    private static SystemDataMan systemDataMan;
    /**
     * Order matters: getLevel(String) returns the index, e.g. "cet6" gives 2 and an unknown name
     * gives -1.
     */
    String[] levels = new String[]{"High School", "CET4", "CET6", "TOEFL", "IELTS", "GRE"};
    private static List<String> allCategories;
    public static int MARKET_REMIND_TIMES = 10;

    private static MediaPlayer mMediaPlayer;

    public static boolean isBookReadChange = false;
    public static boolean isReadChange = false;

    /**
     * volatile so that a write on one thread is seen by reads on other threads without locking.
     */
    public static volatile boolean isWifi = false;

    public void saveRefreshTime(long time) {
        savePref("config_refreshtime", time);
    }

    public long getRefreshTime() {
        return getPref("config_refreshtime", 0L);
    }

    private SystemDataMan() {
    }

    public static synchronized SystemDataMan getSystemDataMan() {
        if (systemDataMan == null)
            systemDataMan = new SystemDataMan();

        return systemDataMan;
    }

    /**
     * Creates the player on first use and keeps returning that instance, so every caller shares
     * its playback state.
     */
    public synchronized MediaPlayer getMediaPlayer() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }

        return mMediaPlayer;
    }

    public synchronized void startMediaPlayer(String path) {
        MediaPlayer player = getMediaPlayer();
        // reset returns the player to the idle state, the only state in which setDataSource is
        // accepted, so a player that is already playing can be reused; any failure while loading
        // or starting is caught and leaves it silent.
        player.reset();
        try {
            player.setDataSource(path);
            // prepare blocks the calling thread until the source is ready to play.
            player.prepare();
            player.start();
        } catch (Exception e) {
        }
    }

    public static List<String> listAllCategories() {
        if (allCategories == null) {
            // Read only while the cache is null; a stored "[]" yields a non-null empty list, which
            // is then kept without further reads.
            String s = getPref("datacache_categories", "[]");
            allCategories = ETMan.getMananger().getGson().fromJson(s, ArrayList.class);
        }
        return allCategories;
    }

    public static void setAllCategories(List<String> allCategories) {
        SystemDataMan.allCategories = allCategories;

        // The cache is always replaced but only a non-empty list is persisted, so after
        // setAllCategories(null) the next listAllCategories call reloads the last saved list.
        if (allCategories != null && allCategories.size() > 0) {
            savePref("datacache_categories", ETMan.getMananger().getGson().toJson(allCategories));
        }
    }

    public int getLevel(String leve) {
        for (int i = 0; i < levels.length; i++) {
            if (levels[i].equalsIgnoreCase(leve)) {
                return i;
            }
        }
        return -1;
    }

    public void setLevel(Integer level) {
        // Stored as decimal text and parsed back by getLevel(); the default "5" is the index of
        // the last entry in levels.
        savePref("config_level_new", String.valueOf(level));
    }

    public int getLevel() {
        String le = getPref("config_level_new", "5");
        return Integer.parseInt(le);
    }

    public void saveTranslateLevel(int level) {
        savePref("config_t_level", level);
    }

    public int getTranslateLevel() {
        return getPref("config_t_level", 1);
    }

    public void saveDayNight(int daynight) {
        savePref("config_day_night", daynight);
        saveDayNightThemeChanged(true);
    }

    /**
     * Stores the day/night flag (0 = day) as saveDayNight does, without marking the theme as
     * changed: the reader that calls it redraws itself.
     */
    public void setDayNight(int daynight) {
        savePref("config_day_night", daynight);
    }

    public int getDayNight() {
        return getPref("config_day_night", 0);
    }

    public void setPushEnable(int enable) {
        savePref("config_push", enable);
    }

    public boolean isPushEnable() {
        // The default 1 means enabled until another value is saved; any value other than 1 reads
        // as disabled.
        return getPref("config_push", 1) == 1 ? true : false;
    }

    public void setSaveFlowModel(int enable)
    {
        savePref("config_saveflow", enable);
    }

    public boolean isSaveFlowModel() {
        return getPref("config_saveflow", 1) == 1;
    }

    public void setSaveFlowFirst()
    {
        // Writes 0, after which isSaveFlowFirst reads false; nothing here sets it back to 1.
        savePref("config_saveflow_first", 0);
    }

    public boolean isSaveFlowFirst() {
        return getPref("config_saveflow_first", 1) == 1 ? true : false;
    }

    public boolean getDayNightThemeChanged() {
        int daynightthemeClose = getPref("config_day_night_theme_changed", 0);
        return daynightthemeClose == 1 ? true : false;
    }

    public void saveDayNightThemeChanged(boolean close) {
        // Stored as 1 or 0; saveDayNight writes 1, and the flag stays set until this is called
        // with false.
        savePref("config_day_night_theme_changed", close ? 1 : 0);
    }

    public void setBookFontSize(int enable) {
        savePref("config_book_fontsize_type", enable);
    }

    public int getBookFontSize() {
        return getPref("config_book_fontsize_type", 1);
    }

    /**
     * Indexed by the saved book font size type; each entry holds two CSS size strings.
     */
    private String[][] bookFonts = new String[][]{{"14px", "14px"}, {"18px", "18px"}, {"22px", "22px"}, {"30px", "26px"}};

    public String[] getBookFontSizeStr() {
        int type = getBookFontSize();
        // Types at or above the array length fall back to the last pair, e.g. type 6 gives
        // {"30px", "26px"}, while the default type 1 gives {"18px", "18px"}.
        if (type >= bookFonts.length)
            type = bookFonts.length - 1;

        return bookFonts[type];
    }

    public void saveFontSize(int postion) {
        savePref("config_fontsize", postion);
    }

    public int getFontSize() {
        return getPref("config_fontsize", 1);
    }

    public void saveBrowserFontSize(int postion) {
        savePref("config_browser_fontsize", postion);
    }

    public int getBrowserFontSize() {
        return getPref("config_browser_fontsize", 0);
    }

    public void saveBrowserLevel(int postion) {
        savePref("config_browser_level", postion);
    }

    public int getBrowserLevel() {
        return getPref("config_browser_level", 0);
    }

    public boolean isFirtLevelSet() {
        // Reads "true" until setFirtLevelSet stores "false"; the what's-new and catch-tip flags
        // below follow the same pattern.
        return "true".equals(getPref("config_levelset_v1.0.4", "true"));
    }

    public void setFirtLevelSet() {
        savePref("config_levelset_v1.0.4", "false");
    }

    public boolean isWhatsNew() {
        return "true".equals(getPref("config_whatsnew_v1.0", "true"));
    }

    public void setWhatsNewFirst() {
        savePref("config_whatsnew_v1.0", "false");
    }

    public boolean isFirstCatchTips() {
        return "true".equals(getPref("config_catchwordtip_v1.2.0", "true"));
    }

    public void saveFirstCatchTips() {
        savePref("config_catchwordtip_v1.2.0", "false");
    }

    public boolean isFirstBookCatchTips() {
        return "true".equals(getPref("config_book_catchwordtip_v1.0.0", "true"));
    }

    public void saveFirstBookCatchTips() {
        savePref("config_book_catchwordtip_v1.0.0", "false");
    }

}
