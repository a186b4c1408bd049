/*
 * Pays for an in-game product with the user's platform coin balance held in YXFAppService.ttb, at
 * ten coins per unit of the money value passed in the launching intent. The screen shows the user,
 * balance and price, and lets the user refresh the balance from the server with a three-second
 * throttle. On pay it either sends the user to the web top-up page when the balance is short, or
 * signs the request parameters and submits the payment on a background task. A finished payment is
 * reported to ChargeActivity.paymentListener and to the game's listener, then a dialog shows the
 * outcome and its button closes the screen and shows the floating view again.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.YXFAppService;
import com.game.sdk.YXFSDKManager;
import com.game.sdk.domain.PayResult;
import com.game.sdk.domain.PaymentCallback;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.ui.floatwindowUI.ChargeWebActivity;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.MessageStrings;
import com.game.sdk.util.PayParamSigner;
import com.game.sdk.util.ResourceUtil;
import com.game.sdk.util.SdkApiClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用饭团充值界面
 */
public class PtbActivity extends Activity implements View.OnClickListener {
	private Activity activity;
	private TextView ptbMoneyView, loveMoneyView, payView, refreshView;
	private TextView usernameView;
	private TextView ttbRestView, ttbTipView;
	private String roleId;
	private int money;
	private String serverId;
	private String productName;
	private String productDesc;
	private String callbackUrl;
	private String attach;
	private ImageView backView;
	private Dialog dialog;
	/**
	 * Set when a payment starts and cleared on the paths that end it, so repeated taps on the pay
	 * view do not submit a second request.
	 */
	private boolean paying = false;
	/**
	 * Signature computed on the main thread before the payment task starts and read by that task
	 * in the background.
	 */
	private String paramSign;
	
	// 是否还是第一次刷新
	private int refreshClicks=1;
	
	/**
	 * Time of the last refresh that got a server answer; it starts at 0, so the first refresh is
	 * never throttled.
	 */
	private long lastRefreshTime;

	/**
	 * 绑定页面元素
	 */
	private void bindViews() {
		ptbMoneyView = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "tv_ptb_money"));
		loveMoneyView = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "tv_love_money"));
		payView = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "tv_pay"));
		refreshView = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "tv_refresh"));
		ttbRestView = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "tv_ttb_rest"));
		ttbTipView = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "tv_ttb_tip"));
		usernameView = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "tv_ptb_username"));
		backView = (ImageView) findViewById(ResourceUtil.getResourceId(activity, "id", "tv_back"));
		backView.setOnClickListener(this);
		// 显示用户名
		usernameView.setText(YXFAppService.userinfo.username);
		// 剩余通用
		ttbRestView.setText(String.valueOf(YXFAppService.ttb));
		// The price in coins is money times ten, for example money 6 shows 60; buildParams and the
		// payment request use the same factor.
		ptbMoneyView.setText(money + "");
		loveMoneyView.setText(money * 10 + "");
		ttbTipView.setText("(1人民币=" + YXFAppService.ttbrate + "通用饭团)");

		ptbMoneyView.setOnClickListener(this);
		payView.setOnClickListener(this);
		refreshView.setOnClickListener(this);
	}

	/**
	 * Reuses the service layout with its tip, phone and order id rows hidden and the message
	 * placed in the QQ row. The dialog cannot be cancelled, so its button is the only way out;
	 * that button closes this screen, shows the floating view again and re-enables paying.
	 */
	private void showServiceDialog(String message) {
		dialog = new Dialog(this, ResourceUtil.getResourceId(activity, "style", "YXFcustomDialog"));
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		View v = LayoutInflater.from(this).inflate(ResourceUtil.getResourceId(activity, "layout", "sdk_tell_service"), null);
		v.findViewById(ResourceUtil.getResourceId(activity, "id", "tv_tip")).setVisibility(View.GONE);
		((TextView) v.findViewById(ResourceUtil.getResourceId(activity, "id", "tv_qq"))).setText(message);
		v.findViewById(ResourceUtil.getResourceId(activity, "id", "tv_tel")).setVisibility(View.GONE);
		v.findViewById(ResourceUtil.getResourceId(activity, "id", "tv_orderid_title")).setVisibility(View.GONE);
		// 隐藏一个订单号
		v.findViewById(ResourceUtil.getResourceId(activity, "id", "tv_orderid_title1")).setVisibility(View.GONE);
		v.findViewById(ResourceUtil.getResourceId(activity, "id", "btn_sure")).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				dialog = null;
				activity.finish();
				YXFSDKManager.getInstance(activity).showFloatView();
				paying = false;
				payView.setEnabled(true);
			}
		});

		dialog.setContentView(v);
		dialog.show();
	}

	private String buildParams() throws UnsupportedEncodingException {
		StringBuilder params = new StringBuilder();
		// Parameters are URL-encoded as UTF-8 and joined in a fixed order; the signer receives
		// this exact string, so any change to order, names or encoding changes what is signed.
		params.append("type=ptb").append("&ttb=").append(money * 10).append("&imeil=").append(URLEncoder.encode(YXFAppService.dm.imeil, "UTF-8")).append("&appid=").append(YXFAppService.appid).append("&agent=").append(URLEncoder.encode(YXFAppService.agentid, "UTF-8")).append("&username=").append(URLEncoder.encode(YXFAppService.userinfo.username, "UTF-8")).append("&roleid=").append(URLEncoder.encode(roleId, "UTF-8")).append("&serverid=").append(URLEncoder.encode(serverId, "UTF-8")).append("&gameid=").append(YXFAppService.gameid).append("&productname=").append(URLEncoder.encode(productName, "UTF-8")).append("&productdesc=").append(URLEncoder.encode(productDesc, "UTF-8")).append("&attach=").append(URLEncoder.encode(attach, "UTF-8")).append("&memkey=").append(URLEncoder.encode(YXFAppService.ptbkey, "UTF-8"));
		return new String(params);
	}

	// 刷新余额
	private void refreshBalance() {
		long now=System.currentTimeMillis();
		// Taps within 3000 ms of the last answered refresh are dropped; with lastRefreshTime
		// 10000, a tap at 12500 is rejected and one at 13001 goes through.
		if((now-lastRefreshTime)<=3000){
			if(refreshClicks==1){
			Toast.makeText(activity, "您点击频率太快，请休息几秒钟", Toast.LENGTH_SHORT).show();}
			refreshClicks=refreshClicks+1;
			return;
		}
		
		new AsyncTask<Void, Integer, ResultCode>() {
			@Override
			protected ResultCode doInBackground(Void... params) {
				JSONObject object = new JSONObject();
				try {
					// The request body uses the short keys a, b and c for app id, user name and
					// game id, plus a fixed version code.
					object.put("a", YXFAppService.appid);
					object.put("b", YXFAppService.userinfo.username);
					object.put("c", YXFAppService.gameid);
					object.put("versioncode", "3.0");
				} catch (JSONException e) {

					e.printStackTrace();
				}
				return SdkApiClient.getInstance(activity).requestGameGold(object.toString());
			}

			@Override
			protected void onPostExecute(ResultCode result) {
				// A null result changes nothing: no toast, no balance update, and the throttle
				// timestamp stays as it was.
				if (result != null) {
					String msg = "";
					// Code 1 takes the balance from the result, code -2 counts as a successful
					// refresh with a zero balance, and any other code keeps the old balance and
					// reports failure.
					if (result.code == 1) {
						try {
							YXFAppService.ttb = result.ptb;
							msg = "余额刷新成功";
						} catch (NumberFormatException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (result.code == -2) {
						YXFAppService.ttb = 0;
						msg = "余额刷新成功";
					} else {
						msg = "余额刷新失败";
					}
					Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
					ttbRestView.setText(String.valueOf(YXFAppService.ttb));
					lastRefreshTime=System.currentTimeMillis();
					refreshClicks=1;
				}
			}

		}.execute();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// ChargeActivity is started again with every extra this screen received, so the order data
		// carries over; the back button in onClick does the same.
		Intent intent = new Intent(PtbActivity.this, ChargeActivity.class);
		intent.putExtra("roleid", roleId);
		intent.putExtra("money", money);
		intent.putExtra("serverid", serverId);
		intent.putExtra("productname", productName);
		intent.putExtra("productdesc", productDesc);
		intent.putExtra("fcallbackurl", callbackUrl);
		intent.putExtra("attach", attach);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		activity.finish();
	}

	@Override
	public void onClick(View v) {
		if (null != backView && v.getId() == ResourceUtil.getResourceId(activity, "id", "tv_back")) {
			Intent intent = new Intent(PtbActivity.this, ChargeActivity.class);
			intent.putExtra("roleid", roleId);
			intent.putExtra("money", money);
			intent.putExtra("serverid", serverId);
			intent.putExtra("productname", productName);
			intent.putExtra("productdesc", productDesc);
			intent.putExtra("fcallbackurl", callbackUrl);
			intent.putExtra("attach", attach);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);

			activity.finish();

		} else if (null != payView && v.getId() == ResourceUtil.getResourceId(activity, "id", "tv_pay")) {
			// The pay view is disabled before the paying check so a second tap during submission
			// has no effect; the failure paths reset both together.
			payView.setEnabled(false);
			if (paying) {
				return;
			} else {
				paying = true;
			}
			// 余额不足跳转充值
			if (money * 10 > YXFAppService.ttb) {
				Toast.makeText(activity, "余额不足，请充值", Toast.LENGTH_SHORT).show();
				// 跳转到充值页面
				YXFSDKManager.getInstance(activity).web(this,ChargeWebActivity.class, "通用Fan团充值", YXFSDKManager.getInstance(activity).url("https://api.paysdk.example/apppay/pay2.php"));
				payView.setEnabled(true);
				paying = false;
				this.finish();

			} else {
				// The loading dialog stays up until onPostExecute dismisses it.
				DialogUtil.showLoading(PtbActivity.this, "正在支付中...");
				// 提交支付
				try {
					// 对参数签名
					paramSign = PayParamSigner.sign(buildParams());
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				new AsyncTask<Void, Integer, ResultCode>() {
					@Override
					protected ResultCode doInBackground(Void... params) {

						return SdkApiClient.getInstance(activity).requestPlatformCoinPay("ptb", money * 10, YXFAppService.dm.imeil, YXFAppService.appid, YXFAppService.agentid, YXFAppService.userinfo.username, roleId, serverId, YXFAppService.gameid, productName, productDesc, attach, paramSign);
					}

					@Override
					protected void onPostExecute(ResultCode result) {
						try {
							DialogUtil.dismissLoading();
							// A null result means no data came back: the user sees the network
							// error toast and the pay view works again.
							if (result == null) {
								Toast.makeText(activity, MessageStrings.networkError, Toast.LENGTH_SHORT).show();
								paying = false;
								payView.setEnabled(true);
								return;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						// When the loading flag still reads as showing and the code is not 1, only
						// a toast with the server message is shown; this branch leaves paying and
						// the pay view as they are.
						if (DialogUtil.isShowing && result.code != 1) {
							try {
								// 支付失败
								Toast.makeText(activity, result.msg, Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
								e.printStackTrace();
							}

						} else {
							// 回调
							if (result != null && result.code == 1) {
								// Each outcome is reported twice, first to ChargeActivity's static
								// payment listener and then as a PayResult to the game's listener
								// held by YXFSDKManager.
								PaymentCallback callback = new PaymentCallback();
								callback.money = money;
								callback.msg = "通用饭团充值成功";
								ChargeActivity.paymentListener.paymentSuccess(callback);
							} else {
								PaymentErrorMsg callback = new PaymentErrorMsg();
								callback.code = result.code;
								callback.msg = result.msg;
								callback.money = money;
								ChargeActivity.paymentListener.paymentError(callback);
							}
							// 回调给游戏
							PayResult payResult = new PayResult();
							payResult.setCode(result.code);
							payResult.setMoney(money);
							payResult.setMsg(result.msg);
							YXFSDKManager.getInstance(activity).mListener.onPayResult(payResult);
							// The screen is hidden while the result dialog stays on top; the
							// dialog's button then finishes the screen.
							activity.setVisible(false);
							showServiceDialog(result != null && result.code == 1 ? "通用饭团支付成功,谢谢您的支持" : result.msg + "\n QQ:" + YXFAppService.service_qq + " \n Tel:" + YXFAppService.service_tel);
							super.onPostExecute(result);
							// Starts YXFAppService with the login_success extra after each
							// reported payment.
							Intent intent = new Intent(activity, YXFAppService.class);
							intent.putExtra("login_success", "login_success");
							activity.startService(intent);
						}
					}

				}.execute();
			}
		} else if (null != refreshView && v.getId() == ResourceUtil.getResourceId(activity, "id", "tv_refresh")) {
			refreshBalance();
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		if (YXFSDKManager.getInstance(this).isLandscape()) {
			// 横屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			// 竖屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		setContentView(ResourceUtil.getResourceId(this, "layout", "yxf_activity_sdk_ptb_pay"));
		// Must be set before bindViews and the dialogs, because they look up resources through
		// this field.
		activity = this;
		YXFSDKManager.getInstance(activity).setWindowSize(activity, 240, 20);
		Intent intent = getIntent();
		roleId = intent.getStringExtra("roleid");
		serverId = intent.getStringExtra("serverid");
		// Defaults to 0 when absent, which gives a price of 0 coins.
		money = intent.getIntExtra("money", 0);
		productName = intent.getStringExtra("productname");
		productDesc = intent.getStringExtra("productdesc");
		callbackUrl = intent.getStringExtra("fcallbackurl");
		attach = intent.getStringExtra("attach");
		// Views are bound only after the extras are read, because bindViews displays the money
		// value.
		bindViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
