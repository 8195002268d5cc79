/*
 * Drives the reply view's newPhotoView from show and hide events, using GONE so that a hidden
 * marker takes no space.
 */
package com.tormevex.publish.view;

import android.view.View;

/**
 * Shows or hides the reply view's photo marker.
 */
class ReplyVisibilityListener implements VisibilityListener {

	final PublishReplyView view;


	ReplyVisibilityListener(PublishReplyView view) {
		this.view = view;
	}


	@Override
	public void onShow() {
		this.view.newPhotoView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onHide() {
		this.view.newPhotoView.setVisibility(View.GONE);
	}
}
