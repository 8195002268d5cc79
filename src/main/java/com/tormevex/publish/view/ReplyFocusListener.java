/*
 * Passes focus gains and losses to PublishReplyView's static commentListener with the owner's
 * Context; nothing happens when no listener is registered.
 */
package com.tormevex.publish.view;

import android.view.View;

class ReplyFocusListener implements View.OnFocusChangeListener {

	final PublishReplyView owner;


	ReplyFocusListener(PublishReplyView owner) {
		this.owner = owner;
	}


	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (PublishReplyView.commentListener != null) {
			PublishReplyView.commentListener.onCommentFocus(this.owner.getContext(), hasFocus);
		}
	}
}
