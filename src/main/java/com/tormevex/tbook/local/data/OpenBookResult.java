/*
 * Outcome of opening a book: code starts at 200 and msg at null. openLocalBook sets 400 with
 * ERROR_NOT_SUPPORT for files it cannot map to a book type.
 */
package com.tormevex.tbook.local.data;

public class OpenBookResult {

    public static final String ERROR_NOT_SUPPORT = "不是支持该文件打开";
    public static final String ERROR_EPUB_ERROR = "不是正确的epub文件";
    public static final String ERROR_EPUB_ZIP_FAIL = "EPUB文件解压失败";
    public static final String ERROR_EPUB_NOT = "文件不是epub电子书";
    public static final String ERROR_PDF_NOT = "文件不是pdf电子书";
    public static final String ERROR_PDF_CONVERT_FAIL = "pdf文件转化失败";

    private int code = 200;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
