/*
 * Helps an Activity take a camera photo, pick a gallery image and crop it, with results written to
 * timestamped JPEG files under "upload" on external storage. Each getFileUri call makes a new file
 * name and records it in both picFile and tempUri. takePhotoExist, startPhotoZoom(Activity),
 * getPhotoUri and decodeUriAsString later read that recorded value. Request codes are 2 for the
 * camera, 1 for picking and 3 for cropping.
 */
package com.tormevex.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class BitmapUtil {

    public static final int activity_result_camara_with_data = 1006;
    public static final int activity_result_cropimage_with_data = 1007;

    public Uri photoUri;

    private File picFile;
    private Context context;

    private Uri tempUri;

    private int aspectX = 1;
    private int aspectY = 1;
    private int spectXWidth = 200;
    private int spectYWidth = 200;

    public BitmapUtil(Context context, int aspectX, int aspectY) {
        super();
        this.context = context;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
    }

    public BitmapUtil(Context context) {
        this(context, 1, 1);
    }

    public void setSpectXWidth(int spectXWidth) {
        this.spectXWidth = spectXWidth;
    }

    public void setSpectYWidth(int spectYWidth) {
        this.spectYWidth = spectYWidth;
    }

    public void doTakePhoto(Activity activity) {
        // tempUri is cleared first, then set again by getFileUri to the file the camera should
        // write.
        tempUri = null;
        Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, getFileUri());
        activity.startActivityForResult(getImageByCamera, 2);
    }

    public void doCropPhoto(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, 1);
    }

    public Uri getFileUri() {
        File savePath = new File(Environment.getExternalStorageDirectory(), "/upload");
        if (!savePath.exists()) {
            savePath.mkdirs();
        }

        // The name is the current millisecond count plus ".jpg", e.g. 123456789.jpg, so each call
        // targets a different file.
        String fileName = System.currentTimeMillis() + ".jpg";
        picFile = new File(savePath, fileName);


        Uri uri = Uri.fromFile(picFile);
        this.tempUri = uri;
        return tempUri;
    }

    public void startPhotoZoom(Uri uri, Activity activity) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        if (aspectX != -1)
            intent.putExtra("aspectX", aspectX);
        if (aspectY != -1)
            intent.putExtra("aspectY", aspectY);
        // outputX outputY 是裁剪图片宽高

        intent.putExtra("outputX", spectXWidth);
        intent.putExtra("outputY", spectYWidth);
        intent.putExtra("scale", false);

        // The cropped image is written to the output URI instead of being returned in the Intent.
        // Because getFileUri runs here, tempUri and picFile afterwards point to the new crop file,
        // not the source image.
        intent.putExtra("return-data", false);
        intent.putExtra("output", getFileUri());
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        activity.startActivityForResult(intent, 3);
    }

    public File getPicFile() {
        return picFile;
    }

    public boolean takePhotoExist() {
        // True only when a URI was recorded and its file exists; for example, a cancelled camera
        // capture leaves the file absent.
        return (tempUri != null && new File(tempUri.getPath()).exists());
    }

    public void startPhotoZoom(Activity activity) {
        // Does nothing when no URI has been recorded.
        if (tempUri != null)
            startPhotoZoom(getPhotoUri(), activity);
    }

    public Uri getPhotoUri() {
        return tempUri;
    }

    /**
     * Returns the file path of the recorded URI, or null if none is recorded; the context argument
     * is not read.
     */
    public String decodeUriAsString(Context context) {
        try {
            Uri uri = tempUri;
            return uri != null ? uri.getPath() : null;
        } catch (Exception exception) {
            return null;
        }
    }

}
