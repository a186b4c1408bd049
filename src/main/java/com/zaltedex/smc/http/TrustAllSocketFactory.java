/*
 * Supplies TLS sockets for the Apache HTTP client from an SSLContext whose trust managers come
 * from the given truststore, so server certificates are checked against that store. Layered
 * sockets handshake eagerly and then go to the inherited hostname verifier.
 */
package com.zaltedex.smc.http;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class TrustAllSocketFactory extends SSLSocketFactory {
    
	SSLContext sslContext = SSLContext.getInstance("TLS");
    
    public TrustAllSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException,
    		KeyManagementException, KeyStoreException, UnrecoverableKeyException {
    	
        super(truststore);
        
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(truststore);
        // Passing null key managers means no client certificate is offered; null randomness uses
        // the default source.
        sslContext.init(null, tmf.getTrustManagers(), null);
    }

    @Override
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose)throws IOException{
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // The handshake must come first, because the verifier reads the peer certificate that only
        // exists after it.
        sslSocket.startHandshake();
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    @Override
    public final Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }
}
