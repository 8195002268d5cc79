package com.tormevex.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and countdown texts shown in lists and settings.
 */
public class TimeUtil {

    /**
     * Returns the day of the given time as "yyyy-MM-dd". Callers group rows and run once-a-day
     * checks by comparing these strings, so two times on the same local day give equal strings.
     */
    public static String getDate(long millis) {
        // A new formatter on each call, because SimpleDateFormat is not thread-safe. It formats in
        // the device's default time zone, so "same day" means the same local day.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /**
     * Returns the date and minute of the given time as "yyyy-MM-dd HH:mm" (bookmarks, comments,
     * book update times).
     */
    public static String getDateStr(long millis) {
        // A new formatter on each call for the same reason as getDate, and in the same default
        // time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /**
     * Returns a countdown text for the given milliseconds: "H小时M分" when an hour or more is
     * left, else "M分S秒". Negative values count as zero.
     */
    public static String getLeftTime(int millis) {
        // Negative input is clamped before dividing. For example, 3725000 ms gives 3725 s, which
        // is "1小时2分"; 125000 ms gives "2分5秒".
        long seconds = Math.max(0, millis) / 1000L;
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        if (hours > 0) {
            return hours + "小时" + minutes + "分";
        }
        return minutes + "分" + (seconds % 60) + "秒";
    }
}
