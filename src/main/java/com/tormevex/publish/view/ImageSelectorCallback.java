/*
 * Callbacks for an image selector opening, closing, and an image being chosen.
 */
package com.tormevex.publish.view;

public interface ImageSelectorCallback {

	void onSelectorOpen();
	
	void onSelectorClose();
	
	void onImageChosen();
}
