/*
 * Plain holder of one update offer; fields stay null, or 0 for verCode, until their setters run,
 * and every getter returns exactly what was set, with no checks.
 */
package com.tormevex.appupdate;

/**
 * The update record the server offers: title, APK url, remark, version name and version code.
 */
public class AppUpdate {
    private String title;
    private String url;
    private String remark;
    private String ver;
    /**
     * 0 until setVerCode is called.
     */
    private int verCode;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public int getVerCode() {
        return verCode;
    }

    public void setVerCode(int verCode) {
        this.verCode = verCode;
    }
}
