package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.game.sdk.YXFAppService;
import com.game.sdk.YXFSDKManager;
import com.game.sdk.adapter.UserListAdapter;
import com.game.sdk.database.login.LocalUserStore;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LoginResult;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.domain.UserInfo;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MessageStrings;
import com.game.sdk.util.ResourceUtil;
import com.game.sdk.util.SdkApiClient;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择账号（手机号或邮箱绑定了多个账号时），选中后登录该账号
 */
public class ChooseUserActivity extends Activity {
	private Activity activity;
	private List<UserInfo> users;
	private UserListAdapter adapter;

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (YXFSDKManager.getInstance(this).isLandscape()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		setContentView(ResourceUtil.getResourceId(this, "layout", "yxf_activity_choose_user"));
		activity = this;
		YXFSDKManager.getInstance(activity).setWindowSize(activity, 240, 20);
		users = (List<UserInfo>) getIntent().getExtras().getSerializable("userList");
		adapter = new UserListAdapter(activity, users);
		ListView listView = (ListView) findViewById(ResourceUtil.getResourceId(activity, "id", "choose_user_list"));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.setSelectedIndex(position);
				adapter.notifyDataSetChanged();
				DialogUtil.showLoading(activity, "正在登录...");
				new UserLoginTask(users.get(position)).execute();
			}
		});
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(activity, LoginActivity.class));
		finish();
	}

	/**
	 * 登录选中的账号（userLogin接口）
	 */
	private class UserLoginTask extends AsyncTask<Void, Void, ResultCode> {
		private UserInfo user;

		UserLoginTask(UserInfo user) {
			this.user = user;
		}

		@Override
		protected ResultCode doInBackground(Void... params) {
			try {
				JSONObject json = new JSONObject();
				json.put("username", user.username);
				json.put("password", user.password);
				json.put("device", 2);
				json.put("gameid", YXFAppService.gameid);
				json.put("imei", YXFAppService.dm.imeil);
				json.put("agent", YXFAppService.agentid);
				json.put("appid", YXFAppService.appid);
				json.put("deviceinfo", YXFAppService.dm.deviceinfo);
				json.put("versioncode", "3.0");
				JSONObject jsonobject = new JSONObject();
				jsonobject.put("userLogin", json);
				return SdkApiClient.getInstance(activity).requestUserLogin(jsonobject.toString());
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(ResultCode result) {
			DialogUtil.dismissLoading();
			if (result == null) {
				Toast.makeText(activity, MessageStrings.networkError, Toast.LENGTH_SHORT).show();
			} else if (result.code != 1) {
				LoginActivity.listener.loginError(new LoginErrorMsg(result.code, result.msg));
				Toast.makeText(activity, result.msg, Toast.LENGTH_SHORT).show();
			} else {
				finishLogin(user, result);
			}
		}
	}

	private void finishLogin(UserInfo user, ResultCode result) {
		LogUtil.getInstance("-----ChooseUserActivity-----").d("username = " + result.username);
		YXFSDKManager.isIdentity = result.isok;
		LocalUserStore store = LocalUserStore.getInstance(activity);
		if (store.hasUser(user.username)) {
			store.deleteUser(user.username);
		}
		store.insertUser(user.username, LoginActivity.isRememberPassword ? user.password : "");
		SharedPreferences.Editor editor = getSharedPreferences("config", MODE_PRIVATE).edit();
		editor.putBoolean("isfirst_install_config", false);
		editor.putBoolean("is_show_quik_login", LoginActivity.isQuickLogin);
		editor.putBoolean("is_remeber_pas", LoginActivity.isRememberPassword);
		editor.commit();

		user.agent = YXFAppService.agentid;
		user.userid = result.userid;
		user.imeil = YXFAppService.dm.imeil;
		user.deviceinfo = YXFAppService.dm.deviceinfo;
		user.phone = result.phone;
		user.email = result.email;
		user.gameName = result.gameName;
		user.choice = result.choice;
		user.isok = result.isok;
		user.userIcon = "http://www.gamesite.example".equals(result.userIcon) ? "" : result.userIcon;
		YXFAppService.userinfo = user;
		YXFAppService.ptbkey = result.ptbkey;
		YXFAppService.isLogin = true;

		LogincallBack callBack = new LogincallBack();
		callBack.logintime = result.logintime;
		callBack.sign = result.sign;
		callBack.username = result.username;
		callBack.userId = result.userid;
		callBack.isok = result.isok;
		YXFAppService.logincallBack = callBack;
		LoginActivity.listener.loginSuccess(callBack);

		LoginResult loginResult = new LoginResult();
		loginResult.setCode(result.code);
		loginResult.setMsg(result.msg);
		loginResult.setUsername(result.username);
		loginResult.setUserId(result.userid);
		loginResult.setLogintime(result.logintime);
		loginResult.setIsok(result.isok);
		loginResult.setSign(result.sign);
		YXFSDKManager.getInstance(activity).mListener.onLoginResult(loginResult);

		activity.setVisible(false);
		YXFSDKManager.getInstance(activity).LoginSuccess(activity, false);
	}
}
