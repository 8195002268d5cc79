/*
 * A hold-to-record voice panel with a recording view (timer text, progress bar, pulsing level
 * view) and a result view holding a PublishAudioPlayer. Pressing the button cancels any previous
 * take, starts recognition through SpeechManager and starts a one-second scheduled timer.
 * Releasing it posts a delayed stop task, and stopRecording stops SpeechManager, rounds the
 * tracked length to seconds and lets finishRecording choose between the result view and deleting
 * the file. One voiceFile path is shared by the speech output, the player target and every delete.
 * Recognized text in translateText is pushed to the TextCallback on each progress update and on
 * stop.
 */
package com.tormevex.publish.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tormevex.etool.speech.SpeechManager;
import com.tormevex.etool.speech.SpeechParams;
import com.tormevex.publish.AppResources;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class PublishAudioRecorder extends FrameLayout implements View.OnClickListener, View.OnTouchListener {

    private PublishAudioPlayer audioPlayer;

    private TextView timeText;
    private ProgressBar progressBar;
    private RelativeLayout recordLayout;
    private RelativeLayout resultLayout;

    /**
     * Assigned during initView, so it is non-null after construction, but the file itself may have
     * been deleted.
     */
    private File voiceFile;
    private long startRecordTime = 0;
    private View voiceHeightView;
    protected static final int STATE_IDLE = 0;
    protected static final int STATE_RECORDING = 1;
    /**
     * Minimum kept length in seconds, and also the starting value handed to each RecordTimerTask
     * run.
     */
    private static final int DEFAULT_MAX_TIME_SECONDS = 1;
    /**
     * Two minutes; dividing by 1000 gives the progress bar maximum of 120 steps, one per second.
     */
    private static final long DEFAULT_MAX_RECORD_MILLIS = 2 * 60 * 1000;
    private ScaleAnimation pulseAnimation;
    private boolean isRecording = false;
    private long maxRecordTimeMillis = DEFAULT_MAX_RECORD_MILLIS;
    private long recordLengthInMillis;
    private VisibilityListener markerListener;
    private RecorderCallback recorderListener;
    private TextCallback translateListener;
    /**
     * cancelRecording swaps in a fresh builder, so a reference taken earlier through
     * getTranslateText stops seeing new text.
     */
    StringBuilder translateText = new StringBuilder("");

    Handler handler;
    /**
     * A single thread, so timer ticks run one at a time and off the UI thread.
     */
    ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    ScheduledFuture<?> timerTask = null;

    public PublishAudioPlayer getPlayer() {
        return audioPlayer;
    }

    public PublishAudioRecorder(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        handler = new RecorderHandler(PublishAudioRecorder.this);
        initView();
    }

    public PublishAudioRecorder(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new RecorderHandler(PublishAudioRecorder.this);
        initView();
    }

    public PublishAudioRecorder(Context context) {
        super(context);
        handler = new RecorderHandler(PublishAudioRecorder.this);
        initView();
    }

    public void startTimer() {
        final AtomicInteger num = new AtomicInteger(DEFAULT_MAX_TIME_SECONDS);
        // First tick one second after the start and then every second; each call creates a new
        // counter, so runs never share one.
        timerTask = this.scheduler.scheduleAtFixedRate(new RecordTimerTask(this, num), 1000, 1000, TimeUnit.MILLISECONDS);
    }


    /**
     * The getter and setter are both synchronized on this view, so a length written on one thread
     * is visible to the other.
     */
    public synchronized long getRecordLengthInMillis() {
        return recordLengthInMillis;
    }

    final synchronized void setRecordLengthInMillis(long recordLength) {
        recordLengthInMillis = recordLength;
    }

    public void stopTimer() {
        if (timerTask != null) {
            // cancel(false) stops future ticks but lets a tick already running finish.
            timerTask.cancel(false);
        }
    }

    private void initView() {
        if (getBackground() == null) {
            setBackgroundColor(0xffffff);
        }

        LayoutInflater.from(getContext()).inflate(AppResources.Layout.view_publish_record, this, true);

        progressBar = (ProgressBar) findViewById(AppResources.Id.pbar_record);
        progressBar.setProgress(0);
        // The cast applies before the division, so 120000 becomes 120.
        progressBar.setMax((int) maxRecordTimeMillis / 1000);
        timeText = (TextView) findViewById(AppResources.Id.tv_record_time);
        voiceHeightView = findViewById(AppResources.Id.view_voice_height);
        recordLayout = (RelativeLayout) findViewById(AppResources.Id.lv_voice_record);
        resultLayout = (RelativeLayout) findViewById(AppResources.Id.lv_voice_result);
        audioPlayer = (PublishAudioPlayer) findViewById(AppResources.Id.audio_player);
        findViewById(AppResources.Id.im_record).setOnTouchListener(this);
        findViewById(AppResources.Id.im_close_voice).setOnClickListener(this);
        // Scales only vertically, from four times the height back to normal; with infinite repeats
        // in REVERSE mode it pulses once per second in each direction.
        pulseAnimation = new ScaleAnimation(1f, 1f, 4f, 1f);
        pulseAnimation.setDuration(1000);
        pulseAnimation.setRepeatCount(-1);
        pulseAnimation.setRepeatMode(Animation.REVERSE);
        pulseAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        com.youdao.ysdk.a_2.a(getContext());

        setVoiceFile(new File(com.youdao.ysdk.audiorecord.b.a()));
        updateProgress(0);
    }

    private void setVoiceFile(File voiceFile) {
        this.voiceFile = voiceFile;
        // The player and, further down, SpeechManager both get this same path, so what is recorded
        // is what plays back.
        audioPlayer.setAudioTarget(this.voiceFile.getAbsolutePath(), false);
        com.youdao.ysdk.audiorecord.g.a mRecorder = new com.youdao.ysdk.audiorecord.g.a(this.voiceFile.getAbsolutePath());
        mRecorder.a(new RecorderErrorListener(PublishAudioRecorder.this));
        mRecorder.c(120000);
        SpeechManager.getInstance().setOutputPath(this.voiceFile.getAbsolutePath());
    }

    public String getVoicePath() {
        return voiceFile != null ? voiceFile.getAbsolutePath() : null;
    }

    public void setAudioMarkerListener(VisibilityListener listener) {
        this.markerListener = listener;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // Returning true consumes the gesture, so this button keeps receiving its later UP and
        // CANCEL events.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                startRecording();
                break;
            case MotionEvent.ACTION_UP:
                // The stop runs 250 ms after release through the handler rather than on the touch
                // event itself.
                handler.postDelayed(new RecorderStopTask(PublishAudioRecorder.this), 250);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture discards the take and its file instead of keeping it.
                cancelRecording();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.Id.im_close_voice) {
            if (recorderListener != null) {
                recorderListener.onRecordStart();
            }
            cancelRecording();
        }
    }

    public void setMaxRecordTime(long maxMillis) {
        this.maxRecordTimeMillis = maxMillis;
        // Only the maximum changes; the progress already on the bar is not rescaled.
        progressBar.setMax((int) maxRecordTimeMillis / 1000);
    }

    public void startTranslation() {
        SpeechManager.getInstance().startRecognition(SpeechParams.getDefault(), new RecognitionListener(PublishAudioRecorder.this));
    }

    public boolean isRecording() {
        return isRecording;
    }

    public void startRecording() {
        // Cancelling first stops any running capture, clears the text and length, and deletes the
        // previous file, so each press starts from empty.
        cancelRecording();
        voiceHeightView.startAnimation(pulseAnimation);
        try {
            startTranslation();
            if (recorderListener != null) {
                recorderListener.onRecordStop();
            }

            isRecording = true;

            startTimer();
        } catch (Exception e) {
            Log.e("PublishAudioRecorder", "Exception occured while starting to record", e);
        }
    }

    public void stopRecording() {
        // Only a live recording is stopped and measured, but the text listener is notified either
        // way.
        if (isRecording) {
            stopTimer();
            pulseAnimation.cancel();
            SpeechManager.getInstance().stopRecording();
            if (recorderListener != null) {
                recorderListener.onRecordCancel();
            }
            isRecording = false;
            // The length is rounded to whole seconds first, so 1499 ms gives 1 and 499 ms gives 0.
            finishRecording(toSeconds(getRecordLengthInMillis()), true);
        }

        if (translateListener != null) {
            translateListener.onText(translateText.toString());
        }
    }

    private void finishRecording(int duration, boolean showTooShortTip) {
        // With a one-second minimum, a length of 0 deletes the file and returns to the recording
        // view, and anything longer shows the player with that length.
        if (duration >= DEFAULT_MAX_TIME_SECONDS) {
            updateProgress(duration);
            showPlaybackResult(duration);
        } else {
            updateProgress(0);
            showRecordingView();
            if (voiceFile != null) {
                voiceFile.delete();
            }
            if (showTooShortTip) {
                Toast.makeText(getContext(), AppResources.Strings.publish_record_too_short, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 录音止，需要删除文件
     */
    public void cancelRecording() {
        // An active recording first finishes normally, which may show the too-short toast, before
        // the reset below wipes its length and file.
        stopRecording();
        translateText = new StringBuilder("");
        setRecordLengthInMillis(0);
        updateProgress(0);
        showRecordingView();
        if (voiceFile != null) {
            voiceFile.delete();
        }
    }

    private void showPlaybackResult(long second) {
        audioPlayer.setAudioLength(second);
        recordLayout.setVisibility(GONE);
        resultLayout.setVisibility(VISIBLE);
        if (markerListener != null) {
            markerListener.onShow();
        }
    }

    private void showRecordingView() {
        recordLayout.setVisibility(VISIBLE);
        resultLayout.setVisibility(GONE);
        if (markerListener != null) {
            markerListener.onHide();
        }
    }

    private void updateProgress(int progress) {
        // The value is written followed by a double quote mark, so 5 shows as 5 plus a quote.
        timeText.setText((String.format("%s\"", progress)));
        progressBar.setProgress(progress);
        // Every progress update also republishes the current recognized text.
        if (translateListener != null) {
            translateListener.onText(translateText.toString());
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        super.onSaveInstanceState();
        Bundle state = new Bundle();
        // The file is saved as its absolute path, and onRestoreInstanceState builds a new File
        // from it.
        state.putString("voiceFile", voiceFile.getAbsolutePath());
        state.putLong("startRecordTime", startRecordTime);
        state.putLong("recordLengthInMillis", recordLengthInMillis);
        state.putLong("maxRecordTimeMillis", maxRecordTimeMillis);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(null);
        if (state != null) {
            Bundle bundle = (Bundle) state;
            File oldFile = new File(bundle.getString("voiceFile"));
            startRecordTime = bundle.getLong("startRecordTime");
            recordLengthInMillis = bundle.getLong("recordLengthInMillis");
            maxRecordTimeMillis = bundle.getLong("maxRecordTimeMillis");

            // A readable file is reattached; otherwise the length drops to 0, so finishRecording
            // below shows the recording view.
            if (oldFile.exists() && oldFile.canRead()) {
                setVoiceFile(oldFile);
            } else {
                recordLengthInMillis = 0;
            }
            // Passing false suppresses the too-short toast on restore, but a restored length under
            // one second still deletes the file.
            finishRecording(toSeconds(recordLengthInMillis), false);
        }
    }

    /**
     * Shows the recorded seconds on the recorder's timer text and progress bar; RecorderHandler
     * calls it on each timer tick.
     */
    static void setTimerText(PublishAudioRecorder recorder, int seconds) {
        recorder.updateProgress(seconds);
    }

    final int toSeconds(long millis) {
        // Math.round rounds half up, so 500 ms becomes 1 and 499 ms becomes 0.
        return (int) Math.round(millis / 1000.0);
    }

    public File getAudio() {
        // Returns null once cancelRecording or a too-short finish has deleted the file.
        return voiceFile.exists() && voiceFile.canRead() ? voiceFile : null;
    }

    public void setAudioRecorderActionListener(RecorderCallback listener) {
        this.recorderListener = listener;
    }

    public void setAudioTranslateListener(TextCallback listener) {
        this.translateListener = listener;
    }

    public void setAudioPlayerActionListener(PlayerCallback listener) {
        audioPlayer.setAudioPlayerActionListener(listener);
    }

    public void stopAudioPlayback() {
        audioPlayer.stopPlayback();
    }

    public StringBuilder getTranslateText() {
        // This is the live builder, not a copy.
        return translateText;
    }

    private static final int TICK_MILLIS = 1000;

}
