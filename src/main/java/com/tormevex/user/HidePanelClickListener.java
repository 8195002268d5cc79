/*
 * Click handler that hides the owning activity's popup panel and its mask together, using GONE so
 * neither takes layout space.
 */
package com.tormevex.user;

import android.view.View;

class HidePanelClickListener implements View.OnClickListener {
	final UserEditActivity owner;

	HidePanelClickListener(UserEditActivity usereditactivity) {
		owner = usereditactivity;
	}

	@Override
	public void onClick(View v) {
		owner.popupPanel.setVisibility(View.GONE);
		owner.popupMask.setVisibility(View.GONE);
	}
}
