package com.tormevex.tbook.local.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.tormevex.base.ETApplication;
import com.tormevex.tbook.ResourceIds;

/**
 * The reader's settings (font size, brightness, page background, page-turn mode), kept in the
 * preferences file "read_config" so that they survive a restart.
 */
public class Config {
    private static final String PREFS_NAME = "read_config";
    private static final String KEY_FONT_SIZE = "font_size";
    private static final String KEY_LIGHT = "light";
    private static final String KEY_SYSTEM_LIGHT = "system_light";
    private static final String KEY_BOOK_BG = "book_bg";
    private static final String KEY_PAGE_MODE = "page_mode";

    private static Config config;

    private final Context context;
    private final SharedPreferences prefs;

    private Config(Context context) {
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Creates the shared instance on the given context; later calls keep the first instance.
     */
    public static synchronized void createConfig(Context context) {
        if (config == null) {
            config = new Config(context);
        }
    }

    /**
     * Returns the shared instance, built on the application context when createConfig was not
     * called yet.
     */
    public static synchronized Config getInstance() {
        if (config == null) {
            config = new Config(ETApplication.getInstance());
        }
        return config;
    }

    /**
     * The text size in px; the dimen reading_default_text_size until the user changes it.
     */
    public float getFontSize() {
        float def = context.getResources().getDimension(ResourceIds.Dimens.reading_default_text_size);
        return prefs.getFloat(KEY_FONT_SIZE, def);
    }

    public void setFontSize(float fontSize) {
        prefs.edit().putFloat(KEY_FONT_SIZE, fontSize).apply();
    }

    /**
     * The chosen brightness, 0..1; 0.5 until set.
     */
    public float getLight() {
        return prefs.getFloat(KEY_LIGHT, 0.5f);
    }

    public void setLight(float light) {
        prefs.edit().putFloat(KEY_LIGHT, light).apply();
    }

    /**
     * True while the reader follows the system brightness (the default).
     */
    public boolean isSystemLight() {
        return prefs.getBoolean(KEY_SYSTEM_LIGHT, true);
    }

    public void setSystemLight(boolean systemLight) {
        prefs.edit().putBoolean(KEY_SYSTEM_LIGHT, systemLight).apply();
    }

    /**
     * The page background, 0 (paper) to 4.
     */
    public int getBookBgType() {
        return prefs.getInt(KEY_BOOK_BG, 0);
    }

    public void setBookBg(int type) {
        prefs.edit().putInt(KEY_BOOK_BG, type).apply();
    }

    /**
     * The page-turn mode as PageModeDialog numbers it: 0 simulation, 1 cover, 2 slide, 3 none.
     */
    public int getPageMode() {
        return prefs.getInt(KEY_PAGE_MODE, 0);
    }

    public void setPageMode(int pageMode) {
        prefs.edit().putInt(KEY_PAGE_MODE, pageMode).apply();
    }
}
