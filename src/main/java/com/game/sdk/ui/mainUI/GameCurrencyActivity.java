/*
 * Pays for an in-game order from the user's cached platform-currency balance. onCreate reads the
 * order extras and shows money, money*10 units and the cached balance. Pay checks the balance
 * against money*ttbrate, encrypts a URL-encoded parameter string and sends the payment on an
 * AsyncTask. The result is reported to ChargeActivity.paymentListener and the SDK manager's
 * mListener, then a dialog finishes the screen when confirmed. Refresh re-queries the balance
 * behind a three-second throttle, and the paying flag with the pay button's enabled state blocks
 * duplicate payments.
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
import android.view.View.OnClickListener;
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
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MessageStrings;
import com.game.sdk.util.PayParamSigner;
import com.game.sdk.util.ResourceUtil;
import com.game.sdk.util.SdkApiClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class GameCurrencyActivity extends Activity implements OnClickListener {

    /**
     * Set when a payment attempt starts. It is cleared on insufficient balance, a null result, or
     * confirmation of the service dialog.
     */
    private boolean paying = false;
    private Activity activity;
	
	private TextView usernameText, ptbMoneyText, loveMoneyText;
	private TextView payButton,refreshView;
	private ImageView backView;
	
	private String roleId;
	private String serverId;
	private int money;
	private String productName;
	private String productDesc;
	private String callbackUrl;
	private String attach;
	private TextView yxbBalanceText,tipText;
	
	/**
	 * Set on the main thread just before the payment task starts, and read by its doInBackground.
	 */
	private String encryptedParams;
	/**
	 * Starts at 0, so the first refresh always passes the throttle.
	 */
	private long lastRefreshTime;
	/**
	 * Counts refresh taps made inside the throttle window; only the first of them shows a toast.
	 */
	private int refreshCount = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置activity方向
		if(YXFSDKManager.getInstance(this).isLandscape()){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}else{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		setContentView(ResourceUtil.getResourceId(this, "layout", "yxf_activity_sdk_game_pay"));
		activity=this;
		YXFSDKManager.getInstance(activity).setWindowSize(activity, 240, 20);
		Intent intent=getIntent();
		roleId = intent.getStringExtra("roleid");
		serverId = intent.getStringExtra("serverid");
		// The amount defaults to 0 when the extra is missing.
		money = intent.getIntExtra("money", 0);
		productName = intent.getStringExtra("productname");
		productDesc = intent.getStringExtra("productdesc");
		callbackUrl = intent.getStringExtra("fcallbackurl");
		attach= intent.getStringExtra("attach");
		bindViews();
	}

	private void bindViews() {
		ptbMoneyText = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "tv_ptb_money"));
		loveMoneyText = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "tv_love_money"));
		payButton = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "tv_pay"));
		refreshView=(TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "tv_refresh"));
		yxbBalanceText=(TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "tv_ttb_rest"));
		tipText=(TextView)findViewById(ResourceUtil.getResourceId(activity, "id", "tv_ttb_tip"));
		usernameText = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "tv_ptb_username"));
		backView = (ImageView) findViewById(ResourceUtil.getResourceId(activity, "id", "tv_back"));
		backView.setOnClickListener(this);
		
		usernameText.setText(YXFAppService.userinfo.username);
		yxbBalanceText.setText(String.valueOf(YXFAppService.yxb));
		ptbMoneyText.setText("" + money);
		// The second figure is always ten times money; for example, money 6 shows 60.
		loveMoneyText.setText("" + (money * 10));
		tipText.setText("(1人民币=10个专用饭团)");
		
		ptbMoneyText.setOnClickListener(this);
		payButton.setOnClickListener(this);
		refreshView.setOnClickListener(this);
	}

	/**
	 * Kept as a field so onDestroy can dismiss it.
	 */
	private Dialog dialog;

	/**
	 * Builds a non-cancelable dialog that shows msg. Only its confirm button closes it, which
	 * finishes the activity, shows the float view and re-enables payment.
	 */
	private void showServiceDialog(String msg) {
		dialog = new Dialog(this, ResourceUtil.getResourceId(activity, "style", "YXFcustomDialog"));
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		View view = LayoutInflater.from(this).inflate(ResourceUtil.getResourceId(this, "layout", "sdk_tell_service"), null);
		view.findViewById(ResourceUtil.getResourceId(this, "id", "tv_tip")).setVisibility(View.GONE);
		((TextView) view.findViewById(ResourceUtil.getResourceId(this, "id", "tv_qq"))).setText(msg);
		view.findViewById(ResourceUtil.getResourceId(this, "id", "tv_tel")).setVisibility(View.GONE);
		view.findViewById(ResourceUtil.getResourceId(this, "id", "tv_orderid_title")).setVisibility(View.GONE);
		view.findViewById(ResourceUtil.getResourceId(this, "id", "tv_orderid_title1")).setVisibility(View.GONE);
		view.findViewById(ResourceUtil.getResourceId(this, "id", "btn_sure")).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				dialog = null;
				finish();
				YXFSDKManager.getInstance(activity).showFloatView();
				paying = false;
				payButton.setEnabled(true);
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * Produces "type=ptb&yxb=<money*10>&imeil=..&appid=..&...&memkey=..". The string values are
	 * URL-encoded as UTF-8, and appid and gameid are appended unencoded. Each encoded value must
	 * be non-null, since URLEncoder.encode throws NullPointerException on null.
	 */
	private String buildPayParams() throws UnsupportedEncodingException {
		StringBuilder params = new StringBuilder();
		params.append("type=ptb&").append("yxb=").append(money * 10).append("&")
				.append("imeil=").append(URLEncoder.encode(YXFAppService.dm.imeil, "UTF-8")).append("&")
				.append("appid=").append(YXFAppService.appid).append("&")
				.append("agent=").append(URLEncoder.encode(YXFAppService.agentid, "UTF-8")).append("&")
				.append("username=").append(URLEncoder.encode(YXFAppService.userinfo.username, "UTF-8")).append("&")
				.append("roleid=").append(URLEncoder.encode(roleId, "UTF-8")).append("&")
				.append("serverid=").append(URLEncoder.encode(serverId, "UTF-8")).append("&").append("gameid=")
				.append(YXFAppService.gameid).append("&")
				.append("productname=").append(URLEncoder.encode(productName, "UTF-8")).append("&")
				.append("productdesc=").append(URLEncoder.encode(productDesc, "UTF-8")).append("&")
				.append("attach=").append(URLEncoder.encode(attach, "UTF-8")).append("&")
				.append("memkey=").append(URLEncoder.encode(YXFAppService.ptbkey, "UTF-8"));
		return new String(params);
	}
	
	/**
	 * 刷新余额
	 */
	private void refreshBalance(){
		// Example: if the last completed refresh was at t=0, a tap at t=2000 ms is blocked and one
		// at t=3500 ms runs. A refresh that returns null never updates lastRefreshTime.
		if(System.currentTimeMillis()-lastRefreshTime>3*1000){
			new AsyncTask<Void, Void, ResultCode>(){
				@Override
				protected ResultCode doInBackground(Void... params) {
					// The request uses the short keys a, b and c for appid, username and gameid.
					JSONObject obj = new JSONObject();
					try {
						obj.put("a", YXFAppService.appid);
						obj.put("b", YXFAppService.userinfo.username);
						obj.put("c", YXFAppService.gameid);
						obj.put("versioncode", "3.0");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return SdkApiClient.getInstance(activity).requestGameGold(obj.toString());
				}

				@Override
				protected void onPostExecute(ResultCode result) {
					if(result!=null){
						String msg = "";
						// Code 1 stores result.yxb, code -2 is treated as a zero balance, and any
						// other code keeps the cached value and reports failure.
						if(result.code==1){ // 1-金币查询成功
							try {
								YXFAppService.yxb = result.yxb;
								msg = "余额刷新成功";
							} catch (NumberFormatException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else if(result.code == -2){
							YXFAppService.yxb = 0;
							msg = "余额刷新成功";
						}else{
							msg="余额刷新失败";
						}
						Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
						yxbBalanceText.setText(String.valueOf(YXFAppService.yxb));
						// The throttle window restarts from this completion time, and the tap
						// counter resets.
						lastRefreshTime = System.currentTimeMillis();
						refreshCount = 1;
					}
				}

			}.execute();
		}else {
			// Example: three quick taps show one toast and leave refreshCount at 4 until the next
			// successful refresh resets it.
			if (refreshCount == 1) {
				Toast.makeText(activity, "您点击频率太快，请休息几秒钟", Toast.LENGTH_SHORT).show();
			}
			refreshCount++;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
    	// ChargeActivity is reopened with every order extra so it can rebuild the same order.
    	Intent intent=new Intent(this,ChargeActivity.class);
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
		if (backView != null
				&& v.getId()==ResourceUtil.getResourceId(activity, "id", "tv_back")) {
			Intent intent=new Intent(this,ChargeActivity.class);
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
		} else if (payButton != null
				&& v.getId()==ResourceUtil.getResourceId(activity, "id", "tv_pay")) {
			// The button is disabled before the flag check, so a repeat tap during a payment is
			// ignored.
			payButton.setEnabled(false);
            if (paying) return;else paying=true;
            // Affordability uses YXFAppService.ttbrate; for example, money 6 with a rate of 10
            // needs a balance of at least 60.
            if (money * YXFAppService.ttbrate > YXFAppService.yxb) {
				Toast.makeText(activity, "余额不足，请充值", Toast.LENGTH_SHORT).show();
				LogUtil.getInstance("-----GameCurrencyActivity-----").d("choice = " + YXFAppService.userinfo.choice);
				// 选择渠道充值的处理
				if (YXFAppService.userinfo.choice.equals("1")) {
					YXFSDKManager.getInstance(activity).web(activity, ChargeWebActivity.class, "专属Fan团充值",
							YXFSDKManager.getInstance(activity).url("https://api.sdk-pay.example/apppay/zypay.php"));

					
					payButton.setEnabled(true);
					paying = false;
					finish();
				}
				payButton.setEnabled(true);
				paying = false;
				return;
			}

			DialogUtil.showLoading(this, "正在支付中...");

			try {
				// If encoding throws, encryptedParams keeps its previous value (null on the first
				// attempt) and the request below still runs.
				encryptedParams = PayParamSigner.encrypt(buildPayParams());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			new AsyncTask<Void, Void, ResultCode>() {

				@Override
				protected ResultCode doInBackground(Void... params) {
					// Sends type "yxb" and the amount money*10 together with the plain order
					// fields and the encrypted string.
					return SdkApiClient.getInstance(activity).requestTtbPay(
							"yxb",money * 10,YXFAppService.dm.imeil, YXFAppService.appid,
							YXFAppService.agentid, YXFAppService.userinfo.username,
							roleId, serverId, YXFAppService.gameid,
							productName, productDesc, attach,
							encryptedParams);
				}

				@Override
				protected void onPostExecute(final ResultCode result) {
					try {
						// A null result shows the network error and re-enables payment, so the
						// user can retry.
						if (result == null) {
							Toast.makeText(activity, MessageStrings.networkError, Toast.LENGTH_SHORT).show();
							DialogUtil.dismissLoading();
							paying = false;
							payButton.setEnabled(true);
							return;
						} else {
							DialogUtil.dismissLoading();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					// If DialogUtil still reports the loading dialog as showing and the code is
					// not 1, only a toast is shown and the listeners are not called.
					if (DialogUtil.isShowing && result.code != 1) {
						Toast.makeText(activity, result.msg, Toast.LENGTH_SHORT).show();
					} else {
						if (result != null && result.code == 1) {
							// Code 1 notifies paymentSuccess; any other code passes its code,
							// message and amount to paymentError.
							PaymentCallback cb = new PaymentCallback();
                            cb.money = money;
                            cb.msg = "专用饭团支付成功";
                            ChargeActivity.paymentListener.paymentSuccess(cb);
						} else {
							PaymentErrorMsg errorMsg = new PaymentErrorMsg();
							errorMsg.code = result.code;
							errorMsg.msg = result.msg;
							errorMsg.money = money;
							//将参数传递给客户端
							ChargeActivity.paymentListener.paymentError(errorMsg);
						}
						// The SDK-wide listener receives the same code, amount and message as the
						// payment listener.
						PayResult payResult = new PayResult();
						payResult.setCode(result.code);
						payResult.setMoney(money);
						payResult.setMsg(result.msg);
						YXFSDKManager.getInstance(activity).mListener.onPayResult(payResult);
						// The activity window is hidden so that only the service dialog stays
						// visible.
						activity.setVisible(false); //将界面改为不可见的

						String message = "";
						if (result != null && result.code == 1) {
							message = "专用饭团支付成功,谢谢您的支持";
						} else {
							// On failure the server message is followed by the service QQ and
							// phone on separate lines.
							message = result.msg + "\n QQ:" + YXFAppService.service_qq + " \n Tel:"
									+ YXFAppService.service_tel;
						}

						showServiceDialog(message);
						super.onPostExecute(result);
						// Starts YXFAppService with a login_success extra after each reported
						// result.
						Intent intent = new Intent(activity, YXFAppService.class);
						intent.putExtra("login_success", "login_success");
						activity.startService(intent);
					}
				}
			}.execute();
		}else if(refreshView!=null && v.getId()==ResourceUtil.getResourceId(activity, "id", "tv_refresh")){
			//点击刷新按钮
			refreshBalance();
		}
	}

	@Override
	protected void onDestroy() {
		// A dialog still showing when the activity is destroyed would leak its window, so it is
		// dismissed first.
		if (dialog!=null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}
	
}
