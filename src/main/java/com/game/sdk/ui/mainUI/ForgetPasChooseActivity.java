/*
 * Shows the recovery options for an account and routes to the phone or email flow. onCreate reads
 * the username, phone and email extras. Tapping an option opens FPResultActivity with a "type"
 * extra when that contact is null or empty. Otherwise it opens FPPhoneActivity or FPEmailActivity
 * with the username and contact. Cancel and back reopen ForgetPasActivity, and every navigation
 * finishes this screen.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.game.sdk.YXFSDKManager;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.ResourceUtil;

public class ForgetPasChooseActivity extends Activity implements OnClickListener {

	private RelativeLayout cancelLayout;
	private LinearLayout phoneLayout, emailLayout;
	private Activity activity;

	private String username, phone, email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置activity方向
		if(YXFSDKManager.getInstance(this).isLandscape()){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}else{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		setContentView(ResourceUtil.getResourceId(this, "layout", "yxf_activity_forgetpas_chose"));
		activity = this;
		YXFSDKManager.getInstance(activity).setWindowSize(activity, 240, 20);
		findViews();
		// findViews must run before bindListeners, which dereferences the views; the extras are
		// read before any click can use them.
		readIntentExtras();
		bindListeners();
	}

	/**
	 * Missing extras come back as null, and the click handlers treat null the same as "".
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		username = intent.getStringExtra("username");
		phone = intent.getStringExtra("phone");
		email = intent.getStringExtra("email");
		
		LogUtil.getInstance("-----ForgetPasChooseActivity-----").d("忘记密码-----username = " + username);
		LogUtil.getInstance("-----ForgetPasChooseActivity-----").d("忘记密码-----phone = " + phone);
		LogUtil.getInstance("-----ForgetPasChooseActivity-----").d("忘记密码-----email = " + email);
	}

	private void bindListeners() {
		cancelLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		emailLayout.setOnClickListener(this);
	}

	private void findViews() {
		cancelLayout = (RelativeLayout) findViewById(ResourceUtil.getResourceId(activity, "id", "title_cancel"));
		phoneLayout = (LinearLayout) findViewById(ResourceUtil.getResourceId(activity, "id", "phone_bound"));
		emailLayout = (LinearLayout) findViewById(ResourceUtil.getResourceId(activity, "id", "email_bound"));
	}

	@Override
	public void onBackPressed() {
		// After the default back handling, the query screen is reopened so back returns one step
		// in the recovery flow.
		super.onBackPressed();
		startActivity(new Intent(activity, ForgetPasActivity.class));
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId()==ResourceUtil.getResourceId(activity, "id", "title_cancel")) {
			startActivity(new Intent(activity, ForgetPasActivity.class));
			finish();
		} else if (v.getId()==ResourceUtil.getResourceId(activity, "id", "phone_bound")) {
			Intent intent;
			// Example: phone "" leads to FPResultActivity with type "phone" and no username; a
			// non-empty phone goes to FPPhoneActivity.
			if (phone == null || "".equals(phone)) {
				intent = new Intent(activity, FPResultActivity.class);
				intent.putExtra("type", "phone");
			} else {
				intent = new Intent(activity, FPPhoneActivity.class);
				intent.putExtra("username", username);
				intent.putExtra("phone", phone);
			}
			startActivity(intent);
			// Finishing on every route keeps only one recovery screen on the stack at a time.
			finish();
		} else if (v.getId()==ResourceUtil.getResourceId(activity, "id", "email_bound")) {
			Intent intent;
			if (email == null || "".equals(email)) {
				intent = new Intent(activity, FPResultActivity.class);
				intent.putExtra("type", "email");
			} else {
				intent = new Intent(activity, FPEmailActivity.class);
				intent.putExtra("username", username);
				intent.putExtra("email", email);
			}
			startActivity(intent);
			finish();
		}
	}
	
}
