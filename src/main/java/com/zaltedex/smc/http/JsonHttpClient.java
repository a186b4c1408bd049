/*
 * Singleton client that reuses the base class's connection setup but returns its own JSON response
 * handler, so postJson and postForm yield a parsed JSONObject.
 */
package com.zaltedex.smc.http;

import org.apache.http.client.ResponseHandler;

public final class JsonHttpClient extends SimpleHttpClient {
	
	private static JsonHttpClient instance = new JsonHttpClient();
	private ResponseHandler responseHandler = new JsonResponseHandler(this);
	
	private JsonHttpClient() {
		super();
	}
	
	public static JsonHttpClient getJsonClient() {
		return instance;
	}

	@Override
	public final ResponseHandler getResponseHandler() {
		return responseHandler;
	}
	
	
}
