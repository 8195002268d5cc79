/*
 * Passes clicks to the static PublishReplyView.commentListener with the owner's Context; while no
 * listener is set, clicks are ignored.
 */
package com.tormevex.publish.view;

import android.view.View;

class ReplyClickListener implements View.OnClickListener {

	final PublishReplyView owner;


	ReplyClickListener(PublishReplyView owner) {
		this.owner = owner;
	}


	@Override
	public void onClick(View v) {
		if (PublishReplyView.commentListener != null) {
			PublishReplyView.commentListener.onCommentClick(this.owner.getContext());
		}
	}
}
