/*
 * On any touch, hides the post view toolbar's selectors and returns false, so the touch still
 * reaches the view's other handling.
 */
package com.tormevex.publish.view;

import android.view.MotionEvent;
import android.view.View;

class PostViewTouchListener implements View.OnTouchListener {

	final PublishPostView postView;


	PostViewTouchListener(PublishPostView postView) {
		this.postView = postView;
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		this.postView.toolbar.hideSelectors();
		return false;
	}
}
