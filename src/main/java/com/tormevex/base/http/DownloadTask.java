package com.tormevex.base.http;

import android.os.AsyncTask;

import com.tormevex.base.util.XiaoYouLog;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.client.methods.HttpUriRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs one HTTP request on AsyncTask's pool and hands the reply (null on failure) to the listener
 * on the main thread.
 */
public class DownloadTask extends AsyncTask<HttpUriRequest, Void, DownloadResponse> {

    /**
     * Receives the reply of a DownloadTask; response is null when the request failed.
     */
    public interface DownloadTaskListener {
        void onComplete(String url, DownloadResponse response);
    }

    /**
     * Milliseconds: 15 s to connect, 30 s of silence allowed between reads.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int SOCKET_TIMEOUT = 30000;

    private final DownloadTaskListener listener;
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask orders the two, so the main
     * thread sees the value.
     */
    private String url;

    public DownloadTask(DownloadTaskListener listener) {
        this.listener = listener;
    }

    @Override
    protected DownloadResponse doInBackground(HttpUriRequest... requests) {
        // A missing request reaches the listener as a null response with a null url.
        if (requests == null || requests.length == 0 || requests[0] == null) {
            return null;
        }
        url = requests[0].getURI().toString();
        return download(requests[0]);
    }

    @Override
    protected void onPostExecute(DownloadResponse response) {
        if (listener != null) {
            listener.onComplete(url, response);
        }
    }

    /**
     * Executes request on the calling thread through HttpURLConnection: its method, headers and
     * entity are sent as given. Returns the reply of a 2xx status, or null when the server can't
     * be reached, the status is not 2xx or reading fails.
     */
    public static DownloadResponse download(HttpUriRequest request) {
        String url = request.getURI().toString();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(SOCKET_TIMEOUT);
            conn.setRequestMethod(request.getMethod());
            // Headers are copied before the entity is looked at, so a Content-Type set on the
            // request wins over the entity's.
            for (Header h : request.getAllHeaders()) {
                conn.setRequestProperty(h.getName(), h.getValue());
            }
            if (request instanceof HttpEntityEnclosingRequest
                    && ((HttpEntityEnclosingRequest) request).getEntity() != null) {
                HttpEntity entity = ((HttpEntityEnclosingRequest) request).getEntity();
                if (conn.getRequestProperty("Content-Type") == null && entity.getContentType() != null) {
                    conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
                }
                conn.setDoOutput(true);
                // Opening the output stream sends the request line, so the method and headers must
                // already be set.
                OutputStream out = conn.getOutputStream();
                try {
                    entity.writeTo(out);
                } finally {
                    out.close();
                }
            }
            // Throws when the server can't be reached; the catch below turns that into null.
            int status = conn.getResponseCode();
            // Non-2xx bodies are dropped, so callers can't tell a bad status from a network
            // failure.
            if (status < 200 || status >= 300) {
                XiaoYouLog.d("http " + status + " for " + url);
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try {
                byte[] buf = new byte[8192];
                // The whole body is held in memory.
                for (int n; (n = in.read(buf)) != -1; ) {
                    body.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
            return new DownloadResponse(url, status, conn.getContentType(), body.toByteArray());
        } catch (Exception e) {
            XiaoYouLog.d("fail to fetch " + url, e);
            return null;
        } finally {
            if (conn != null) {
                // Runs on every return path, including the early null ones.
                conn.disconnect();
            }
        }
    }
}
