/*
 * Wraps one Apache DefaultHttpClient, built in the constructor with HTTP and HTTPS schemes and a
 * pooled connection manager, and exposes postJson and postForm. Both build an HttpPost and pass it
 * to execute with whatever getResponseHandler returns, so the base class yields the body as a
 * String while JsonHttpClient yields a JSONObject. I/O exceptions do not leave execute; they come
 * back as a JSONObject describing the error, so callers may receive either type.
 */
package com.zaltedex.smc.http;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

import com.zaltedex.smc.core.AppLogger;

public class SimpleHttpClient {
	protected HttpClient httpClient;
	/**
	 * Eager shared instance; a subclass instance builds its own separate DefaultHttpClient and
	 * pool.
	 */
	private static SimpleHttpClient instance = new SimpleHttpClient();
	private ResponseHandler responseHandler = new StringResponseHandler(this);
	
	public SimpleHttpClient() {

		AppLogger.debug("SimpleHttpClient", "Init HttpClient...");
		try {

			HttpParams params = new BasicHttpParams();
			
			HttpConnectionParams.setStaleCheckingEnabled(params, true);
			// Waits up to 60 s to connect and 30 s for data; the socket buffer is 16 KB.
			HttpConnectionParams.setConnectionTimeout(params, 60 * 1000); //连接超时
			HttpConnectionParams.setSoTimeout(params, 30 * 1000); //读取超时
			HttpConnectionParams.setSocketBufferSize(params, 8 * 2 * 1024);
			// Redirects and auth challenges are not followed, so 3xx and 401 responses reach the
			// handler, which reads their body without checking the status.
			HttpClientParams.setRedirecting(params, false); //禁用自动重定向
			HttpClientParams.setAuthenticating(params, false); //禁用身份验证
			
			// 支持http和https访问
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			PlainSocketFactory psf = PlainSocketFactory.getSocketFactory();
			schemeRegistry.register(new Scheme("http", psf, 80));
			
			// 使用系统默认的证书校验和主机名校验
			SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
			schemeRegistry.register(new Scheme("https", socketFactory, 443));
			
			// The thread-safe manager lets the shared instance serve requests from several threads
			// at once.
			ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
			
			httpClient = new DefaultHttpClient(cm, params);

		} catch (Exception e) {
		}
	}
	
	

	/**
	 * Returns the raw HttpResponse when no handler is given, otherwise the handler's result.
	 */
	private Object execute(HttpUriRequest request, ResponseHandler responseHandler) {
		AppLogger.debug("SimpleHttpClient", "HttpClient execute request...");
		try {
			if (responseHandler == null) {
				return httpClient.execute(request);
			} else {
				return httpClient.execute(request, responseHandler);
			}
		} catch (ConnectTimeoutException e) {//连接超时
			// ConnectTimeoutException and ClientProtocolException are both IOExceptions, so they
			// must be caught before the general IOException branch; a connect timeout yields code
			// -9997.
			String rbs = "{'status':'ERROR','result':{'code':'-9997','message':'网络连接超时，请您重新尝试'}}";
			JSONObject obj = null;
			try {
				obj = new JSONObject(rbs);
				AppLogger.debug("SimpleHttpClient", "HttpClient execute request...网络连接超时-9997");
			} catch (JSONException je) {
				je.printStackTrace();
			}
			
			return obj;
		} catch (ClientProtocolException e) {//协议不对
			// Protocol errors yield code -9998 with the same message.
			String rbs = "{'status':'ERROR','result':{'code':'-9998','message':'网络连接超时，请您重新尝试'}}";
			JSONObject obj = null;
			try {
				obj = new JSONObject(rbs);
				AppLogger.debug("SimpleHttpClient", "HttpClient execute request...网络连接超时-9998");
			} catch (JSONException je) {
				je.printStackTrace();
			}
			
			return obj;
		} catch (IOException e) {//读取异常
			// Everything else, including a read that exceeds the 30 s socket timeout, yields
			// -9999.
			String rbs = "{'status':'ERROR','result':{'code':'-9999','message':'网络连接超时，请您重新尝试'}}";
			JSONObject obj = null;
			try {
				obj = new JSONObject(rbs);
				AppLogger.debug("SimpleHttpClient", "HttpClient execute request...网络连接超时-9999");
			} catch (JSONException je) {
				je.printStackTrace();
			}
			
			return obj;
		} 
	}

	public static SimpleHttpClient getInstance() {
		return instance;
	}

	/**
	 * With null postData an empty POST is sent. setContentType replaces the text/plain type the
	 * StringEntity constructor set, so the header names no charset though the bytes are UTF-8.
	 */
	public final Object postJson(String url, String postData) throws UnsupportedEncodingException {
		HttpPost req = new HttpPost(url);
		if (postData != null) {
			StringEntity se = new StringEntity(postData, "utf-8");
			se.setContentType("application/json");
			req.setEntity(se);
		}
		return execute(req, getResponseHandler());
	}
	
	public final Object postForm(String url, String postData) throws UnsupportedEncodingException {
		HttpPost req = new HttpPost(url);
		if (postData != null) {
				// Headers are set only when there is a body; the data is sent as-is, so it must
				// already be URL-encoded.
				req.setHeader(new BasicHeader("Content-Type","application/x-www-form-urlencoded"));
				req.setHeader("Accept","*/*");
				StringEntity se = new StringEntity(postData, "utf-8");
				req.setEntity(se);
		}
		return execute(req, getResponseHandler());
	}

	public ResponseHandler getResponseHandler() {
		return responseHandler;
	}
}
