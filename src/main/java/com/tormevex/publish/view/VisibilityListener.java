/*
 * Two-event callback used to show or hide small marker icons.
 */
package com.tormevex.publish.view;

public interface VisibilityListener {

	void onShow();
	
	void onHide();
}
