/*
 * Runs the SDK's account login screen. On creation it sets the orientation, binds the views and
 * reads telephony identifiers. It then loads the last stored account, either logging in
 * automatically behind a loading panel after a 2.5 second pause or showing the manual form. Each
 * attempt first runs AccountLoginTask, which posts its result to the handler as message 1002. The
 * handler either runs UserLoginTask for a single returned account or opens ChooseUserActivity;
 * UserLoginTask posts 1004, and success goes through handleLoginSuccess, which saves the account,
 * fills YXFAppService's static session state, notifies both listeners and starts DiscountTask. The
 * static flags and listener persist across instances.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.YXFAppService;
import com.game.sdk.YXFSDKManager;
import com.game.sdk.database.login.LocalUserStore;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LoginResult;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.domain.UserInfo;
import com.game.sdk.fragment.RegisterFragmentManager;
import com.game.sdk.util.DeviceInfoUtil;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MessageStrings;
import com.game.sdk.util.NetworkUtil;
import com.game.sdk.util.ResourceUtil;
import com.game.sdk.util.ScreenUtil;
import com.game.sdk.util.SdkApiClient;
import com.game.sdk.util.TaskExecutor;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {

	/**
	 * Same object as this; set in onCreate before any helper runs, and used as the Context
	 * everywhere.
	 */
	private Activity activity;
	private RelativeLayout ll_quick_login, rl_login;
	private ImageView iv_loadingtu, iv_userselect;
	private LinearLayout change_user, ll_change_name, ll_tellogin_back, ll_telregister_back;
	private TextView tv_quick_username, btn_forget, btn_login;
	private EditText et_username, et_pwd;
	/**
	 * Request and session record: built in initUserInfo, overwritten by login() and the account
	 * popup, then published to YXFAppService on success. It must be non-null before login() runs.
	 */
	private UserInfo userinfo;
	// --------------- 复选框 -----------------//
	private LinearLayout ll_is_quick_login;
	private ImageView is_quick_login;
	private LinearLayout ll_is_remeber_pas;
	private ImageView is_remeber_pas;
	/**
	 * Static, so its value lasts across instances for the process; loadSettings reads it to decide
	 * auto-login, clicks toggle it, and it is saved under "is_show_quik_login" only after a
	 * successful login.
	 */
	public static boolean isQuickLogin;
	/**
	 * When false, handleLoginSuccess stores an empty password locally, so the next start cannot
	 * auto-login with that account; loadSettings forces it true while isQuickLogin is set.
	 */
	public static boolean isRememberPassword = false;
	private SharedPreferences sp;
	/**
	 * Backs the account popup; reloaded from LocalUserStore each time the popup opens, and both
	 * the row delete button and the item click index into it.
	 */
	private List<UserInfo> userLoginInfos;
	private PopupWindow popupWindow;
	private UserListAdapter adapter;
	private UserInfo userLoginInfo;
	/**
	 * Static and shared; onCreate installs a logging-only default when none is set, so the handler
	 * and handleLoginSuccess call it without a null check.
	 */
	public static OnLoginListener listener = null;
	/**
	 * Set to true whenever the manual panel is shown by the user or after a failure;
	 * AccountLoginTask then treats a late success as abandoned and logs it out instead of
	 * continuing.
	 */
	private boolean isShowLogin = false;//判断是用户选择显示界面还是快速登录

	/**
	 * Created on the main thread with the default looper, so both task results are handled there:
	 * 1002 comes from AccountLoginTask, 1004 from UserLoginTask.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1002:// 普通帐号登陆（加载中接口）
				// Wrapped so that a failure while dismissing does not stop the result from being
				// handled.
				try {
					DialogUtil.dismissLoading();
				} catch (Exception e) {
					e.printStackTrace();
				}
				

				ResultCode result = (ResultCode) msg.obj;
				// A code of 1 is the success value everywhere in this screen; any other code is a
				// failure with msg as its text.
				if (result.code == 1) {

					// Exactly one account: its server-side credentials replace the typed ones and
					// are logged in directly. Any other count, including an empty or null list, is
					// handed to ChooseUserActivity and this screen closes.
					if (null != result.userList && 1 == result.userList.size()) {
						userinfo.username = result.userList.get(0).username;
						userinfo.password = result.userList.get(0).password;
						new UserLoginTask(result.userList.get(0).username, result.userList.get(0).password).execute();

					} else {
						Intent intent = new Intent(LoginActivity.this, ChooseUserActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("userList", (Serializable) result.userList);
						intent.putExtras(bundle);
						activity.startActivity(intent);
						activity.finish();
					}

				} else {
					// Marking the manual panel as shown makes AccountLoginTask treat any later
					// success as abandoned.
					isShowLogin = true;
					showLoginPanel();
					Toast.makeText(activity, result.msg, Toast.LENGTH_SHORT).show();
				}
				break;
			case 1004:// 绑过定的用户名（userLogin接口）
				try {
					DialogUtil.dismissLoading();
				} catch (Exception e) {
					e.printStackTrace();
				}

				ResultCode userResult = (ResultCode) msg.obj;
				if (userResult.code == 1) {
					handleLoginSuccess(userResult, 1);

				} else {
					// The listener receives the server message as given; only the toast falls back
					// to the network-error text when it is null or empty.
					showLoginPanel();
					LoginErrorMsg errorMsg = new LoginErrorMsg(userResult.code, userResult.msg);
					listener.loginError(errorMsg);
					if (userResult.msg == null || "".equals(userResult.msg)) {
						userResult.msg = MessageStrings.networkError;
					}
					Toast.makeText(activity, userResult.msg, Toast.LENGTH_SHORT).show();
				}
				break;
			}
		};
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		finish();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The sensor variants allow both landscape (or both portrait) directions while keeping the
		// SDK's chosen orientation.
		if (YXFSDKManager.getInstance(this).isLandscape()) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		// Layouts, ids and drawables are all looked up by name at runtime through ResourceUtil
		// rather than through generated constants.
		setContentView(ResourceUtil.getResourceId(this, "layout", "yxf_activity_login"));
		activity = this;
		YXFSDKManager.getInstance(activity).setWindowSize(activity, 240, 20);
		if (null == listener) {
			listener = new OnLoginListener() {

				@Override
				public void loginSuccess(LogincallBack logincallBack) {
					LogUtil.getInstance("-----LoginActivity-----").d("登录成功 = " + logincallBack.toString());
				}

				@Override
				public void loginError(LoginErrorMsg loginErrorMsg) {
					LogUtil.getInstance("-----LoginActivity-----").d("登录失败 = " + loginErrorMsg.toString());
				}
			};
		}
		// Reset before the flow starts; initAutoLogin reads it later to choose between the
		// just-registered credentials and the stored last user.
		RegisterFragmentManager.registerSucceeded = false;
		// Order matters: initUserInfo reads the edit fields that initView binds, and loadSettings
		// must run last because it starts the login flow, which needs the views, listeners and
		// userinfo.
		initView();// 初始化组件
		initUserInfo();// 获取imeil、deviceinfo等参数
		initClick();// 设置点击事件
		loadSettings();// 读取配置并开始登录流程
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// 读取配置，设置复选框状态，然后检查登录状态
	private void loadSettings() {
		// sp must be set here, before checkLoginState, because login() and handleLoginSuccess both
		// write to it.
		sp = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
		// Auto-login needs a stored password, so turning it on also turns on remember-password.
		if (isQuickLogin) {// 自动登录时同时记住密码
			is_quick_login.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "yxf_is_quick_login_true"));
			isRememberPassword = true;
		} else {
			is_quick_login.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "yxf_is_quick_login_false"));
		}
		if (isRememberPassword) {
			is_remeber_pas.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "yxf_is_quick_login_true"));
		} else {
			is_remeber_pas.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "yxf_is_quick_login_false"));
		}
		checkLoginState();
	}

	// 初始化组件
	private void initView() {
		// ------------------1、用户名自动登录-----------------//
		ll_quick_login = (RelativeLayout) findViewById(ResourceUtil.getResourceId(activity, "id", "ll_quick_login"));
		rl_login = (RelativeLayout) findViewById(ResourceUtil.getResourceId(activity, "id", "rl_login"));
		iv_loadingtu = (ImageView) findViewById(ResourceUtil.getResourceId(activity, "id", "iv_loadingtu"));
		iv_userselect = (ImageView) findViewById(ResourceUtil.getResourceId(activity, "id", "iv_userselect"));
		change_user = (LinearLayout) findViewById(ResourceUtil.getResourceId(activity, "id", "change_user"));// 切换用户（返回登录界面）
		ll_change_name = (LinearLayout) findViewById(ResourceUtil.getResourceId(activity, "id", "ll_change_name"));
		ll_tellogin_back = (LinearLayout) findViewById(ResourceUtil.getResourceId(activity, "id", "ll_tellogin_back"));
		ll_telregister_back = (LinearLayout) findViewById(ResourceUtil.getResourceId(activity, "id", "ll_telregister_back"));
		tv_quick_username = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "tv_quick_username"));

		// ------------------2、手动输入用户名-----------------//
		btn_forget = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "btn_forget"));
		btn_login = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "btn_login"));
		et_username = (EditText) findViewById(ResourceUtil.getResourceId(activity, "id", "et_username"));
		et_pwd = (EditText) findViewById(ResourceUtil.getResourceId(activity, "id", "et_pwd"));
		// ------------------3、复选框记住密码、下次自动登录-----------------//
		ll_is_quick_login = (LinearLayout) findViewById(ResourceUtil.getResourceId(activity, "id", "ll_is_quick_login"));// 下次自动登录
		is_quick_login = (ImageView) findViewById(ResourceUtil.getResourceId(activity, "id", "is_quick_login"));
		ll_is_remeber_pas = (LinearLayout) findViewById(ResourceUtil.getResourceId(activity, "id", "ll_is_remeber_pas"));// 记住密码
		is_remeber_pas = (ImageView) findViewById(ResourceUtil.getResourceId(activity, "id", "is_remeber_pas"));

		// Full width, wrapped height, with 20 dp converted by ScreenUtil.dip2px as the left, top
		// and right margins and no bottom margin.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);// 加载中布局

		int margin = ScreenUtil.dip2px(activity, 20);
		params.setMargins(margin, margin, margin, 0);
		ll_quick_login.setLayoutParams(params);

	}

	// 注册点击事件
	private void initClick() {
		change_user.setOnClickListener(this);// 切换用户
		ll_change_name.setOnClickListener(this);

		iv_userselect.setOnClickListener(this);// 选择用户的图片

		btn_forget.setOnClickListener(this);// 忘记密码
		ll_telregister_back.setOnClickListener(this);// 注册
		btn_login.setOnClickListener(this);// 普通用户登录
		ll_tellogin_back.setOnClickListener(this);// 手机登录

		ll_is_quick_login.setOnClickListener(this);// 下次是否自动登录
		is_quick_login.setOnClickListener(this);// 下次是否自动登录

		ll_is_remeber_pas.setOnClickListener(this);// 记住密码
		is_remeber_pas.setOnClickListener(this);// 记住密码

		// Any change to the username clears the password, including programmatic setText, so code
		// that fills both fields must set the username first and the password second, or the
		// password is erased.
		et_username.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// --------清空密码--------//
				et_pwd.setText("");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	// 获取imeil、deviceinfo等参数，获取用户名、密码
	private void initUserInfo() {
		userinfo = new UserInfo();

		try {
			// Any exception, for example a SecurityException when phone-state permission is not
			// granted, leaves both fields empty instead of failing.
			TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
			userinfo.imeil = telephonyManager.getDeviceId();
			// Built as line number, "||android", then the OS release; a null line number is
			// concatenated as the text "null", giving for example "null||android9".
			userinfo.deviceinfo = telephonyManager.getLine1Number() + "||android" + Build.VERSION.RELEASE;
		} catch (Exception ex) {
			userinfo.imeil = "";
			userinfo.deviceinfo = "";
		}

		userinfo.agent = YXFAppService.agentid;

		String username = et_username.getText().toString().trim();
		String password = et_pwd.getText().toString().trim();

		// Empty inputs are stored as null; at creation the fields are normally empty, so both stay
		// null until login() fills them.
		username = TextUtils.isEmpty(username) ? null : username;
		password = TextUtils.isEmpty(password) ? null : password;
		userinfo.username = username;
		userinfo.password = password;

	}

	// 显示加载中动画，自动登录，快速登录
	private void checkLoginState() {

		LogUtil.getInstance("-----LoginActivity-----").d("是否第一次安装-----isLoadUserLogin-----sp = " + sp.getBoolean("isfirst_install_config", true));
		// Without network the manual panel is shown and no stored-account login is attempted.
		if (!NetworkUtil.isNetworkAvailable(activity)) {
			Toast.makeText(activity, MessageStrings.networkError, Toast.LENGTH_SHORT).show();
			showLoginPanel();
		} else {
			// On first install the manual panel is shown first, but both branches still run
			// initAutoLogin, which may switch to the loading panel if a stored account exists and
			// quick login is on.
			if (sp.getBoolean("isfirst_install_config", true)) {// 第一次安装
				showLoginPanel();
				initAutoLogin();
			} else {
				initAutoLogin();
			}

		}
	}

	// 显示登录界面
	private void showLoginPanel() {
		rl_login.setVisibility(View.VISIBLE);
		ll_quick_login.setVisibility(View.GONE);
	}

	// 加载中布局
	private void showQuickLoginPanel() {
		rl_login.setVisibility(View.GONE);
		ll_quick_login.setVisibility(View.VISIBLE);
		iv_loadingtu.startAnimation(DialogUtil.getLoadingAnimation());
	}

	// 加载本地用户帐号，并自动登陆
	private void initAutoLogin() {

		// The store is read off the main thread; onPostExecute then fills the views on the main
		// thread.
		AsyncTask<Void, Void, UserInfo> loadTask = new AsyncTask<Void, Void, UserInfo>() {

			@Override
			protected UserInfo doInBackground(Void... params) {
				UserInfo info;
				try {
					info = LocalUserStore.getInstance(activity).getLastUser();
				} catch (Exception e) {
					e.printStackTrace();
					info = null;
				}
				return info;
			}

			@Override
			protected void onPostExecute(UserInfo result) {

				LogUtil.getInstance("-----LoginActivity-----").d("isSelfRegister = " + RegisterFragmentManager.registerSucceeded);
				// 获取当前用户的帐号和密码判断是否是自注册
				if (null != result && !TextUtils.isEmpty(result.username) && !TextUtils.isEmpty(result.password) ) {
					if (RegisterFragmentManager.registerSucceeded) {// 自注册,成功直接登录
						et_username.setText(RegisterFragmentManager.lastUsername);
						et_pwd.setText(RegisterFragmentManager.lastPassword);
						tv_quick_username.setText(RegisterFragmentManager.lastUsername);
					} else {// 不是自注册
						// Username is set before password because the text watcher clears the
						// password on every username change.
						et_username.setText(result.username);
						et_pwd.setText(result.password);
						tv_quick_username.setText(result.username);
					}

					// Names of 11 or more characters are turned into a scrolling marquee, which
					// needs horizontal scrolling and focus to animate.
					if (tv_quick_username.getText().toString().trim().length() >= 11) {

						tv_quick_username.setHorizontallyScrolling(true);
						tv_quick_username.setEllipsize(TextUtils.TruncateAt.MARQUEE);
						tv_quick_username.setFocusable(true);
						tv_quick_username.setFocusableInTouchMode(true);
					}

					LogUtil.getInstance("-----LoginActivity-----").d("是否快速登录 = " + isQuickLogin);

					// Quick mode shows the loading panel and starts the delayed login; otherwise
					// the fields stay filled on the manual panel for the user to submit.
					if (isQuickLogin) {// 1、快速登录 2、手动登录
						showQuickLoginPanel();
						loginWithSavedAccount();
					} else {
						showLoginPanel();
					}
				} else {
					LogUtil.getInstance("-----LoginActivity-----").d("showlogin()执行了吗");
					showLoginPanel();
				}
				super.onPostExecute(result);
			}

		};
		loadTask.execute();
	}

	// 快速登录
	private void loginWithSavedAccount() {
		login(et_username.getText().toString().trim(), et_pwd.getText().toString().trim(), true);

	}

	/**
	 * account must be non-null and is lowercased before sending, while pwd is sent as given. The
	 * first-install flag is cleared before the request, so even a failed attempt ends
	 * first-install handling.
	 */
	public void login(String account, String pwd, final boolean isQuickMode) {
		userinfo.username = account.toLowerCase();
		userinfo.password = pwd;

		SharedPreferences.Editor ed = sp.edit();
		ed.putBoolean("isfirst_install_config", false);// 保存这个值
		ed.commit();

		// Manual mode shows a blocking loading dialog; quick mode shows no dialog, which later
		// decides how AccountLoginTask treats the result.
		if (!isQuickMode) {// 普通登录
			DialogUtil.showLoading(activity, "正在登录...");
			new AccountLoginTask(isQuickMode).execute();
		} else {// 快速登录
			// Quick mode waits 2.5 seconds in the background so the user can tap change-user; the
			// request is only sent if the manual panel is still hidden afterwards.
			AsyncTask<Void, Void, Void> delayTask = new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... params) {
					try {
						Thread.sleep(2500L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {

					if (rl_login.getVisibility() == View.GONE) {
						new AccountLoginTask(isQuickMode).execute();
					}

					super.onPostExecute(result);
				}
			};
			delayTask.execute();

		}
	}

	/**
	 * 账号密码登陆
	 */
	public class AccountLoginTask extends AsyncTask<Void, Void, ResultCode> {
		/**
		 * Kept so onPostExecute can tell a quick-mode result from a manual one.
		 */
		private boolean isQuickMode;

		public AccountLoginTask(boolean isQuickMode) {
			this.isQuickMode = isQuickMode;
		}

		@Override
		protected ResultCode doInBackground(Void... params) {

			ResultCode result = null;
			JSONObject accountobj;
			try {
				// Sends {"loginAccount": {account, password, appid, versioncode}} using the
				// credentials login() put into userinfo; a JSONException leaves the result null.
				accountobj = new JSONObject();
				accountobj.put("account", userinfo.username);// 获取输入数据
				accountobj.put("password", userinfo.password);
				accountobj.put("appid", YXFAppService.appid);
				accountobj.put("versioncode", "3.0");
				JSONObject jsonobject = new JSONObject();
				jsonobject.put("loginAccount", accountobj);
				LogUtil.getInstance("-----LoginActivity-----").d("获取绑定的用户名-----account = " + userinfo.username);
				result = SdkApiClient.getInstance(activity).requestAccountLogin(jsonobject.toString());
				if (null != result) {
					LogUtil.getInstance("-----LoginActivity-----").d("获取绑定的用户名-----code = " + result.code);
					LogUtil.getInstance("-----LoginActivity-----").d("获取绑定的用户名-----msg = " + result.msg);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(final ResultCode result) {

			// A null result means the request failed; the dialog is dismissed and a network-error
			// toast is shown, while the current panel is left as it is.
			if (result == null) {
				try {
					DialogUtil.dismissLoading();
					Toast.makeText(activity, MessageStrings.networkError, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (!this.isQuickMode && !DialogUtil.isShowing() || LoginActivity.this.isShowLogin) {
				// The user is no longer waiting for this login, so a success is logged out on the
				// server in the background, after copying the server username into userinfo and
				// YXFAppService.
				if (result != null && result.code == 1) {
					Runnable runnable = new Runnable() {
						public void run() {
							try {
								// 注销本次登录
								userinfo.username = result.username;
								YXFAppService.userinfo = userinfo;
								JSONObject jsonobject = userinfo.outInfoToJson();
								SdkApiClient.getInstance(activity).requestLogout(jsonobject.toString());
								LogUtil.getInstance("-----LoginActivity-----").d("用户取消登录...");
							} catch (NullPointerException ex) {
								ex.printStackTrace();
							} catch (Exception ex) {
								ex.printStackTrace();
							}

						}
					};
					TaskExecutor.getInstance().execute(runnable);
				}
				// This holds only when isShowLogin is true and the dialog is still up; the failure
				// is then shown on the manual panel.
				if (DialogUtil.isShowing && result.code != 1) {
					isShowLogin = true;
					showLoginPanel();
					try {
						DialogUtil.dismissLoading();
						Toast.makeText(activity, result.msg, Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} else {
				// Worked cases: manual login with the dialog up and code 1 posts 1002; quick mode
				// with no dialog posts 1002 for any code, and the handler shows the panel on
				// failure; manual failure with the dialog up only dismisses it and shows a toast.
				if (DialogUtil.isShowing && result.code != 1) {
					// 提示失败

					try {
						DialogUtil.dismissLoading();

						Toast.makeText(activity, result.msg, Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					super.onPostExecute(result);

					Message msg = new Message();
					msg.what = 1002;
					msg.obj = result;
					handler.sendMessage(msg);

				}

			}
		}

	}

	/**
	 * Rows read userLoginInfos directly, so the list field must be replaced before
	 * notifyDataSetChanged.
	 */
	private class UserListAdapter extends BaseAdapter {
		/**
		 * Reassigned on every getView; only the click listener created for each row keeps its own
		 * position.
		 */
		private ImageView ib_delete;

		@Override
		public int getCount() {
			return userLoginInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return userLoginInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Recycled rows are reused; new ones are inflated with no parent, so the root
				// layout parameters from the XML are not applied.
				convertView = LayoutInflater.from(activity).inflate(ResourceUtil.getResourceId(activity, "layout", "ttw_pw_list_item"), null);
			}
			TextView tv_username = (TextView) convertView.findViewById(ResourceUtil.getResourceId(activity, "id", "tv_username"));
			ib_delete = (ImageView) convertView.findViewById(ResourceUtil.getResourceId(activity, "id", "ib_delete"));
			ib_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 如果当前输入框和删除的的用户名一直,就清除输入框
					if (et_username.getText().toString().trim().equals(userLoginInfos.get(position).username)) {
						et_username.setText("");
						et_pwd.setText("");
					}

					/**
					 * 删除用户文件里面的文件
					 */
					LocalUserStore.getInstance(LoginActivity.this).deleteUser(userLoginInfos.get(position).username);

					userLoginInfos.remove(position);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
			});
			tv_username.setText(userLoginInfos.get(position).username);
			return convertView;
		}
	}

	/**
	 * 查询折扣信息
	 */
	private class DiscountTask extends AsyncTask<Void, Void, ResultCode> {

		@Override
		protected ResultCode doInBackground(Void... params) {
			ResultCode result;
			try {
				// Any exception, including a null YXFAppService.userinfo, becomes a null result.
				result = SdkApiClient.getInstance(activity).requestDiscount(YXFAppService.agentid, YXFAppService.appid,
						YXFAppService.gameid, YXFAppService.userinfo.username);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
			return result;
		}

		@Override
		protected void onPostExecute(ResultCode result) {
			// IsDiscount ends as 1 only when the query succeeds with code 1, and as 0 in every
			// other case.
			if (result != null && result.code == 1) {
				super.onPostExecute(result);
				if (result != null) {
					YXFAppService.IsDiscount = result.code;
					LogUtil.getInstance("-----LoginActivity-----").d("choice = " + result.msg);
				} else {
					YXFAppService.IsDiscount = 0;
				}
			} else {
				YXFAppService.IsDiscount = 0;
			}
		}
	}

	/**
	 * 用户登录（绑定过用户名，调用userLogin接口）
	 */
	private class UserLoginTask extends AsyncTask<Void, Void, ResultCode> {
		/**
		 * The credentials returned by the account lookup, not the typed ones.
		 */
		String username = null, password = null;

		public UserLoginTask(String username, String password) {
			this.username = username;
			this.password = password;
		}

		@Override
		protected ResultCode doInBackground(Void... params) {
			ResultCode accountResult = null;
			JSONObject loginParams;
			try {
				// Sends {"userLogin": {...}}, with device fixed at 2 and the imei and deviceinfo
				// taken from YXFAppService.dm rather than from this screen's userinfo.
				loginParams = new JSONObject();
				loginParams.put("username", username);// 获取输入数据
				loginParams.put("password", password);
				loginParams.put("device", 2);
				loginParams.put("gameid", YXFAppService.gameid);
				loginParams.put("imei", YXFAppService.dm.imeil);
				loginParams.put("agent", YXFAppService.agentid);
				loginParams.put("appid", YXFAppService.appid);
				loginParams.put("deviceinfo", YXFAppService.dm.deviceinfo);
				loginParams.put("versioncode", "3.0");
				JSONObject jsonobject = new JSONObject();
				jsonobject.put("userLogin", loginParams);
				LogUtil.getInstance("-----LoginActivity-----").d("绑定过用户名调用userLogin-----username = " + username);
				accountResult = SdkApiClient.getInstance(activity).requestUserLogin(jsonobject.toString());

				if (null != accountResult) {

					LogUtil.getInstance("-----LoginActivity-----").d("绑定过用户名调用userLogin-----code = " + accountResult.code);
					LogUtil.getInstance("-----LoginActivity-----").d("绑定过用户名调用userLogin-----msg = " + accountResult.msg);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return accountResult;
		}

		@Override
		protected void onPostExecute(final ResultCode result) {

			// A failed request returns to the manual panel, and isShowLogin is set so later
			// results from the quick flow are treated as abandoned.
			if (result == null) {// 请求失败
				try {
					isShowLogin = true;
					showLoginPanel();
					DialogUtil.dismissLoading();
					Toast.makeText(activity, MessageStrings.networkError, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (DialogUtil.isShowing && result.code != 1) {// 快速登录失败
				isShowLogin = true;
				showLoginPanel();
				try {
					DialogUtil.dismissLoading();
					Toast.makeText(activity, result.msg, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				super.onPostExecute(result);
				Message msg = new Message();
				msg.what = 1004;
				msg.obj = result;
				handler.sendMessage(msg);

			}

		}

	}

	/**
	 * Acts as a toggle: a tap while the popup is open only closes it.
	 */
	private void showUserPopup(View view) {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();

		} else {

			// The old list is cleared before the field is replaced with a fresh copy from the
			// store, so the adapter then reads the new list.
			if (null != userLoginInfos) {
				userLoginInfos.clear();
			}
			userLoginInfos = LocalUserStore.getInstance(this).getUserList();
			if (null != userLoginInfos) {
				LogUtil.getInstance("-----LoginActivity-----").d("userLoginInfos = " + userLoginInfos.size());

				if (adapter == null) {
					adapter = new UserListAdapter();
				}

				// Popup width is the screen width minus 345 dp in landscape or 145 dp in portrait;
				// at density 3 on a 1080 px portrait screen that gives 1080 − 435 = 645 px.
				int width = 0;
				if (YXFSDKManager.getInstance(activity).isLandscape()) {
					width = ScreenUtil.getScreenWidth(activity) - ScreenUtil.dip2px(activity, 345);
				} else {
					width = ScreenUtil.getScreenWidth(activity) - ScreenUtil.dip2px(activity, 145);
				}

				// The popup and its list are built once; later openings only refresh the adapter,
				// and the width computed on the first opening is kept.
				if (popupWindow == null) {
					View contentView = LayoutInflater.from(activity).inflate(ResourceUtil.getResourceId(activity, "layout", "ttw_pw_list"), null);
					ListView lv_pw = (ListView) contentView.findViewById(ResourceUtil.getResourceId(activity, "id", "lv_pw"));
					lv_pw.setCacheColorHint(0);
					lv_pw.setAdapter(adapter);
					lv_pw.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

							// Chosen account fills both fields, username first because of the
							// password-clearing watcher, and becomes the pending credentials.
							popupWindow.dismiss();
							userLoginInfo = userLoginInfos.get(position);
							et_username.setText(userLoginInfo.username);
							et_pwd.setText(userLoginInfo.password);

							et_username.setEnabled(true);
							userinfo.username = userLoginInfo.username;
							userinfo.password = userLoginInfo.password;
						}

					});

					popupWindow = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
					popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					popupWindow.setContentView(contentView);

				} else {
					adapter.notifyDataSetChanged();
				}

				// The negative x offset moves the popup left so that its right edge ends 10 dp to
				// the right of the icon's left edge.
				popupWindow.showAsDropDown(view, -width + ScreenUtil.dip2px(activity, 10), 0);
			}

		}
	}
	
	/**
	 * The session is only set up if the screen is not finishing, but DiscountTask starts in either
	 * case.
	 */
	private void handleLoginSuccess(ResultCode result, int i) {
		if (!activity.isFinishing()) {// 如果当前界面不是销毁状态，登陆成功直接回调用户信息
			LogincallBack callBack = new LogincallBack();
			
			LogUtil.getInstance("-----LoginActivity-----").d("username = " + userinfo.username);
			LogUtil.getInstance("-----LoginActivity-----").d("password = " + (TextUtils.isEmpty(userinfo.password) ? "" : "******"));
			LogUtil.getInstance("-----LoginActivity-----").d("memkey = " + result.ptbkey);
			LogUtil.getInstance("-----LoginActivity-----").d("isok = " + result.isok);
			LogUtil.getInstance("-----LoginActivity-----").d("isRemeberPas = " + isRememberPassword);
			// -------判断是否实名统计-------//
			YXFSDKManager.isIdentity = result.isok;
			String newPwd;
			// Without remember-password an empty password is stored, which later keeps
			// initAutoLogin from logging this account in.
			if (isRememberPassword) {
				newPwd = userinfo.password;
			} else {
				newPwd = "";
			}
			LogUtil.getInstance("-----LoginActivity-----").d("password = " + (TextUtils.isEmpty(newPwd) ? "" : "******"));
			
			
			// An existing entry is deleted and inserted again, so the stored password always
			// follows the current remember setting.
			if (!LocalUserStore.getInstance(activity).hasUser(userinfo.username)) {
				LogUtil.getInstance("-----LoginActivity-----").d("没有该帐号信息");
				LocalUserStore.getInstance(activity).insertUser(userinfo.username, newPwd);
			} else {
				LogUtil.getInstance("-----LoginActivity-----").d("有该帐号信息");
				LocalUserStore.getInstance(activity).deleteUser(userinfo.username);
				LocalUserStore.getInstance(activity).insertUser(userinfo.username, newPwd);
			}

			// Saves the checkbox states only after a successful login; clicks alone only change
			// the static flags.
			SharedPreferences.Editor ed = sp.edit();
			ed.putBoolean("isfirst_install_config", false);
			ed.putBoolean("is_show_quik_login", isQuickLogin);// 保存这个值
			ed.putBoolean("is_remeber_pas", isRememberPassword);
			ed.commit();
			userinfo.agent = YXFAppService.agentid;
			userinfo.userid = result.userid;
			userinfo.imeil = YXFAppService.dm.imeil;
			userinfo.deviceinfo = YXFAppService.dm.deviceinfo;
			userinfo.phone = result.phone;
			userinfo.email = result.email;
			userinfo.gameName = result.gameName;
			userinfo.choice = result.choice;
			userinfo.isok = result.isok;// 获取是否实名验证
			// One fixed icon address from the server is replaced by an empty string, so callers
			// see no icon.
			if ("http://www.gamesite.example".equals(result.userIcon)) {
				result.userIcon = "";
			}
			userinfo.userIcon = result.userIcon;// 设置用户头像

			// YXFAppService.userinfo must be set here, before DiscountTask reads its username.
			YXFAppService.userinfo = userinfo;
			YXFAppService.ptbkey = result.ptbkey;

			YXFAppService.isLogin = true;
			callBack.logintime = result.logintime;
			callBack.sign = result.sign;
			callBack.username = result.username;
			callBack.userId = result.userid;// 用户ID
			callBack.isok = result.isok;
			YXFAppService.logincallBack = callBack;
			// Two callbacks are notified: the static OnLoginListener with a LogincallBack, then
			// the SDK manager's mListener with a LoginResult holding the same fields plus code and
			// msg.
			listener.loginSuccess(callBack);

			LoginResult loginResult = new LoginResult();
			loginResult.setCode(result.code);
			loginResult.setMsg(result.msg);
			loginResult.setUsername(result.username);
			loginResult.setUserId(result.userid);
			loginResult.setLogintime(result.logintime);
			loginResult.setIsok(result.isok);
			loginResult.setSign(result.sign);
			YXFSDKManager.getInstance(activity).mListener.onLoginResult(loginResult);

			// The window is hidden before the SDK manager handles the successful login.
			activity.setVisible(false);
			YXFSDKManager.getInstance(activity).LoginSuccess(activity, false);
		}

		new DiscountTask().execute();

	}

	@Override
	public void onClick(View v) {
		// Ids are looked up by name on each click because they are not compile-time constants,
		// which is why this is an if-else chain rather than a switch.
		if (v.getId() == ResourceUtil.getResourceId(activity, "id", "change_user")) {// 切换用户（显示登录）
			isShowLogin = true;
			showLoginPanel();
		} else if (v.getId() == ResourceUtil.getResourceId(activity, "id", "ll_is_remeber_pas") || v.getId() == ResourceUtil.getResourceId(activity, "id", "is_remeber_pas")) {// 记住密码
			if (isRememberPassword) {// 选中，不需要记住密码（记住密码剪掉）
				isRememberPassword = false;
				is_remeber_pas.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "yxf_is_quick_login_false"));
			} else {// 未选中，需要记住密码（记住密码加上）
				isRememberPassword = true;
				is_remeber_pas.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "yxf_is_quick_login_true"));
			}
			// Logs the saved preference, not the flag just toggled.
			LogUtil.getInstance("-----LoginActivity-----").d("是否记住密码-----点击-----sp = " + sp.getBoolean("is_remeber_pas", true));

		} else if (v.getId() == ResourceUtil.getResourceId(activity, "id", "ll_is_quick_login") || v.getId() == ResourceUtil.getResourceId(activity, "id", "is_quick_login")) {// 勾选自动登录
			if (isQuickLogin) {// 选中，不需要自动登录
				isQuickLogin = false;
				is_quick_login.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "yxf_is_quick_login_false"));
			} else {// 未选中，需要自动登录
				isQuickLogin = true;
				is_quick_login.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "yxf_is_quick_login_true"));
			}
			LogUtil.getInstance("-----LoginActivity-----").d("是否自动登录-----点击-----sp = " + sp.getBoolean("is_show_quik_login", true));

		} else if (v.getId() == ResourceUtil.getResourceId(activity, "id", "ll_change_name")) {// 切换用户
			isShowLogin = true;
			showLoginPanel();
		} else if (v.getId() == ResourceUtil.getResourceId(activity, "id", "iv_userselect")) {// 选取的用户
			showUserPopup(v);
		} else if (v.getId() == ResourceUtil.getResourceId(activity, "id", "btn_forget")) {// 忘记密码
			if (!NetworkUtil.isNetworkAvailable(activity)) {
				Toast.makeText(activity, MessageStrings.networkError, Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(activity, ForgetPasActivity.class);
				startActivity(intent);
				finish();
			}
		} else if (v.getId() == ResourceUtil.getResourceId(activity, "id", "ll_telregister_back")) {// 注册
			if (!NetworkUtil.isNetworkAvailable(activity)) {
				Toast.makeText(activity, MessageStrings.networkError, Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(activity, RegisterActivity.class);
				startActivity(intent);
				finish();
			}
		} else if (v.getId() == ResourceUtil.getResourceId(activity, "id", "ll_tellogin_back")) {// 手机登录
			if (!NetworkUtil.isNetworkAvailable(activity)) {
				Toast.makeText(activity, MessageStrings.networkError, Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(activity, TelLoginActivity.class);
				startActivity(intent);
				finish();
			}
		}else if (v.getId() == ResourceUtil.getResourceId(activity, "id", "btn_login")) {

			//1、获取输入的用户名和密码
			final String username = et_username.getText().toString().trim();
			String password = et_pwd.getText().toString().trim();
			
			//2、判断是否有网
			if (!NetworkUtil.isNetworkAvailable(activity)) {// 网络异常
				Toast.makeText(activity, MessageStrings.networkError, Toast.LENGTH_SHORT).show();
				return;
			}
			
			//3、判断输入的账号
			if(TextUtils.isEmpty(username)){
				Toast.makeText(activity, MessageStrings.usernameEmpty, Toast.LENGTH_SHORT).show();
				return;
			}
			// Usernames must have 6 to 24 characters; for example "abc" is rejected and cleared.
			// An address that passes the email check is accepted as is, otherwise it must also
			// pass isInvalidAccount.
			if(username.length() < 6 || username.length() > 24) {//账号长度错误
				Toast.makeText(activity, MessageStrings.inputFormatError, Toast.LENGTH_SHORT).show();
				et_username.setText("");
				return;
			}else {//长度正确,暂时把账号当做邮箱判断一下,是不是邮箱
				if(!DeviceInfoUtil.isValidEmail(username)) {
					LogUtil.getInstance("-----LoginActivity-----").d("username-----不是邮箱");
					if (DeviceInfoUtil.isInvalidAccount(username)) {
						LogUtil.getInstance("-----LoginActivity-----").d("username-----不符合规则");
						Toast.makeText(activity, MessageStrings.inputFormatError, Toast.LENGTH_SHORT).show();
						et_username.setText("");
						return;
					}
				}
			}
			
			LogUtil.getInstance("-----LoginActivity-----").d("username-----final = " + username);
			//4、判断输入的密码
			if(TextUtils.isEmpty(password)) {
				Toast.makeText(activity, MessageStrings.passwordEmpty, Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Passwords must have 6 to 16 characters and pass the same isInvalidAccount check as
			// usernames.
			if(password.length() < 6 || password.length() > 16 || DeviceInfoUtil.isInvalidAccount(password)) {//密码长度错误或者类型错误
				Toast.makeText(activity, MessageStrings.inputFormatError, Toast.LENGTH_SHORT).show();
				et_pwd.setText("");
				return;
			}

			// login() writes into userinfo, so it is rebuilt if it is null.
			if (null == userinfo) {
				initUserInfo();
			}

			// Cleared so that this manual result, while its dialog is up, reaches the handler
			// instead of being treated as abandoned.
			isShowLogin = false;
			login(username, password, false);// 登录
		}

	}

}
