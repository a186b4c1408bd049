package com.zaltedex.smc;

import android.widget.TextView;

import com.zaltedex.smc.core.StringResources;

final class TipThreeRunnable implements Runnable {
    final SplashRunnable splash;
    private final TextView tipView;
    
	TipThreeRunnable(SplashRunnable splash, TextView tipView) {
		this.splash = splash;
		this.tipView = tipView;
	}

	@Override
	public final void run() {
		tipView.setText(StringResources.getString(splash.activity, "smc_tip_3"));
	}
}
