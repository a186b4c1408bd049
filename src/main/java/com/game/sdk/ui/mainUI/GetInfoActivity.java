/*
 * Test screen that collects role name, level, VIP level, server id and server name from five text
 * fields and submits them through YXFSDKManager.getRoleInfo when one of five buttons is pressed,
 * each button passing its own number from 1 to 5. The result text view is kept in a static field
 * so the static appendInfo and setRoleResult can add lines to whichever instance is currently
 * shown, while onDestroy clears that field only when it still belongs to the instance being
 * destroyed. Submission outcomes go only to the log through RoleCallbackLogger.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.game.sdk.YXFSDKManager;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.domain.RoleResult;
import com.game.sdk.domain.RolecallBack;
import com.game.sdk.domain.onRoleListener;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.ResourceUtil;

/**
 * 提交用户信息页面
 */
public class GetInfoActivity extends Activity implements View.OnClickListener {
	private Activity activity;
	// 角色名
	private EditText edit_role_name;
	// 角色等级
	private EditText edit_role_level;
	// 服务器id
	private EditText edit_service_id;
	// 服务器名
	private EditText edit_service_name;
	// 角色Vip等级
	private EditText edit_role_vip;

	private Button btn_one, btn_two, btn_three, btn_four, btn_five;

	/**
	 * Static so the static helpers below can reach it; it holds the view of the most recently
	 * created instance and is null before any onCreate or after that instance is destroyed.
	 */
	private static TextView tv_info;
	
	/**
	 * Callback handed to every getRoleInfo call; it only writes success or failure, with the
	 * callback's text, to the log and never touches the screen.
	 */
	public class RoleCallbackLogger implements onRoleListener {
		@Override
		public void onError(RolecallBack callback) {
			LogUtil.getInstance("-----GetInfoActivity-----").d("提交用户信息失败" + callback.toString());
		}

		@Override
		public void onSuccess(RolecallBack callback) {
			LogUtil.getInstance("-----GetInfoActivity-----").d("提交用户信息成功" + callback.toString());
		}
	}

	/**
	 * Appends a line to the info view, or does nothing while no view is bound. Example: current
	 * text "A" and log "B" give "A\nB"; empty current text gives just "B".
	 */
	public static void appendInfo(String log) {
		if (tv_info == null) {
			return;
		}
		String info = "";
		if (!TextUtils.isEmpty(tv_info.getText().toString())) {
			info = tv_info.getText().toString() + "\n" + log;
		} else {
			info = log;
		}

		tv_info.setText(info);
	}

	/**
	 * Uses the same joining rule as appendInfo, but puts a header line before the result; with
	 * existing text the header starts on a new line.
	 */
	public static void setRoleResult(RoleResult result) {
		if (tv_info == null) {
			return;
		}
		String info = "";
		if (!TextUtils.isEmpty(tv_info.getText().toString())) {
			info = tv_info.getText().toString() + "\n返回结果 = \n" + result.toString();
		} else {
			info = "返回结果 = \n" + result.toString();
		}

		tv_info.setText(info);
	}

	@Override
	public void onClick(View v) {
		// Clears earlier output so the view shows only this submission's parameters and any
		// results appended after them.
		tv_info.setText("");
		RoleInfo info = new RoleInfo();
		info.setRoleName(edit_role_name.getText().toString());
		info.setRoleVIP(edit_role_vip.getText().toString());
		info.setRoleLevel(edit_role_level.getText().toString());
		info.setServerID(edit_service_id.getText().toString());
		info.setServerName(edit_service_name.getText().toString());

		tv_info.setText("传递参数 = \n" + info.toString());

		// The clicked view is matched against each button by id, and each matching branch sends
		// the same RoleInfo with that button's number; the null checks skip buttons the layout did
		// not provide.
		if(null!=btn_one && btn_one.getId()==v.getId()){
		YXFSDKManager.getInstance(activity).getRoleInfo(activity, info,
				1,
				new RoleCallbackLogger());}
		
		if(null!=btn_two && btn_two.getId()==v.getId()){
		YXFSDKManager.getInstance(activity).getRoleInfo(activity, info,
				2,
				new RoleCallbackLogger());}
		
		if(null!=btn_three && btn_three.getId()==v.getId()){
		YXFSDKManager.getInstance(activity).getRoleInfo(activity, info,
				3,
				new RoleCallbackLogger());}
		
		if(null!=btn_four && btn_four.getId()==v.getId()){
		YXFSDKManager.getInstance(activity).getRoleInfo(activity, info,
				4,
				new RoleCallbackLogger());}
		
		if(null!=btn_five && btn_five.getId()==v.getId()){
		YXFSDKManager.getInstance(activity).getRoleInfo(activity, info,
				5,
				new RoleCallbackLogger());}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (YXFSDKManager.getInstance(this).isLandscape()) {
			// 横屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			// 竖屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		// Views are found by resource name through ResourceUtil, so the layout must define each of
		// these names; activity is assigned just below because the lookups that follow use it.
		setContentView(ResourceUtil.getResourceId(this, "layout", "yxf_activity_getinfo"));
		activity = this;
		// 按钮
		btn_one=(Button)findViewById(ResourceUtil.getResourceId(activity, "id", "one"));
		btn_two = (Button) findViewById(ResourceUtil.getResourceId(activity, "id", "two"));
		btn_three=(Button)findViewById(ResourceUtil.getResourceId(activity, "id", "three"));
		btn_four=(Button)findViewById(ResourceUtil.getResourceId(activity, "id", "four"));
		btn_five=(Button)findViewById(ResourceUtil.getResourceId(activity, "id", "five"));
		// 输入框
		edit_role_name = (EditText) findViewById(ResourceUtil.getResourceId(activity, "id", "role_name"));
		edit_role_level = (EditText) findViewById(ResourceUtil.getResourceId(activity, "id", "level"));
		edit_service_id = (EditText) findViewById(ResourceUtil.getResourceId(activity, "id", "service_id"));
		edit_service_name = (EditText) findViewById(ResourceUtil.getResourceId(activity, "id", "service_name"));
		edit_role_vip = (EditText) findViewById(ResourceUtil.getResourceId(activity, "id", "vip"));
		tv_info = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "info"));
		// 添加监听
		btn_one.setOnClickListener(this);
		btn_two.setOnClickListener(this);
		btn_three.setOnClickListener(this);
		btn_four.setOnClickListener(this);
		btn_five.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// Checks the view's context so that a newer instance, which may already have replaced the
		// static view, keeps its own reference.
		if (tv_info != null && tv_info.getContext() == this) {
			tv_info = null;
		}
		super.onDestroy();
	}
}
