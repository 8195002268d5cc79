package com.tormevex.base.view.tuya;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

/**
 * Drives a Doodle layer: picks freehand or rectangle drawing and shares the marked page.
 */
public class TuYaController {

    private final Activity activity;
    private final Doodle doodle;

    public TuYaController(Activity activity, Doodle doodle) {
        this.activity = activity;
        this.doodle = doodle;
    }

    /**
     * Freehand drawing; each press switches the layer between drawing and paused.
     */
    public void paintMode() {
        switchMode(Doodle.MODE_PAINT);
    }

    /**
     * Rectangle drawing; each press switches the layer between drawing and paused.
     */
    public void rectangleMode() {
        switchMode(Doodle.MODE_RECTANGLE);
    }

    private void switchMode(int mode) {
        doodle.setMode(mode);
        // Every press flips pause whatever the mode. For example, after the pen press starts
        // freehand drawing, a rectangle press switches to rectangles but pauses the layer.
        doodle.setSuspend(!doodle.getSuspend());
    }

    /**
     * Renders the view (the page with the marks on it) and offers it to the share targets.
     */
    public void sendBitmap(View view) {
        // The marks are in the picture only if the Doodle layer is drawn as part of view.
        Bitmap bitmap = ScreenShotUtils.takeViewShot(view);
        String url = null;
        try {
            // insertImage gives null on failure, and any exception is treated the same way, so
            // both end in the toast.
            url = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "tuya", "tuya");
        } catch (Exception e) {
            url = null;
        }
        if (url == null) {
            Toast.makeText(activity, "图片保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(url));
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }
}
