/*
 * Callbacks for a recording starting, stopping or being cancelled.
 */
package com.tormevex.publish.view;

public interface RecorderCallback {

	void onRecordStart();
	
	void onRecordStop();
	
	void onRecordCancel();
}
