/*
 * A panel that shows either a menu (take photo, album, cancel) or the chosen image with a close
 * button. It holds a single Bitmap. setResult swaps the two layouts through updatePanels and
 * reports onShow or onHide to the VisibilityListener. Menu and close clicks go to the
 * ImageSelectorCallback, while cancel and close also drop the image.
 */
package com.tormevex.publish.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tormevex.publish.AppResources;

public class PublishImageSelector extends FrameLayout implements View.OnClickListener {

    private ImageView photoView;
    private View photoResultLayout;
    private View photoMenuLayout;

    /**
     * Once set, the bitmap is owned here: hide(true) and clearImage recycle it, so callers must
     * not use it afterwards.
     */
    private Bitmap result;
    private VisibilityListener markerListener;
    private ImageSelectorCallback actionListener;

    public PublishImageSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public PublishImageSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PublishImageSelector(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        if (getBackground() == null) {
            setBackgroundResource(AppResources.Color2.white);
        }

        LayoutInflater.from(getContext()).inflate(AppResources.Layout.view_publish_image_selector, this, true);
        findViewById(AppResources.Id.tv_take_photo_panel).setOnClickListener(this);
        findViewById(AppResources.Id.tv_album_panel).setOnClickListener(this);
        findViewById(AppResources.Id.tv_cancel).setOnClickListener(this);
        findViewById(AppResources.Id.im_close_photo).setOnClickListener(this);
        photoResultLayout = findViewById(AppResources.Id.lv_photo_result);
        photoMenuLayout = findViewById(AppResources.Id.lv_photo_menu);
        photoView = (ImageView) findViewById(AppResources.Id.im_photo);
    }

    public void setImageSelectorActionListener(ImageSelectorCallback listener) {
        this.actionListener = listener;
    }

    public void setImageMarkerListener(VisibilityListener listener) {
        this.markerListener = listener;
    }

    public void show() {
        setVisibility(VISIBLE);
        updatePanels();
    }

    /**
     * hide(false) keeps the bitmap, so a later show() goes straight back to the result layout.
     */
    public void hide(boolean clearImage) {
        setVisibility(GONE);
        if (clearImage) {
            releaseResult();
        }
    }

    public void clearImage() {
        releaseResult();
        photoResultLayout.setVisibility(GONE);
    }

    private void releaseResult() {
        // The bitmap is detached from the ImageView before it is recycled, so the view never draws
        // a recycled bitmap.
        Bitmap temp = this.result;
        this.setResult(null);
        if (temp != null) {
            temp.recycle();
        }
    }

    public void setResult(Bitmap result) {
        this.result = result;
        // Passing null empties the ImageView and switches back to the menu.
        photoView.setImageBitmap(this.result);
        updatePanels();
    }


    public Bitmap getResult() {
        return result;
    }

    private void updatePanels() {
        // Exactly one of the two layouts is visible at a time, and the marker listener hears which
        // one.
        if (this.result != null) {
            photoMenuLayout.setVisibility(GONE);
            photoResultLayout.setVisibility(VISIBLE);
            if (markerListener != null) {
                markerListener.onShow();
            }
        } else {
            photoMenuLayout.setVisibility(VISIBLE);
            photoResultLayout.setVisibility(GONE);
            if (markerListener != null) {
                markerListener.onHide();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The listener is read once, and each branch null-checks it before calling.
        ImageSelectorCallback listener = this.actionListener;
        int id = v.getId();
        if (id == AppResources.Id.tv_take_photo_panel) {
            if (listener != null) {
                listener.onSelectorOpen();
            }
        } else if (id == AppResources.Id.tv_album_panel) {
            if (listener != null) {
                listener.onSelectorClose();
            }
        } else if (id == AppResources.Id.tv_cancel) {
            hide(true);
        } else if (id == AppResources.Id.im_close_photo) {
            if (listener != null) {
                // The listener runs before clearImage, so during the callback getResult still
                // returns the image.
                listener.onImageChosen();
            }
            clearImage();
        }
    }
}
