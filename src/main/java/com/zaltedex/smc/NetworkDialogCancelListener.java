package com.zaltedex.smc;

import android.content.DialogInterface;

/**
 * 无网络提示框“取消”：离开收银台
 */
final class NetworkDialogCancelListener implements DialogInterface.OnClickListener {
	final HybridClientActivity activity;

	NetworkDialogCancelListener(HybridClientActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
