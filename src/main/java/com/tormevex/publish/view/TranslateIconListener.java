package com.tormevex.publish.view;

/**
 * Shows or hides the translate view's voice marker; 0 is VISIBLE and 8 is GONE.
 */
class TranslateIconListener implements VisibilityListener {

	final TranslateView owner;


	TranslateIconListener(TranslateView owner) {
		this.owner = owner;
	}


	@Override
	public void onShow() {
		this.owner.newVoiceIcon.setVisibility(0);
	}

	@Override
	public void onHide() {
		this.owner.newVoiceIcon.setVisibility(8);
	}
}
