/*
 * X509TrustManager whose client and server checks return without throwing, so no certificate chain
 * is rejected, and whose accepted-issuer list is null; it holds the TrustAllSocketFactory passed
 * in.
 */
package com.zaltedex.smc.http;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

final class TrustAllManager implements X509TrustManager {//信任管理类

	final TrustAllSocketFactory factory;
	
	TrustAllManager(TrustAllSocketFactory factory) {
		this.factory = factory;
	}

	@Override
	public final void checkClientTrusted(X509Certificate[] x509Certificates,
			String authType) {
		
	}

	@Override
	public final void checkServerTrusted(X509Certificate[] x509Certificates,
			String authType) {
		
	}
    
	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		return null;
	}
}
