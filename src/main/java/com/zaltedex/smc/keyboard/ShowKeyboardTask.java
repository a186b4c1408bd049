package com.zaltedex.smc.keyboard;

import android.app.Activity;

final class ShowKeyboardTask implements Runnable {
	final Safekeyboard safekeyboard;
	private final Activity activity;
	private final int inputType;
	private final String sessionId;
	private final boolean cancelable;
	@Override
	public final void run() {
		// 开启按键状态与随机数键盘
		SafekeyboardDialog pwdDialog = new SafekeyboardDialog(activity, inputType, sessionId, true, true, cancelable);
		pwdDialog.setPasswordCallback(safekeyboard);
		pwdDialog.setCanceledOnTouchOutside(false);
		pwdDialog.show();
	}
	ShowKeyboardTask(Safekeyboard safekeyboard, Activity activity, int length, String okBtnTitle, boolean cancelable) {
		this.safekeyboard = safekeyboard;
		this.activity = activity;
		this.inputType = length;
		this.sessionId = okBtnTitle;
		this.cancelable = cancelable;
		return;
	}
}
