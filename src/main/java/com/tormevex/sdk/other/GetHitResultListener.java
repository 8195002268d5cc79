/*
 * Logs the outcome of each tracking GET request passed back by HttpCallbackAdapter. A hit counts
 * as successful only when a result exists, its status is 200 and its body decodes.
 */
package com.tormevex.sdk.other;

class GetHitResultListener implements HttpCallbackAdapter.HttpResultListener {
    @Override
    public void onHitResult(final String url, final HttpResult httpResult) {
        if ((httpResult != null) && (httpResult.getStatusCode() == 200)) {
            final String str = ResponseUtils.readBody(httpResult);
            if (str != null) {
                Logger.log("Successfully hit tracking endpoint: " + url);
            } else {
                Logger.log("Failed to hit tracking endpoint: " + url);
            }
        } else {
            Logger.log("Failed to hit tracking endpoint: " + url);
        }

    }
}
