/*
 * Stores the chosen playback speed as an index into parallel label and rate arrays under one
 * preference key, with index 2 as the default. showSpeedDialog shows a list dialog for picking the
 * speed.
 */
package com.tormevex.settings;

import android.content.Context;

import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.view.SwListDialog;

import java.util.ArrayList;
import java.util.List;

public class PlaybackSpeedSettings {

	static String[] speedLabels = { "0.25倍速度", "0.5倍速度", "1倍速度", "2倍速度", "4倍速度" };
	static float[] speedRates = { 0.6f, 0.8f, 1.0f, 1.2f, 1.6f };

	public static void showSpeedDialog(Context context, SwListDialog.ItemListener itemListener) {
		List list = new ArrayList();

		int speedIndex = getSpeedIndex();

		for (int i = 0; i < PlaybackSpeedSettings.speedLabels.length; i++) {
			String lblStr = PlaybackSpeedSettings.speedLabels[i];
			// Example: a stored index of 2 shows the third label with the selected marker
			// appended.
			if (speedIndex == i) {
				lblStr += "(已选择)";
			}
			list.add(lblStr);
		}

		SwListDialog swListDialog = new SwListDialog(context, list);

		swListDialog.setItemListener(new SpeedItemListener(itemListener));
		swListDialog.show();

	}

	public static float getSpeedRate() {
		// The stored index must stay within 0 to 4, or this lookup throws.
		return speedRates[getSpeedIndex()];
	}

	public static int getSpeedIndex() {
		return SuperDataMan.getPref("radio_play_velocity", 2);
	}

	public static void setSpeedIndex(int rateIndex) {
		SuperDataMan.savePref("radio_play_velocity", rateIndex);
	}

}
