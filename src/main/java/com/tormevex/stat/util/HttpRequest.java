package com.tormevex.stat.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A GET request run on its own thread; the listener gets the reply, or null when none came.
 */
public class HttpRequest {

    /** Told the URL and reply (null when the request failed). */
    public interface HttpResponseListener {
        void onResponse(String url, HttpResponse response);
    }

    private final String url;
    private final HttpResponseListener listener;

    public HttpRequest(String url, HttpResponseListener listener) {
        this.url = url;
        this.listener = listener;
    }

    /** Starts the request in the background. */
    public void execute() {
        // A new thread for each request, with no pool or queue; the listener runs on that thread,
        // not the main one.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The listener is always called exactly once, with null when fetch caught an
                // exception.
                listener.onResponse(url, fetch());
            }
        }).start();
    }

    private HttpResponse fetch() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(HttpConfig.TIMEOUT_MS);
            conn.setReadTimeout(HttpConfig.TIMEOUT_MS);
            // Sends the request and waits for the status, so a bad URL, a refused connection or a
            // timeout ends up in the catch here.
            int status = conn.getResponseCode();
            // Replies of 400 and up are read from the error stream and still come back as a
            // response, e.g. a 404 with its error body, not as null.
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The error stream can be null when there is no body; the response then has an empty,
            // non-null body.
            if (in != null) {
                byte[] buffer = new byte[4096];
                int n;
                // Stops when read returns -1 at the end of the stream.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                in.close();
            }
            conn.disconnect();
            return new HttpResponse(status, conn.getContentType(), out.toByteArray());
        } catch (Exception e) {
            // Any failure, including bad URLs, timeouts and read errors, is reported only as null.
            return null;
        }
    }
}
