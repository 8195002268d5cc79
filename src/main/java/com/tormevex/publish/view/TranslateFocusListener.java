/*
 * Reports each focus change to TranslateView's static commentListener with the owner's Context; it
 * is skipped when no listener is set.
 */
package com.tormevex.publish.view;

import android.view.View;

class TranslateFocusListener implements View.OnFocusChangeListener {

	final TranslateView owner;


	TranslateFocusListener(TranslateView owner) {
		this.owner = owner;
	}


	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (TranslateView.commentListener != null) {
			TranslateView.commentListener.onCommentFocus(this.owner.getContext(), hasFocus);
		}
	}
}
