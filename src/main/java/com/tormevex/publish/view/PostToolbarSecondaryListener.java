package com.tormevex.publish.view;

/**
 * Shows or hides the toolbar's voice marker; 0 is VISIBLE and 8 is GONE.
 */
class PostToolbarSecondaryListener implements VisibilityListener {

	final PublishPostToolbar toolbar;


	PostToolbarSecondaryListener(PublishPostToolbar toolbar) {
		this.toolbar = toolbar;
	}


	@Override
	public void onShow() {
		this.toolbar.newVoiceView.setVisibility(0);
	}

	@Override
	public void onHide() {
		this.toolbar.newVoiceView.setVisibility(8);
	}
}
