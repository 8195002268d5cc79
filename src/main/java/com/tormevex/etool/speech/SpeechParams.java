package com.tormevex.etool.speech;

import android.media.MediaRecorder;

/**
 * How a take is recorded: the audio source, the file format and the encoder.
 */
public class SpeechParams {
    int audioSource = MediaRecorder.AudioSource.MIC;
    int outputFormat = MediaRecorder.OutputFormat.MPEG_4;
    int audioEncoder = MediaRecorder.AudioEncoder.AAC;

    /**
     * Returns the usual settings: the microphone into an MPEG-4 file with AAC audio.
     */
    public static SpeechParams getDefault() {
        return new SpeechParams();
    }
}
