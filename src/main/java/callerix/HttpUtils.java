/*
 * Performs one-shot HTTP GET requests and returns the response body as bytes. fetch builds a fresh
 * client for each call, sends the request through an instrumentation wrapper, accepts only status
 * 200, and shuts the client's connection manager down every time. createHttpClient registers plain
 * http on port 80 and https on port 443, where https sockets come from TlsSocketFactory's own TLS
 * context checked by DefaultX509TrustManager.
 */
package callerix;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public final class HttpUtils {
    /**
     * Sockets come from this class's own SSLContext rather than from the one the superclass builds
     * from the trust store.
     */
    static final class TlsSocketFactory extends SSLSocketFactory {
        SSLContext sslContext = SSLContext.getInstance("TLS");

        public TlsSocketFactory(KeyStore trustStore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException,
                UnrecoverableKeyException {
            super(trustStore);
            // Null key managers mean no client certificate is offered, and a null SecureRandom
            // lets the provider choose its default source.
            this.sslContext.init(null, new TrustManager[]{new DefaultX509TrustManager(this)}, null);
        }

        @Override
        public Socket createSocket() throws IOException {
            return this.sslContext.getSocketFactory().createSocket();
        }

        @Override
        public Socket createSocket(Socket socket, String arg1, int arg2, boolean arg3) throws IOException, UnknownHostException {
            // Layers TLS over an already connected socket to the given host and port, and passes
            // the boolean through as autoClose.
            return this.sslContext.getSocketFactory().createSocket(socket, arg1, arg2, arg3);
        }
    }

    private static HttpClient createHttpClient() {
        HttpClient client;
        try {
            KeyStore localKeyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream and password initialises an empty key store, since a
            // KeyStore must be loaded before use.
            localKeyStore.load(null, null);
            SSLSocketFactory factory = new TlsSocketFactory(localKeyStore);
            BasicHttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", factory, 443));
            ClientConnectionManager clientConnectionManager = new ThreadSafeClientConnManager(params, schemeRegistry);
            client = new DefaultHttpClient(clientConnectionManager, params);

        } catch (Exception localException) {
            // Any setup failure falls back to a default client with the library's standard scheme
            // registry and params.
            client = new DefaultHttpClient();
        }

        return client;
    }

    public static byte[] fetch(String url) {
        // A null or empty URL returns null without creating a client.
        if (url == null || url.length() == 0) {
            return null;
        }

        HttpClient client = createHttpClient();
        HttpGet httpGet = new HttpGet(url);

        try {
            HttpResponse response;

            if (!(client instanceof HttpClient)) {
                response = client.execute(httpGet);
            } else {
                response = NBSInstrumentation.execute(client, httpGet);
            }

            // Any other status falls through to the final return null once the finally block has
            // run.
            if (response.getStatusLine().getStatusCode() == 200) {
                return EntityUtils.toByteArray(response.getEntity());
            }
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on success, on exception and on early return alike, so each per-call client's
            // connections are closed.
            client.getConnectionManager().shutdown();
        }

        return null;
    }
}
