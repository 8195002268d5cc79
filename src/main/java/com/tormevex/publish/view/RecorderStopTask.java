/*
 * Stops the recorder's timer first and then its recording, in that order.
 */
package com.tormevex.publish.view;

class RecorderStopTask implements Runnable {

	final PublishAudioRecorder recorder;


	RecorderStopTask(PublishAudioRecorder recorder) {
		this.recorder = recorder;
	}


	@Override
	public void run() {
		this.recorder.stopTimer();
		this.recorder.stopRecording();
	}
}
