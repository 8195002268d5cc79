/*
 * Click handler that calls the static TranslateView.commentListener with the owner's Context, and
 * does nothing while no listener is set.
 */
package com.tormevex.publish.view;

import android.view.View;

class TranslateCommentClickListener implements View.OnClickListener {

	final TranslateView owner;


	TranslateCommentClickListener(TranslateView owner) {
		this.owner = owner;
	}


	@Override
	public void onClick(View v) {
		if (TranslateView.commentListener != null) {
			TranslateView.commentListener.onCommentClick(this.owner.getContext());
		}
	}
}
