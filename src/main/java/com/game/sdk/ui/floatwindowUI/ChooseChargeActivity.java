/*
 * Offers two recharge options and opens the chosen payment page in ChargeWebActivity. onCreate
 * fixes orientation and inflates the layout, then runs findViews, initData and bindListeners in
 * that order, since the listeners need the views found first. onClick matches the clicked view's
 * resolved id. Each payment option calls the manager's web with a title and a url built by its url
 * method, and the cancel button returns to FloatActivity.
 */
package com.game.sdk.ui.floatwindowUI;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.game.sdk.YXFAppService;
import com.game.sdk.YXFSDKManager;
import com.game.sdk.util.ResourceUtil;

public class ChooseChargeActivity extends Activity implements OnClickListener {

	private Activity activity;
	private ImageView titleCancel;
	private LinearLayout gamePayType;
	private LinearLayout fanLayout;

	private ImageView discountImage;

	private void bindListeners() {
		titleCancel.setOnClickListener(this);
		gamePayType.setOnClickListener(this);
		fanLayout.setOnClickListener(this);
	}

	private void initData() {

	}

	private void findViews() {
		titleCancel = (ImageView) findViewById(ResourceUtil.getResourceId(activity, "id",
				"title_cancel"));
		gamePayType = (LinearLayout) findViewById(ResourceUtil.getResourceId(activity,
				"id", "gamepay_type"));
		fanLayout = (LinearLayout) findViewById(ResourceUtil.getResourceId(activity, "id",
				"fan"));

		discountImage = (ImageView) findViewById(ResourceUtil.getResourceId(activity, "id",
				"img_charge_discount"));

		// The discount badge is shown only when the service flag equals 1; otherwise it keeps the
		// visibility the layout gives it. The null check covers a layout without that view.
		if (YXFAppService.IsDiscount == 1 && discountImage != null) {

			discountImage.setVisibility(View.VISIBLE);

		}

	}

	/**
	 * Back behaves like the cancel button: after the superclass finishes this screen,
	 * FloatActivity is started.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent intent = new Intent(activity, FloatActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

	/**
	 * Ids are resolved by name at runtime through ResourceUtil, so they cannot be switch cases;
	 * each match returns early. Neither payment branch calls finish here, and a click on any other
	 * view does nothing.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtil.getResourceId(activity, "id", "title_cancel")) {
			Intent intent = new Intent(activity, FloatActivity.class);
			activity.startActivity(intent);
			activity.finish();
			return;
		}
		if (v.getId() == ResourceUtil.getResourceId(activity, "id", "gamepay_type")) {
			YXFSDKManager
					.getInstance(activity)
					.web(activity,
							ChargeWebActivity.class,
							"专属Fan团充值",
							YXFSDKManager
									.getInstance(activity)
									.url("https://api.gamesdk.example/apppay/zypay.php"));
			return;
		}
		if (v.getId() == ResourceUtil.getResourceId(activity, "id", "fan")) {
			YXFSDKManager
					.getInstance(activity)
					.web(activity,
							ChargeWebActivity.class,
							"通用饭团充值",
							YXFSDKManager.getInstance(activity).url(
									"https://api.gamesdk.example/apppay/pay2.php"));
			return;
		}
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (YXFSDKManager.getInstance(this).isLandscape()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		setContentView(ResourceUtil.getResourceId(this, "layout",
				"yxf_activity_choose_charge"));
		activity = this;
		YXFSDKManager.getInstance(activity).setWindowSize(activity, 240, 20);
		// findViews must run before bindListeners, which dereferences the three views it finds.
		findViews();
		initData();
		bindListeners();
	}

}
