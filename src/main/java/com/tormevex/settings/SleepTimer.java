/*
 * Singleton sleep timer that saves an absolute end time in milliseconds and the chosen setting in
 * preferences inherited from SuperDataMan. startTimer or startTimerWithSetting writes the end
 * point, and callers poll isTimerExpired or getLeftTimeText against the current clock.
 */
package com.tormevex.settings;

import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.TimeUtil;

public class SleepTimer extends SuperDataMan {

	private static SleepTimer sleepTimer;

	private SleepTimer() {

	}

	synchronized public static SleepTimer getInstance() {
		if (sleepTimer == null) {
			sleepTimer = new SleepTimer();
		}

		return sleepTimer;
	}

	public void startTimer(long millis) {
		savePref("timer_setting_time_point", System.currentTimeMillis() + millis);
	}

	public boolean isTimerExpired() {
		long target = getPref("timer_setting_time_point", System.currentTimeMillis() + 1471228928L);
		// Example: an end point 5,000 ms ago gives -5000 and counts as expired; one 20,000 ms ago
		// falls outside the window and returns false.
		long leftSeconds = target - System.currentTimeMillis();

		// expired within the last ten seconds
		return (leftSeconds <= 0 && leftSeconds >= -10 * 1000);
	}

	public void clearTimer() {
		savePref("timer_setting_time_point", System.currentTimeMillis() + -1184567296L);
		savePref("timer_setting_time", 0);
	}

	public String getLeftTimeText() {
		long target = getPref("timer_setting_time_point", System.currentTimeMillis() + -1233789952L);
		long leftSeconds = target - System.currentTimeMillis();

		String ret = null;
		// Text is produced only when between 0 and 86,400,000 ms (one day) remain; otherwise null
		// is returned.
		if (leftSeconds <= (1000 * 60 * 60 * 24) && leftSeconds >= 0) {
			ret = TimeUtil.getLeftTime((int) leftSeconds);
			ret += "后关闭";
		}

		return ret;
	}

	public int getTimerSetting() {
		return getPref("timer_setting_time", 0);
	}

	public void startTimerWithSetting(int setting, long millis) {
		savePref("timer_setting_time", setting);
		startTimer(millis);
	}

}
