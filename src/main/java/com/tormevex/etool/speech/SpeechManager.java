package com.tormevex.etool.speech;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

/**
 * The one speech manager of the app (com.tormevex.etool.util.SpeechManager is the same class under
 * its other name): it records a take into the output file, keeps the speech language and holds the
 * media player that the recorded takes are played on. The result listener given to
 * startRecognition is stored but never called.
 */
public class SpeechManager {
    private static SpeechManager instance;

    private MediaRecorder recorder;
    private MediaPlayer mediaPlayer;
    private String outputPath;
    private boolean english = true;
    private SpeechResultListener resultListener;

    protected SpeechManager() {
    }

    /**
     * Returns the single instance.
     */
    public static synchronized SpeechManager getInstance() {
        if (instance == null) {
            instance = new SpeechManager();
        }
        return instance;
    }

    /**
     * Readies the manager for a new screen: a take left running by an earlier one is stopped.
     */
    public void init() {
        stopRecording();
    }

    /**
     * Sets the file that the next take is recorded into.
     */
    public void setOutputPath(String path) {
        this.outputPath = path;
    }

    /**
     * Starts recording a take into the output file with the given settings; the listener is the
     * one that recognised text goes to. A take still running is stopped first.
     */
    public synchronized void startRecognition(SpeechParams params, SpeechResultListener listener) {
        stopRecording();
        this.resultListener = listener;
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(params.audioSource);
            r.setOutputFormat(params.outputFormat);
            r.setAudioEncoder(params.audioEncoder);
            r.setOutputFile(outputPath);
            r.prepare();
            r.start();
            recorder = r;
        } catch (Exception e) {
            Log.w("SpeechManager", "cannot record into " + outputPath, e);
            r.release();
        }
    }

    /**
     * Stops the running take, if any, and closes its file.
     */
    public synchronized void stopRecording() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // a take stopped at once holds no audio
                Log.w("SpeechManager", "empty take", e);
            }
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Returns the shared player that recorded takes are played on, made at the first call.
     */
    public synchronized MediaPlayer getMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        return mediaPlayer;
    }

    /** Recognises English speech from now on. */
    public void switchToEnglish() {
        english = true;
    }

    /** Recognises Chinese speech from now on. */
    public void switchToChinese() {
        english = false;
    }

    /**
     * Gets the text recognised in a take: final pieces and partial guesses.
     */
    public interface SpeechResultListener {
        void onTextResult(String text);

        void onPartialResult(String text);
    }
}
