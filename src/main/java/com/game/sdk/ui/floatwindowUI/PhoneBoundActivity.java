/*
 * Lets the signed-in user bind a new phone number in two steps. A get-code click runs
 * SendSmsCodeTask, whose response fills sessionIdView and starts a 120-second resend countdown. A
 * submit click then runs BindPhoneTask, which sends that session id along with the typed number,
 * code and password. Both tasks build JSON in doInBackground, call SdkApiClient, and in
 * onPostExecute either report failure themselves or post a message to handler, which dismisses the
 * loading dialog and updates the screen. A successful bind stores the new number in
 * YXFAppService.userinfo.phone and returns to UserCenterActivity with page 4, the same exit the
 * cancel title and back key use.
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
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MessageStrings;
import com.game.sdk.util.NetworkUtil;
import com.game.sdk.util.ResourceUtil;
import com.game.sdk.util.SdkApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneBoundActivity extends Activity implements OnClickListener{
	
	private RelativeLayout titleCancelLayout;
	private TextView getCodeView;
	private TextView submitView;
	private TextView sessionIdView;
	private EditText newPhoneInput;
	private EditText codeInput;
	private EditText passwordInput;
	
	/**
	 * Message codes for handler: the SMS task posts MSG_SEND_CODE for any result it forwards,
	 * while the bind task posts MSG_BIND_SUCCESS only when code is 1.
	 */
	private final int MSG_SEND_CODE = 1001;
	private final int MSG_BIND_SUCCESS = 1002;
	
	/**
	 * Set to this in onCreate so the inner tasks, the handler and the timer can use the activity
	 * as a Context.
	 */
	private Activity activity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Orientation follows the SDK manager's landscape flag and is requested before the layout
		// is inflated.
		if (YXFSDKManager.getInstance(this).isLandscape()) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		this.setContentView(ResourceUtil.getResourceId(this, "layout", "yxf_activity_phone_bound"));
		
		activity = this;
		
		YXFSDKManager.getInstance(activity).setWindowSize(activity, 240, 20);
		// Order matters: initData and setListeners use the view fields that initViews fills, so
		// calling them first would dereference null.
		initViews();
		initData();
		setListeners();
	}
	
	private void initViews() {
		titleCancelLayout = (RelativeLayout) findViewById(ResourceUtil.getResourceId(activity, "id", "title_cancel"));
		getCodeView = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "get_code"));
		submitView = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "submit"));
		sessionIdView = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "sessionId"));
		newPhoneInput = (EditText) findViewById(ResourceUtil.getResourceId(activity, "id", "new_phone"));
		codeInput = (EditText) findViewById(ResourceUtil.getResourceId(activity, "id", "code"));
		passwordInput = (EditText) findViewById(ResourceUtil.getResourceId(activity, "id", "pas"));
	}
	
	private void initData() {
		// 120 * 1000 ms total with a 1000 ms tick gives a two-minute resend lockout. The timer is
		// only created here and is started once the server confirms a code was sent.
		countDownTimer = new CodeCountDownTimer(120 * 1000,1000);
		// The session id starts empty and is filled only from an SMS response, so a bind submitted
		// before any code request sends an empty sessionid.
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
		// Each branch compares the clicked view's id with an id resolved by name through
		// ResourceUtil, rather than with generated R constants.
		if (v.getId() == ResourceUtil.getResourceId(activity, "id", "title_cancel")) {
			Intent intent = new Intent(activity,UserCenterActivity.class);
			intent.putExtra("page", 4);
			startActivity(intent);
			activity.finish();
		}
		else if (v.getId() == ResourceUtil.getResourceId(activity, "id", "submit")) {
			// Checks run in the order network, phone, code, password, and only the first failing
			// check shows its toast.
			if (NetworkUtil.isNetworkAvailable(activity)) {
				if (TextUtils.isEmpty(newPhoneInput.getText().toString().trim())) {
					Toast.makeText(activity, MessageStrings.phoneEmpty, Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(codeInput.getText().toString().trim())) {
					Toast.makeText(activity, MessageStrings.codeEmpty, Toast.LENGTH_SHORT).show();
				}
				else if (TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
					Toast.makeText(activity, MessageStrings.passwordEmpty, Toast.LENGTH_SHORT).show();
				}
				else {
					// The typed password is compared with the cached user password before any
					// request. On a mismatch the field is cleared and nothing is sent.
					if (!YXFAppService.userinfo.password.equals(passwordInput.getText().toString().trim())) {
						Toast.makeText(activity, MessageStrings.passwordWrong, Toast.LENGTH_SHORT).show();
						passwordInput.setText("");
					}
					else {
						DialogUtil.showLoading(activity, "正在绑定，请稍候...");
						new BindPhoneTask().execute();
					}
				}
			}
			else {
				Toast.makeText(activity, MessageStrings.networkError, Toast.LENGTH_SHORT).show();
			}
		}
		else if (v.getId() == ResourceUtil.getResourceId(activity, "id", "get_code")) {
			if (NetworkUtil.isNetworkAvailable(activity)) {
				if (TextUtils.isEmpty(newPhoneInput.getText().toString().trim())) {
					Toast.makeText(activity, MessageStrings.phoneEmpty, Toast.LENGTH_SHORT).show();
				}
				else {
					DialogUtil.showLoading(activity, MessageStrings.sendingCode);
					new SendSmsCodeTask().execute();
				}
			}
			else {
				Toast.makeText(activity, MessageStrings.networkError, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Requests an SMS code for the typed number with operatetype 2. The session id it returns is
	 * what BindPhoneTask later sends.
	 */
	private class SendSmsCodeTask extends AsyncTask<Void, Void, ResultCode> {

		@Override
		protected ResultCode doInBackground(Void... params) {
			ResultCode resultCode = null;
			try {
				JSONObject json = new JSONObject();
				json.put("username", YXFAppService.userinfo.username);
				json.put("appid", YXFAppService.appid);
				json.put("mobile", newPhoneInput.getText().toString().trim());//手机号码
				json.put("operatetype", 2);//2：绑定 3解绑
				json.put("versioncode", "3.0");
				JSONObject jsonFather = new JSONObject();
				jsonFather.put("getMobileSms", json);
				LogUtil.getInstance("-----PhoneBoundActivity-----").d("手机绑定-----获取验证码-----jsonObject = "+jsonFather);
				// If building the JSON throws, this call is skipped and the task returns the
				// initial null.
				resultCode = SdkApiClient.getInstance(activity).requestMobileSms(jsonFather.toString());
				if (null != resultCode) {
					LogUtil.getInstance("-----PhoneBoundActivity-----").d("手机绑定-----获取验证码-----code = "+resultCode.code);
					LogUtil.getInstance("-----PhoneBoundActivity-----").d("手机绑定-----获取验证码-----sessionId = "+resultCode.sessionId);
					// 验证码本身不写入日志
					LogUtil.getInstance("-----PhoneBoundActivity-----").d("手机绑定-----获取验证码-----smscode = "+(resultCode.smscode == null ? null : "***"));
					LogUtil.getInstance("-----PhoneBoundActivity-----").d("手机绑定-----获取验证码-----msg = "+resultCode.msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return resultCode;
		}

		@Override
		protected void onPostExecute(ResultCode result) {
			// A non-null result goes to handler unless the loading dialog is still showing and
			// code is not 1. For example, code 0 with the dialog showing falls to the else branch
			// and shows the generic sendCodeFailed toast. Code 0 with the dialog already gone
			// reaches handler, which shows the server msg instead.
			if (null != result && !(DialogUtil.isShowing && result.code != 1)) {
				super.onPostExecute(result);
				Message message = new Message(); 
				message.what = MSG_SEND_CODE; 
				message.obj = result;
				handler.sendMessage(message);
			}
			else {
				try {
					DialogUtil.dismissLoading();
					Toast.makeText(activity, MessageStrings.sendCodeFailed, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Sends the bind request under the key userBindMob with unbund 0, carrying the session id
	 * saved from the earlier SMS request.
	 */
	private class BindPhoneTask extends AsyncTask<Void, Void, ResultCode> {

		@Override
		protected ResultCode doInBackground(Void... params) {
			ResultCode resultCode = null;
			try {
				JSONObject json = new JSONObject();
				json.put("username", YXFAppService.userinfo.username);
				json.put("appid", YXFAppService.appid);
				json.put("sessionid", sessionIdView.getText().toString().trim());
				json.put("mobile", newPhoneInput.getText().toString().trim());//手机号码
				json.put("smscode", codeInput.getText().toString().trim());//验证码
				json.put("userpwd", passwordInput.getText().toString().trim());//密码
				json.put("unbund", "0");//0：绑定 1解绑
				json.put("device", "2");
				json.put("versioncode", "3.0");
				JSONObject jsonFather = new JSONObject();
				jsonFather.put("userBindMob", json);
				// 日志中隐藏密码
				JSONObject logJson = new JSONObject(json.toString());
				logJson.put("userpwd", "***");
				LogUtil.getInstance("-----PhoneBoundActivity-----").d("手机绑定-----jsonObject = "+logJson);
				resultCode = SdkApiClient.getInstance(activity).requestPhoneBound(jsonFather.toString());
				if (null != resultCode) {
					LogUtil.getInstance("-----PhoneBoundActivity-----").d("手机绑定-----code = "+resultCode.code);
					LogUtil.getInstance("-----PhoneBoundActivity-----").d("手机绑定-----msg = "+resultCode.msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return resultCode;
		}

		@Override
		protected void onPostExecute(ResultCode result) {
			// There are three outcomes. A null result shows networkError. A failure while the
			// dialog still shows toasts the server msg as is. Otherwise code 1 goes to handler,
			// and any other code falls back to networkError when msg is empty.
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
					message.what = MSG_BIND_SUCCESS; 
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
	 * Created in a field initializer while the activity is constructed, so it handles messages on
	 * the main thread's looper, where views may be touched.
	 */
	private Handler handler = new Handler() {  
	      @Override  
	      public void handleMessage(Message msg) {  
	    	  switch (msg.what) {
				case MSG_SEND_CODE:
					try {
						DialogUtil.dismissLoading();
					} catch (Exception e) {
						e.printStackTrace();
					}
					ResultCode resultCode = (ResultCode) msg.obj;
					// The session id is stored whatever the code, so each new response replaces
					// the one the bind will send.
					sessionIdView.setText(resultCode.sessionId);
					if (resultCode.code == 1) {
						// The countdown starts only on code 1, so after a failed send the button
						// stays clickable for a retry.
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
				case MSG_BIND_SUCCESS:
					try {
						DialogUtil.dismissLoading();
					} catch (Exception e) {
						e.printStackTrace();
					}
					ResultCode bindResult = (ResultCode) msg.obj;
					if (bindResult.msg == null || bindResult.msg.equals("")) {
						bindResult.msg = "绑定成功";
					}
					Toast.makeText(activity, bindResult.msg, Toast.LENGTH_SHORT).show();
					// The cached phone is taken from the input field read again here, not from the
					// server response.
					YXFAppService.userinfo.phone = newPhoneInput.getText().toString().trim();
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
	 * Disables the get-code button while counting and shows the whole seconds left. onFinish makes
	 * it clickable again with resend text.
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
	        // Integer division truncates, so 119400 ms left shows as 119秒.
	        getCodeView.setText(millisUntilFinished / 1000 + "秒"); 
	    }    
	}
	
	@Override
	public void onBackPressed() {
		// The default onBackPressed finishes the activity. The intent then reopens the user center
		// at page 4, the same as the cancel title does.
		super.onBackPressed();
		Intent intent = new Intent(activity,UserCenterActivity.class);
		intent.putExtra("page", 4);
		startActivity(intent);
		activity.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling keeps pending ticks from touching getCodeView after the activity is
		// destroyed.
		countDownTimer.cancel();
	}
}
