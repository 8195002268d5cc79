package com.tormevex.stat;

/**
 * Error reasons passed to StatRequest.ReportListener.onError. Both constants use the one-argument
 * constructor, so getCode returns 0 for each, and toString returns the message text.
 */
public enum HttpErrorCode {
    EMPTY_RESPONSE("Server returned empty response."),
    REQUEST_ERROR("http request error.");

    private final int code;
    private final String message;

    HttpErrorCode(String str, int i) {
        this.message = str;
        this.code = i;
    }

    HttpErrorCode(String str) {
        this.message = str;
        this.code = 0;
    }

    public int getCode() {
        return this.code;
    }

    @Override
    public final String toString() {
        return this.message;
    }
}
