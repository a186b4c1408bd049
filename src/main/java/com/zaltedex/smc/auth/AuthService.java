/*
 * Drives the hybrid payment authorization flow. startAuth builds a request from the stored device
 * and payer records and hands it to AuthRequestThread. handleAuthReturn then sends the server's
 * returnCode either on to sendOrder or back into dispatchAuth for another attempt. sendOrder saves
 * the auth fields, encrypts the saved order info and posts it, then pushes the reply to the web
 * view through LocalDataRunnable. buildAuthArray is the fallback on error paths and feeds a blank
 * auth record into sendOrder. The log buffer, sidInfo, waitForSids, the sim flags and the static
 * deviceInfo are shared state across these calls and the sim handlers.
 */
package com.zaltedex.smc.auth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.zaltedex.smc.JsBridge;
import com.zaltedex.smc.codec.MD5Util;
import com.zaltedex.smc.core.AppConfig;
import com.zaltedex.smc.core.AppInfo;
import com.zaltedex.smc.core.AppLogger;
import com.zaltedex.smc.core.AuthLog;
import com.zaltedex.smc.core.AuthStore;
import com.zaltedex.smc.core.JsonUtil;
import com.zaltedex.smc.core.ParamEncryptor;
import com.zaltedex.smc.enums.SmcPlatform;
import com.zaltedex.smc.http.SimpleHttpClient;
import com.zaltedex.smc.login.Sid1LoginHandler;
import com.zaltedex.smc.login.Sid2LoginHandler;
import com.zaltedex.smc.vo.PayerInfo;
import com.zaltedex.smc.vo.ReceiptInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AuthService {
	
	AppConfig config;
	CordovaWebView webView;
	
	private long startTime;
	StringBuffer log;
	/**
	 * Set true by buildAuthRequest when no ticket is stored and the sid handlers are started, and
	 * false when a ticket is present.
	 */
	boolean waitForSids;
	Activity activity;
	SimpleHttpClient httpClient;
	/**
	 * Created empty in buildAuthRequest and passed to the sim handlers to fill. dispatchAuth
	 * counts it as ready once sid1 or sid2 is non-empty.
	 */
	JSONObject sidInfo;
	JsBridge bridge;
	boolean sim1Bound;
	boolean sim2Bound; 
	/**
	 * Once a 10005 reply sets this, it stays true for the instance, so a second 10005 drops to the
	 * fallback branch.
	 */
	boolean retryVerify;
	/**
	 * Static, so every AuthService instance shares it. buildAuthRequest reloads it from AuthStore,
	 * and sendOrder passes it to ParamEncryptor.
	 */
	private static ReceiptInfo deviceInfo = null;
	
	public AuthService(Activity activity, AppConfig config, JsBridge bridge, StringBuffer log, CordovaWebView webView) {
		startTime = System.currentTimeMillis();
		httpClient = SimpleHttpClient.getInstance();
		waitForSids = false;
		sim1Bound = false;
		sim2Bound = false;
		retryVerify = false;
		this.activity = activity;
		this.config = config;
		this.bridge = bridge;
		this.log = log;
		this.webView = webView;
	}
	
	/**
	 * Builds one record with a blank ticket, phone numbers and pubKey and passes it to sendOrder.
	 * saveAuthInfo therefore overwrites the stored payer fields with blanks before the order is
	 * posted. org.json accepts the single-quoted text.
	 */
	final JSONArray buildAuthArray() {
		JSONArray jsonArray = new JSONArray();
		String emptyAuth = "{'ticket':'','phoneNo1':'','phoneNo2':'','pubKey':''}";
		try {
			jsonArray.put(new JSONObject(emptyAuth));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.sendOrder(jsonArray);
		return jsonArray;
	}
	
	// 处理授权接口的返回结果
	void handleAuthReturn(String response) {
		try {
			JSONObject json = new JSONObject(response);
			JSONArray arr = new JSONArray();
			log.append(appendTimestamp("SmcService onAuthReturn response:" + response));
			if (config.isDebug()) {
				AppLogger.info("SmcService", "onAuthReturn response:" + response);
			}
			String returnCode = json.getString("returnCode");
			// These three codes go straight to ordering, and the reply is saved by sendOrder as
			// received.
			if ("0".equals(returnCode) || "10001".equals(returnCode) || "10002".equals(returnCode)) {
				arr.put(json);
				sendOrder(arr);
			} else if ("10003".equals(returnCode) || "10004".equals(returnCode)) {
				int retryCount = config.getRetryCount();
				arr.put(json);
				// The stored retry count caps this retry at 3. For example, a count of 2 is saved
				// as 3 and dispatchAuth runs again, while a count of 3 sends the order directly.
				if (retryCount >= 3) {
					sendOrder(arr);
				} else {
					try {
						// For these codes saveAuthInfo blanks the stored ticket. The next
						// buildAuthRequest then finds no ticket and starts the sid lookups.
						saveAuthInfo(arr);
					} catch (JSONException ex) {
						AuthLog.logError(ex);
						AuthLog.log("SmcService saveAuthInfo error...");
						buildAuthArray();
					}
					retryCount++;
					config.setRetryCount(retryCount);
					// arr already holds this same object at index 0, which is the only element
					// buildAuthRequest reads, so the flags added here reach it.
					json.put("retryVerifyPhone", true);
					// getString throws when returnMsg is absent, which sends control to the outer
					// catch and buildAuthArray.
					json.put("returnMsg", json.getString("returnMsg"));
					arr.put(json);
					dispatchAuth(arr);
				}
			} else if ("10005".equals(returnCode) && !retryVerify) {
				AuthLog.log("SmcService onAuthReturn need OpenAPI.loginFeedBack...");
				retryVerify = true;
				json.put("retryVerifyPhone", retryVerify);
				json.put("returnMsg", json.getString("returnMsg"));
				arr.put(json);
				int retryCount = config.getRetryCount() + 1;
				config.setRetryCount(retryCount);
				dispatchAuth(arr);
			} else {
				AuthLog.log("SmcService invalid returnCode error...");
				buildAuthArray();
			}
		} catch (Exception ex) {
			AuthLog.logException(ex);
			AuthLog.log("SmcService invalid returnCode error " + ex.getMessage());
			buildAuthArray();
		}
	}
	
	private void showMessage(String msg) {
		// Goes through runOnUiThread, so callers need not be on the UI thread.
		activity.runOnUiThread(new MessageDialogRunnable(this, msg));
	}
	
	
	@SuppressLint("SimpleDateFormat")
	static String appendTimestamp(String text) {
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String mDate = simpleDateFormat.format(new Date());
			text = mDate + " " + text + "\n";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text;
	}
	
	/**
	 * Reads only element 0. A null array, or a first element that is not an object, stores
	 * nothing. For 10003 and 10004 the ticket fields are blanked instead of copied.
	 */
	private void saveAuthInfo(JSONArray arr) throws JSONException {
		if(arr != null){
			JSONObject json = arr.optJSONObject(0);
			if(json != null){
				PayerInfo info = new PayerInfo();
				String returnCode = json.optString("returnCode");
				if("10003".equals(returnCode) || "10004".equals(returnCode)){
					info.setMerchantId("");//ticket
					info.setToken("");//ticketVersion
				}else{
					info.setMerchantId(JsonUtil.getString(json, "ticket"));//ticket
					info.setToken(JsonUtil.getString(json, "ticketVersion"));//ticketVersion
				}
				info.setSign(JsonUtil.getString(json, "phoneNo1"));//phoneNo1
				info.setTimestamp(JsonUtil.getString(json, "phoneNo2"));//phoneNo2
				info.setVersion(JsonUtil.getString(json, "pubKey"));//pubKey
					
				AuthStore.getInstance(activity).savePayerInfo(info);//存储返回的认证参数
			}
		}
	}
	
	/**
	 * Fills the plain auth parameters from the stored device and payer records. If element 0
	 * carries retryVerifyPhone, it first deletes a local database file and its journal from
	 * external storage. Failures there are only logged, so the request is still built.
	 */
	private JSONObject buildAuthRequest(JSONArray arr) throws JSONException {
		boolean doVerifyPhone = false;
		deviceInfo = AuthStore.getInstance(activity).getDeviceInfo();
		if (arr != null) {
			JSONObject json = arr.optJSONObject(0);
			if (json != null) {
				doVerifyPhone = json.optBoolean("retryVerifyPhone", false);
				String returnMsg = json.optString("returnMsg", "");
				if (doVerifyPhone) {// 重新验证手机号时，删除数据库文件
					AuthLog.log("SmcService call OpenAPI.loginFeedBack resultCode:"+ returnMsg);
					try {
						File dbFile = new File(Environment.getExternalStorageDirectory()
								+ "/snda-wpayandroid-data.db");
						File journalFile = new File(Environment.getExternalStorageDirectory()
								+ "/snda-wpayandroid-data.db-journal");
						if (dbFile.exists()) {
							dbFile.delete();
						}
						if (journalFile.exists()) {
							journalFile.delete();
						}
					} catch (Exception e) {
						AuthLog.log("SmcService delete file error:" + e.getMessage());
					}
				}
			}
		}

		JSONObject paramsData = new JSONObject();
		PayerInfo payerInfo = AuthStore.getInstance(activity).getPayerInfo();
		paramsData.put("adid", "");
		paramsData.put("appId", SmcPlatform.SMC_ANDROID_HYBRID.getCode());
		paramsData.put("appVersion", AppInfo.getAppVersion(activity));//App版本号
		paramsData.put("brand", deviceInfo.getExpireTime());//设备品牌
		paramsData.put("cpu", "");
		paramsData.put("imei", deviceInfo.getAppId());//国际移动设备identity
		paramsData.put("imsi1", deviceInfo.getBankCode());//sim1的imsi
		paramsData.put("imsi2", deviceInfo.getCardNo());//sim2的imsi
		paramsData.put("isRoot", deviceInfo.getAutoPay()==true?"Y":"N");//是否ROOT
		paramsData.put("localTicket", payerInfo.getMerchantId());//ticket
		paramsData.put("mcc", "");//移动国家代码
		paramsData.put("mnc", "");//移动网络代码
		paramsData.put("model", deviceInfo.getBody());//设备型号
		paramsData.put("networkType", deviceInfo.getReturnUrl());//网络连接方式
		paramsData.put("openUDID", "");
		paramsData.put("osType", deviceInfo.getCallbackUrl());//操作系统类型
		paramsData.put("osVersion", deviceInfo.getRemark());//操作系统版本
		paramsData.put("phoneNo1", payerInfo.getSign());//phoneNo1
		paramsData.put("phoneNo2", payerInfo.getTimestamp());//phoneNo2
		paramsData.put("phoneType", deviceInfo.getPayUrl());//设备类型
		// With no stored ticket, the sim handlers are started and both session id fields are left
		// out of the request. With a ticket, both are sent blank.
		if (JsonUtil.isEmpty(payerInfo.getMerchantId())) {//ticket
			this.waitForSids = true;
			sidInfo = new JSONObject();
			if (deviceInfo == null) {
				deviceInfo = AuthStore.getInstance(activity).getDeviceInfo();
			}

			if (!JsonUtil.isEmpty(deviceInfo.getBankCode())) {// imsi1
				AuthLog.log("SmcService sim1 exists");
				// The sim1 handler gets index 0 only when AuthStore.dualSim is set and null
				// otherwise; the sim2 handler always gets 1. Each starts only when the matching
				// imsi is stored.
				Sid1LoginHandler.getInstance(activity, (AuthStore.dualSim? 0 : null)).startLogin(sidInfo);// 异步获取 sim1 sid

				sim1Bound = true;
			}

			if (!JsonUtil.isEmpty(deviceInfo.getCardNo())) {// imsi2
				AuthLog.log("SmcService sim2 exists");
				Sid2LoginHandler.getInstance(activity, 1).startLogin(sidInfo); // 异步获取 sim2 sid
				sim2Bound = true;
			}

			if (config.isDebug()) {
				AppLogger.info("SmcService","sidResult:" + sidInfo.toString());
			}
			// Logged right after the handlers are started, so this records whatever sidInfo holds
			// at that moment.
			log.append(appendTimestamp("SmcService sidResult:" + sidInfo.toString()));
		} else {
			this.waitForSids = false;
			paramsData.put("phoneVerifySessionId1", "");
			paramsData.put("phoneVerifySessionId2", "");
		}

		paramsData.put("retryVerifyPhone", doVerifyPhone);
		// The hash is taken over the stored pubKey, which saveAuthInfo keeps in the version field.
		paramsData.put("pubKeyHash", MD5Util.encryptMD5(payerInfo.getVersion()));
		paramsData.put("resolution", deviceInfo.getSubject());//分辨率
		paramsData.put("ticketVersion", Integer.toString(AuthStore.getInstance(activity).getTicketVersion()));
		paramsData.put("wifiMac", deviceInfo.getAccountName());//wifi对应的mac地址
		if (config.isDebug()) {
			AppLogger.info("SmcService", "getAuthRequest： " + paramsData.toString());
		}
		log.append(appendTimestamp("SmcService getAuthRequest： " + paramsData.toString()));

		return paramsData;
	}
	
	/**
	 * Saves the auth record, turns the saved orderInfo JSON into a key=value string, encrypts it
	 * and posts it to the cashier URL. It then keeps handing the reply to the web view until
	 * JsBridge reports that JS invocation is enabled.
	 */
	final void sendOrder(JSONArray arr) {
		//保存授权返回的信息
		try {
			this.saveAuthInfo(arr);
		} catch (JSONException ex) {
			AuthLog.logError(ex);
			AuthLog.log("saveAuthInfo error...");
			buildAuthArray();
		} 
		
		//获取下单地址
		String orderUrl = config.getServerUrl() + "hybridpay.htm?page=mobile"; // 收银台
		//组装下单参数
		JSONObject json = null;
		String encryptedParams = "";
		try {
			json = new JSONObject();
			SharedPreferences sharedPref = activity.getSharedPreferences("smc_hybrid", Context.MODE_PRIVATE);
			// When nothing is saved, new JSONObject on the empty string throws. That lands in the
			// catch, which shows the encryption-failure dialog and returns without posting.
			String orderData = sharedPref.getString("orderInfo", "");
			json.put("orderInfo", orderData);
			String orderStr = json.getString("orderInfo");
			JSONObject msgObj = new JSONObject(orderStr);
			StringBuffer msgStr = new StringBuffer();
			int count = msgObj.length();
			int i = 0;
			// For example, {"a":"1","b":"2"} gives a=1&b=2. Counting with i leaves the '&' off
			// after the last key.
			Iterator<?> iter = msgObj.keys();
			while (iter.hasNext()) {
				String key = (String) iter.next();
				if (i == count - 1) {
					msgStr.append(key + "=" + msgObj.getString(key));
				} else {
					msgStr.append(key + "=" + msgObj.getString(key) + "&");
				}
				i++;
			}
			//加密下单参数
			JSONObject paramsData = new JSONObject();
			paramsData.put("params", msgStr.toString());
			long start = System.currentTimeMillis();
			JSONObject jsonEncode = ParamEncryptor.encrypt(paramsData, activity, deviceInfo);
			AuthLog.log("SmcService EncryptedParams cost time:" + (System.currentTimeMillis() - start) + "ms");
			encryptedParams = jsonEncode.getString("encryptedParams");
		} catch (Exception ex) {
			AuthLog.logException(ex);
			AuthLog.log("SmcService getOrderInfo error...");
			showMessage("参数加密失败");
			return;
		}
		
		//发送到服务器处理下单
		try {
			Object resultMsg = this.httpClient.postForm(orderUrl, encryptedParams);
			AuthLog.log("SmcService 收到服务器的收单返回消息!");
			//初次调用js时,需要重置js的开关
			JsBridge.resetInvokeJs();
			int count = 0;
			// The first pass posts at once. Later passes wait 200 ms and stop if JS is enabled,
			// else post again. So count equals the number of LocalDataRunnable posts.
			while(true){
				if(count >0){
					try {
						Thread.sleep(200);
					} catch (Exception e) {
					}
					//当js被打开了，结束调用js的循环
					if(JsBridge.isInvokeJsEnabled()){
						break;
					}
				}
				activity.runOnUiThread(new LocalDataRunnable(this, resultMsg));//调用js回写
				count = count+1;
				if(JsBridge.isInvokeJsEnabled()){
					break;
				}
			}
			AuthLog.log("SmcService appView js getLocalData count="+count+" doAuth total cost time:" + (System.currentTimeMillis() - startTime) + " ms");
		} catch (Exception ex) {
			// A failed post shows the order-interface error dialog, and nothing is pushed to the
			// web view.
			showMessage("调用收单接口异常");
		}
	}
	
	/**
	 * The request is built on the caller's thread; only the network call runs on
	 * AuthRequestThread. Any failure while building falls back to the blank-record order path.
	 */
	public final void startAuth(JSONArray arr) {
		// 调用授权接口
		try {
			JSONObject paramsData = this.buildAuthRequest(arr);
			AuthRequestThread thread = new AuthRequestThread(this, paramsData);
			thread.start();
		} catch (Exception e) {
			AuthLog.logError(e);
			AuthLog.log("SmcService getAuthRequest error...");
			this.buildAuthArray();
		}
	}
	
	/**
	 * If sidInfo is missing, or has neither sid1 nor sid2, a non-null array goes to
	 * JsonArrayRunnable on the UI thread. Otherwise, or when arr is null, startAuth runs directly.
	 */
	public final void dispatchAuth(JSONArray arr) {
		
		boolean sidReady = false;
		if (this.sidInfo != null&& (!"".equals(this.sidInfo.optString("sid1", "")) || !"".equals(sidInfo.optString("sid2", "")))) {
			sidReady = true;
		}
		if (!sidReady && arr != null) {
			this.activity.runOnUiThread(new JsonArrayRunnable(this, arr));
		} else {
			this.startAuth(arr);
		}
	}

}
