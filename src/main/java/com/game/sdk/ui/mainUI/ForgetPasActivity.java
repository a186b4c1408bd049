/*
 * Collects an account name for password recovery, checks the network and a non-empty entry, then
 * asks the server which recovery contacts the account has. The request runs in an AsyncTask that
 * is started from a runnable handed to TaskExecutor. On code 1 the result goes through
 * resultHandler, which opens ForgetPasChooseActivity with the phone and email. Any other outcome
 * dismisses the loading dialog and shows a toast. Cancel and back both reopen LoginActivity and
 * finish this screen.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.game.sdk.util.TaskExecutor;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasActivity extends Activity implements OnClickListener {

	private EditText usernameInput;
	private TextView submitButton;
	
	private RelativeLayout titleCancelLayout;
	/**
	 * Holds this activity so the inner task, the handler and the listeners can use it as their
	 * Context.
	 */
	private Activity activity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置activity方向
		if(YXFSDKManager.getInstance(this).isLandscape()){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}else{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		setContentView(ResourceUtil.getResourceId(this, "layout", "yxf_activity_forget_pas"));
		activity=this;
		YXFSDKManager.getInstance(activity).setWindowSize(activity, 240, 20);
		findViews();
		// Resets the static quick-login flag on LoginActivity each time this screen is created.
		clearLoginFlag();
		bindListeners();
	}

	private void clearLoginFlag() {
		LoginActivity.isQuickLogin = false;
	}
	
	private void bindListeners() {
		titleCancelLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	private void findViews() {
		titleCancelLayout = (RelativeLayout) findViewById(ResourceUtil.getResourceId(activity, "id", "title_cancel"));
		usernameInput = (EditText) findViewById(ResourceUtil.getResourceId(activity, "id", "username"));
		submitButton = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "submit"));
	}

	@Override
	public void onBackPressed() {
		// The default back handling finishes this activity; LoginActivity is then started
		// explicitly so back lands on the login screen.
		super.onBackPressed();
		Intent intent = new Intent(activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        finish();
	}
	
	@Override
	public void onClick(View v) {
		// Ids are resolved by resource name at runtime through ResourceUtil, so clicks are matched
		// with if/else comparisons rather than a switch on constants.
		if (v.getId()==ResourceUtil.getResourceId(activity, "id", "title_cancel")) {
			Intent intent = new Intent(activity, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            finish();
		} else if (v.getId()==ResourceUtil.getResourceId(activity, "id", "submit")) {
			// The entry is trimmed, so an entry of only spaces counts as empty and is rejected
			// below.
			final String username = usernameInput.getText().toString().trim();
			// The network is checked before the empty check, so with no connection even an empty
			// field shows the network error.
			if (!NetworkUtil.isNetworkAvailable(activity)) {
				Toast.makeText(activity, MessageStrings.networkError, Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(username)) {
				Toast.makeText(activity, MessageStrings.usernameEmpty, Toast.LENGTH_SHORT).show();
				return;
			}

			// The loading dialog shown here is dismissed later by handleQueryResult or by
			// resultHandler.
			DialogUtil.showLoading(activity, "正在查询，请稍候...");
			TaskExecutor.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					new ForgetPasQueryTask(username).execute();
				}
			});
		}
	}

	/**
	 * Sends one password-recovery query for the given account and routes the ResultCode back to
	 * this activity.
	 */
	private class ForgetPasQueryTask extends AsyncTask<Void, Void, ResultCode> {
		String account;

		public ForgetPasQueryTask(String account) {
			this.account = account;
		}

		@Override
		protected ResultCode doInBackground(Void... params) {
			return queryAccount(params);
		}

		@Override
		protected void onPostExecute(ResultCode result) {
			handleQueryResult(result);
		}

		/**
		 * Builds {"forgetPwd":{"username":..,"appid":..,"versioncode":"3.0"}} and returns the
		 * client's ResultCode. The result is null if building the JSON throws or the client
		 * returns null.
		 */
		protected ResultCode queryAccount(Void... params) {
			ResultCode code = null;
			try {
				JSONObject getobj = new JSONObject();
				getobj.put("username", account);
				getobj.put("appid", YXFAppService.appid);
				getobj.put("versioncode", "3.0");
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("forgetPwd", getobj);
				LogUtil.getInstance("-----ForgetPasActivity-----").d("忘记密码-----jsonObject = " + jsonObject);
				code = SdkApiClient.getInstance(activity).requestForgotPassword(jsonObject.toString());
				
				if (code != null) {
					LogUtil.getInstance("-----ForgetPasActivity-----").d("忘记密码-----code = " + code.code);
					LogUtil.getInstance("-----ForgetPasActivity-----").d("忘记密码-----phone = " + code.phone);
					LogUtil.getInstance("-----ForgetPasActivity-----").d("忘记密码-----email = " + code.email);
					LogUtil.getInstance("-----ForgetPasActivity-----").d("忘记密码-----msg = " + code.msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return code;
		}

		/**
		 * Picks one of three branches. A null result gives the network error. If the loading
		 * dialog is no longer showing or the code is 1, the second branch runs; for example, code
		 * 1 goes to the handler. Otherwise (dialog still showing, code not 1) the dialog is
		 * dismissed and code.msg is shown.
		 */
		protected void handleQueryResult(final ResultCode code) {
			if (code == null) {
				try {
					DialogUtil.dismissLoading();
					Toast.makeText(activity, MessageStrings.networkError, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (!DialogUtil.isShowing || code.code == 1) {
				super.onPostExecute(code);
				if (code.code == 1) {
					// Success is passed to resultHandler as what=1, with the ResultCode in obj.
					Message msg = new Message();
					msg.what = 1;
					msg.obj = code;
					resultHandler.sendMessage(msg);
				} else {
					try {
						DialogUtil.dismissLoading();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// A null or empty server message falls back to the generic network error text.
					if (code.msg == null || "".equals(code.msg)) {
						code.msg = MessageStrings.networkError;
					}

					Toast.makeText(activity, code.msg, Toast.LENGTH_SHORT).show();
				}
			} else {
				try {
					DialogUtil.dismissLoading();
					Toast.makeText(activity, code.msg, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Created during construction on the main thread, so the no-argument Handler is bound to the
	 * main looper and can start activities.
	 */
	private Handler resultHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				try {
					DialogUtil.dismissLoading();
				} catch (Exception e) {
					e.printStackTrace();
				}
				ResultCode code = (ResultCode) msg.obj;
				Intent intent = new Intent(activity, ForgetPasChooseActivity.class);
				// The username is read from the input field again, trimmed and lowercased; for
				// example " Alice " becomes "alice".
				intent.putExtra("username", usernameInput.getText().toString().trim().toLowerCase());

				// A null or empty phone or email is sent as "", so the next screen always receives
				// both extras.
				if (code.phone != null && !"".equals(code.phone)) {
					intent.putExtra("phone", code.phone);
				} else {
					intent.putExtra("phone", "");
				}

				if (code.email != null && !"".equals(code.email)) {
					intent.putExtra("email", code.email);
				} else {
					intent.putExtra("email", "");
				}

				startActivity(intent);
				activity.finish();
				break;

			default:
				break;
			}
		}

	};
	
}
