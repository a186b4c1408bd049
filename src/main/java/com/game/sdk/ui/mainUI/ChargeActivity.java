package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.game.sdk.YXFAppService;
import com.game.sdk.YXFSDKManager;
import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.util.ResourceUtil;

/**
 * 选择支付方式：通用饭团（PtbActivity）、专属饭团（GameCurrencyActivity）、微信（NowPayActivity）
 */
public class ChargeActivity extends Activity implements View.OnClickListener {
	public static OnPaymentListener paymentListener;
	private Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (YXFSDKManager.getInstance(this).isLandscape()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		setContentView(ResourceUtil.getResourceId(this, "layout", "yxf_activity_sdk_charge"));
		activity = this;
		YXFSDKManager.getInstance(activity).setWindowSize(activity, 240, 20);
		((TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "tv_pay_money"))).setText(getIntent().getIntExtra("money", 0) + "元");
		((TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "tv_pay_user"))).setText(YXFAppService.userinfo.username);
		findViewById(ResourceUtil.getResourceId(activity, "id", "fan")).setOnClickListener(this);
		findViewById(ResourceUtil.getResourceId(activity, "id", "gamepay")).setOnClickListener(this);
		findViewById(ResourceUtil.getResourceId(activity, "id", "wechat")).setOnClickListener(this);
		findViewById(ResourceUtil.getResourceId(activity, "id", "title_cancel")).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Class<?> payScreen;
		if (v.getId() == ResourceUtil.getResourceId(activity, "id", "fan")) {
			payScreen = PtbActivity.class;
		} else if (v.getId() == ResourceUtil.getResourceId(activity, "id", "gamepay")) {
			payScreen = GameCurrencyActivity.class;
		} else if (v.getId() == ResourceUtil.getResourceId(activity, "id", "wechat")) {
			payScreen = NowPayActivity.class;
		} else {
			onBackPressed();
			return;
		}
		Intent intent = new Intent(getIntent());
		intent.setClass(activity, payScreen);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		finish();
		YXFSDKManager.getInstance(activity).showFloatView();
	}
}
