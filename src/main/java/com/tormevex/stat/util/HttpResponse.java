/*
 * Holds one reply's status, content type and body for HttpRequest's listener and ResponseParser;
 * the fields never change after construction, and getBody returns the stored array itself.
 */
package com.tormevex.stat.util;

/**
 * The status, content type and body of one reply.
 */
public class HttpResponse {
    private final int statusCode;
    private final String contentType;
    private final byte[] body;

    public HttpResponse(int statusCode, String contentType, byte[] body) {
        this.statusCode = statusCode;
        this.contentType = contentType;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getContentType() {
        return contentType;
    }

    public byte[] getBody() {
        return body;
    }
}
