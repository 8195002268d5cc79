/*
 * Appends final recognition results to the recorder's translateText and skips null or empty ones;
 * partial results are ignored, so only final text builds up.
 */
package com.tormevex.publish.view;

import android.text.TextUtils;

import com.tormevex.etool.util.SpeechManager;

class RecognitionListener implements SpeechManager.SpeechResultListener {

	final PublishAudioRecorder recorder;


	RecognitionListener(PublishAudioRecorder recorder) {
		this.recorder = recorder;
	}


	@Override
	public void onTextResult(String text) {
		if (!TextUtils.isEmpty(text))
			this.recorder.translateText.append(text);
	}

	@Override
	public void onPartialResult(String text) {
		// noop
	}
}
