package com.zaltedex.smc.auth;

import android.app.AlertDialog;

/**
 * 提示信息并返回的对话框
 */
final class MessageDialogRunnable implements Runnable {
	 final AuthService service;
	 private final String message;
	 
	 MessageDialogRunnable(AuthService authService, String msg) {
		 service=authService;
		 message=msg;
	}

	@Override
	public final void run() {
		new AlertDialog.Builder(service.activity).setMessage(message).setPositiveButton("确定",new DialogCloseListener(this)).create().show();
	}
}
