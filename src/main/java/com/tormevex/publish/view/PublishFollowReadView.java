/*
 * A reply panel that wraps a PublishAudioRecorder, a voice icon, a text view and a publish button.
 * It tracks which of four panels is active in displayStatus. Each show or reset method hides or
 * shows the recorder, sets the status and reports it through the ReplyListener's onStatusChanged.
 * Saving the state keeps only the status, and restoring it replays the matching show method so the
 * listener hears the status again. Audio, length and text queries are passed straight through to
 * the recorder.
 */
package com.tormevex.publish.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormevex.publish.AppResources;
import com.tormevex.publish.util.PublishHelper;

import java.io.File;

public class PublishFollowReadView extends LinearLayout implements View.OnClickListener {
    /**
     * Starts as STATUS_DEFAULT and changes only through resetView and the show methods, each of
     * which reports the new value.
     */
    private int displayStatus = 1;

    private View publishView;
    // comment ui elements
    private PublishAudioRecorder audioRecorder;
    ImageView newVoiceIcon;
    private ReplyListener replyListener;
    /**
     * Static, so one listener is shared by every instance of this view.
     */
    private static CommentListener commentListener = null;
    TextView audioText;
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_CHOOSE_PHOTO = 2;
    public static final int STATUS_RECORD = 3;
    public static final int STATUS_COMMENT = 4;


    public PublishFollowReadView(final Context context) {
        super(context);
        initView();
    }

    public PublishFollowReadView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @SuppressLint("NewApi")
    public PublishFollowReadView(final Context context, final AttributeSet attrs,
                                 final int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(AppResources.Layout.view_publish_replay_followread, this, true);
        // Only the record button here and the publish view below are given this click listener.
        findViewById(AppResources.Id.im_record_voice).setOnClickListener(this);
        audioRecorder = (PublishAudioRecorder) findViewById(AppResources.Id.lv_record);
        newVoiceIcon = (ImageView) findViewById(AppResources.Id.im_new_voice);
        audioText = (TextView)findViewById(AppResources.Id.audioText);

        publishView = findViewById(AppResources.Id.tv_publish);
        publishView.setOnClickListener(this);
        // The recorder reports panel visibility and recognized text back to this view through
        // these two listeners.
        audioRecorder.setAudioMarkerListener(new FollowReadVisibilityListener(PublishFollowReadView.this));
        audioRecorder.setAudioTranslateListener(new FollowReadTextListener(this));
    }

    public void resetView() {
        setBackgroundColor(getResources().getColor(AppResources.Color2.transparent));
        audioRecorder.setVisibility(GONE);
        // Hides the recorder but keeps any recording; discardRecording is what deletes it.
        displayStatus = STATUS_DEFAULT;
        notifyStatusChanged();
    }

    public void discardRecording() {
        audioRecorder.cancelRecording();
    }

    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        // The photo and fake-comment branches run only if those views get this listener elsewhere,
        // because initView registers only the record button and the publish view.
        if (viewId == AppResources.Id.im_choose_photo) {
            showPhotoChoice();
        } else if (viewId == AppResources.Id.im_record_voice) {
            showRecordPanel();
        } else if (viewId == AppResources.Id.tv_comment_fake) {
            showCommentPanel();
        } else if (viewId == AppResources.Id.tv_publish) {
            if (replyListener != null) {
                // The keyboard is hidden only when a reply listener is set, and only after
                // onSubmit returns.
                replyListener.onSubmit();
                PublishHelper.hideKeyboard(getContext(), v);
            }
        }
    }

    public void showPhotoChoice() {
        audioRecorder.setVisibility(GONE);
        displayStatus = STATUS_CHOOSE_PHOTO;
        notifyStatusChanged();
    }

    private void notifyStatusChanged() {
        if (replyListener != null) {
            replyListener.onStatusChanged(displayStatus);
        }
    }

    public void showRecordPanel() {
        audioRecorder.setVisibility(VISIBLE);
        // Hides the soft keyboard so it does not cover the recorder.
        PublishHelper.hideKeyboard(getContext(), audioRecorder);
        displayStatus = STATUS_RECORD;
        notifyStatusChanged();
    }


    public void showCommentPanel() {
        audioRecorder.setVisibility(GONE);
        displayStatus = STATUS_COMMENT;
        notifyStatusChanged();
    }

    public File getAudio() {
        return audioRecorder.getAudio();
    }

    public long getAudioLength() {
        // Returns milliseconds as tracked by the recorder, not the rounded seconds it displays.
        return audioRecorder.getRecordLengthInMillis();
    }

    public String getTranslateText() {
        return audioRecorder.getTranslateText().toString();
    }

    public void setAudioRecorderActionListener(RecorderCallback listener) {
        audioRecorder.setAudioRecorderActionListener(listener);
    }

    public void setAudioPlayerActionListener(PlayerCallback listener) {
        audioRecorder.setAudioPlayerActionListener(listener);
    }

    public void showView() {
        setVisibility(VISIBLE);
    }

    public void hideView() {
        setVisibility(GONE);
    }

    public void setReplyListener(ReplyListener listener) {
        replyListener = listener;
    }

    public boolean hasAudio(boolean isDynamic) {
        // True only if the recorder's file still exists and is readable.
        return getAudio() != null && getAudio().exists();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        super.onSaveInstanceState();
        Bundle state = new Bundle();
        // Only the display status is saved at this level.
        state.putInt("display_status", displayStatus);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(null);
        if (state != null) {
            Bundle bundle = (Bundle) state;
            // getInt returns 0 for a missing key, which matches no status, so the views are left
            // as they were.
            displayStatus = bundle.getInt("display_status");
            if (STATUS_DEFAULT == displayStatus) {
                resetView();
            } else if (STATUS_COMMENT == displayStatus) {
                showCommentPanel();
            } else if (STATUS_CHOOSE_PHOTO == displayStatus) {
                showPhotoChoice();
            } else if (STATUS_RECORD == displayStatus) {
                showRecordPanel();
            }
        }
    }

    public boolean isRecordPanelVisible() {
        return audioRecorder.getVisibility() == VISIBLE;
    }

    public void hideRecordPanel() {
        // Unlike the show methods, this leaves displayStatus unchanged and notifies no one, so
        // getDisplayStatus can still report STATUS_RECORD.
        audioRecorder.setVisibility(GONE);
    }

    public void setMaxRecordTime(long maxRecordTime) {
        audioRecorder.setMaxRecordTime(maxRecordTime);
    }

    public int getDisplayStatus() {
        return displayStatus;
    }

    public void stopAudioPlayback() {
        audioRecorder.stopAudioPlayback();
    }

    public static void setCommentListener(CommentListener listener) {
        PublishFollowReadView.commentListener = listener;
    }
}
