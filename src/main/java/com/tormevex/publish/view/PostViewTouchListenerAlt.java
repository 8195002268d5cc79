/*
 * Hides the toolbar selectors on every touch event; returning false leaves the event unconsumed
 * for the view's own handling.
 */
package com.tormevex.publish.view;

import android.view.MotionEvent;
import android.view.View;

class PostViewTouchListenerAlt implements View.OnTouchListener {

	final PublishPostView postView;


	PostViewTouchListenerAlt(PublishPostView postView) {
		this.postView = postView;
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		this.postView.toolbar.hideSelectors();
		return false;
	}
}
