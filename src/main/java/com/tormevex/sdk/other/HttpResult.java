package com.tormevex.sdk.other;

/**
 * The status code and body of one finished tracking request.
 */
public class HttpResult {
    private final int statusCode;
    private final byte[] data;

    public HttpResult(int statusCode, byte[] data) {
        this.statusCode = statusCode;
        this.data = data;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /** The body bytes, or null when the reply had none. */
    public byte[] getData() {
        return data;
    }
}
