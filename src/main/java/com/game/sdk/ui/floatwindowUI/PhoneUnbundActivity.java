/*
 * Lets the signed-in user remove the phone number bound to the account. A get-code click runs
 * SendSmsCodeTask for the cached number with operatetype 3. A submit click runs UnbindPhoneTask
 * with the returned session id, the typed code and password, and unbund 1. Each task builds JSON
 * on a background thread, calls SdkApiClient, and in onPostExecute either toasts a failure itself
 * or posts to handler, which dismisses the loading dialog and updates the screen. A successful
 * unbind clears YXFAppService.userinfo.phone and returns to UserCenterActivity with page 4, as the
 * cancel and back actions do.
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

public class PhoneUnbundActivity extends Activity implements OnClickListener{

	private RelativeLayout titleCancelLayout;
	private TextView usernameView;
	private TextView oldPhoneView;
	private TextView getCodeView;
	private TextView submitView;
	private TextView sessionIdView;
	private EditText newPhoneInput;
	private EditText codeInput;
	private EditText passwordInput;
	
	/**
	 * Message codes for handler: MSG_GET_CODE for every SMS result the task forwards, and
	 * MSG_UNBIND_SUCCESS only for an unbind that returns code 1.
	 */
	private final int MSG_GET_CODE = 101;
	private final int MSG_UNBIND_SUCCESS = 102;
	
	/**
	 * Set to this in onCreate so the tasks, the handler and the timer share the activity as a
	 * Context.
	 */
	private Activity activity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Orientation follows the SDK manager's landscape flag and is requested before
		// setContentView.
		if (YXFSDKManager.getInstance(this).isLandscape()) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		this.setContentView(ResourceUtil.getResourceId(this, "layout", "yxf_activity_phone_unbound"));
		
		activity = this;
		
		YXFSDKManager.getInstance(activity).setWindowSize(activity, 240, 20);
		// initData and setListeners rely on the view fields that initViews assigns, so this order
		// must be kept.
		initViews();
		initData();
		setListeners();
	}
	
	private void initViews() {
		titleCancelLayout = (RelativeLayout) findViewById(ResourceUtil.getResourceId(activity, "id", "title_cancel"));
		usernameView = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "username"));
		oldPhoneView = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "old_phone"));
		getCodeView = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "get_code"));
		submitView = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "submit"));
		sessionIdView = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "sessionId"));
		newPhoneInput = (EditText) findViewById(ResourceUtil.getResourceId(activity, "id", "new_phone"));
		codeInput = (EditText) findViewById(ResourceUtil.getResourceId(activity, "id", "code"));
		passwordInput = (EditText) findViewById(ResourceUtil.getResourceId(activity, "id", "pas"));
	}
	
	private void initData() {
		// Shows the account name and the current number passed through DeviceInfoUtil.maskPhone.
		// Both come from the cached YXFAppService.userinfo, which must already be filled when this
		// screen opens.
		usernameView.setText(YXFAppService.userinfo.username);
		oldPhoneView.setText(DeviceInfoUtil.maskPhone(YXFAppService.userinfo.phone));
		// Two minutes in total with one-second ticks. The timer is only started after the server
		// reports a successful send.
		countDownTimer = new CodeCountDownTimer(120 * 1000,1000);
		// The session id stays empty until an SMS response arrives, so an unbind submitted before
		// any code request sends an empty sessionid.
		sessionIdView.setText("");
	}
	
	private void setListeners() {
		titleCancelLayout.setOnClickListener(this);
		submitView.setOnClickListener(this);
		getCodeView.setOnClickListener(this);
	}
	
	CodeCountDownTimer countDownTimer;
	
	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtil.getResourceId(activity, "id", "title_cancel")) {
			Intent intent = new Intent(activity,UserCenterActivity.class);
			intent.putExtra("page", 4);
			startActivity(intent);
			finish();
		}
		else if (v.getId() == ResourceUtil.getResourceId(activity, "id", "submit")) {
			// Unlike binding, no phone number is checked, because the number to unbind is the
			// cached one. Only the code and then the password must be non-empty.
			if (NetworkUtil.isNetworkAvailable(activity)) {
				if (TextUtils.isEmpty(codeInput.getText().toString().trim())) {
					Toast.makeText(activity, MessageStrings.codeEmpty, Toast.LENGTH_SHORT).show();
				}
				else if (TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
					Toast.makeText(activity, MessageStrings.passwordEmpty, Toast.LENGTH_SHORT).show();
				}
				else {
					// The password is checked locally against the cached one first. On a mismatch
					// the field is cleared and no request is made.
					if (!YXFAppService.userinfo.password.equals(passwordInput.getText().toString().trim())) {
						Toast.makeText(activity, MessageStrings.passwordWrong, Toast.LENGTH_SHORT).show();
						passwordInput.setText("");
					}
					else {
						DialogUtil.showLoading(activity, "正在解绑，请稍候...");
						new UnbindPhoneTask().execute();
					}
				}
			}
			else {
				Toast.makeText(activity, MessageStrings.networkError, Toast.LENGTH_SHORT).show();
			}
		}
		else if (v.getId() == ResourceUtil.getResourceId(activity, "id", "get_code")) {
			// The get-code click needs only a network check, since the request reads the cached
			// phone rather than any input.
			if (NetworkUtil.isNetworkAvailable(activity)) {
				DialogUtil.showLoading(activity, MessageStrings.sendingCode);
				new SendSmsCodeTask().execute();
			}
			else {
				Toast.makeText(activity, MessageStrings.networkError, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Posts under the same userBindMob key and requestPhoneBound call as binding does. Here unbund
	 * 1 and an empty mobile select removal.
	 */
	private class UnbindPhoneTask extends AsyncTask<Void, Void, ResultCode> {

		@Override
		protected ResultCode doInBackground(Void... params) {
			ResultCode resultCode = null;
			try {
				JSONObject json = new JSONObject();
				json.put("username", YXFAppService.userinfo.username);
				json.put("appid", YXFAppService.appid);
				json.put("sessionid", sessionIdView.getText().toString().trim());
				json.put("mobile", "");//手机号码（解绑时为空）
				json.put("smscode", codeInput.getText().toString().trim());//验证码
				json.put("userpwd", passwordInput.getText().toString().trim());//密码
				json.put("unbund", "1");//0：绑定 1解绑
				json.put("device", "2");
				json.put("versioncode", "3.0");
				JSONObject jsonFather = new JSONObject();
				jsonFather.put("userBindMob", json);
				// 日志中隐藏密码
				JSONObject logJson = new JSONObject(json.toString());
				logJson.put("userpwd", "***");
				LogUtil.getInstance("-----PhoneUnbundActivity-----").d("手机解绑-----jsonObject = "+logJson);
				resultCode = SdkApiClient.getInstance(activity).requestPhoneBound(jsonFather.toString());
				if (null != resultCode) {
					LogUtil.getInstance("-----PhoneUnbundActivity-----").d("手机解绑-----code = "+resultCode.code);
					LogUtil.getInstance("-----PhoneUnbundActivity-----").d("手机解绑-----msg = "+resultCode.msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return resultCode;
		}

		@Override
		protected void onPostExecute(ResultCode result) {
			// A null result shows networkError. A failing code while the dialog is still showing
			// toasts the server msg directly. Code 1 goes to handler. Any other failure
			// substitutes networkError for an empty msg before toasting.
			if (null == result) {
				try {
					DialogUtil.dismissLoading();
					Toast.makeText(activity, MessageStrings.networkError, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if (DialogUtil.isShowing && result.code != 1) {
				try {
					DialogUtil.dismissLoading();
					Toast.makeText(activity, result.msg, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else {
				super.onPostExecute(result);
				if (result.code == 1) {
					Message message = new Message(); 
					message.what = MSG_UNBIND_SUCCESS; 
					message.obj = result;
					handler.sendMessage(message);
				}
				else {
					try {
						DialogUtil.dismissLoading();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (result.msg == null || "".equals(result.msg)) {
						result.msg = MessageStrings.networkError;
					}
					Toast.makeText(activity, result.msg, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	/**
	 * Requests a code for the number currently stored in userinfo, using operatetype 3.
	 */
	private class SendSmsCodeTask extends AsyncTask<Void, Void, ResultCode> {

		@Override
		protected ResultCode doInBackground(Void... params) {
			ResultCode resultCode = null;
			try {
				JSONObject json = new JSONObject();
				json.put("username", YXFAppService.userinfo.username);
				json.put("appid", YXFAppService.appid);
				json.put("mobile", YXFAppService.userinfo.phone);//手机号码
				json.put("operatetype", 3);//2：绑定 3解绑
				json.put("versioncode", "3.0");
				JSONObject jsonFather = new JSONObject();
				jsonFather.put("getMobileSms", json);
				LogUtil.getInstance("-----PhoneUnbundActivity-----").d("手机解绑-----获取验证码-----jsonObject = "+jsonFather);
				resultCode = SdkApiClient.getInstance(activity).requestMobileSms(jsonFather.toString());
				if (null != resultCode) {
					LogUtil.getInstance("-----PhoneUnbundActivity-----").d("手机解绑-----获取验证码-----code = "+resultCode.code);
					LogUtil.getInstance("-----PhoneUnbundActivity-----").d("手机解绑-----获取验证码-----sessionId = "+resultCode.sessionId);
					// 验证码本身不写入日志
					LogUtil.getInstance("-----PhoneUnbundActivity-----").d("手机解绑-----获取验证码-----smscode = "+(resultCode.smscode == null ? null : "***"));
					LogUtil.getInstance("-----PhoneUnbundActivity-----").d("手机解绑-----获取验证码------msg = "+resultCode.msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return resultCode;
		}

		@Override
		protected void onPostExecute(ResultCode result) {
			// A null result shows networkError. A non-1 code while the dialog is still showing
			// toasts the server msg. Every other result goes to handler, so code 0 with the dialog
			// already dismissed is handled there, and an empty msg becomes sendCodeFailed.
			if (null == result) {
				try {
					DialogUtil.dismissLoading();
					Toast.makeText(activity, MessageStrings.networkError, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if (DialogUtil.isShowing && result.code != 1) {
				try {
					DialogUtil.dismissLoading();
					Toast.makeText(activity, result.msg, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else {
				super.onPostExecute(result);
				Message message = new Message(); 
				message.what = MSG_GET_CODE; 
				message.obj = result;
				handler.sendMessage(message);
			}
		}
	}

	/**
	 * Built while the activity is constructed, so messages run on the main thread's looper and may
	 * update views directly.
	 */
	private Handler handler = new Handler() {  
	      @Override  
	      public void handleMessage(Message msg) {  
	    	  switch (msg.what) {
				case MSG_GET_CODE:
					try {
						DialogUtil.dismissLoading();
					} catch (Exception e) {
						e.printStackTrace();
					}
					ResultCode resultCode = (ResultCode) msg.obj;
					// The session id is saved even for a failing code, and each response
					// overwrites the previous one.
					sessionIdView.setText(resultCode.sessionId);
					LogUtil.getInstance("-----PhoneUnbundActivity-----").d("手机解绑-----获取验证码-----sessionId = "+sessionIdView.getText().toString().trim());
					if (resultCode.code == 1) {
						// The countdown runs only after a confirmed send, so a failed request
						// leaves the button available for another try.
						countDownTimer.start();
						Toast.makeText(activity, MessageStrings.codeSent, Toast.LENGTH_SHORT).show();
					}
					else {
						if (resultCode.msg == null || "".equals(resultCode.msg)) {
							resultCode.msg = MessageStrings.sendCodeFailed;
						}
						Toast.makeText(activity, resultCode.msg, Toast.LENGTH_SHORT).show();
					}
					break;
				case MSG_UNBIND_SUCCESS:
					try {
						DialogUtil.dismissLoading();
					} catch (Exception e) {
						e.printStackTrace();
					}
					ResultCode unbindResult = (ResultCode) msg.obj;
					if (unbindResult.msg == null || unbindResult.msg.equals("")) {
						unbindResult.msg = "解绑成功";
					}
					Toast.makeText(activity, unbindResult.msg, Toast.LENGTH_SHORT).show();
					// Clearing the cached phone to an empty string means later reads of
					// userinfo.phone find no bound number.
					YXFAppService.userinfo.phone = "";
					Intent intent = new Intent(activity,UserCenterActivity.class);
					intent.putExtra("page", 4);
					startActivity(intent);
					activity.finish();
					break;
				default:
					break;
				}
	      }  
	};
	
	/**
	 * While running, it keeps the get-code button unclickable and shows the seconds left. On
	 * finish it restores the button with resend text.
	 */
	class CodeCountDownTimer extends CountDownTimer {    
	    /**
	     * millisInFuture表示millisInFuture毫秒后onFinish()方法执行，
	     * countDownInterval表示每隔countDownInterval毫秒调用一次onTick方法
	     * @param millisInFuture
	     * @param countDownInterval
	     */    
	    public CodeCountDownTimer(long millisInFuture, long countDownInterval) {    
	        super(millisInFuture, countDownInterval);
	    }   
	    public void onFinish() {    
	    	getCodeView.setText("重新发送");  
	    	getCodeView.setClickable(true);    
	    }
	    public void onTick(long millisUntilFinished) {
	        getCodeView.setClickable(false);   
	        // Integer division truncates, so 59800 ms left displays as 59秒.
	        getCodeView.setText(millisUntilFinished / 1000 + "秒"); 
	    }    
	}
	
	@Override
	public void onBackPressed() {
		// The default onBackPressed finishes the activity. The user center is then opened at page
		// 4, matching the cancel title.
		super.onBackPressed();
		Intent intent = new Intent(activity,UserCenterActivity.class);
		intent.putExtra("page", 4);
		startActivity(intent);
		activity.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops ticks that would otherwise keep updating getCodeView after destruction.
		countDownTimer.cancel();
	}
}
