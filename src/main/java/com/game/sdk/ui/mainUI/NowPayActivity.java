/*
 * Payment screen that starts an order as soon as it is created. It reads role, server, amount,
 * product and attach values from the launching intent, then sends them with the global app and
 * user data from YXFAppService through SdkApiClient.requestWeChatPay on a background task. On
 * success it opens WebFullActivity with the returned message as its URL and closes itself; on
 * failure it shows a toast and stays open.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.game.sdk.YXFAppService;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MessageStrings;
import com.game.sdk.util.ResourceUtil;
import com.game.sdk.util.SdkApiClient;

import java.util.Random;

/**
 * 一键支付页面
 */
public class NowPayActivity extends Activity {
	private Context appContext;
	private static ProgressDialog progressDialog = null;
	private int chargeMoney;
	private String attach;
	private static String payUrl = null;

	private String roleId;
	private String serverId;
	private String productName;
	private String productDesc;
	private String callbackUrl;
	private String orderNo;

	/**
	 * 提交订单到服务器
	 */
	private void submitOrder() {

		// The request runs off the main thread; any exception is printed and becomes a null
		// result, which onPostExecute reports as a network error.
		new AsyncTask<Void, Integer, ResultCode>() {
			@Override
			protected ResultCode doInBackground(Void... params) {
				ResultCode result = null;
				try {
					// 提交订单
					result = SdkApiClient.getInstance(appContext).requestWeChatPay(YXFAppService.agentid, chargeMoney, YXFAppService.appid, YXFAppService.gameid, YXFAppService.ptbkey, serverId, roleId, productName, YXFAppService.userinfo.username, attach, YXFAppService.dm.imeil, productDesc);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return result;
			}

			@Override
			protected void onPostExecute(ResultCode result) {
				super.onPostExecute(result);
				// Code 1 means success, and the server's msg field then carries the page address
				// passed to WebFullActivity rather than a message.
				if (result != null && result.code == 1) {
					LogUtil.getInstance("-----NowPayActivity-----").d("code.msg = " + result.msg);
					Intent intent = new Intent(NowPayActivity.this, WebFullActivity.class);
					intent.putExtra("charge_money", chargeMoney);
					intent.putExtra("url", result.msg);
					startActivity(intent);
					finish();
				} else {
					String msg = (result == null) ? MessageStrings.networkError : result.msg;
					Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
				}
			}

		}.execute();
	}

	/**
	 * 生成订单号
	 */
	private String generateOrderNo() {
		Random random = new Random();
		// nextInt(9999) gives 0..9998, the modulo folds that into 0..8999 and the offset shifts it
		// to 1000..9999, so the suffix always has four digits; for example 9500 becomes 500 and
		// then 1500.
		int suffix = random.nextInt(9999) % 9000 + 1000;
		return System.currentTimeMillis() + "" + suffix;
	}

	/***
	 * 开始支付
	 */
	public void startPay() {
		orderNo = generateOrderNo();
		submitOrder();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.getInstance("-----NowPayActivity-----").d("-----NowPayActivity-----");
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		setContentView(ResourceUtil.getResourceId(this, "layout", "yxf_activity_alipay"));
		appContext = getApplicationContext();

		Intent intent = getIntent();
		roleId = intent.getStringExtra("roleid");
		serverId = intent.getStringExtra("serverid");
		// Defaults to 0 when the launching intent has no money extra.
		chargeMoney = intent.getIntExtra("money", 0);
		productName = intent.getStringExtra("productname");
		productDesc = intent.getStringExtra("productdesc");
		callbackUrl = intent.getStringExtra("fcallbackurl");
		attach = intent.getStringExtra("attach");

		LogUtil.getInstance("-----NowPayActivity-----").d(roleId + "," + serverId + "," + chargeMoney + "," + productName + "," + productDesc + "," + callbackUrl + "," + attach);

		startPay();
	}
}
