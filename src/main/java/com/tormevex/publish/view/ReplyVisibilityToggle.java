package com.tormevex.publish.view;

/**
 * Shows or hides the reply view's voice marker; 0 is VISIBLE and 8 is GONE.
 */
class ReplyVisibilityToggle implements VisibilityListener {

	final PublishReplyView owner;


	ReplyVisibilityToggle(PublishReplyView owner) {
		this.owner = owner;
	}


	@Override
	public void onShow() {
		this.owner.newVoiceView.setVisibility(0);
	}

	@Override
	public void onHide() {
		this.owner.newVoiceView.setVisibility(8);
	}
}
