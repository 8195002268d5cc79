/*
 * Sets the reply view's newVoiceView to VISIBLE on show and to GONE on hide, so a hidden voice
 * marker leaves no gap.
 */
package com.tormevex.publish.view;

import android.view.View;

/**
 * Shows or hides the reply view's voice marker.
 */
class ReplyVisibilityToggle implements VisibilityListener {

	final PublishReplyView owner;


	ReplyVisibilityToggle(PublishReplyView owner) {
		this.owner = owner;
	}


	@Override
	public void onShow() {
		this.owner.newVoiceView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onHide() {
		this.owner.newVoiceView.setVisibility(View.GONE);
	}
}
