/*
 * Turns an HTTP response body into a JSONObject for JsonHttpClient: the whole entity is read into
 * a string, logged at debug level, then parsed.
 */
package com.zaltedex.smc.http;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import com.zaltedex.smc.core.AppLogger;

final class JsonResponseHandler implements ResponseHandler<Object> {
	
	final JsonHttpClient client;
	
	JsonResponseHandler(JsonHttpClient client) {
		this.client = client;
	}

	@Override
	public final Object handleResponse(HttpResponse response) throws IOException {
		return parseJson(response);
	}

	private static JSONObject parseJson(HttpResponse response) throws IOException {
		JSONObject result = null;
		HttpEntity entity = response.getEntity();
		// Null is returned when there is no entity, or when the body is not valid JSON, after
		// printing the parse error.
		if (entity != null) {
			// The bytes are decoded with the platform default charset, not any charset the
			// response declares.
			String jsonStr = new String(EntityUtils.toByteArray(entity));
			AppLogger.debug("JsonHttpClient", "response message: " + jsonStr);
			try {
				result = new JSONObject(jsonStr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

}
