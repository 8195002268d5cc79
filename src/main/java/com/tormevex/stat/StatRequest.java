package com.tormevex.stat;

import com.tormevex.stat.util.HttpRequest;

/**
 * A request to the stats server whose reply text goes to a ReportListener.
 */
public class StatRequest {

    /** Told the reply text, or the error when no reply came. */
    public interface ReportListener {
        /**
         * Gets the reply decoded as text.
         */
        void onResult(String result);

        /**
         * Gets the error in place of a reply; which cases map to which code is decided by
         * ResponseForwarder.
         */
        void onError(HttpErrorCode code);
    }

    private final String url;
    private final ReportListener listener;

    /**
     * The URL and listener are fixed here, so every send of this request goes to the same place
     * and listener.
     */
    public StatRequest(String url, ReportListener listener) {
        this.url = url;
        this.listener = listener;
    }

    /** Sends the request in the background; the listener hears on that thread. */
    public void send() {
        // Each call starts a new thread, so calling send twice makes two requests and two
        // callbacks.
        new HttpRequest(url, new ResponseForwarder(listener)).execute();
    }
}
