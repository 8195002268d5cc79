/*
 * Callback contract with one no-argument method, onAction, for implementers to run.
 */
package com.tormevex.publish.view;

public interface ActionListener {

	void onAction();
	
}
