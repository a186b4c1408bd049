/*
 * Connects a Cordova call to a password dialog. show posts a ShowKeyboardTask to the UI thread,
 * and the dialog later calls onCancel or onPasswordEncryptFinish on this object. Each callback
 * sends one OK result, a JSON object carrying inputId, to the same CallbackContext, so the
 * JavaScript side can tell which input finished.
 */
package com.zaltedex.smc.keyboard;

import android.app.Activity;

import com.zaltedex.smc.core.AppLogger;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全键盘插件
 */
public class Safekeyboard implements SafekeyboardDialog.OnPasswordCallback {
	
	/**调试日志标签*/
	private static final String TAG = "keyboard";
	/**输入控件ID*/
	private String inputId;
	/**键盘完成事件上下文*/
	private CallbackContext cordovaCallback;
	/**开启按键状态*/
	static final boolean SETTING_ENABLE_BTN_STATE = true;
	/**开启随机数键盘*/
	static final boolean SETTING_RANDOMKEY = true;
	
	/**
	 * Both values are kept for the callbacks, which echo inputId back unchanged so the caller can
	 * match the result to its field.
	 */
	public Safekeyboard(CallbackContext callback, String id) {
		this.inputId = id;
		this.cordovaCallback = callback;
	}

	@Override
	public void onCancel() {
		try {
			JSONObject resultJson = new JSONObject();
			resultJson.put("onCancel", true);
			resultJson.put("inputId", inputId);
			cordovaCallback.sendPluginResult(new PluginResult(PluginResult.Status.OK, resultJson));
		} catch (JSONException e) {
			// If building the JSON fails, the caller still gets a reply, as a JSON_EXCEPTION
			// status with no payload.
			cordovaCallback.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
		}
	}
	
	@Override
	public void onPasswordEncryptFinish(final String encryptKey, final String encryptPwd, final int length) {
		try {
			JSONObject resultJson = new JSONObject();
			resultJson.put("encryptKey", encryptKey);
			resultJson.put("encryptPwd", encryptPwd);
			resultJson.put("inputId", inputId);
			resultJson.put("length", length);
			cordovaCallback.sendPluginResult(new PluginResult(PluginResult.Status.OK, resultJson));
		} catch (JSONException e) {
			cordovaCallback.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
		}
	}
	
	public boolean show(Activity activity, int maxLength, String tips, boolean changePwd) {
		try {
			// Android dialogs are built on the UI thread, so the work is queued there. A true
			// result only means the task was posted, not that the dialog opened.
			activity.runOnUiThread(new ShowKeyboardTask(this, activity, maxLength, tips, changePwd));
			return true;
		} catch (Exception e) {
			AppLogger.error(TAG, e);
			return false;
		}
	}
}
