/*
 * A VisibilityListener that ignores both show and hide events and leaves every marker as it is.
 */
package com.tormevex.publish.view;

class TranslateNoopListener implements VisibilityListener {

	final TranslateView owner;


	TranslateNoopListener(TranslateView owner) {
		this.owner = owner;
	}


	@Override
	public void onShow() {
		// noop
	}

	@Override
	public void onHide() {
		// noop
	}
}
