package com.tormevex.stat.util;

import android.content.Context;

import org.apache.http.client.HttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * HTTP settings of the stats uploads.
 */
public class HttpConfig {
    /**
     * 15 000 ms, shared with HttpRequest's connect and read timeouts.
     */
    public static final int TIMEOUT_MS = 15 * 1000;

    /** Applies the stats SDK's timeouts and user agent to a client. */
    public static class HttpClientConfigurer {
        private final Context context;

        public HttpClientConfigurer(Context context) {
            this.context = context;
        }

        /** Sets 15 s connect and read timeouts and the agent name as user agent. */
        public void configure(HttpClient client) {
            HttpParams params = client.getParams();
            // The wait to connect.
            HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MS);
            // The longest wait between reads, not a limit on the whole request, so a slow but
            // steady reply can take longer than 15 s.
            HttpConnectionParams.setSoTimeout(params, TIMEOUT_MS);
            // The agent name is fixed by the first context given to ClientMetadata, which need not
            // be this one.
            HttpProtocolParams.setUserAgent(params, ClientMetadata.getInstance(context).getAgentName());
        }
    }
}
