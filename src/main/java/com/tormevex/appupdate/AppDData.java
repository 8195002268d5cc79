package com.tormevex.appupdate;

import java.io.File;

/**
 * One APK download: where it comes from, the app name it is saved under, and its state while
 * AppDownload runs it.
 */
public class AppDData {
    private final String url;
    private final String appName;
    /**
     * Volatile, so a read from another thread sees the latest flag and file.
     */
    private volatile boolean downloading;
    private volatile File file;

    public AppDData(String url, String appName) {
        this.url = url;
        this.appName = appName;
    }

    public String getUrl() {
        return url;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * True from startDownload until the file is saved or the download failed.
     */
    public boolean isDownloading() {
        return downloading;
    }

    void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    /**
     * The saved APK, or null until a download has finished.
     */
    public File getFile() {
        return file;
    }

    /**
     * Set to null after a failed download, so a failure clears any earlier file.
     */
    void setFile(File file) {
        this.file = file;
    }
}
