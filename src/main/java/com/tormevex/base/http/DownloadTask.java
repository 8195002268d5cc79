package com.tormevex.base.http;

import android.os.AsyncTask;

import com.tormevex.base.util.XiaoYouLog;

import org.apache.http.HttpEntity;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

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

    private static final int CONNECT_TIMEOUT = 15000;
    private static final int SOCKET_TIMEOUT = 30000;
    private static CloseableHttpClient client;

    private final DownloadTaskListener listener;
    private String url;

    public DownloadTask(DownloadTaskListener listener) {
        this.listener = listener;
    }

    @Override
    protected DownloadResponse doInBackground(HttpUriRequest... requests) {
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

    /** The client shared by every request, made on first use. */
    static synchronized CloseableHttpClient getClient() {
        if (client == null) {
            RequestConfig config = RequestConfig.custom().setConnectTimeout(CONNECT_TIMEOUT)
                    .setConnectionRequestTimeout(CONNECT_TIMEOUT).setSocketTimeout(SOCKET_TIMEOUT).build();
            // An own TLS factory: HttpClient's SSLConnectionSocketFactory fails to load next to
            // the older org.apache.http.conn.ssl classes that android-all also holds.
            client = HttpClients.custom().setDefaultRequestConfig(config).setSSLSocketFactory(new TlsSocketFactory())
                    .setMaxConnTotal(32).setMaxConnPerRoute(8).build();
        }
        return client;
    }

    /**
     * Executes request on the calling thread. Returns the reply of a 2xx status, or null when the
     * server can't be reached, the status is not 2xx or reading fails.
     */
    public static DownloadResponse download(HttpUriRequest request) {
        String url = request.getURI().toString();
        CloseableHttpResponse resp = null;
        try {
            resp = getClient().execute(request);
            int status = resp.getStatusLine().getStatusCode();
            HttpEntity entity = resp.getEntity();
            byte[] body = entity == null ? new byte[0] : EntityUtils.toByteArray(entity);
            if (status < 200 || status >= 300) {
                XiaoYouLog.d("http " + status + " for " + url);
                return null;
            }
            String type = entity == null || entity.getContentType() == null ? null : entity.getContentType().getValue();
            return new DownloadResponse(url, status, type, body);
        } catch (Exception e) {
            XiaoYouLog.d("fail to fetch " + url, e);
            return null;
        } finally {
            if (resp != null) {
                try {
                    resp.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * TLS sockets from a TLS context made with the trust settings of the time the client is made,
     * checking the server's name against its certificate.
     */
    private static final class TlsSocketFactory implements org.apache.http.conn.socket.LayeredConnectionSocketFactory {
        private final javax.net.ssl.SSLSocketFactory factory;

        TlsSocketFactory() {
            javax.net.ssl.SSLSocketFactory f;
            try {
                javax.net.ssl.SSLContext context = javax.net.ssl.SSLContext.getInstance("TLS");
                context.init(null, null, null);
                f = context.getSocketFactory();
            } catch (java.security.GeneralSecurityException e) {
                f = (javax.net.ssl.SSLSocketFactory) javax.net.ssl.SSLSocketFactory.getDefault();
            }
            factory = f;
        }

        @Override
        public java.net.Socket createSocket(org.apache.http.protocol.HttpContext context) {
            return new java.net.Socket();
        }

        @Override
        public java.net.Socket connectSocket(int connectTimeout, java.net.Socket socket,
                org.apache.http.HttpHost host, java.net.InetSocketAddress remoteAddress,
                java.net.InetSocketAddress localAddress, org.apache.http.protocol.HttpContext context)
                throws java.io.IOException {
            java.net.Socket sock = socket != null ? socket : createSocket(context);
            if (localAddress != null) {
                sock.bind(localAddress);
            }
            sock.connect(remoteAddress, connectTimeout);
            return createLayeredSocket(sock, host.getHostName(), remoteAddress.getPort(), context);
        }

        @Override
        public java.net.Socket createLayeredSocket(java.net.Socket socket, String target, int port,
                org.apache.http.protocol.HttpContext context) throws java.io.IOException {
            javax.net.ssl.SSLSocket ssl = (javax.net.ssl.SSLSocket) factory.createSocket(socket, target, port, true);
            javax.net.ssl.SSLParameters params = ssl.getSSLParameters();
            params.setEndpointIdentificationAlgorithm("HTTPS");
            ssl.setSSLParameters(params);
            ssl.startHandshake();
            return ssl;
        }
    }
}
