package com.tormevex.appupdate;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.tormevex.base.http.DownloadResponse;
import com.tormevex.base.util.AsyncTasks;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.base.util.XiaoYouLog;

import org.apache.http.client.methods.HttpGet;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Downloads the APK of an AppDData into the app's download folder, toasting the start and the
 * outcome.
 */
public class AppDownload {
    private final Context context;
    private final AppDData data;

    public AppDownload(Context context, AppDData data) {
        // Only the application context is kept, so a running download holds no activity.
        this.context = context.getApplicationContext();
        this.data = data;
    }

    /**
     * Marks the data as downloading and fetches its url on a worker; the file is
     * &lt;appName&gt;.apk in the app's external download folder (its files folder when there is
     * none).
     */
    public void startDownload() {
        // The flag is set before the worker starts, so isDownloading is true at once.
        // onPostExecute clears it.
        data.setDownloading(true);
        ToastUtils.show(context, "开始下载" + data.getAppName());
        AsyncTasks.safeExecuteOnExecutor(new DownloadTask(), data.getUrl());
    }

    /** The folder the APK is saved in. */
    File getTargetDir() {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        return dir;
    }

    /**
     * Fetches the url and writes the body to the target file on a worker; the result (the file, or
     * null on failure) comes back on the main thread.
     */
    class DownloadTask extends AsyncTask<String, Void, File> {

        @Override
        protected File doInBackground(String... urls) {
            try {
                DownloadResponse response = com.tormevex.base.http.DownloadTask.download(new HttpGet(urls[0]));
                // No response counts as a failure, and null reaches onPostExecute.
                if (response == null) {
                    return null;
                }
                // The name is the same each time, so a new download overwrites the earlier APK of
                // that app.
                File file = new File(getTargetDir(), data.getAppName() + ".apk");
                FileOutputStream out = new FileOutputStream(file);
                try {
                    out.write(response.getByteArray());
                } finally {
                    // Closed even when the write fails. The exception then reaches the catch below
                    // and yields null.
                    out.close();
                }
                return file;
            } catch (Exception e) {
                XiaoYouLog.d("apk download failed", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(File file) {
            // The file is stored before the flag drops, so a thread that sees isDownloading false
            // also sees the outcome.
            data.setFile(file);
            data.setDownloading(false);
            if (file != null) {
                ToastUtils.show(context, "下载完成：" + file.getAbsolutePath());
            } else {
                ToastUtils.show(context, "下载失败!");
            }
        }
    }
}
