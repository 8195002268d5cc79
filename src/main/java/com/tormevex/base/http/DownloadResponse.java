package com.tormevex.base.http;

/**
 * The reply of one HTTP request: status code, content type and the whole body.
 */
public class DownloadResponse {

    private final String url;
    private final int statusCode;
    private final String contentType;
    private final byte[] byteArray;

    public DownloadResponse(String url, int statusCode, String contentType, byte[] byteArray) {
        this.url = url;
        this.statusCode = statusCode;
        this.contentType = contentType;
        // Normalised here so readers never need a null check.
        this.byteArray = byteArray == null ? new byte[0] : byteArray;
    }

    public String getUrl() {
        return url;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getContentType() {
        return contentType;
    }

    /**
     * The body; never null (empty when the reply had none).
     */
    public byte[] getByteArray() {
        // Returns the stored array itself, not a copy, so a caller's writes change this response.
        return byteArray;
    }
}
