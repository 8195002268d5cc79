package com.tormevex.publish.view;

/**
 * Shows or hides the reply view's photo marker; 0 is VISIBLE and 8 is GONE.
 */
class ReplyVisibilityListener implements VisibilityListener {

	final PublishReplyView view;


	ReplyVisibilityListener(PublishReplyView view) {
		this.view = view;
	}


	@Override
	public void onShow() {
		this.view.newPhotoView.setVisibility(0);
	}

	@Override
	public void onHide() {
		this.view.newPhotoView.setVisibility(8);
	}
}
