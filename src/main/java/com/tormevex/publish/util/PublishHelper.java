/*
 * Static helpers for the publish screens. They show and hide the soft keyboard, locate the image
 * directory and name image files, and compute a power-of-two bitmap sample size. They also launch
 * the camera, gallery and cropper activities for a result. The launch methods only start
 * activities; each result returns to the caller's onActivityResult under the request code it
 * passed in.
 */
package com.tormevex.publish.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tormevex.etool.cropper.TTCropperActivity;

import java.io.File;
import java.util.UUID;

public class PublishHelper {
    private static final String PUBLISH_DIR_NAME = "publish";
    /**
     * Filled with a random UUID and then the current time in milliseconds, giving
     * publish_<uuid>_<millis>.jpg.
     */
    public static final String FILE_NAME_FORMAT = "publish_%s_%s.jpg";
    /**
     * Pixel limit passed to the cropper as both the maximum width and the maximum height.
     */
    public static final int MAX_IMAGE_SIZE = 600;

    public static void showKeyboard(Context context, View view) {
        if (context != null) {
            // A null context makes this a no-op, and SHOW_FORCED asks the input method to show
            // even without an explicit user request.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);  //调起键盘
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        if (context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);  //收起键盘
            // Hiding goes through the view's window token, so view must be non-null here even
            // though context is checked.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static File getPublishDir(Context context) {
        // Sits under the app-specific external files directory; mkdirs also creates missing
        // parents, and the path is returned whether it existed already or was just created.
        File dir = new File(context.getExternalFilesDir(null), PUBLISH_DIR_NAME);
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static boolean isSdCardMounted() {
        // True only for exactly MEDIA_MOUNTED, so a read-only mount returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static File getInternalPublishDir(Context context) {
        // Unlike getPublishDir, this builds the path but never creates the directory.
        return new File(context.getFilesDir(), PUBLISH_DIR_NAME);
    }


    public static String createImageFileName() {
        return String.format(FILE_NAME_FORMAT, UUID.randomUUID(), System.currentTimeMillis());
    }

    // Largest power of two not above the smaller of the two scale ratios
    public static int calculateInSampleSize(int actualWidth, int actualHeight,
                                            int desiredWidth, int desiredHeight) {
        // With actualWidth and actualHeight 600 and desired 3000x2000, scaledWidth is 600 and
        // scaledHeight 400, both ratios are 5, and n doubles to 4 because 8 exceeds 5.
        int scaledWidth = scaleDimension(actualWidth, actualHeight, desiredWidth, desiredHeight);
        // The height is fitted against the source width, so both dimensions follow the source
        // aspect ratio.
        int scaledHeight = scaleDimension(actualHeight, actualWidth, desiredHeight, desiredWidth);

        double wr = (double) desiredWidth / scaledWidth;
        double hr = (double) desiredHeight / scaledHeight;
        double ratio = Math.min(wr, hr);
        float n = 1.0f;
        while ((n * 2) <= ratio) {
            n *= 2;
        }

        // n starts at 1 and only doubles, so the result is at least 1.
        return (int) n;
    }

    /**
     * Fits the first value so the pair keeps the desiredWidth:desiredHeight proportion. If both
     * are zero, desiredWidth is returned. If only the first is zero, it becomes
     * actualHeight*desiredWidth/desiredHeight. If both are non-zero, it shrinks only when its
     * partner would exceed actualHeight, e.g. (600,600,2000,3000) gives 900>600, so 400.
     */
    private static int scaleDimension(int actualWidth, int actualHeight,
                                      int desiredWidth, int desiredHeight) {
        if (actualWidth == 0 && actualHeight == 0) {
            actualWidth = desiredWidth;
        } else if (actualWidth == 0) {
            actualWidth = (int) ((double) actualHeight / desiredHeight * desiredWidth);
        } else if (actualHeight != 0) {
            if (actualWidth * ((double) desiredHeight / desiredWidth) > actualHeight) {
                actualWidth = (int) (actualHeight / ((double) desiredHeight / desiredWidth));
            }
        }
        return actualWidth;
    }

    public static void startCameraCapture(Activity activity, Uri uri, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the full photo to this URI, so the caller reads it from there once
        // the result arrives.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, requestCode);
    }


    public static void startGalleryPick(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startCropByPath(Activity activity, String sourcePath, String output, int requestCode) {
        // The path and URI variants differ only in how the source is given, and both cap the
        // output at MAX_IMAGE_SIZE on each side.
        TTCropperActivity.Builder builder = new TTCropperActivity.Builder(1, 1);
        builder.setMaxSize(MAX_IMAGE_SIZE, MAX_IMAGE_SIZE);
        builder.setSourcePath(sourcePath);
        builder.setOutputPath(output);
        builder.start(activity, requestCode);
    }

    public static void startCropByUri(Activity activity, Uri sourceUri, String output, int requestCode) {
        TTCropperActivity.Builder builder = new TTCropperActivity.Builder(1, 1);
        builder.setMaxSize(MAX_IMAGE_SIZE, MAX_IMAGE_SIZE);
        builder.setSourceUri(sourceUri);
        builder.setOutputPath(output);
        builder.start(activity, requestCode);
    }
}
