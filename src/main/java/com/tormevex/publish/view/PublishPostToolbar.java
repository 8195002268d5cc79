/*
 * A post toolbar with two buttons that switch between an image selector panel and an audio
 * recorder panel, so that only one of them is shown at a time and the keyboard is hidden when one
 * opens. An image file given to setImage is decoded in two passes, first for its size and then at
 * a reduced sample size that fits the selector, and the bitmap is handed to the selector. Audio
 * queries and listener setters go straight to the embedded recorder and selector. Only the image
 * path is saved as instance state, and on restore it is decoded again if no image is set yet.
 */
package com.tormevex.publish.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tormevex.publish.AppResources;
import com.tormevex.publish.util.PublishHelper;

import java.io.File;

/**
 * <p>Toolbar for attaching an image or a voice recording to a post.</p>
 */
public class PublishPostToolbar extends RelativeLayout  implements View.OnClickListener {
    /**
     * Both panels are found by id in initViews, and every later method assumes they are non-null,
     * so the inflated layout must hold these ids with these view types or the casts fail.
     */
    private PublishImageSelector imageSelector;
    private PublishAudioRecorder audioRecorder;
    /**
     * The file last passed to setImage, kept even when it does not exist; getImage returns it
     * unchanged and it is the only state this view saves.
     */
    private File image;
    ImageView newPhotoView;
    ImageView newVoiceView;

    public PublishPostToolbar(Context context) {
        super(context);
        initViews();
    }

    public PublishPostToolbar(Context context, AttributeSet attr) {
        super(context, attr);
        initViews();
    }

    public PublishPostToolbar(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        initViews();
    }

    /**
     * Shared by all three constructors, so each way of creating the toolbar ends up with the same
     * child views and listeners.
     */
    private void initViews() {
        if (this.getBackground() == null) this.setBackgroundColor(0xFFFFFF);
        // Inflating with attachToRoot true makes the layout's views children of this toolbar,
        // which is what lets the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(AppResources.Layout.view_publish_post_toolbar, this, true);
        imageSelector = (PublishImageSelector) findViewById(AppResources.Id.lv_choose_image);
        audioRecorder = (PublishAudioRecorder) findViewById(AppResources.Id.lv_record_voice);
        newPhotoView = (ImageView) findViewById(AppResources.Id.im_new_photo);
        newVoiceView = (ImageView) findViewById(AppResources.Id.im_new_voice);

        // Both buttons send clicks to onClick, which picks the panel by the clicked view's id.
        findViewById(AppResources.Id.im_choose_photo).setOnClickListener(this);
        findViewById(AppResources.Id.im_record_voice).setOnClickListener(this);
        // A clickable view consumes the touches it receives, so taps on empty toolbar space do not
        // pass through to views behind it.
        this.setClickable(true);

        // Each marker listener is given this toolbar.
        imageSelector.setImageMarkerListener(new PostToolbarPrimaryListener(this));
        audioRecorder.setAudioMarkerListener(new PostToolbarSecondaryListener(this));

    }

    /**
     * Closes both panels; unlike the show methods it leaves the keyboard alone.
     */
    public void hideSelectors() {
        imageSelector.setVisibility(View.GONE);
        audioRecorder.setVisibility(View.GONE);
    }

    /**
     * Each show method makes one panel visible and the other GONE, so at most one panel is open
     * after any of them.
     */
    private void showImageSelector() {
        imageSelector.setVisibility(View.VISIBLE);
        audioRecorder.setVisibility(View.GONE);
        PublishHelper.hideKeyboard(getContext(), imageSelector);
    }

    private void showAudioRecorder() {
        audioRecorder.setVisibility(View.VISIBLE);
        imageSelector.setVisibility(View.GONE);
        PublishHelper.hideKeyboard(getContext(), audioRecorder);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A click from any other view matches neither id and does nothing.
        if (id == AppResources.Id.im_choose_photo) {
            showImageSelector();
        } else if (id == AppResources.Id.im_record_voice) {
            showAudioRecorder();
        }
    }

    public File getImage() {
        return this.image;
    }

    /**
     * A null or missing file is still stored but leaves the selector untouched. An existing file
     * opens the image panel first, so that the panel's measured size can serve as the decode
     * target.
     */
    public void setImage(File imageFile) {
        this.image = imageFile;
        if (this.image != null && this.image.exists()) {
            showImageSelector();
            // The size is read right after the selector is made visible, so before its first
            // layout pass it may still be zero; the screen size is then used as the target.
            int targetH = imageSelector.getHeight();
            int targetW = imageSelector.getWidth();
            if (targetW <= 0 || targetH <= 0) {
                targetW = getResources().getDisplayMetrics().widthPixels;
                targetH = getResources().getDisplayMetrics().heightPixels;
            }

            // Get the dimensions of the bitmap
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile allocates no pixels and only fills outWidth
            // and outHeight, which the sample size below is computed from.
            bmOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imageFile.getAbsolutePath(), bmOptions);

            // The decoder divides each side by inSampleSize, so for example a value of 4 turns a
            // 4000x3000 file into a bitmap of about 1000x750.
            bmOptions.inSampleSize = PublishHelper.calculateInSampleSize(targetW, targetH, bmOptions.outWidth, bmOptions.outHeight);
            // Must be cleared before the second pass, or that decode would again return only the
            // bounds and no bitmap.
            bmOptions.inJustDecodeBounds = false;

            // decodeFile returns null when the file cannot be decoded, and that null goes to
            // setResult as it is.
            Bitmap original = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), bmOptions);
            imageSelector.setResult(original);
        }
    }

    public void setMaxRecordTime(long maxRecordTime) {
        this.audioRecorder.setMaxRecordTime(maxRecordTime);
    }

    /**
     * The audio file and its length are held by the recorder; the toolbar keeps no copy.
     */
    public File getAudio() {
        return this.audioRecorder.getAudio();
    }

    public long getAudioLength() {
        return this.audioRecorder.getRecordLengthInMillis();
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

    @Override
    protected Parcelable onSaveInstanceState() {
        // The base class's state is discarded, and this Bundle alone is what gets saved.
        super.onSaveInstanceState();
        Bundle bundle = new Bundle();
        // Only the path is stored, never the bitmap; with no image the Bundle has no key.
        if (image != null) bundle.putString("imageFile", image.getAbsolutePath());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The saved state is this class's own Bundle, so the base class is given null instead of
        // it.
        super.onRestoreInstanceState(null);
        if (state != null) {
            Bundle bundle = (Bundle) state;
            // An image that is already set takes priority over the saved path; otherwise setImage
            // decodes the file again, and it shows only if the file still exists.
            if (image == null) {
                String imageFile = bundle.getString("imageFile");
                if (imageFile != null)
                    this.setImage(new File(imageFile));
            }
        }
    }
}
