/*
 * Sends a feedback text to the remote API as a Feed object through SuperDataMan's handle, using
 * one lazily created shared instance.
 */
package com.tormevex.ebase.basic;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;

public class FeedDataMan extends SuperDataMan {

    private static FeedDataMan feedDataMan;

    private FeedDataMan() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public synchronized static FeedDataMan getFeedDataMan() {
        if (feedDataMan == null) {
            feedDataMan = new FeedDataMan();
        }
        return feedDataMan;
    }

    public void addFeed(String content, HttpModuleHandleListener handleListener) {
        Feed feed = new Feed();
        feed.setContent(content);

        // The converter ignores the JSON it receives and returns the string "ok", so callers get
        // no server data back from this request.
        handle(URLS.TATAERAAPI_URL + "h=FeedBackHandler", feed, handleListener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                return "ok";
            }
        });
    }
}
