/*
 * Show and hide events set the toolbar's newVoiceView to VISIBLE or GONE; when hidden, it takes no
 * layout space.
 */
package com.tormevex.publish.view;

import android.view.View;

/**
 * Shows or hides the toolbar's voice marker.
 */
class PostToolbarSecondaryListener implements VisibilityListener {

	final PublishPostToolbar toolbar;


	PostToolbarSecondaryListener(PublishPostToolbar toolbar) {
		this.toolbar = toolbar;
	}


	@Override
	public void onShow() {
		this.toolbar.newVoiceView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onHide() {
		this.toolbar.newVoiceView.setVisibility(View.GONE);
	}
}
