/*
 * Implements a two-int callback by logging the first value under the tag "recorder"; the second
 * value is ignored.
 */
package com.tormevex.publish.view;

import android.util.Log;

class RecorderErrorListener implements com.youdao.ysdk.audiorecord.c.b {

	final PublishAudioRecorder recorder;


	RecorderErrorListener(PublishAudioRecorder recorder) {
		this.recorder = recorder;
	}


	@Override
	public void a(int what, int extra) {
		Log.e("recorder", what + "");
	}
}
