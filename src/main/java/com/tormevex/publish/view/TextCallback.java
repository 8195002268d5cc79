/*
 * Single-method callback that delivers a text string to its implementer.
 */
package com.tormevex.publish.view;

public interface TextCallback {
	
	void onText(String text);
}
