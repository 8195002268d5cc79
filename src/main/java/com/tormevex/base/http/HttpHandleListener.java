/*
 * Callback for a keyed request: success delivers the DownloadResponse and URL, and failure only
 * the key and URL.
 */
package com.tormevex.base.http;

public interface HttpHandleListener {
    public void onComplete(String key, DownloadResponse resp, String url);

    public void onFail(String key, String url);
}
