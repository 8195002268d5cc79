/*
 * Forwards taps on the market row to SettingActivity.toMarket, which calls
 * MarketHelper.openMarket.
 */
package com.tormevex.settings;

import android.view.View;

class MarketClickListener implements View.OnClickListener {
	final SettingActivity activity;

	MarketClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toMarket(v);
	}
}
