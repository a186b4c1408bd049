package com.zaltedex.smc;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zaltedex.smc.core.StringResources;

final class SplashRunnable implements Runnable {
	final HybridClientActivity activity;

	SplashRunnable(HybridClientActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.isConnectNet()) {
			LayoutInflater inflater = activity.getLayoutInflater();
			int resId = activity.getResources().getIdentifier("smc_loading",
					"layout", activity.getPackageName());
			View view = inflater.inflate(resId, null);
			int tipViewId = activity.getResources().getIdentifier("msg", "id",
					activity.getPackageName());
			TextView tipView = (TextView) view.findViewById(tipViewId);
			tipView.setText(StringResources.getString(activity, "smc_tip_1"));
			activity.handler.postDelayed(new TipTwoRunnable(this, tipView),
					1000);
			activity.handler.postDelayed(
					new TipThreeRunnable(this, tipView), 2000);
			activity.splashDialog = new Dialog(activity,
					android.R.style.Theme_Translucent_NoTitleBar);
			int fullscreen = WindowManager.LayoutParams.FLAG_FULLSCREEN;
			WindowManager.LayoutParams params = activity.getWindow()
					.getAttributes();
			if ((params.flags & fullscreen) == fullscreen) {
				activity.splashDialog.getWindow()
						.setFlags(fullscreen, fullscreen);
			}
			activity.splashDialog.setContentView(view);
			activity.handler.postDelayed(new DismissCancelRunnable(this), 20000);
			activity.splashDialog.setCancelable(false);
			activity.splashDialog.show();
		}
	}
}
