/*
 * Trust manager that sends every certificate check to the platform's default X509 trust manager;
 * HttpsSocketFactory installs it in its TLS context. The constructor picks the first
 * X509TrustManager made by the default TrustManagerFactory, and throws KeyStoreException when
 * there is none. The three interface methods all forward to that delegate, so the system trust
 * store decides which peers are accepted.
 */
package com.lordatec.flynavi.common.util.http;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 使用系统默认信任库校验证书
 */
final class SystemTrustManager implements X509TrustManager { 
    final HttpsSocketFactory socketFactory;

    private final X509TrustManager systemTrustManager;

    SystemTrustManager(HttpsSocketFactory socketFactory2) throws NoSuchAlgorithmException, KeyStoreException {
        socketFactory = socketFactory2;
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null key store makes the factory load the platform's default trusted certificates.
        factory.init((KeyStore) null);
        X509TrustManager found = null;
        // The factory may return several managers; the first X509 one is kept.
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                found = (X509TrustManager) manager;
                break;
            }
        }
        // Failing here stops the socket factory from being built instead of leaving a manager with
        // no delegate.
        if (found == null) {
            throw new KeyStoreException("no X509TrustManager available");
        }
        systemTrustManager = found;
    }

    @Override 
    public final void checkClientTrusted(X509Certificate[] chain,String authType) throws CertificateException { 
        systemTrustManager.checkClientTrusted(chain, authType);
    } 

    @Override 
    public final void checkServerTrusted(X509Certificate[] chain,String authType) throws CertificateException { 
        // Throws CertificateException when the server chain does not lead to a trusted root, which
        // aborts the TLS handshake.
        systemTrustManager.checkServerTrusted(chain, authType);
    } 

    @Override public final X509Certificate[] getAcceptedIssuers()  {
        return systemTrustManager.getAcceptedIssuers();
    } 
}
