/*
 * A post editor that combines a title field, a content field and an embedded PublishPostToolbar.
 * Image, audio and listener calls pass straight through to the toolbar, which keeps that state
 * itself. The title is limited to 25 characters by a length filter set at construction, and the
 * content has no limit until setMaxContentLength is called. Only the title and content text are
 * saved as instance state.
 */
package com.tormevex.publish.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.tormevex.publish.AppResources;

import java.io.File;

/**
 * <p>
 * Post edit control.
 * </p>
 */
public class PublishPostView extends RelativeLayout {
    private EditText titleEdit;
    private EditText contentEdit;
    /**
     * Package-private and found by id in initViews, and every media method delegates to it, so the
     * layout must contain a PublishPostToolbar with that id.
     */
    PublishPostToolbar toolbar;
    /**
     * Default applied in initViews; a later setMaxTitleLength call replaces it.
     */
    private final int maxTitleLength = 25;

    public PublishPostView(Context context, AttributeSet attr) {
        super(context, attr);
        initViews();
    }

    public PublishPostView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(AppResources.Layout.view_publish_post, this, true);
        titleEdit = (EditText) findViewById(AppResources.Id.edit_title);
        contentEdit = (EditText) findViewById(AppResources.Id.edit_content);
        toolbar = (PublishPostToolbar) findViewById(AppResources.Id.post_toolbar);
        // Each field gets its own touch listener object, and both are given this view.
        contentEdit.setOnTouchListener(new PostViewTouchListener(PublishPostView.this));
        titleEdit.setOnTouchListener(new PostViewTouchListenerAlt(PublishPostView.this));
        setMaxTitleLength(maxTitleLength);
    }

    public void setTitleHint(String hint) {
        titleEdit.setHint(hint);
    }

    public void setMaxTitleLength(int maxLength) {
        // setFilters replaces the whole filter array, so calling this with 40 after the default
        // leaves a single 40-character limit rather than both.
        titleEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
    }

    public void setContentHint(String hint) {
        contentEdit.setHint(hint);
    }

    public void setMaxContentLength(int maxLength) {
        contentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
    }

    public File getImage() {
        return toolbar.getImage();
    }

    /**
     * The toolbar stores even a null or missing file but shows nothing for it.
     */
    public void setImage(File imageFile) {
        toolbar.setImage(imageFile);
    }

    public File getAudio() {
        return toolbar.getAudio();
    }

    public long getAudioLength() {
        return toolbar.getAudioLength();
    }

    public void setMaxRecordTime(long maxRecordTime) {
        this.toolbar.setMaxRecordTime(maxRecordTime);
    }

    public void setImageSelectorActionListener(ImageSelectorCallback listener) {
        this.toolbar.setImageSelectorActionListener(listener);
    }

    public void setAudioRecorderActionListener(RecorderCallback listener) {
        this.toolbar.setAudioRecorderActionListener(listener);
    }

    public void setAudioPlayerActionListener(PlayerCallback listener) {
        this.toolbar.setAudioPlayerActionListener(listener);
    }

    /**
     * Returns the text as typed, without trimming, and an empty string when the field is empty.
     */
    public String getTitle() {
        return titleEdit.getText().toString();
    }

    public String getContent() {
        return contentEdit.getText().toString();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The base state is discarded and only the two texts go into the returned Bundle.
        super.onSaveInstanceState();
        Bundle bundle = new Bundle();
        bundle.putString("title", titleEdit.getText().toString());
        bundle.putString("content", contentEdit.getText().toString());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The state is this class's own Bundle, so the base class gets null.
        super.onRestoreInstanceState(null);
        if (state != null) {
            Bundle bundle = (Bundle) state;
            // getString yields null for a missing key, and setText(null) leaves the field empty.
            titleEdit.setText(bundle.getString("title"));
            contentEdit.setText(bundle.getString("content"));
        }
    }
}
