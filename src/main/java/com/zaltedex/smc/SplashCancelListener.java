package com.zaltedex.smc;

import android.content.DialogInterface;

/**
 * 加载页超过20秒后可取消：取消即离开收银台
 */
final class SplashCancelListener implements DialogInterface.OnCancelListener {
	final DismissCancelRunnable runnable;

	SplashCancelListener(DismissCancelRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		runnable.splash.activity.finish();
	}
}
