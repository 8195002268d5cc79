/*
 * Result callback typed as Object, so implementers must cast; failure reports only the key and
 * URL.
 */
package com.tormevex.base.http;

public interface HttpModuleHandleListener {
    public void onComplete(Object key, Object result);

    public void onFail(Object key, String url);
}
