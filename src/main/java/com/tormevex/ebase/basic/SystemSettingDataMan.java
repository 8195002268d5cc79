/*
 * Keeps a sleep timer in preferences. It stores an absolute deadline in epoch milliseconds plus
 * the index of the chosen option. From these it reports whether the deadline has just passed and
 * how long remains.
 */
package com.tormevex.ebase.basic;

import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.TimeUtil;

public class SystemSettingDataMan extends SuperDataMan {
    private static SystemSettingDataMan dataMan;

    private SystemSettingDataMan() {
    }

    public synchronized static SystemSettingDataMan getDataMan() {
        if (dataMan == null) {
            dataMan = new SystemSettingDataMan();
        }
        return dataMan;
    }

    public void settingCloseTime(long sec) {
        // sec is added to the millisecond clock, so it is actually milliseconds. TimerSettingUtils
        // passes 300000 for five minutes.
        savePref("timer_setting_time_point", (System.currentTimeMillis() + sec));
    }

    /**
     * 是否应该关闭
     *
     * @return
     */
    public boolean isShouldClose() {
        long left = getPref("timer_setting_time_point", (System.currentTimeMillis() + 1471228928L)) - System.currentTimeMillis();
        // Returns true only within ten seconds after the deadline. A deadline 3000 ms ago gives
        // left -3000 and true, but one 20000 ms ago gives false.
        return left <= 0 && left >= -10000;
    }

    public void closeApp() {
        savePref("timer_setting_time_point", (System.currentTimeMillis() + -1184567296L));
        savePref("timer_setting_time", (0));
    }

    public String getSettingCloseTime() {
        long left = getPref("timer_setting_time_point", (System.currentTimeMillis() + -1233789952L)) - System.currentTimeMillis();
        if (left <= 1000 * 60 * 60 * 24 && left >= 0) {
            return TimeUtil.getLeftTime((int) left) + "后关闭";
        }
        return null;
    }

    public int getTimerSettingTime() {
        return getPref("timer_setting_time", (0));
    }

    public void saveTimerTime(int time,long sec) {
        savePref("timer_setting_time",time);
        settingCloseTime(sec);
    }
}
