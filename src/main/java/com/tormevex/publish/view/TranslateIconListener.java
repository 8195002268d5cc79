/*
 * Sets TranslateView's newVoiceIcon to VISIBLE on show and to GONE on hide, which also frees the
 * icon's layout space.
 */
package com.tormevex.publish.view;

import android.view.View;

/**
 * Shows or hides the translate view's voice marker.
 */
class TranslateIconListener implements VisibilityListener {

	final TranslateView owner;


	TranslateIconListener(TranslateView owner) {
		this.owner = owner;
	}


	@Override
	public void onShow() {
		this.owner.newVoiceIcon.setVisibility(View.VISIBLE);
	}

	@Override
	public void onHide() {
		this.owner.newVoiceIcon.setVisibility(View.GONE);
	}
}
