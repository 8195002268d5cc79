/*
 * Switches the toolbar's newPhotoView to VISIBLE on show and to GONE on hide; GONE also takes it
 * out of the layout.
 */
package com.tormevex.publish.view;

import android.view.View;

/**
 * Shows or hides the toolbar's photo marker.
 */
class PostToolbarPrimaryListener implements VisibilityListener {

	final PublishPostToolbar toolbar;


	PostToolbarPrimaryListener(PublishPostToolbar toolbar) {
		this.toolbar = toolbar;
	}


	@Override
	public void onShow() {
		this.toolbar.newPhotoView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onHide() {
		this.toolbar.newPhotoView.setVisibility(View.GONE);
	}
}
