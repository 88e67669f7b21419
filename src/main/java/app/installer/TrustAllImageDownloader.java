/*
 * Downloads images for Universal Image Loader over a URL connection, applying the base class's
 * timeouts and, for HTTPS, a socket factory built from the platform X509 trust manager plus the
 * platform default host-name verifier. Construction also calls createSslContext, which replaces
 * the process-wide default HttpsURLConnection socket factory with one whose trust manager,
 * TrustAllManager, forwards each certificate check to its own platform trust manager.
 * platformTrustManager supplies trust for both the per-connection factory and the global one.
 */
package app.installer;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Image downloader that checks server certificates and host names of HTTPS images against the platform defaults.
 */
public class TrustAllImageDownloader
        extends BaseImageDownloader {

        /**
         * Built once in the constructor and set on every HTTPS connection this downloader opens.
         */
        private SSLSocketFactory sslFactory;

        public TrustAllImageDownloader(Context context) {
            super(context);
            X509TrustManager trustManager = platformTrustManager();
            // Called for its side effect: the returned context is discarded, but the default
            // factory it installs affects every HttpsURLConnection in the process, not only image
            // downloads.
            this.createSslContext();
            this.sslFactory = new TrustManagerSocketFactory(trustManager);
        }

        /**
         * A null KeyStore makes the factory load the system's default trust store; the first
         * X509TrustManager found is returned, and an IllegalStateException is thrown when creation
         * fails or none exists.
         */
        private static X509TrustManager platformTrustManager() {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        return (X509TrustManager) manager;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
            throw new IllegalStateException("No X509TrustManager available");
        }

        /**
         * Creates an SSL context backed by the platform trust store and installs its socket factory as the default for HttpsURLConnection.
         */
        public SSLContext createSslContext() {
            TrustManager[] trustManagers = new TrustManager[]{new TrustAllManager()};
            // Returns null if getInstance fails, or the created but uninitialised context if init
            // fails; the Throwable branch returns the same value as falling through.
            SSLContext sslContext = null;
            try {
                sslContext = SSLContext.getInstance("SSL");
                sslContext.init(null, trustManagers, null);
                HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                return sslContext;
            }

            return sslContext;
        }

        @Override
        protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
            URL url = new URL(imageUri);

            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(this.connectTimeout);
            connection.setReadTimeout(this.readTimeout);
            // Plain HTTP connections keep their default settings; only HTTPS ones get the
            // per-instance factory and the default verifier, read at each call.
            if (connection instanceof HttpsURLConnection) {
                HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
                httpsConnection.setSSLSocketFactory(this.sslFactory);
                httpsConnection.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
            }

            return new BufferedInputStream(connection.getInputStream(), BUFFER_SIZE);
        }

        /**
         * Looks up the default verifier at each verify call, so it follows later changes to
         * HttpsURLConnection's default.
         */
        final HostnameVerifier defaultHostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }

        };

        /**
         * Each instance gets its own platform trust manager when created and forwards all three
         * calls to it, so a rejected chain surfaces as the delegate's CertificateException.
         */
        class TrustAllManager implements TrustManager, X509TrustManager {
            private final X509TrustManager delegate = platformTrustManager();

            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                delegate.checkClientTrusted(chain, authType);
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                delegate.checkServerTrusted(chain, authType);
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return delegate.getAcceptedIssuers();
            }
        }
    }
