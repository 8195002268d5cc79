/*
 * Refreshes the recorder's timer text from its recorded length; message 0 also stops recording,
 * message 1 only refreshes, and other codes do nothing.
 */
package com.tormevex.publish.view;

import android.os.Handler;
import android.os.Message;

class RecorderHandler extends Handler {

	final PublishAudioRecorder recorder;


	RecorderHandler(PublishAudioRecorder recorder) {
		this.recorder = recorder;
	}


	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				// The text is updated before stopping, so the final length is shown when recording
				// ends.
				PublishAudioRecorder.setTimerText(this.recorder, this.recorder
						.toSeconds(this.recorder.getRecordLengthInMillis()));

				this.recorder.stopRecording();
				break;

			case 1:
				PublishAudioRecorder.setTimerText(this.recorder, this.recorder
						.toSeconds(this.recorder.getRecordLengthInMillis()));
		}
	}
}
