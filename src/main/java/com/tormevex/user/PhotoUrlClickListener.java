package com.tormevex.user;

import android.view.View;

/**
 * Takes the photo URL typed in UserEditActivity's panel.
 */
class PhotoUrlClickListener implements View.OnClickListener {
	/**
	 * Keeps the activity alive for as long as the view holds this listener.
	 */
	final UserEditActivity owner;

	PhotoUrlClickListener(UserEditActivity usereditactivity) {
		owner = usereditactivity;
	}

	@Override
	public void onClick(View v) {
		owner.applyPhotoUrl();
	}
}
