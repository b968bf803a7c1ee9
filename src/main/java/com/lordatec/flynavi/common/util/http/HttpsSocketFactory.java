/*
 * SSL socket factory for the shared HTTP client that runs TLS on its own SSLContext instead of the
 * superclass's. The context is set up with SystemTrustManager, so server certificates are checked
 * against the platform's default trust store and no client key is offered. Sockets layered over an
 * existing connection also have their host name checked with the factory's verifier, which
 * HttpClientHolder sets to the browser-compatible one.
 */
package com.lordatec.flynavi.common.util.http;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class HttpsSocketFactory extends SSLSocketFactory{
    public HttpsSocketFactory(KeyStore keystore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException
    {
        super(keystore);
        // May throw if no X509 trust manager exists; the error leaves this constructor, and
        // HttpClientHolder then falls back to the default factory.
        TrustManager trustmanager = new SystemTrustManager(this); 
        // Both socket-creating overrides use this context, so its trust manager decides which
        // servers are accepted.
        sslContext = SSLContext.getInstance("TLS"); 
        sslContext.init(null, new TrustManager[] { trustmanager }, null); 
        
    } 

    SSLContext sslContext;

    
    @Override 
    public final Socket createSocket() throws IOException { 
        return sslContext.getSocketFactory().createSocket(); 
    } 

   
    @Override 
    public final Socket createSocket(Socket socket, String host, int port, 
            boolean autoClose) throws IOException { 
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, 
                autoClose); 
        // The verifier throws an SSLException when the certificate does not match the host, so a
        // socket for the wrong host is never returned.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    } 
}
