/*
 * A reply box made of a comment field, a title view, an image selector and an audio recorder,
 * driven as a small state machine whose current state is displayStatus: idle, text, photo or
 * voice. Each show method sets the visibility of those four views for its state, records the
 * status and reports it through notifyStatusChanged to the ReplyListener, which also receives
 * onSubmit from the publish button. Every click that reaches onClick, whatever its id, then fires
 * the static CommentListener, which all instances share. The image path, comment text and status
 * are saved, and restore replays the matching show method, so the listener hears the restored
 * state.
 */
package com.tormevex.publish.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormevex.etool.speech.SpeechManager;
import com.tormevex.publish.AppResources;
import com.tormevex.publish.util.PublishHelper;

import java.io.File;

public class PublishReplyView extends LinearLayout implements View.OnClickListener {
    private EditText commentEdit;
    private TextView titleView;
    private PublishAudioRecorder audioRecorder;
    private PublishImageSelector imageSelector;
    /**
     * The file last passed to setImage; clear sets it back to null.
     */
    private File image;
    private View publishView;

    /**
     * These ints are what ReplyListener.onStatusChanged receives and what is saved under
     * "display_status".
     */
    public static final int STATUS_IDLE = 1;// idle status
    public static final int STATUS_PHOTO = 2;
    public static final int STATUS_VOICE = 3;
    public static final int STATUS_TEXT = 4;

    /**
     * Assigned only by reset, the three show methods and onRestoreInstanceState.
     */
    private int displayStatus = STATUS_IDLE;// used to save status while change orientation
    private ReplyListener replyListener;

    ImageView newPhotoView;
    ImageView newVoiceView;
    /**
     * Static, so one listener serves every instance and setting it from any instance replaces it
     * for all of them.
     */
    static CommentListener commentListener;

    public PublishReplyView(Context context) {
        super(context);
        initViews();
    }

    public PublishReplyView(Context context, AttributeSet attr) {
        super(context, attr);
        initViews();
    }

    @SuppressLint("NewApi")
    public PublishReplyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        this.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(AppResources.Layout.view_publish_replay, this, true);
        // The photo, voice and publish buttons all send clicks to onClick.
        findViewById(AppResources.Id.im_choose_photo).setOnClickListener(this);
        findViewById(AppResources.Id.im_record_voice).setOnClickListener(this);
        commentEdit = (EditText) findViewById(AppResources.Id.tv_comment_fake);
        titleView = (TextView) findViewById(AppResources.Id.tv_comment_title);

        audioRecorder = (PublishAudioRecorder) findViewById(AppResources.Id.lv_record);
        imageSelector = (PublishImageSelector) findViewById(AppResources.Id.lv_choose_image);

        newPhotoView = (ImageView) findViewById(AppResources.Id.im_new_photo);
        newVoiceView = (ImageView) findViewById(AppResources.Id.im_new_voice);

        publishView = findViewById(AppResources.Id.tv_publish);
        publishView.setOnClickListener(this);

        // The marker, click and focus listeners are each given this view.
        imageSelector.setImageMarkerListener(new ReplyVisibilityListener(this));
        audioRecorder.setAudioMarkerListener(new ReplyVisibilityToggle(this));
        commentEdit.setOnClickListener(new ReplyClickListener(this));
        commentEdit.setOnFocusChangeListener(new ReplyFocusListener(this));
        // Runs for every reply view that is built, before the recorder is used.
        SpeechManager.getInstance().init();
    }

    /**
     * Returns to the idle layout with a transparent background and notifies the listener; unlike
     * the photo and voice states it does not hide the keyboard.
     */
    public void reset() {
        this.setBackgroundColor(getResources().getColor(AppResources.Color2.transparent));
        commentEdit.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.GONE);
        imageSelector.setVisibility(View.GONE);
        audioRecorder.setVisibility(View.GONE);
        displayStatus = STATUS_IDLE;
        notifyStatusChanged();
    }

    /**
     * Empties the content only: the layout and displayStatus stay as they are, so returning to
     * idle also needs reset.
     */
    public void clear() {
        commentEdit.setText("");
        audioRecorder.cancelRecording();
        imageSelector.clearImage();
        // Clearing the reference makes getImage and hasContent ignore the image; this code does
        // not delete the file.
        image = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.Id.im_choose_photo) {
            showImageSelector();
        } else if (id == AppResources.Id.im_record_voice) {
            showAudioRecorder();
        } else if (id == AppResources.Id.tv_comment_fake) {
            showCommentTitle();
        } else if (id == AppResources.Id.tv_publish) {
            // The keyboard is hidden only when a listener is set to take the submit.
            if (replyListener != null) {
                replyListener.onSubmit();
                PublishHelper.hideKeyboard(getContext(), v);
            }
        }
        // Runs after every branch, including clicks whose id matched nothing.
        if (commentListener != null) {
            commentListener.onCommentFocus(this.getContext(), true);
        }
    }

    /**
     * In the photo state the comment field stays visible, the title is hidden and only the image
     * panel is open.
     */
    public void showImageSelector() {
        commentEdit.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.GONE);
        imageSelector.setVisibility(View.VISIBLE);
        audioRecorder.setVisibility(View.GONE);
        PublishHelper.hideKeyboard(getContext(), imageSelector);
        displayStatus = STATUS_PHOTO;
        notifyStatusChanged();
    }

    /**
     * Called last in each state change, after displayStatus is updated, so the listener receives
     * the new value.
     */
    private void notifyStatusChanged() {
        if (replyListener != null) replyListener.onStatusChanged(displayStatus);
    }

    public void showAudioRecorder() {
        commentEdit.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.GONE);
        imageSelector.setVisibility(View.GONE);
        audioRecorder.setVisibility(View.VISIBLE);
        PublishHelper.hideKeyboard(getContext(), audioRecorder);
        displayStatus = STATUS_VOICE;
        notifyStatusChanged();
    }

    /**
     * In the text state the title is shown and both panels are closed; the keyboard is not hidden
     * here.
     */
    public void showCommentTitle() {
        commentEdit.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        imageSelector.setVisibility(View.GONE);
        audioRecorder.setVisibility(View.GONE);
        displayStatus = STATUS_TEXT;
        notifyStatusChanged();
    }

    public void setText(String text) {
        commentEdit.setText(text);
    }

    /**
     * Unlike the toolbar, a null or missing file clears the selector through setResult(null) while
     * still storing the reference. An existing file first goes through showImageSelector, which
     * sets STATUS_PHOTO and notifies the listener before decoding starts.
     */
    public void setImage(File imageFile) {
        this.image = imageFile;
        if (this.image != null && this.image.exists()) {
            showImageSelector();
            // The selector has only just been made visible, so before layout its width and height
            // may be zero; the screen size is then used as the target.
            int targetH = imageSelector.getHeight();
            int targetW = imageSelector.getWidth();
            if (targetW <= 0 || targetH <= 0) {
                targetW = getResources().getDisplayMetrics().widthPixels;
                targetH = getResources().getDisplayMetrics().heightPixels;
            }

            // Get the dimensions of the bitmap
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            // The bounds-only pass fills outWidth and outHeight without allocating pixels.
            bmOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imageFile.getAbsolutePath(), bmOptions);

            bmOptions.inSampleSize = PublishHelper.calculateInSampleSize(targetW, targetH, bmOptions.outWidth, bmOptions.outHeight);
            // Cleared so that the second decode returns pixels and not just bounds.
            bmOptions.inJustDecodeBounds = false;

            Bitmap original = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), bmOptions);
            imageSelector.setResult(original);

        } else {
            imageSelector.setResult(null);
        }
    }

    public File getImage() {
        return this.image;
    }

    public File getAudio() {
        return this.audioRecorder.getAudio();
    }

    public long getAudioLength() {
        return this.audioRecorder.getRecordLengthInMillis();
    }

    /**
     * The recorder's text is converted to a String.
     */
    public String getTranslateText() {
        return this.audioRecorder.getTranslateText().toString();
    }

    public void setImageSelectorActionListener(ImageSelectorCallback listener) {
        this.imageSelector.setImageSelectorActionListener(listener);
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

    public String getComment() {
        return this.commentEdit.getText().toString();
    }

    /**
     * For example, a comment of "  " counts as empty with trim true and as content with trim
     * false. An image or audio file counts only if it exists on disk.
     */
    public boolean hasContent(boolean trim) {
        return !TextUtils.isEmpty(trim ? this.getComment().trim() : this.getComment()) || (this.getImage() != null && this.getImage().exists())
                || (this.getAudio() != null && this.getAudio().exists());
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The base state is discarded and only this Bundle is saved.
        super.onSaveInstanceState();
        Bundle bundle = new Bundle();
        if (image != null) bundle.putString("imageFile", image.getAbsolutePath());
        bundle.putString("comment", getComment());
        bundle.putInt("display_status", displayStatus);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The state is this class's own Bundle, so the base class gets null.
        super.onRestoreInstanceState(null);
        if (state != null) {
            Bundle bundle = (Bundle) state;
            // An image already set takes priority over the saved path.
            if (image == null) {
                String imageFile = bundle.getString("imageFile");
                // setImage switches to the photo state and notifies the listener; the saved status
                // applied below then overrides it, so the listener may hear two statuses in a row.
                if (imageFile != null) this.setImage(new File(imageFile));
            }
            String comment = bundle.getString("comment");
            commentEdit.setText(comment);
            // getInt returns 0 for a missing key, which matches no constant, so no show method
            // runs and displayStatus stays 0.
            displayStatus = bundle.getInt("display_status");
            if (STATUS_IDLE == displayStatus) {
                reset();
            } else if (STATUS_TEXT == displayStatus) {
                showCommentTitle();
            } else if (STATUS_PHOTO == displayStatus) {
                showImageSelector();
            } else if (STATUS_VOICE == displayStatus) {
                showAudioRecorder();
            }
        }

    }

    /**
     * True if either panel is visible, whatever displayStatus says.
     */
    public boolean isMediaVisible() {
        return this.imageSelector.getVisibility() == View.VISIBLE || this.audioRecorder.getVisibility() == View.VISIBLE;
    }

    /**
     * Hides both panels without changing displayStatus or notifying, so getDisplayStatus can still
     * report the photo or voice state.
     */
    public void hideMedia() {
        this.imageSelector.setVisibility(View.GONE);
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

    public static void setCommentListener(CommentListener listener) {
        commentListener = listener;
    }

}
