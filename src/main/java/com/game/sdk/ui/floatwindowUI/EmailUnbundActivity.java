/*
 * Lets the signed-in user remove the email bound to the account. The screen shows the username and
 * a masked form of the current address, requests a verification code for the cached address, and
 * then submits that code with the account password. onClick checks the network and inputs, shows a
 * loading dialog and starts one of two AsyncTasks; each builds a JSON request, calls SdkApiClient
 * off the main thread, and either reports a failure in onPostExecute or posts a Message to the
 * handler. The session id from the code request is stored in sessionIdText and read back by the
 * unbind request. On success the cached email is cleared.
 */
package com.game.sdk.ui.floatwindowUI;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.YXFAppService;
import com.game.sdk.YXFSDKManager;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.util.DeviceInfoUtil;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MessageStrings;
import com.game.sdk.util.NetworkUtil;
import com.game.sdk.util.ResourceUtil;
import com.game.sdk.util.SdkApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解绑邮箱相关的Activity
 */
public class EmailUnbundActivity extends Activity implements OnClickListener{
	// 解绑邮箱成功
	private final int unbindSuccessWhat = 1001;
	// 发送验证码操作
	private final int sendCodeWhat = 1003;
	/**
	 * Countdown that locks the get-code button after a code is sent; it is created in initData,
	 * started only on a successful send, and cancelled in onDestroy.
	 */
	UnbindCodeTimer timer;
	/**
	 * Set to this in onCreate before bindViews, so the view lookups, the handler and the tasks can
	 * use it as the Context.
	 */
	private Activity activity;
	// 取消按钮
	private RelativeLayout cancelLayout;
	// 用户名
	private TextView usernameText;
	// 邮箱
	private TextView oldEmailText;
	// 提交按钮
	private TextView submitButton;
	// 获取验证码按钮
	private TextView getCodeButton;
	// 回传的sessionId值
	private TextView sessionIdText;
	// 验证码
	private EditText codeInput;
	// 用户密码
	private EditText passwordInput;
	
	// 处理界面交互
	private Handler handler = new Handler(){
		// The handler is created with the activity on the main thread, so the views are updated on
		// that thread when tasks post their results.
		public void handleMessage(Message msg) {
			ResultCode resultCode = null;
			switch(msg.what){
			case unbindSuccessWhat:
				try {
					// The dismiss is wrapped in try/catch so that a failure to close the dialog
					// does not skip clearing the cached email below.
					DialogUtil.dismissLoading();
				} catch (Exception e) {
					e.printStackTrace();
				}
				resultCode = (ResultCode) msg.obj;
				// Falls back to a default unbind-success text when the server sends no message.
				if(resultCode.msg == null || resultCode.msg.equals("")){
					resultCode.msg = "解绑成功";
				}
				Toast.makeText(activity, resultCode.msg, Toast.LENGTH_SHORT).show();
				
				// Clears the cached address so other screens treat the account as having no bound
				// email.
				YXFAppService.userinfo.email = "";
				Intent intent = new Intent(activity, UserCenterActivity.class);
				intent.putExtra("page", 4);
				startActivity(intent);
				activity.finish();
				break;
				
			case sendCodeWhat:
				try {
					DialogUtil.dismissLoading();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// sessionId
				ResultCode sendResult = (ResultCode) msg.obj;
				// Stores the session id that EmailUnbindTask sends back as sessionid; it is
				// overwritten even when sending failed.
				sessionIdText.setText(sendResult.sessionId);
				// Only a code of 1 starts the 120-second countdown on the get-code button.
				if(sendResult.code == 1){
					timer.start();
					Toast.makeText(activity, MessageStrings.codeSent, Toast.LENGTH_SHORT).show();
				}else{
					// Reached only when the loading dialog had already closed, because a failure
					// while it was showing is reported in onPostExecute.
					if(sendResult.msg == null || "".equals(sendResult.msg)){
						sendResult.msg = MessageStrings.sendCodeFailed;
					}
					Toast.makeText(activity, sendResult.msg, Toast.LENGTH_SHORT).show();
				}
				break;
				
			default:
				break;
			}
		}
	};
	
	// 设置监听器
	private void setListeners(){
		cancelLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
	}
	
	// 初始化数据
	private void initData(){
		// 120000 ms in total with a 1000 ms tick, so the button label counts down from about 119
		// seconds.
		timer = new UnbindCodeTimer(2*60*1000, 1000);
		usernameText.setText(YXFAppService.userinfo.username);
		// The current address is shown masked through DeviceInfoUtil.maskEmail rather than in
		// full.
		oldEmailText.setText(DeviceInfoUtil.maskEmail(YXFAppService.userinfo.email));
		// Starts empty, so an unbind submitted before any code request sends an empty sessionid.
		sessionIdText.setText("");
	}
	
	// 初始化控件
	private void bindViews(){
		cancelLayout = (RelativeLayout) findViewById(ResourceUtil.getResourceId(activity, "id", "title_cancel"));
		usernameText = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "username"));
		oldEmailText = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "old_email"));
		submitButton = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "submit"));
		getCodeButton = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "get_code"));
		sessionIdText = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "sessionid"));
		codeInput = (EditText) findViewById(ResourceUtil.getResourceId(activity, "id", "code"));
		passwordInput = (EditText) findViewById(ResourceUtil.getResourceId(activity, "id", "pas"));
	}

	@Override
	public void onBackPressed() {
		// After the default back handling, reopens the user center on page 4, as the cancel button
		// and the success path also do.
		super.onBackPressed();
		Intent intent = new Intent(activity, UserCenterActivity.class);
		intent.putExtra("page", 4);
		startActivity(intent);
		activity.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so its callbacks stop changing the button after the activity is
		// destroyed.
		timer.cancel();
	}
	
	@Override
	public void onClick(View v) {
		// Each branch resolves its id by name through ResourceUtil; the three checks are
		// independent ifs.
		if(v.getId() == ResourceUtil.getResourceId(activity, "id", "title_cancel")){
			Intent intent = new Intent(activity, UserCenterActivity.class);
			intent.putExtra("page", 4);
			startActivity(intent);
			activity.finish();
		}
		if(v.getId() == ResourceUtil.getResourceId(activity, "id", "get_code")){
			// 判断网络
			if(!NetworkUtil.isNetworkAvailable(activity)){
				Toast.makeText(activity, MessageStrings.networkError, Toast.LENGTH_SHORT).show();
				return;
			}
			// No address is validated here, because the code request uses the email cached in
			// YXFAppService.userinfo, not user input.
			DialogUtil.showLoading(activity, MessageStrings.sendingCode);
			new UnbindEmailCodeTask().execute();
		}
		if(v.getId() == ResourceUtil.getResourceId(activity, "id", "submit")){
			// 判断网络
			if(!NetworkUtil.isNetworkAvailable(activity)){
				Toast.makeText(activity, MessageStrings.networkError, Toast.LENGTH_SHORT).show();
				return;
			}else if(TextUtils.isEmpty(codeInput.getText().toString().trim())){
				Toast.makeText(activity, MessageStrings.codeEmpty, Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(passwordInput.getText().toString().trim())){
				Toast.makeText(activity, MessageStrings.passwordEmpty, Toast.LENGTH_SHORT).show();
			}else if(!YXFAppService.userinfo.password.equals(passwordInput.getText().toString().trim())){
				Toast.makeText(activity, MessageStrings.passwordWrong, Toast.LENGTH_SHORT).show();
				passwordInput.setText("");
			}else{
				DialogUtil.showLoading(activity, "正在解绑，请稍候...");
				new EmailUnbindTask().execute();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Locks orientation to the SDK's landscape or portrait setting while still allowing sensor
		// rotation within it.
		if(YXFSDKManager.getInstance(this).isLandscape()){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}else{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		setContentView(ResourceUtil.getResourceId(this, "layout", "yxf_activity_email_unbound"));
		
		activity = this;
		YXFSDKManager.getInstance(activity).setWindowSize(activity, 240, 20);
		// bindViews must run before initData and setListeners, because both use the views it
		// fetches.
		bindViews();
		initData();
		setListeners();
	}

	// 解绑邮箱的AsyncTask
	private class EmailUnbindTask extends AsyncTask<Void, Integer, ResultCode>{
		@Override
		protected ResultCode doInBackground(Void... params) {
			ResultCode resultCode = null;
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("username", YXFAppService.userinfo.username);
				jsonObject.put("appid", YXFAppService.appid);
				jsonObject.put("sessionid", sessionIdText.getText().toString().trim());
				jsonObject.put("emailcode", codeInput.getText().toString().trim());
				// The email field is sent empty, and unbund 1 on the next line marks this request
				// as an unbind.
				jsonObject.put("email", "");
				jsonObject.put("userpwd", passwordInput.getText().toString().trim());
				jsonObject.put("unbund", "1");	// 1用于解绑
				jsonObject.put("versioncode", "3.0");
				
				JSONObject request = new JSONObject();
				request.put("userBindEmail", jsonObject);
				// 日志中隐藏密码
				JSONObject logObject = new JSONObject(jsonObject.toString());
				logObject.put("userpwd", "***");
				LogUtil.getInstance("-----EmailUnbundActivity-----").d("邮箱解绑-----jsonObject = " + new JSONObject().put("userBindEmail", logObject));
				// Uses the same requestPhoneRebind call and userBindEmail wrapper as the bind
				// screen; only unbund and email differ.
				resultCode = SdkApiClient.getInstance(activity).requestPhoneRebind(request.toString());
				if(resultCode != null){
					LogUtil.getInstance("-----EmailUnbundActivity-----").d("邮箱解绑-----code = " + resultCode.code);
					LogUtil.getInstance("-----EmailUnbundActivity-----").d("邮箱解绑-----msg = " + resultCode.msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return resultCode;
		}

		@Override
		protected void onPostExecute(ResultCode result) {
			// A null result means no response or a JSON error and is shown as a network error.
			if(result == null){
				try {
					DialogUtil.dismissLoading();
					Toast.makeText(activity, MessageStrings.networkError, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(DialogUtil.isShowing && result.code != 1){
				try {
					DialogUtil.dismissLoading();
					Toast.makeText(activity, result.msg, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				super.onPostExecute(result);
				if(result.code == 1){		// 解绑成功
					Message msg = new Message();
					msg.what = unbindSuccessWhat;
					msg.obj = result;
					handler.sendMessage(msg);
				}else{		// 解绑失败
					try {
						DialogUtil.dismissLoading();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// A failure that arrives after the dialog has closed falls back to the
					// network-error text when the server message is empty.
					if(result.msg == null || result.msg.equals("")){
						result.msg = MessageStrings.networkError;
					}
					Toast.makeText(activity, result.msg, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	// 获取邮箱验证码的AsyncTask
	private class UnbindEmailCodeTask extends AsyncTask<Void, Integer, ResultCode>{
		@Override
		protected ResultCode doInBackground(Void... params) {
			ResultCode resultCode = null;
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("username", YXFAppService.userinfo.username);
				jsonObject.put("appid", YXFAppService.appid);
				// Requests the code for the cached address; unbund is sent as an integer here,
				// while the unbind request sends it as a string.
				jsonObject.put("email", YXFAppService.userinfo.email);
				jsonObject.put("unbund", 1);		// 1用于解绑
				jsonObject.put("operatetype", 3);
				jsonObject.put("versioncode", "3.0");
				
				JSONObject request = new JSONObject();
				request.put("getEmailCode", jsonObject);
				LogUtil.getInstance("-----EmailUnbundActivity-----").d("邮箱解绑-----jsonObject = " + request);
				resultCode = SdkApiClient.getInstance(activity).requestEmailCode(request.toString());
				if(resultCode != null){
					LogUtil.getInstance("-----EmailUnbundActivity-----").d("邮箱解绑-----code = " + resultCode.code);
					LogUtil.getInstance("-----EmailUnbundActivity-----").d("邮箱解绑-----msg = " + resultCode.msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return resultCode;
		}

		@Override
		protected void onPostExecute(ResultCode result) {
			if(result == null){
				try {
					DialogUtil.dismissLoading();
					Toast.makeText(activity, MessageStrings.networkError, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(DialogUtil.isShowing && result.code != 1){
				try {
					DialogUtil.dismissLoading();
					// Unlike the bind screen, this branch shows the server's own message instead
					// of the fixed sendCodeFailed text.
					Toast.makeText(activity, result.msg, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				super.onPostExecute(result);
				// 交给handler处理界面
				Message msg = new Message();
				msg.what = sendCodeWhat;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * 计时器，用于计时、重新发送验证码
	 */
	class UnbindCodeTimer extends CountDownTimer{

		public UnbindCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When the countdown ends, the button is re-enabled and relabelled for resending.
			getCodeButton.setText("重新发送");
			getCodeButton.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Clickability is switched off again on every tick, so the button stays locked until
			// onFinish.
			getCodeButton.setClickable(false);
			// Shows whole seconds left, truncated; for example 60999 ms is shown as 60.
			getCodeButton.setText(millisUntilFinished/1000+"秒");
		}
		
	}
}
