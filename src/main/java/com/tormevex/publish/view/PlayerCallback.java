/*
 * Two-method callback for playback starting and playback stopping.
 */
package com.tormevex.publish.view;

public interface PlayerCallback {

	void onStart();

	void onStop();
}
