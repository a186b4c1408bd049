package com.zaltedex.smc;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.zaltedex.smc.sms.ListenPhoneHelper;
import com.zaltedex.smc.core.AppConfig;

import java.io.IOException;

public final class JsBridge {
	Context context;
	private Handler handler;
	private AppConfig sdkConfig;
	private static boolean invokeJsEnabled = false;

	public JsBridge(Handler handler, Context context, AppConfig configParam) {
		this.context = context;
		this.handler = handler;
		this.sdkConfig = configParam;
	}

	/**
	 * 追加日志到日志缓冲
	 * 
	 * @param log
	 */
	@JavascriptInterface
	public final void pushLog(String log) {
		Message msg = new Message();
		msg.what = 300;
		msg.obj = log;
		this.handler.sendMessage(msg);
	}

	@JavascriptInterface
	public final void setInvokeJs(boolean enabled) {
		invokeJsEnabled = enabled;
	}

	public static boolean isInvokeJsEnabled() {
		return invokeJsEnabled;
	}

	public static void resetInvokeJs() {
		JsBridge.invokeJsEnabled = false;
	}

	@JavascriptInterface
	public final boolean testMode() {
		return this.sdkConfig.isDebug();
	}

	@JavascriptInterface
	public final void dismissSplashDialog() {
		this.handler.sendEmptyMessage(200);
	}

	/**
	 * 关闭本界面
	 */
	@JavascriptInterface
	public final void close(String result) {
		Message msg = new Message();
		msg.what = -1;
		msg.obj = result;
		this.handler.sendMessage(msg);
	}
	
	/**
	 * 关闭本界面
	 */
	@JavascriptInterface
	public final void close() {
		this.handler.sendEmptyMessage(-1);
	}

	/**
	 * 通过浏览器打开网页
	 * 
	 * @param url
	 *            URL
	 */
	@JavascriptInterface
	public final void showInAppBrowser(String url) {
		Message msg = new Message();
		msg.what = 100;
		msg.obj = url;
		this.handler.sendMessage(msg);
	}

	/**
	 * 获取加密后的参数, 原样返回
	 * 
	 * @param paramString
	 */
	@JavascriptInterface
	public final String getEncryptedParams(String paramString) {
		return paramString;
	}

	private String loadHtmlFileList() {
		StringBuilder fileListSb = new StringBuilder();
		AssetManager assetMgr = this.context.getAssets();
		try {
			String[] files = assetMgr.list("www/html");
			for (String file : files) {
				if (file.endsWith(".html")) {
					fileListSb.append(",").append(file.replace(".html", ""));
				}
			}
			if (fileListSb.length() > 0) {
				fileListSb.append(",");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return fileListSb.toString();
	}

	/**
	 * 列出本地html文件名
	 */
	@JavascriptInterface
	public final String loadHtmlFromLocal() {

		return loadHtmlFileList();
	}

	/**
	 * 设置短信监听
	 * 
	 * @param number
	 *            手机号
	 */
	@JavascriptInterface
	public final String setListenPhone(String number, String noteStart,
			String noteLen) {
		return ListenPhoneHelper.setPhoneList(number, noteStart, noteLen);
	}

	@JavascriptInterface
	public final String getBaseUrl() {
		return this.sdkConfig.getServerUrl();
	}

	@JavascriptInterface
	public final void showToast(String msg) {
		Toast.makeText(this.context, msg, Toast.LENGTH_SHORT).show();
	}
}
