package com.zaltedex.smc;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.zaltedex.smc.auth.AuthService;
import com.zaltedex.smc.sms.ListenPhoneHelper;
import com.zaltedex.smc.core.AppConfig;
import com.zaltedex.smc.core.AppLogger;
import com.zaltedex.smc.core.AuthStore;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;

@SuppressLint("HandlerLeak")
public class HybridClientActivity extends CordovaActivity {
	public static final int SMC_REQUEST_CODE = 1001;
	public static final int SMC_RESULT_CODE = 1002;
	public static final String SMC_RETURN_VALUE = "returnValue";

	private String orderInfo;
	private SharedPreferences prefs;
	private static AppConfig sdkConfig;
	private ListenPhoneHelper smsObserver;
	private boolean wifiEnabledByApp = false;
	private boolean finished = false;

	String serverUrl = "";
	StringBuffer logBuffer = new StringBuffer();
	AuthStore smcManager;
	Handler handler = new ActivityHandler(this);
	Message resultMessage = null;
	/** 加载提示框（SplashRunnable显示，页面加载完后移除） */
	Dialog splashDialog;

	CordovaWebView getAppView() {
		return appView;
	}

	@Override
	public void removeSplashScreen() {
		if (splashDialog != null && splashDialog.isShowing()) {
			splashDialog.dismiss();
		}
		splashDialog = null;
		super.removeSplashScreen();
	}

	@Override
	public void endActivity() {
		super.endActivity();
		this.finish();
	}

	@Override
	public void finish() {
		if (!finished) {
			if (resultMessage != null) {// 正常退出
				SharedPreferences.Editor editor = prefs.edit(); // 获取编辑器
				editor.putString("orderInfo", "");
				editor.commit(); // 提交修改
			} else {// 异常退出
				resultMessage = new Message();
				resultMessage.obj = "{\"msg\":\"异常退出\"}";
			}
			AppLogger.debug("test", "退出应用" + resultMessage.obj);
			logBuffer.append("退出应用" + resultMessage.obj);
			String logContent = logBuffer.toString();
			Thread t = new Thread(new LogUploadTask(this, logContent));
			t.start();

			try {
				if (smsObserver != null) {
					this.getContentResolver().unregisterContentObserver(
							smsObserver);
				}
			} catch (Exception e) {
				if (!e.getMessage().contains(
						"Receiver not registered")) {
					AppLogger.error(
							"HybridClientActivity", e);
				}
			}

			Intent intent = new Intent();
			intent.putExtra(SMC_RETURN_VALUE, (String) resultMessage.obj);
			this.setResult(SMC_RESULT_CODE, intent);
			resultMessage = null;
			finished = true;
			super.finish();
		}
	}

	public boolean isConnectNet() {
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			return true;
		}
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// check and start wifi
		android.net.wifi.WifiManager wm = (android.net.wifi.WifiManager) getSystemService(WIFI_SERVICE);
		if (!wm.isWifiEnabled()) {
			if (wm.getConnectionInfo().getMacAddress() == null) {
				wm.setWifiEnabled(true);
				wifiEnabledByApp = true;
			}
		}

		smcManager = AuthStore.getInstance(this);

		String stage = getIntent().getStringExtra("stage");
		boolean isDebug = getIntent().getBooleanExtra("isDebug", false);

		sdkConfig = AppConfig.create(stage, isDebug);

		serverUrl = sdkConfig.getServerUrl();
		AuthStore.getInstance(this).setWifiEnabled(wifiEnabledByApp);
		AppLogger.setDebug(sdkConfig.isDebug());
		AppLogger.debug("HybridClientActivity", "input parameter stage=" + stage
				+ ",isDebug=" + isDebug + ";\n inital smcServerUrl="
				+ serverUrl + ", isDebug=" + sdkConfig.isDebug());

		prefs = getSharedPreferences("smc_hybrid", 0);
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				orderInfo = bundle.getString("orderInfo");
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("orderInfo", orderInfo);
				editor.commit();
			}
		}

		super.init();

		JsBridge bridge = new JsBridge(handler, this, sdkConfig);
		this.appView.addJavascriptInterface(bridge, "clientApp");

		// 清除全屏标志
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		sdkConfig.setMode(0);
		AuthService auth = new AuthService(this, sdkConfig, bridge, logBuffer,
				this.appView);
		auth.dispatchAuth(null);

		smsObserver = new ListenPhoneHelper(this, new SmsHandler(this));
		this.getContentResolver().registerContentObserver(
				Uri.parse("content://sms"), true, smsObserver);

		if (isConnectNet()) {
			showSplashScreen(0);// 加载提示（Cordova 3.7的loadUrl不再调用它）
			super.loadUrl(Config.getStartUrl());
		}

	}

	@Override
	protected void onResume() {
		if (!isConnectNet()) {
			new AlertDialog.Builder(this)
					.setTitle(this.getString(StringIds.networkDialogTitle))
					.setMessage(StringIds.networkDialogMessage)
					.setCancelable(false)
					.setPositiveButton(StringIds.positiveButton,
							new NetworkDialogConfirmListener(this))
					.setNegativeButton(StringIds.negativeButton,
							new NetworkDialogCancelListener(this)).create()
					.show();
		}
		super.onResume();
	}

	@Override
	public void onDestroy() {
		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
		}
		super.onDestroy();
	}

	@Override
	protected void showSplashScreen(int time) {
		runOnUiThread(new SplashRunnable(this));

	}

}
