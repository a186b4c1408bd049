package com.zaltedex.smc;

import android.widget.TextView;

import com.zaltedex.smc.core.StringResources;

final class TipTwoRunnable implements Runnable {
    final SplashRunnable splash;
    private final TextView tipView;
	
	TipTwoRunnable(SplashRunnable splash, TextView tipView) {
		this.splash = splash;
		this.tipView = tipView;
	}

	@Override
	public final void run() {
		tipView.setText(StringResources.getString(splash.activity, "smc_tip_2"));
	}
}
