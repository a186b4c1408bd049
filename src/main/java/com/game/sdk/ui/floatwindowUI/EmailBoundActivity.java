/*
 * Lets the signed-in user bind a new email address in two steps: request a verification code for
 * the typed address, then submit that code together with the account password. onClick validates
 * input, shows a loading dialog and starts one of two AsyncTasks. Each task builds a JSON request
 * and calls SdkApiClient off the main thread; its onPostExecute either reports a failure itself or
 * posts a Message to the handler. The session id returned by the code request is kept in
 * sessionIdText and read back by the bind request. Success, cancel and back each reopen
 * UserCenterActivity with page extra 4 and finish this activity.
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
 * 绑定邮箱相关的Activity
 */
public class EmailBoundActivity extends Activity implements OnClickListener{
	// 绑定邮箱成功
	private final int bindSuccessWhat = 1001;
	// 发送验证码操作
	private final int sendCodeWhat = 1003;
	/**
	 * Countdown that locks the get-code button after a code is sent; it is created in initData,
	 * started by the handler only on a successful send, and cancelled in onDestroy.
	 */
	SendCodeTimer timer;
	/**
	 * Set to this in onCreate before bindViews, so the view lookups, the handler and the inner
	 * tasks can all use it as the Context.
	 */
	private Activity activity;
	// 取消按钮
	private RelativeLayout cancelLayout;
	// 提交按钮
	private TextView submitButton;
	// 获取验证码按钮
	private TextView getCodeButton;
	// 回传的sessionId值
	private TextView sessionIdText;
	// 验证码
	private EditText codeInput;
	// 邮箱账号
	private EditText newEmailInput;
	// 用户密码
	private EditText passwordInput;
	
	// 处理界面交互
	private Handler handler = new Handler(){
		// The handler is created with the activity on the main thread, so task results posted here
		// update the views on that thread.
		public void handleMessage(Message msg) {
			switch(msg.what){
			case bindSuccessWhat:
				try {
					// The dismiss is wrapped in try/catch so that a failure to close the dialog
					// does not stop the success handling below it.
					DialogUtil.dismissLoading();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 解析返回的码值,绑定成功更新缓存数据
				ResultCode resultCode = (ResultCode) msg.obj;
				// Falls back to a default success text when the server returns no message.
				if(resultCode.msg == null || resultCode.msg.equals("")){
					resultCode.msg = "绑定成功";
				}
				Toast.makeText(activity, resultCode.msg, Toast.LENGTH_SHORT).show();
				
				// Caches the new address in the shared user info so other screens see it; the
				// value comes from the input field, not from the server response.
				YXFAppService.userinfo.email = newEmailInput.getText().toString().trim();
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
				// Stores the server's session id where EmailBindTask later reads it as the
				// sessionid field; the text is replaced even when sending failed.
				sessionIdText.setText(sendResult.sessionId);
				// Only a code of 1 starts the 120-second lock on the get-code button.
				if(sendResult.code == 1){
					timer.start();
					Toast.makeText(activity, MessageStrings.codeSent, Toast.LENGTH_SHORT).show();
				}else{
					// Reached only when onPostExecute found the loading dialog already closed,
					// because a failure while the dialog is showing is reported there instead.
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
		// 2*60*1000 = 120000 ms in total with a 1000 ms tick, so the first label shows about 119
		// seconds.
		timer = new SendCodeTimer(2*60*1000, 1000);
		// Starts empty, so a bind submitted before any code request sends an empty sessionid.
		sessionIdText.setText("");
	}
	
	// 初始化控件
	private void bindViews(){
		cancelLayout = (RelativeLayout) findViewById(ResourceUtil.getResourceId(activity, "id", "title_cancel"));
		submitButton = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "submit"));
		getCodeButton = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "get_code"));
		sessionIdText = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "sessionid"));
		codeInput = (EditText) findViewById(ResourceUtil.getResourceId(activity, "id", "code"));
		newEmailInput = (EditText) findViewById(ResourceUtil.getResourceId(activity, "id", "new_email"));
		passwordInput = (EditText) findViewById(ResourceUtil.getResourceId(activity, "id", "pas"));
	}

	@Override
	public void onBackPressed() {
		// After the default back handling, reopens the user center on page 4 in the same way as
		// the cancel button and the success path.
		super.onBackPressed();
		Intent intent = new Intent(activity, UserCenterActivity.class);
		intent.putExtra("page", 4);
		startActivity(intent);
		activity.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so that its callbacks no longer change this activity's button after
		// it is destroyed.
		timer.cancel();
	}
	
	@Override
	public void onClick(View v) {
		// Each branch resolves its id by name through ResourceUtil and compares it with the
		// clicked view; the three checks are separate ifs, not else-ifs.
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
			// The address is checked before a code is requested; an invalid entry is cleared so
			// the user types it again.
			if(!DeviceInfoUtil.isValidEmail(newEmailInput.getText().toString().trim())){
				Toast.makeText(activity, MessageStrings.emailInvalid, Toast.LENGTH_SHORT).show();
				newEmailInput.setText("");
				return;
			}
			// The loading dialog shown here is what the task's onPostExecute checks through
			// DialogUtil.isShowing.
			DialogUtil.showLoading(activity, MessageStrings.sendingCode);
			new EmailCodeTask().execute();
		}
		if(v.getId() == ResourceUtil.getResourceId(activity, "id", "submit")){
			// 判断网络
			if(!NetworkUtil.isNetworkAvailable(activity)){
				Toast.makeText(activity, MessageStrings.networkError, Toast.LENGTH_SHORT).show();
				return;
			}
			// The checks run from top to bottom and only the first failing one shows a toast; the
			// bind request starts only when all of them pass.
			if(!DeviceInfoUtil.isValidEmail(newEmailInput.getText().toString().trim())){
				Toast.makeText(activity, MessageStrings.emailInvalid, Toast.LENGTH_SHORT).show();
				newEmailInput.setText("");
			}else if(TextUtils.isEmpty(newEmailInput.getText().toString().trim())){
				Toast.makeText(activity, MessageStrings.emailEmpty, Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(codeInput.getText().toString().trim())){
				Toast.makeText(activity, MessageStrings.codeEmpty, Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(passwordInput.getText().toString().trim())){
				Toast.makeText(activity, MessageStrings.passwordEmpty, Toast.LENGTH_SHORT).show();
			}else if(!YXFAppService.userinfo.password.equals(passwordInput.getText().toString().trim())){
				Toast.makeText(activity, MessageStrings.passwordWrong, Toast.LENGTH_SHORT).show();
				passwordInput.setText("");
			}else{
				DialogUtil.showLoading(activity, "正在绑定，请稍候...");
				new EmailBindTask().execute();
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
		setContentView(ResourceUtil.getResourceId(this, "layout", "yxf_activity_email_bound"));
		
		activity = this;
		YXFSDKManager.getInstance(activity).setWindowSize(activity, 240, 20);
		// bindViews must run before initData and setListeners, because both use the views it
		// fetches.
		bindViews();
		initData();
		setListeners();
	}
	
	// 绑定邮箱的AsyncTask
	private class EmailBindTask extends AsyncTask<Void, Integer, ResultCode>{
		@Override
		protected ResultCode doInBackground(Void... params) {
			// Stays null if building the JSON throws, and onPostExecute reports that as a network
			// error.
			ResultCode resultCode = null;
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("username", YXFAppService.userinfo.username);
				jsonObject.put("appid", YXFAppService.appid);
				jsonObject.put("sessionid", sessionIdText.getText().toString().trim());
				jsonObject.put("emailcode", codeInput.getText().toString().trim());
				jsonObject.put("email", newEmailInput.getText().toString().trim());
				jsonObject.put("userpwd", passwordInput.getText().toString().trim());
				// unbund is sent as the string 0 to mark a bind; the unbind screen sends 1 through
				// the same request.
				jsonObject.put("unbund", "0");	// 0用于绑定
				jsonObject.put("versioncode", "3.0");
				
				JSONObject request = new JSONObject();
				request.put("userBindEmail", jsonObject);
				// 日志中隐藏密码
				JSONObject logObject = new JSONObject(jsonObject.toString());
				logObject.put("userpwd", "***");
				LogUtil.getInstance("-----EmailBoundActivity-----").d("邮箱绑定-----jsonObject = " + new JSONObject().put("userBindEmail", logObject));
				resultCode = SdkApiClient.getInstance(activity).requestPhoneRebind(request.toString());
				if(resultCode != null){
					LogUtil.getInstance("-----EmailBoundActivity-----").d("邮箱绑定-----code = " + resultCode.code);
					LogUtil.getInstance("-----EmailBoundActivity-----").d("邮箱绑定-----msg = " + resultCode.msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return resultCode;
		}

		@Override
		protected void onPostExecute(ResultCode result) {
			// There are three outcomes: no result; a failure while the dialog is still up, shown
			// with the server message; and everything else, where success goes to the handler and
			// a failure after the dialog closed gets a fallback text.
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
				if(result.code == 1){		// 绑定成功
					Message msg = new Message();
					msg.what = bindSuccessWhat;
					msg.obj = result;
					handler.sendMessage(msg);
				}else{		// 绑定失败
					try {
						DialogUtil.dismissLoading();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(result.msg == null || "".equals(result.msg)){
						result.msg = MessageStrings.networkError;
					}
					Toast.makeText(activity, result.msg, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	// 获取邮箱验证码的AsyncTask
	private class EmailCodeTask extends AsyncTask<Void, Integer, ResultCode>{
		@Override
		protected ResultCode doInBackground(Void... params) {
			ResultCode resultCode = null;
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("username", YXFAppService.userinfo.username);
				jsonObject.put("appid", YXFAppService.appid);
				jsonObject.put("email", newEmailInput.getText().toString().trim());
				// Here unbund is an integer, while the bind request sends it as a string.
				jsonObject.put("unbund", 0);		// 0用于绑定
				jsonObject.put("operatetype", 3);
				jsonObject.put("versioncode", "3.0");
				
				JSONObject request = new JSONObject();
				request.put("getEmailCode", jsonObject);
				LogUtil.getInstance("-----EmailBoundActivity-----").d("邮箱绑定-----jsonObject = " + request);
				resultCode = SdkApiClient.getInstance(activity).requestEmailCode(request.toString());
				if(resultCode != null){
					LogUtil.getInstance("-----EmailBoundActivity-----").d("邮箱绑定-----code = " + resultCode.code);
					LogUtil.getInstance("-----EmailBoundActivity-----").d("邮箱绑定-----msg = " + resultCode.msg);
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
					Toast.makeText(activity, MessageStrings.sendCodeFailed, Toast.LENGTH_SHORT).show();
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
	class SendCodeTimer extends CountDownTimer{

		public SendCodeTimer(long millisInFuture, long countDownInterval) {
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
			// Clickability is switched off again on every tick, so the button stays locked for the
			// whole countdown.
			getCodeButton.setClickable(false);
			// Shows whole seconds left, truncated; for example 119500 ms is shown as 119.
			getCodeButton.setText(millisUntilFinished/1000+"秒");
		}
		
	}
}
