/*
 * A reply panel that holds only an audio recorder and keeps the same four-state displayStatus as
 * the reply view. showVoice shows the recorder and hides the keyboard, showPhoto and showText only
 * hide the recorder, and each records the new status and reports it to the ReplyListener. Clicks
 * on the title view go to a TopicToggleListener given this view. onClick dispatches by the same
 * ids as the reply view and then fires the static CommentListener. Only the display status is
 * saved, and restore replays the matching show method.
 */
package com.tormevex.publish.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tormevex.etool.speech.SpeechManager;
import com.tormevex.publish.AppResources;
import com.tormevex.publish.util.PublishHelper;

import java.io.File;

public class TopicPublishView extends LinearLayout implements View.OnClickListener {
    /**
     * Found by id in initViews; every method here reaches through it and assumes it is non-null.
     */
    PublishAudioRecorder audioRecorder;

    /**
     * These ints are reported to ReplyListener.onStatusChanged and saved under "display_status".
     */
    public static final int STATUS_IDLE = 1;// idle status
    public static final int STATUS_PHOTO = 2;
    public static final int STATUS_VOICE = 3;
    public static final int STATUS_TEXT = 4;

    /**
     * Saved by onSaveInstanceState and shown again on restore.
     */
    private int displayStatus = STATUS_IDLE;// used to restore status while change orientation
    private ReplyListener replyListener;

    /**
     * Static, so one listener is shared by every instance.
     */
    private static CommentListener commentListener;

    public TopicPublishView(Context context) {
        super(context);
        initViews();
    }

    public TopicPublishView(Context context, AttributeSet attr) {
        super(context, attr);
        initViews();
    }

    @SuppressLint("NewApi")
    public TopicPublishView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        this.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(AppResources.Layout.view_publish_topic, this, true);

        audioRecorder = (PublishAudioRecorder) findViewById(AppResources.Id.lv_record);

        findViewById(AppResources.Id.title).setOnClickListener(new TopicToggleListener(TopicPublishView.this));
        SpeechManager.getInstance().init();
    }

    /**
     * Returns to idle with a transparent background and notifies the listener; the keyboard is not
     * touched.
     */
    public void reset() {
        this.setBackgroundColor(getResources().getColor(AppResources.Color2.transparent));
        audioRecorder.setVisibility(View.GONE);
        displayStatus = STATUS_IDLE;
        notifyStatusChanged();
    }

    /**
     * Only cancels the recording; displayStatus and visibility stay the same.
     */
    public void clear() {
        audioRecorder.cancelRecording();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.Id.im_choose_photo) {
            showPhoto();
        } else if (id == AppResources.Id.im_record_voice) {
            showVoice();
        } else if (id == AppResources.Id.tv_comment_fake) {
            showText();
        } else if (id == AppResources.Id.tv_publish) {
            if (replyListener != null) {
                replyListener.onSubmit();
                PublishHelper.hideKeyboard(getContext(), v);
            }
        }
        // Runs after every branch, including ids that matched nothing.
        if (commentListener != null) {
            commentListener.onCommentFocus(this.getContext(), true);
        }
    }

    /**
     * No image view exists here, so the photo and text states differ only in the status they
     * report.
     */
    public void showPhoto() {
        audioRecorder.setVisibility(View.GONE);
        displayStatus = STATUS_PHOTO;
        notifyStatusChanged();
    }

    /**
     * Called after displayStatus changes, so the listener reads the new value.
     */
    private void notifyStatusChanged() {
        if (replyListener != null) replyListener.onStatusChanged(displayStatus);
    }

    /**
     * The only state that shows the recorder and hides the keyboard.
     */
    public void showVoice() {
        audioRecorder.setVisibility(View.VISIBLE);
        PublishHelper.hideKeyboard(getContext(), audioRecorder);
        displayStatus = STATUS_VOICE;
        notifyStatusChanged();
    }

    public void showText() {
        audioRecorder.setVisibility(View.GONE);
        displayStatus = STATUS_TEXT;
        notifyStatusChanged();
    }

    public void setText(String text) {
    }

    public File getAudio() {
        return this.audioRecorder.getAudio();
    }

    public long getAudioLength() {
        return this.audioRecorder.getRecordLengthInMillis();
    }

    public String getTranslateText() {
        return this.audioRecorder.getTranslateText().toString();
    }

    public void setAudioRecorderActionListener(RecorderCallback listener) {
        this.audioRecorder.setAudioRecorderActionListener(listener);
    }

    public void setAudioPlayerActionListener(PlayerCallback listener) {
        this.audioRecorder.setAudioPlayerActionListener(listener);
    }

    public void show() {
        this.setVisibility(View.VISIBLE);
    }

    public void hide() {
        this.setVisibility(View.GONE);
    }

    public void setReplyListener(ReplyListener listener) {
        this.replyListener = listener;

    }

    /**
     * Saves the display status in the Bundle that onRestoreInstanceState reads back; the state
     * View.onSaveInstanceState returns is not kept.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        super.onSaveInstanceState();
        Bundle state = new Bundle();
        state.putInt("display_status", displayStatus);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(null);
        if (state != null) {
            Bundle bundle = (Bundle) state;
            // getInt returns 0 for a missing key, which matches no constant, so no show method
            // runs and displayStatus stays 0.
            displayStatus = bundle.getInt("display_status");
            if (STATUS_IDLE == displayStatus) {
                reset();
            } else if (STATUS_TEXT == displayStatus) {
                showText();
            } else if (STATUS_PHOTO == displayStatus) {
                showPhoto();
            } else if (STATUS_VOICE == displayStatus) {
                showVoice();
            }
        }

    }

    /**
     * Reflects only the recorder's visibility, which hideVoice can change without updating
     * displayStatus.
     */
    public boolean isVoiceVisible() {
        return this.audioRecorder.getVisibility() == View.VISIBLE;
    }

    /**
     * Does not update displayStatus or notify, so getDisplayStatus can still report the voice
     * state.
     */
    public void hideVoice() {
        this.audioRecorder.setVisibility(View.GONE);
    }

    public void setMaxRecordTime(long maxRecordTime) {
        this.audioRecorder.setMaxRecordTime(maxRecordTime);
    }

    public int getDisplayStatus() {
        return this.displayStatus;
    }

    /**
     * Stops playback only; clear is what cancels a recording.
     */
    public void releaseAudio() {
        this.audioRecorder.stopAudioPlayback();
    }

    /**
     * Replaces the listener for every instance, since the field is static.
     */
    public static void setCommentListener(CommentListener listener) {
        commentListener = listener;
    }

}
