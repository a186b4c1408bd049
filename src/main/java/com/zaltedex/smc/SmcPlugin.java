package com.zaltedex.smc;

import com.zaltedex.smc.keyboard.Safekeyboard;
import com.zaltedex.smc.core.AppLogger;
import com.zaltedex.smc.core.AuthLog;
import com.zaltedex.smc.core.ParamEncryptor;
import com.zaltedex.smc.vo.ReceiptInfo;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmcPlugin extends CordovaPlugin {
	private static ReceiptInfo deviceInfo;

	/**
	 * 唤起键盘, args[0] 包含:
	 * 
	 * inputId 按钮所在页面id
	 * tips 说明
	 * length 长度
	 * changePwd 是否修改密码
	 */
	private boolean showKeyboard(CallbackContext cb,
			JSONArray args) {
		boolean isSucess = false;

		try {
			if (args != null && args.getJSONObject(0) != null
					&& args.getJSONObject(0).getString("inputId") != null) {
				String inputId = args.getJSONObject(0).getString("inputId");
				String tips = args.getJSONObject(0).getString("tips");
				int length = args.getJSONObject(0).getInt("length");
				boolean changePwd = args.getJSONObject(0).getBoolean(
						"changePwd");

				Safekeyboard sk = new Safekeyboard(cb, inputId);
				isSucess = sk.show(this.cordova.getActivity(), length, tips,
						changePwd);
			} else {
				AuthLog.warn("SmcPlugin keyboad inputId is null");
			}
		} catch (JSONException e) {
			AppLogger.error("SmcPlugin", e);
		}

		return isSucess;
	}

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext cb) {
		boolean isSucess = false;
		PluginResult.Status statusResult = PluginResult.Status.OK;
		JSONObject result = new JSONObject();

		try {
			if (action.equals("showSafeKeyboard")) {
				isSucess = this.showKeyboard(cb, args);
			} else if (action.equals("encryptParam")) {
				result = ParamEncryptor.encrypt(args.optJSONObject(0),
						this.cordova.getActivity(), deviceInfo);
				cb.sendPluginResult(new PluginResult(statusResult, result));
				isSucess = true;
			} else {
				AuthLog.warn("SmcPlugin invalid action");
				cb.sendPluginResult(new PluginResult(PluginResult.Status.ILLEGAL_ACCESS_EXCEPTION));
			}
		} catch (JSONException e) {
			AuthLog.warn(e);
			cb.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
		} catch (Exception e) {
			AuthLog.warn(e);
			cb.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
		}

		return isSucess;
	}

}
