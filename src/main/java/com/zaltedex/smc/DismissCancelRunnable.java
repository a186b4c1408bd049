package com.zaltedex.smc;

final class DismissCancelRunnable implements Runnable {
	final SplashRunnable splash;
	
	DismissCancelRunnable(SplashRunnable splash) {
		this.splash = splash;
	}

	@Override
	public final void run() {
		if (splash.activity.splashDialog != null) {
			splash.activity.splashDialog.setCancelable(true);
			splash.activity.splashDialog.setOnCancelListener(new SplashCancelListener(this));
		}
	}
}
