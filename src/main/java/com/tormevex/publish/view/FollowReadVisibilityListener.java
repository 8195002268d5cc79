package com.tormevex.publish.view;

/**
 * Shows or hides the follow-read voice marker; 0 is VISIBLE and 8 is GONE.
 */
class FollowReadVisibilityListener implements VisibilityListener {

	final PublishFollowReadView view;


	FollowReadVisibilityListener(PublishFollowReadView view) {
		this.view = view;
	}


	@Override
	public void onShow() {
		this.view.newVoiceIcon.setVisibility(0);
	}

	@Override
	public void onHide() {
		this.view.newVoiceIcon.setVisibility(8);
	}
}
