/*
 * Holds the arguments of Safekeyboard.show so the dialog can be built later on the UI thread. run
 * creates a SafekeyboardDialog with the two fixed Safekeyboard settings, registers the
 * Safekeyboard as its callback, stops taps outside from dismissing it, and shows it.
 */
package com.zaltedex.smc.keyboard;

import android.app.Activity;

final class ShowKeyboardTask implements Runnable {
	final Safekeyboard safekeyboard;
	private final Activity activity;
	private final int length;
	private final String tips;
	private final boolean changePwd;
	@Override
	public final void run() {
		// 开启按键状态与随机数键盘
		SafekeyboardDialog pwdDialog = new SafekeyboardDialog(activity, length, tips,
				Safekeyboard.SETTING_ENABLE_BTN_STATE, Safekeyboard.SETTING_RANDOMKEY, changePwd);
		pwdDialog.setPasswordCallback(safekeyboard);
		pwdDialog.setCanceledOnTouchOutside(false);
		pwdDialog.show();
	}
	ShowKeyboardTask(Safekeyboard safekeyboard, Activity activity, int length, String tips, boolean changePwd) {
		this.safekeyboard = safekeyboard;
		this.activity = activity;
		this.length = length;
		this.tips = tips;
		this.changePwd = changePwd;
	}
}
