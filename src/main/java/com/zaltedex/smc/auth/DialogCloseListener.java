package com.zaltedex.smc.auth;

import android.content.DialogInterface;

final class DialogCloseListener implements DialogInterface.OnClickListener {
	final MessageDialogRunnable showTask;

	DialogCloseListener(MessageDialogRunnable messageDialogRunnable) {
		this.showTask = messageDialogRunnable;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		showTask.service.bridge.close();
	}
}
