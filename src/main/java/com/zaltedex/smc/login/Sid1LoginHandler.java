/*
 * Obtains a sid1 session token through the OpenAPI SDK's SIM login or mobile login and writes it
 * into a JSON object the caller supplies. getInstance keeps one handler per activity and
 * initializes the SDK, optionally for a given SIM index. startLogin stores the params and starts
 * the login, and the SDK later calls callBack, which sets "sid1" to the session id on success or
 * to an empty string otherwise. The static inCallback flag keeps startLogin from starting a login
 * while a callback runs.
 */
package com.zaltedex.smc.login;

import android.app.Activity;

import com.zaltedex.smc.core.AuthLog;
import com.zaltedex.smc.core.JsonUtil;
import com.zaltedex.smc.enums.SmcPlatform;
import com.snda.woa.android.OpenAPI;
import com.snda.woa.android.callback.MobileLoginCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class Sid1LoginHandler implements MobileLoginCallBack {

	private static Sid1LoginHandler instance;
	private long startTime;
	private static final String logTag = Sid1LoginHandler.class.getSimpleName();
	private Activity activity;
	/** true 使用本机验证(simLogin)，false 使用 mobileLogin */
	public static boolean useSimLogin = true;  
	
	private static boolean inCallback = false;
	
	private Sid1LoginHandler(Activity activity) {
		this.activity = activity;
		OpenAPI.setAppId(SmcPlatform.SMC_ANDROID_HYBRID.getCode());
		OpenAPI.setAreaId("1");
		//控制是否启动 WOA 的快速返回功能，参为 true 表示将尽可能启用 SDK 快速返回，参数为 false 则否
		OpenAPI.setFastCallBack(activity, true);		
	}
	
	public static Sid1LoginHandler getInstance(Activity activity , Integer WOASim) {
		// Builds a new handler only when none exists or the activity has changed; the SDK is
		// initialized again on every call either way.
		if (instance == null || instance.activity != activity) {
			instance = new Sid1LoginHandler(activity);
		}
		AuthLog.log(logTag+" sim index = " + WOASim);

		if (WOASim == null ) {
			OpenAPI.init(activity);
		} else {
			OpenAPI.init(activity, WOASim);
		}
		return instance;
	}
	
	private JSONObject params;
	public final void startLogin(JSONObject params) {
		// params is stored before the inCallback check, so a call made during a callback does not
		// start a login but does replace the object that the running callback writes into.
		this.params = params;
		if (!inCallback) {
			startTime = System.currentTimeMillis();
			AuthLog.log(logTag + " processRegin start ..." + startTime);
			if (useSimLogin) {
				// Passes the shared instance as the SDK callback; useSimLogin is static, so
				// changing it affects every later login.
				OpenAPI.simLogin(instance, true, activity, null);
			}else {
				OpenAPI.mobileLogin(instance, true, activity, null);
			}
		}		
	}

	/**
	 * callback for WOA
	 * status : login status code
	 * sessionId : token from WOA, stored in params as sid1 (empty on failure)
	 */
	@Override
	public void callBack(int status, String msg, String sessionId) {
		// Stays true for the whole callback, so any startLogin call made meanwhile skips starting
		// a new login.
		inCallback = true;
		AuthLog.log(logTag + " doCallBack start ...");
		AuthLog.log(logTag + " call back status: " + OpenAPI.getStatusText(status) + " \n");
		
		// JsonUtil judges success from both the status and the session id; on failure sid1 is set
		// to an empty string rather than left absent.
		boolean succ = JsonUtil.isLoginSuccess(status, sessionId);
		if (succ) {
			AuthLog.log(logTag + " get sid1 FROM WOA");
			AuthLog.log(logTag + " get sid1 FROM WOA cost time:" + (System.currentTimeMillis() - startTime) + "ms");
			try {
				params.put("sid1", sessionId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			AuthLog.log(logTag + " sessionId has some problem \n");
			try {
				params.put("sid1", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		inCallback = false;
	}

}
