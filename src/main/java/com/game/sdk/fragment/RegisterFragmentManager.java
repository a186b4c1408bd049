/*
 * Shows one of three account screens, picked by setFragmentType before the view is created: phone
 * registration with an SMS code, username registration, or one-tap registration with a generated,
 * locked username and password. Button listeners check the input, then start an AsyncTask that
 * builds a JSON request and calls SdkApiClient off the main thread. Each task's onPostExecute
 * handles a null result itself, and also a failure code while the loading dialog is flagged as
 * showing. Every other result goes as a Message to the shared handler: what 1001 starts the SMS
 * countdown, and 1002 saves the account, fills the static YXFAppService login state and notifies
 * the listeners. onCreateView loads device details into YXFAppService.dm before any button can
 * start a request that reads it.
 */
package com.game.sdk.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.YXFAppService;
import com.game.sdk.YXFSDKManager;
import com.game.sdk.database.login.LocalUserStore;
import com.game.sdk.domain.DeviceMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.RegisterResult;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.domain.UserInfo;
import com.game.sdk.ui.mainUI.LoginActivity;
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
 * 功能描述:用户注册Fragment <br/>
 * 使用说明:该类使用前需要先调用 setFragmentType(int)方法设置其fragment的类型<br/>
 */
@SuppressLint("ValidFragment")
public class RegisterFragmentManager extends Fragment{

	/**
	 * Every 1002 message sets this to whether the reply code was 1. Because it is static, it holds
	 * the latest outcome across all instances.
	 */
	public static boolean registerSucceeded = false;
	/**
	 * Written only in the 1002 success branch: the username comes from the server reply and the
	 * password is the trimmed text of passwordInput.
	 */
	public static String lastUsername;
	public static String lastPassword;
	
	/* 0 代表手机注册登录，1代表用户名注册，2代表用户名登录 */
	private int fragmentType;
	
	/**
	 * Holds the inflated layout for the chosen type. It stays null when fragmentType is not 0, 1
	 * or 2, so onCreateView then returns no view.
	 */
	private View rootView;
	private EditText usernameInput;
	private EditText passwordInput;
	/**
	 * smsCodeInput, sessionIdView and sendCodeButton are bound only by bindTelRegisterView; on the
	 * other two screens they stay null.
	 */
	private EditText smsCodeInput;
	private TextView sessionIdView;
	private Button sendCodeButton;
	private Button loginButton;

	/**
	 * Set only by the one-argument constructor. When it is null, onCreateView treats the instance
	 * as one the system re-created.
	 */
	private Activity activity;
	/**
	 * Created only on the phone screen with 120000 ms in total and 1000 ms ticks, so the send
	 * button stays locked for up to 120 seconds.
	 */
	private SmsCodeTimer smsTimer;
	
	// 记录自动注册/登陆
	private boolean autoLogin = false;
	
	/**
	 * The framework uses this constructor when it re-creates the fragment; activity stays null,
	 * and onCreateView removes such an instance.
	 */
	public RegisterFragmentManager() {
	}

	public RegisterFragmentManager(Activity activity) {
		this.activity = activity;
	}

	
	// 消息
	private Handler handler = new Handler() {
		// Task results arrive here through the handler. msg.obj is never null, because every task
		// posts only after checking that its result is non-null.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				try {
					// Any exception from dismissing the dialog is caught and printed, so the reply
					// is still shown afterwards.
					DialogUtil.dismissLoading();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				ResultCode resultCode = (ResultCode)msg.obj;
				// The server's session id is kept in this view. RegisterByPhoneTask later reads it
				// back as its sessionid field.
				sessionIdView.setText(resultCode.sessionId);
				
				// 返回验证码
				if (resultCode.code == 1) {
					// Starts the countdown that disables the send button; it only starts when the
					// server answered with code 1.
					smsTimer.start();
					Toast.makeText(activity, MessageStrings.codeSent, Toast.LENGTH_SHORT).show();
				} 
				// 返回错误
				else {
					// An empty or missing server message is replaced by the network error text, so
					// the toast is never blank.
					if(resultCode.msg == null || resultCode.msg.equals("")){
						resultCode.msg = MessageStrings.networkError;
					}
					
					Toast.makeText(activity, resultCode.msg, Toast.LENGTH_SHORT).show();
				}
				break;
			case 1002:
				try {
					DialogUtil.dismissLoading();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				ResultCode registerResultCode = (ResultCode)msg.obj;
				// Set before branching, so a failed reply also resets the flag to false.
				registerSucceeded = registerResultCode.code == 1;
				// 注册and登录成功
				if (registerResultCode.code == 1) {
					
					lastUsername = registerResultCode.username;
					lastPassword = passwordInput.getText().toString().trim();
					// The server's ptbkey is copied into the global service state together with
					// the credentials.
					YXFAppService.ptbkey = registerResultCode.ptbkey;
					
					LogincallBack loginVo = new LogincallBack();
					
					// An existing entry for the same username is deleted before insertNew, so the
					// password saved now is the latest one entered.
					if (!LocalUserStore.getInstance(activity).hasUser(registerResultCode.username)) {
						LocalUserStore.getInstance(activity).insertUser(registerResultCode.username, lastPassword);
					} else {
						LocalUserStore.getInstance(activity).deleteUser(registerResultCode.username);
						LocalUserStore.getInstance(activity).insertUser(registerResultCode.username, lastPassword);
					}

					// prefs is always set here, because onCreateView assigns it before any button
					// can start a task. This records that first install is done and copies
					// LoginActivity's quick-login and remember-password flags.
					SharedPreferences.Editor edit = prefs.edit();
					edit.putBoolean("isfirst_install_config", false);
					edit.putBoolean("is_show_quik_login", LoginActivity.isQuickLogin);
					edit.putBoolean("is_remeber_pas", LoginActivity.isRememberPassword);
					edit.commit();
					
					UserInfo userinfo = new UserInfo();
					userinfo.username = registerResultCode.username;
					userinfo.agent = YXFAppService.agentid;
					userinfo.password = lastPassword;
					userinfo.userid = registerResultCode.userid;
					userinfo.imeil = YXFAppService.dm.imeil;
					userinfo.deviceinfo = YXFAppService.dm.deviceinfo;
					userinfo.phone = registerResultCode.phone;
					userinfo.email = registerResultCode.email;
					userinfo.gameName = registerResultCode.gameName;
					userinfo.choice = registerResultCode.choice;

					userinfo.isok = registerResultCode.isok;
					
					//快速登陆头像
					if("http://www.gamesite.example".equals(registerResultCode.userIcon)){
						registerResultCode.userIcon = "";
					}
					userinfo.userIcon = registerResultCode.userIcon;
					
					// The global user and callback data are filled before the callbacks below run,
					// so code they reach can already read them.
					YXFAppService.userinfo = userinfo;
					YXFAppService.isLogin = true;
					loginVo.logintime = registerResultCode.logintime;
					loginVo.sign = registerResultCode.sign;
					loginVo.username = registerResultCode.username;
					loginVo.userId = registerResultCode.userid;
					loginVo.isok = registerResultCode.isok;
					YXFAppService.logincallBack = loginVo;
					// 通知登录成功
					LoginActivity.listener.loginSuccess(loginVo);
					
					// 返回给cp注册信息
					RegisterResult registerResult = new RegisterResult();
					// The same reply is copied into a RegisterResult for the SDK listener. That
					// listener is called after LoginActivity's login listener.
					registerResult.setCode(registerResultCode.code);
					registerResult.setMsg(registerResultCode.msg);
					registerResult.setUsername(registerResultCode.username);
					registerResult.setUserId(registerResultCode.userid);
					registerResult.setLogintime(registerResultCode.logintime);
					registerResult.setSign(registerResultCode.sign);
					registerResult.setIsok(registerResultCode.isok);
					YXFSDKManager.getInstance(activity).mListener.onRegitserResult(registerResult);
					
					// The host window is hidden first, then LoginSuccess runs with autoLogin,
					// which is true only after a flag 0 doRegister call in this instance.
					activity.setVisible(false);

					YXFSDKManager.getInstance(activity).LoginSuccess(activity,autoLogin);
				} 
				// 注册and登录失败
				else {
					// On failure only a toast is shown; no stored or global state changes apart
					// from registerSucceeded.
					if(registerResultCode.msg == null || registerResultCode.msg.equals("")){
						registerResultCode.msg = MessageStrings.networkError;
					}
					
					Toast.makeText(activity, registerResultCode.msg, Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * 设置Fragment的类型
	 */
	public void setFragmentType(int fragmentType) {
		// Call this before the view is created: 0 is phone registration, 1 username registration
		// and 2 generated-username login. Any other value inflates nothing.
		this.fragmentType = fragmentType;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Without an activity the fragment removes itself and returns no view, because none of the
		// bind methods can work without it.
		if (activity == null) {
			// 系统重建的Fragment没有类型和Activity：移除它，由ViewPager重新生成该页
			getFragmentManager().beginTransaction().remove(this).commit();
			return null;
		}
		
		// prefs and YXFAppService.dm are prepared here, before any button exists, because the
		// handler and the tasks read them.
		prefs = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
		// 收集设备信息
		collectDeviceInfo();
				
		// Cases 1 and 2 inflate the same layout. Only the binding differs: type 2 locks both
		// fields and fills them with generated codes.
		switch (fragmentType) {
		// 手机注册界面
		case 0:
			rootView = View.inflate(activity, ResourceUtil.getResourceId(activity, "layout", "yxf_fragment_tel_register"), null);
			bindTelRegisterView(rootView);
			break;
		case 1:
			rootView = View.inflate(activity, ResourceUtil.getResourceId(activity, "layout", "yxf_fragment_user_register"), null);
			bindUserRegisterView(rootView);
			break;
		case 2:
			rootView = View.inflate(activity, ResourceUtil.getResourceId(activity, "layout", "yxf_fragment_user_register"), null);
			bindUserLoginView(rootView);
			break;

		default:
			break;
		}

		return rootView;
		
	}
	
	/**
	 * Opened in onCreateView; the 1002 success branch writes login options to it.
	 */
	private SharedPreferences prefs;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops onTick and onFinish from touching sendCodeButton after destruction.
		// smsTimer is null unless the phone screen was bound.
		if (smsTimer != null) {
			smsTimer.cancel();
		}
	}

	/***
	 * 描述：执行注册
	 */
	private void doRegister(String userName, String pwd, final int flag) {
		// flag:0 代表用户名登陆，1代表用户名注册
		//用户名注册时，用户名须为6~16位
		if (flag == 1) {
			// Only flag 1 checks the username. A flag 0 name comes from generateRandomCode and
			// goes straight to the password check.
			if (TextUtils.isEmpty(userName)) {
				Toast.makeText(activity, MessageStrings.usernameEmpty, Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// Length must be 6 to 16: "user01" (6 characters) passes this test, while "abc12" (5)
			// clears the field and stops.
			if(DeviceInfoUtil.isInvalidAccount(userName)||userName.length()<6||userName.length()>16){
				Toast.makeText(activity, "用户名只能由6至16位英文或数字组成，请重新输入", Toast.LENGTH_SHORT).show();
				usernameInput.setText("");
				return;
			}
		}

		// 自动注册登录，不是用户主动点的注册按钮
		if (flag == 0) {
			// This is set before the password is checked, so it stays true even when the password
			// below is rejected.
			this.autoLogin = true;
		}

		// An empty password only shows a toast. Unlike the length failure, it leaves the field as
		// it is.
		if (TextUtils.isEmpty(pwd)) {
			Toast.makeText(activity, MessageStrings.passwordEmpty, Toast.LENGTH_SHORT).show();
		} else {
			// Same rule as for usernames: a 5-character or a 17-character password clears the
			// field and sends nothing.
			if(pwd.length()<6||pwd.length()>16||DeviceInfoUtil.isInvalidAccount(pwd)){
				Toast.makeText(activity, "密码只能由6至16位英文或数字组成，请重新输入", Toast.LENGTH_SHORT).show();
				passwordInput.setText("");
			}else{
				// 弹出dialog进度条
				DialogUtil.showLoading(activity, "正在注册账号...");
			
				// The dialog is shown before execute, so onPostExecute can rely on
				// DialogUtil.isShowing to decide who reports a failure.
				new RegisterByUsernameTask(userName, pwd).execute();
			}
		}
	}
	
	/**
	 * 描述：采集设备信息
	 */
	private void collectDeviceInfo() {
		// If isFirstSaveDM is false or missing, details are read from the device and passed to
		// saveDmInfo. Otherwise they are rebuilt from the config keys, with "" as the default for
		// each. Either way YXFAppService.dm is replaced.
		SharedPreferences config = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
		LogUtil.getInstance("-----RegisterFragmentManager-----").d("isFirstSaveDM = " + config.getBoolean("isFirstSaveDM", false));
		DeviceMsg deviceMsgInfo = new DeviceMsg();
		if(!config.getBoolean("isFirstSaveDM", false)){
			TelephonyManager tm=(TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
			String imei=tm.getDeviceId();
			deviceMsgInfo.imeil=imei;
			// Concatenates the line number, "||android" and the release. A null line number with
			// release 9 gives "null||android9".
			deviceMsgInfo.deviceinfo=tm.getLine1Number()+"||android"+Build.VERSION.RELEASE;
			deviceMsgInfo.userua=DeviceInfoUtil.getUserAgent(activity);
			deviceMsgInfo.mac=NetworkUtil.getMacAddress(activity);
			deviceMsgInfo.android_id = Settings.Secure.getString(activity.getBaseContext().getContentResolver(),Settings.Secure.ANDROID_ID);
			YXFAppService.dm = deviceMsgInfo;
			LogUtil.getInstance("-----RegisterFragmentManager-----").d("首次获取设备信息 = " + deviceMsgInfo.toString());
			
			YXFSDKManager.getInstance(activity).saveDmInfo(deviceMsgInfo);
		}else{
			LogUtil.getInstance("-----RegisterFragmentManager-----").d("imeil = " + config.getString("imeil", ""));
			LogUtil.getInstance("-----RegisterFragmentManager-----").d("deviceinfo = " + config.getString("deviceinfo", ""));
			LogUtil.getInstance("-----RegisterFragmentManager-----").d("userua = " + config.getString("userua", ""));
			LogUtil.getInstance("-----RegisterFragmentManager-----").d("mac = " + config.getString("mac", ""));
			LogUtil.getInstance("-----RegisterFragmentManager-----").d("android_id = " + config.getString("android_id", ""));
			// Reading the stored copies avoids querying TelephonyManager again on later runs.
			deviceMsgInfo.imeil=config.getString("imeil", "");
			deviceMsgInfo.deviceinfo=config.getString("deviceinfo", "");
			deviceMsgInfo.userua=config.getString("userua", "");
			deviceMsgInfo.mac = config.getString("mac", "");
			deviceMsgInfo.android_id = config.getString("android_id", "");
			YXFAppService.dm = deviceMsgInfo;
			LogUtil.getInstance("-----RegisterFragmentManager-----").d("从SharePreferences中设备信息 = " + deviceMsgInfo.toString());
		}
	}

	/**
	 * 用户名登录界面 <br/>
	 * 功能描述:绑定布局相关 <br/>
	 * 
	 * @param view
	 */
	private void bindUserLoginView(View view) {
		// 绑定界面相关界面视图
		usernameInput = (EditText) view.findViewById(ResourceUtil.getResourceId(activity, "id", "et_username"));
		// Same view ids as the username-register screen, because both use
		// yxf_fragment_user_register.
		passwordInput = (EditText) view.findViewById(ResourceUtil.getResourceId(activity, "id", "et_pwd"));
		loginButton = (Button) view.findViewById(ResourceUtil.getResourceId(activity, "id", "btn_game_in"));

		
		//输入框默认不可编辑
		usernameInput.setCursorVisible(false);
		// Both fields are made non-editable, so the user can only accept the generated values.
		usernameInput.setFocusable(false);
		usernameInput.setFocusableInTouchMode(false);
		
		passwordInput.setCursorVisible(false);
		passwordInput.setFocusable(false);
		passwordInput.setFocusableInTouchMode(false);
		
		// Username and password each get a separate generateRandomCode value; doRegister then
		// checks the password for 6 to 16 characters.
		usernameInput.setText(DeviceInfoUtil.generateRandomCode());
		passwordInput.setText(DeviceInfoUtil.generateRandomCode());
		
		// 注册
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both values are lowercased here, unlike on the username-register screen, where
				// the password keeps its case.
				String userName = usernameInput.getText().toString().trim().toLowerCase();
				String pwd = passwordInput.getText().toString().trim().toLowerCase();
				
				// 网络检测
				if (!NetworkUtil.isNetworkAvailable(activity)) {
					// Without a network nothing is validated or sent, and autoLogin is left
					// unchanged.
					Toast.makeText(activity, MessageStrings.networkError, Toast.LENGTH_SHORT).show();
					return;
				}
				
				// 执行自动注册
				doRegister(userName, pwd, 0);
			}
		});
	}

	/**
	 * 用户名注册界面 <br/>
	 * 功能描述:绑定布局相关 <br/>
	 */
	private void bindUserRegisterView(View parentView) {
		// 绑定界面相关界面视图
		usernameInput = (EditText) parentView.findViewById(ResourceUtil.getResourceId(activity, "id", "et_username"));
		passwordInput = (EditText) parentView.findViewById(ResourceUtil.getResourceId(activity, "id", "et_pwd"));
		loginButton = (Button) parentView.findViewById(ResourceUtil.getResourceId(activity, "id", "btn_game_in"));

		// The password requests focus first and the username last, so the username field ends up
		// focused.
		passwordInput.setFocusable(true);
		passwordInput.setFocusableInTouchMode(true);
		passwordInput.requestFocus();
		passwordInput.findFocus();

		usernameInput.setFocusable(true);
		usernameInput.setFocusableInTouchMode(true);
		usernameInput.requestFocus();
		usernameInput.findFocus();
		
		// 注册
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the username is lowercased; the password keeps its case.
				String userName = usernameInput.getText().toString().trim().toLowerCase();
				String pwd = passwordInput.getText().toString().trim();
				
				// 网络检测
				if (!NetworkUtil.isNetworkAvailable(activity)) {
					// The network check runs before doRegister, so no validation toasts appear
					// while offline.
					Toast.makeText(activity, MessageStrings.networkError, Toast.LENGTH_SHORT).show();
					return;
				}
				
				// 执行注册
				doRegister(userName, pwd, 1);
			}
		});
	}
	
	/**
	 * 手机注册界面 <br/>
	 * 功能描述:绑定布局相关 <br/>
	 */
	private void bindTelRegisterView(View parentView) {
		// 绑定界面相关界面视图
		usernameInput = (EditText) parentView.findViewById(ResourceUtil.getResourceId(activity, "id", "et_username"));
		passwordInput = (EditText) parentView.findViewById(ResourceUtil.getResourceId(activity, "id", "et_pwd"));
		smsCodeInput = (EditText) parentView.findViewById(ResourceUtil.getResourceId(activity, "id", "et_code"));
		sessionIdView = (TextView) parentView.findViewById(ResourceUtil.getResourceId(activity, "id", "sessionId"));
		sendCodeButton = (Button) parentView.findViewById(ResourceUtil.getResourceId(activity, "id", "btn_send_code"));
		loginButton = (Button) parentView.findViewById(ResourceUtil.getResourceId(activity, "id", "btn_game_in"));
		
		passwordInput.setFocusable(true);
		passwordInput.setFocusableInTouchMode(true);
		passwordInput.requestFocus();
		passwordInput.findFocus();

		usernameInput.setFocusable(true);
		usernameInput.setFocusableInTouchMode(true);
		usernameInput.requestFocus();
		usernameInput.findFocus();
		
		
		// Cleared, so a registration without a successful SMS reply sends an empty sessionid.
		sessionIdView.setText("");
		// 120000 ms in 1000 ms steps; it is started only from the 1001 branch of the handler.
		smsTimer = new SmsCodeTimer(120000, 1000);
		
		// 发送短信验证码
		sendCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Not lowercased, and checked only with isInvalidAccount, with no length limit.
				String userName = usernameInput.getText().toString().trim();
				// 判断网络状态
				if (!NetworkUtil.isNetworkAvailable(activity)) {
					Toast.makeText(activity, MessageStrings.networkError, Toast.LENGTH_SHORT).show();
					return;
				}
			
				if (TextUtils.isEmpty(userName)) {
					Toast.makeText(activity, MessageStrings.phoneEmpty, Toast.LENGTH_SHORT).show();
					return;
				} else {
					if(DeviceInfoUtil.isInvalidAccount(userName)){
						Toast.makeText(activity, MessageStrings.phoneInvalid, Toast.LENGTH_SHORT).show();
						// An invalid number clears the field and starts no request.
						usernameInput.setText("");
						return;
					}
				}
				
				// 弹出dialog
				DialogUtil.showLoading(activity, MessageStrings.sendingCode);
				// 开启网络连接获取短信验证码
				new SendSmsCodeTask(userName).execute();
			}
		});
		
		// 注册 and 登陆
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// All three fields are trimmed. Checks run in order: network, phone, password, SMS
				// code.
				String userName = usernameInput.getText().toString().trim();
				String pwd = passwordInput.getText().toString().trim();
				String smsCode = smsCodeInput.getText().toString().trim();
				// 网络检测
				if (!NetworkUtil.isNetworkAvailable(activity)) {
					Toast.makeText(activity, MessageStrings.networkError, Toast.LENGTH_SHORT).show();
					return;
				}
				
				if (TextUtils.isEmpty(userName)) {
					Toast.makeText(activity, MessageStrings.phoneEmpty, Toast.LENGTH_SHORT).show();
					return;
				} else {
					if(DeviceInfoUtil.isInvalidAccount(userName)){
						Toast.makeText(activity, MessageStrings.phoneInvalid, Toast.LENGTH_SHORT).show();
						usernameInput.setText("");
						return;
					}
				}
				
				// An empty password shows a toast and falls through without sending. A non-empty
				// one must pass the length check before the SMS code is checked.
				if (TextUtils.isEmpty(pwd)) {
					Toast.makeText(activity, MessageStrings.passwordEmpty, Toast.LENGTH_SHORT).show();
				} else {
					if(pwd.length()<6||pwd.length()>16||DeviceInfoUtil.isInvalidAccount(pwd)){
						Toast.makeText(activity, "密码只能由6至16位英文或数字组成，请重新输入", Toast.LENGTH_SHORT).show();
						passwordInput.setText("");
						return;
					}else{
						// 	验证码为空
						if (TextUtils.isEmpty(smsCode)) {
							Toast.makeText(activity, MessageStrings.codeEmpty, Toast.LENGTH_SHORT).show();
							return;
						}
					
						// 弹出dialog进度条
						DialogUtil.showLoading(activity, "正在注册账号...");
						
						// The task reads the session id from sessionIdView on its background
						// thread when it runs.
						new RegisterByPhoneTask(userName, pwd, smsCode).execute();
					}
				}
			}
		});
	}
	
	/**
	 * 获取手机验证码 <br/>
	 */
	private class SendSmsCodeTask extends AsyncTask<Void, Void, ResultCode> {

		/**
		 * The trimmed phone number typed when the send button was pressed.
		 */
		private String phone;
		public SendSmsCodeTask(String phone) {
			this.phone = phone;
		}
		
		@Override
		protected ResultCode doInBackground(Void... params) {
			// Stays null when building the JSON throws. A null from the client also passes
			// through, and onPostExecute reports both as a network error.
			ResultCode resultCode = null;
			try {
				JSONObject msgJsonObj = new JSONObject();
				// The username is sent empty and operatetype is 0 for this request.
				msgJsonObj.put("username", "");
				msgJsonObj.put("appid", YXFAppService.appid);
				msgJsonObj.put("mobile", phone);
				msgJsonObj.put("operatetype", 0);
				msgJsonObj.put("versioncode", "3.0");
	
				JSONObject reqJsonObj = new JSONObject();
				// The payload is wrapped under the getMobileSms key; the whole object is sent as a
				// string.
				reqJsonObj.put("getMobileSms", msgJsonObj);

				LogUtil.getInstance("-----RegisterFragmentManager-----").d("手机获取验证码-----jsonStr = " + msgJsonObj);
				resultCode = SdkApiClient.getInstance(activity).requestMobileSms(
						reqJsonObj.toString());
				if (resultCode != null) {
					LogUtil.getInstance("-----RegisterFragmentManager-----").d("手机获取验证码-----code = " + resultCode.code);
					LogUtil.getInstance("-----RegisterFragmentManager-----").d("手机获取验证码-----msg = " + resultCode.msg);
					LogUtil.getInstance("-----RegisterFragmentManager-----").d("手机获取验证码-----sessionId = " + resultCode.sessionId);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return resultCode;
		}

		@Override
		protected void onPostExecute(ResultCode resultCode) {
			// Null means no usable reply: the dialog is closed and a network error is shown.
			if (resultCode == null) {
				try {
					DialogUtil.dismissLoading();
					Toast.makeText(activity, MessageStrings.networkError,
							Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// 弹出对话框错误
			else if (DialogUtil.isShowing && resultCode.code != 1) {
				try {
					DialogUtil.dismissLoading();
					Toast.makeText(activity, resultCode.msg,
							Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Successes, and failures when no dialog is flagged, go to the handler as what
				// 1001.
				super.onPostExecute(resultCode);
				Message msg = new Message();
				msg.what = 1001;
				msg.obj = resultCode;
				handler.sendMessage(msg);
			}
		}
	}
	

	/**
	 * 用户名注册 <br/>
	 */
	private class RegisterByUsernameTask extends
	AsyncTask<Void, Void, ResultCode> {
		
		/**
		 * Values as validated by doRegister; on the one-tap path both are lowercased.
		 */
		private String username;
		private String password;

		public RegisterByUsernameTask(String username, String password) {
			this.username = username;
			this.password = password;
		}

		@Override
		protected ResultCode doInBackground(Void... params) {
			ResultCode resultCode = null;
			try {
				JSONObject msgJsonObj = new JSONObject();
				// Wrapped below under userAndOneRegister. device is sent as the number 2.
				msgJsonObj.put("username", this.username);
				msgJsonObj.put("password", this.password);
				msgJsonObj.put("device", 2);
				msgJsonObj.put("gameid", YXFAppService.gameid);
				// Read from YXFAppService.dm, which onCreateView filled before any button could be
				// pressed.
				msgJsonObj.put("imei", YXFAppService.dm.imeil);
				msgJsonObj.put("agent", YXFAppService.agentid);
				msgJsonObj.put("appid", YXFAppService.appid);
				msgJsonObj.put("deviceinfo", YXFAppService.dm.deviceinfo);
				msgJsonObj.put("versioncode", "3.0");

				JSONObject reqJsonObj = new JSONObject();
				reqJsonObj.put("userAndOneRegister", msgJsonObj);

				// 日志中不输出密码
				JSONObject logJsonObj = new JSONObject(msgJsonObj.toString());
				logJsonObj.remove("password");
				LogUtil.getInstance("-----RegisterFragmentManager-----").d("用户名注册帐号-----jsonStr = " + logJsonObj);
				// Uses the same requestRegister call as phone registration; only the wrapping key
				// and the fields differ.
				resultCode = SdkApiClient.getInstance(activity).requestRegister(reqJsonObj.toString());
				if (resultCode != null) {
					LogUtil.getInstance("-----RegisterFragmentManager-----").d("用户名注册帐号-----code = " + resultCode.code);
					LogUtil.getInstance("-----RegisterFragmentManager-----").d("用户名注册帐号-----msg = " + resultCode.msg);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return resultCode;
		}

		@Override
		protected void onPostExecute(ResultCode resultCode) {
			if (resultCode == null) {
				try {
					DialogUtil.dismissLoading();
					Toast.makeText(activity, MessageStrings.networkError,
							Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// 弹出对话框错误
			else if (DialogUtil.isShowing && resultCode.code != 1) {
				try {
					DialogUtil.dismissLoading();
					Toast.makeText(activity, resultCode.msg,
							Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				super.onPostExecute(resultCode);
				
				Message msg = new Message();
				msg.what = 1002;
				msg.obj = resultCode;
				handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * 手机注册 <br/>
	 */
	private class RegisterByPhoneTask extends
	AsyncTask<Void, Void, ResultCode> {
		
		/**
		 * Phone number, password and SMS code as validated by the phone screen's login listener.
		 */
		String phone;
		String password;
		String smsCode;

		public RegisterByPhoneTask(String phone, String password, String smsCode) {
			this.phone = phone;
			this.password = password;
			this.smsCode = smsCode;
		}

		@Override
		protected ResultCode doInBackground(Void... params) {
			ResultCode resultCode = null;
			try {
				JSONObject msgJsonObj = new JSONObject();
				// The request carries the phone number as mobile, together with the device fields,
				// the agent and the appid.
				msgJsonObj.put("mobile", phone);
				msgJsonObj.put("password", password);
				msgJsonObj.put("device", 2);
				msgJsonObj.put("gameid", YXFAppService.gameid);
				msgJsonObj.put("imei", YXFAppService.dm.imeil);
				msgJsonObj.put("agent", YXFAppService.agentid);
				msgJsonObj.put("appid", YXFAppService.appid);
				msgJsonObj.put("deviceinfo", YXFAppService.dm.deviceinfo);
				
				// The session id comes from the view that the last 1001 reply filled; it is empty
				// if no code was sent successfully.
				msgJsonObj.put("sessionid", sessionIdView.getText().toString().trim());
				msgJsonObj.put("smscode", smsCode);
				msgJsonObj.put("device", "2");
				msgJsonObj.put("versioncode", "3.0");

				JSONObject reqJsonObj = new JSONObject();
				// Wrapped under mobileRegister; the reply goes through the same 1002 branch as
				// username registration.
				reqJsonObj.put("mobileRegister", msgJsonObj);

				// 日志中不输出密码
				JSONObject logJsonObj = new JSONObject(msgJsonObj.toString());
				// The password is removed only from the copy that is logged.
				logJsonObj.remove("password");
				LogUtil.getInstance("-----RegisterFragmentManager-----").d("手机注册帐号-----jsonStr = " + logJsonObj);
				resultCode = SdkApiClient.getInstance(activity).requestRegister(
						reqJsonObj.toString());
				if (resultCode != null) {
					LogUtil.getInstance("-----RegisterFragmentManager-----").d("手机注册帐号-----code = " + resultCode.code);
					LogUtil.getInstance("-----RegisterFragmentManager-----").d("手机注册帐号-----msg = " + resultCode.msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return resultCode;
		}

		@Override
		protected void onPostExecute(ResultCode resultCode) {
			if (resultCode == null) {
				try {
					DialogUtil.dismissLoading();
					Toast.makeText(activity, MessageStrings.networkError,
							Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// 弹出对话框错误
			else if (DialogUtil.isShowing && resultCode.code != 1) {
				try {
					DialogUtil.dismissLoading();
					Toast.makeText(activity, resultCode.msg,
							Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				super.onPostExecute(resultCode);
				
				Message msg = new Message();
				msg.what = 1002;
				msg.obj = resultCode;
				handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * 功能描述:计时器，对获取验证码按钮进行限制 <br/>
	 */
	class SmsCodeTimer extends CountDownTimer {

		/**
		 * Bound to sendCodeButton. It is only created in bindTelRegisterView, where that button
		 * exists.
		 */
		public SmsCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// The button is unlocked only when the full duration runs out.
			sendCodeButton.setText("重新发送");
			sendCodeButton.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Seconds are found by integer division: 45300 ms left shows "45秒". Each tick also
			// keeps the button unclickable.
			sendCodeButton.setClickable(false);
			sendCodeButton.setText(millisUntilFinished / 1000 + "秒");
		}

	}
}
