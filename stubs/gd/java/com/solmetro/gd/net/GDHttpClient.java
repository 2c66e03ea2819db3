/*
 * Container runtime stand-in (the vendor runtime and its management server cannot be had): a plain
 * local replacement written from this app's callers. Real HTTP through Apache HttpClient 4.
 *
 * Settings (system properties):
 *   gd.stub.route = host:port  every connection goes to this address; the request keeps its own
 *                              Host header.
 *   gd.stub.trust = path       a PEM certificate trusted beside the default trust store.
 */
package com.solmetro.gd.net;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeLayeredSocketFactory;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class GDHttpClient extends DefaultHttpClient {

    public static final String ROUTE_PROPERTY = "gd.stub.route";
    public static final String TRUST_PROPERTY = "gd.stub.trust";

    @Override
    protected ClientConnectionManager createClientConnectionManager() {
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
        registry.register(new Scheme("https", 443, new TlsSocketFactory(createSslContext())));
        return new PoolingClientConnectionManager(registry);
    }

    @Override
    protected HttpRoutePlanner createHttpRoutePlanner() {
        final HttpRoutePlanner planner = super.createHttpRoutePlanner();
        final String route = System.getProperty(ROUTE_PROPERTY);
        if (route == null || route.trim().isEmpty()) {
            return planner;
        }
        int colon = route.lastIndexOf(':');
        final String host = route.substring(0, colon).trim();
        final int port = Integer.parseInt(route.substring(colon + 1).trim());
        return new HttpRoutePlanner() {
            @Override
            public HttpRoute determineRoute(HttpHost target, HttpRequest request, HttpContext context)
                    throws HttpException {
                return planner.determineRoute(new HttpHost(host, port, target.getSchemeName()), request, context);
            }
        };
    }

    static SSLContext createSslContext() {
        try {
            TrustManagerFactory defaults = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            defaults.init((KeyStore) null);
            X509TrustManager trust = firstX509(defaults.getTrustManagers());
            String pem = System.getProperty(TRUST_PROPERTY);
            if (pem != null && !pem.trim().isEmpty()) {
                trust = new EitherTrustManager(trust, trustManagerFor(pem.trim()));
            }
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[] {trust}, null);
            return context;
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException("TLS setup failed", e);
        }
    }

    private static X509TrustManager trustManagerFor(String pemPath) throws GeneralSecurityException, IOException {
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        store.load(null, null);
        try (InputStream in = new FileInputStream(pemPath)) {
            int i = 0;
            for (java.security.cert.Certificate cert : CertificateFactory.getInstance("X.509").generateCertificates(in)) {
                store.setCertificateEntry("gd-stub-" + i++, cert);
            }
        }
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(store);
        return firstX509(factory.getTrustManagers());
    }

    private static X509TrustManager firstX509(TrustManager[] managers) {
        for (TrustManager manager : managers) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new IllegalStateException("No X509TrustManager");
    }

    /** Trusts a server chain that either manager trusts. */
    static final class EitherTrustManager implements X509TrustManager {
        private final X509TrustManager first;
        private final X509TrustManager second;

        EitherTrustManager(X509TrustManager first, X509TrustManager second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            first.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            try {
                first.checkServerTrusted(chain, authType);
            } catch (CertificateException e) {
                second.checkServerTrusted(chain, authType);
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            X509Certificate[] a = first.getAcceptedIssuers();
            X509Certificate[] b = second.getAcceptedIssuers();
            X509Certificate[] all = java.util.Arrays.copyOf(a, a.length + b.length);
            System.arraycopy(b, 0, all, a.length, b.length);
            return all;
        }
    }

    /** TLS sockets from an SSLContext, with the host name checked against the certificate. */
    static final class TlsSocketFactory implements SchemeLayeredSocketFactory {
        private final SSLContext context;
        private final DefaultHostnameVerifier verifier = new DefaultHostnameVerifier();

        TlsSocketFactory(SSLContext context) {
            this.context = context;
        }

        @Override
        public Socket createSocket(HttpParams params) throws IOException {
            return new Socket();
        }

        @Override
        public Socket connectSocket(Socket socket, InetSocketAddress remote, InetSocketAddress local,
                HttpParams params) throws IOException {
            Socket sock = socket != null ? socket : new Socket();
            if (local != null) {
                sock.bind(local);
            }
            try {
                sock.connect(remote, HttpConnectionParams.getConnectionTimeout(params));
            } catch (SocketTimeoutException e) {
                throw new ConnectTimeoutException("Connect to " + remote + " timed out");
            }
            sock.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
            if (sock instanceof SSLSocket) {
                return sock;
            }
            return createLayeredSocket(sock, remote.getHostName(), remote.getPort(), params);
        }

        @Override
        public Socket createLayeredSocket(Socket socket, String target, int port, HttpParams params)
                throws IOException {
            SSLSocket ssl = (SSLSocket) context.getSocketFactory().createSocket(socket, target, port, true);
            ssl.startHandshake();
            if (!verifier.verify(target, ssl.getSession())) {
                ssl.close();
                throw new SSLException("Certificate does not match " + target);
            }
            return ssl;
        }

        @Override
        public boolean isSecure(Socket socket) {
            return socket instanceof SSLSocket;
        }
    }
}
