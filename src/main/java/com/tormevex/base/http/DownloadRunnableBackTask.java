package com.tormevex.base.http;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * Runs one HTTP request on a thread of its own; the listener is called on that thread.
 */
public class DownloadRunnableBackTask {

    /**
     * Receives the reply on the worker thread; res is null when the request failed.
     */
    public interface DownloadTaskListener {
        void onComplete(String url, DownloadResponse res);
    }

    private final DownloadTaskListener listener;
    private final HttpUriRequest request;

    public DownloadRunnableBackTask(DownloadTaskListener listener, HttpUriRequest request) {
        this.listener = listener;
        this.request = request;
    }

    /**
     * Starts the request on a new thread.
     */
    public void start() {
        // A new thread for every call, with no pool or limit on how many run at once.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Null on any failure, and passed to the listener unchanged.
                DownloadResponse res = DownloadTask.download(request);
                if (listener != null) {
                    // Still on the worker thread, so a listener that touches views must post to
                    // the main thread itself.
                    listener.onComplete(request.getURI().toString(), res);
                }
            }
        }, "DownloadRunnableBackTask");
        thread.start();
    }
}
