package com.tormevex.publish.view;

/**
 * Shows or hides the toolbar's photo marker; 0 is VISIBLE and 8 is GONE.
 */
class PostToolbarPrimaryListener implements VisibilityListener {

	final PublishPostToolbar toolbar;


	PostToolbarPrimaryListener(PublishPostToolbar toolbar) {
		this.toolbar = toolbar;
	}


	@Override
	public void onShow() {
		this.toolbar.newPhotoView.setVisibility(0);
	}

	@Override
	public void onHide() {
		this.toolbar.newPhotoView.setVisibility(8);
	}
}
