/*
 * Sends photo taps, wired in UserEditActivity.onCreate, to showPanel, which refills the URL box
 * first.
 */
package com.tormevex.user;

import android.view.View;

/**
 * Opens UserEditActivity's photo panel.
 */
class ShowPanelClickListener implements View.OnClickListener {
	final UserEditActivity owner;

	ShowPanelClickListener(UserEditActivity usereditactivity) {
		owner = usereditactivity;
	}

	@Override
	public void onClick(View v) {
		owner.showPanel();
	}
}
