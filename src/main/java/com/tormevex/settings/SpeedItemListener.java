/*
 * Wraps a caller's dialog listener. A pick shows the speed label, saves the index and then
 * forwards the click, so the caller already sees the new rate through getSpeedRate.
 */
package com.tormevex.settings;

import com.tormevex.base.util.ToastUtils;
import com.tormevex.base.view.SwListDialog;

class SpeedItemListener implements SwListDialog.ItemListener {
	private final SwListDialog.ItemListener itemListener;

	SpeedItemListener(final SwListDialog.ItemListener itemListener) {
		this.itemListener = itemListener;
	}

	@Override
	public void click(int index, final String value) {
		String msg = PlaybackSpeedSettings.speedLabels[index];
		ToastUtils.show(msg);
		PlaybackSpeedSettings.setSpeedIndex(index);
		if (itemListener != null) {
			itemListener.click(index, value);
		}
	}
}
