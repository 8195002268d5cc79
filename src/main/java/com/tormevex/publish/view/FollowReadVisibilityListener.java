/*
 * Maps show and hide events onto the owning view's newVoiceIcon; hiding uses GONE, so the icon
 * also gives up its layout space.
 */
package com.tormevex.publish.view;

import android.view.View;

/**
 * Shows or hides the follow-read voice marker.
 */
class FollowReadVisibilityListener implements VisibilityListener {

	final PublishFollowReadView view;


	FollowReadVisibilityListener(PublishFollowReadView view) {
		this.view = view;
	}


	@Override
	public void onShow() {
		this.view.newVoiceIcon.setVisibility(View.VISIBLE);
	}

	@Override
	public void onHide() {
		this.view.newVoiceIcon.setVisibility(View.GONE);
	}
}
