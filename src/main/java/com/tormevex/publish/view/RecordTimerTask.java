/*
 * Each run reads the shared counter and then increments it, stores that count as the recorded
 * length in milliseconds, and posts a handler message.
 */
package com.tormevex.publish.view;

import java.util.concurrent.atomic.AtomicInteger;

class RecordTimerTask implements Runnable {

	private final AtomicInteger counter;

	final PublishAudioRecorder recorder;


	RecordTimerTask(PublishAudioRecorder recorder, AtomicInteger counter) {
		this.recorder = recorder;
		this.counter = counter;
	}


	@Override
	public void run() {
		// getAndIncrement returns the old value: with the counter at 5, the length becomes 5000 ms
		// and the counter becomes 6.
		int seconds = this.counter.getAndIncrement();
		this.recorder.setRecordLengthInMillis(seconds * 1000);

		// at 120 seconds the handler stops the recording
		if (seconds == 120L)
			this.recorder.handler.sendEmptyMessage(0);
		else
			this.recorder.handler.sendEmptyMessage(1);
	}
}
