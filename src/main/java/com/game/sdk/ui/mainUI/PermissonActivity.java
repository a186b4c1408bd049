package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.os.Bundle;

import com.game.sdk.util.LogUtil;

import java.util.ArrayList;

/**
 * 申请SDK运行需要而尚未授予的权限（needRequest），用户答复后关闭
 */
public class PermissonActivity extends Activity {
	private static final int REQUEST_PERMISSIONS = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<String> needRequest = getIntent().getStringArrayListExtra("needRequest");
		if (needRequest == null || needRequest.isEmpty()) {
			finish();
			return;
		}
		requestPermissions(needRequest.toArray(new String[needRequest.size()]), REQUEST_PERMISSIONS);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		for (int i = 0; i < permissions.length; i++) {
			LogUtil.getInstance("-----PermissonActivity-----").d(permissions[i] + " = " + grantResults[i]);
		}
		finish();
	}
}
