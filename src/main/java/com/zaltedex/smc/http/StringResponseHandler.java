/*
 * Returns the response body as a String decoded with the platform default charset, or null when
 * the response has no entity; the status code is not checked.
 */
package com.zaltedex.smc.http;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

final class StringResponseHandler implements ResponseHandler<Object> {

	final SimpleHttpClient client;

	StringResponseHandler(SimpleHttpClient client) {
		this.client = client;
	}

	@Override
	public final Object handleResponse(HttpResponse response) throws IOException {
		String body = null;
		HttpEntity entity = response.getEntity();
		if (entity != null) {
			body = new String(EntityUtils.toByteArray(entity));
		}
		return body;
	}

}
