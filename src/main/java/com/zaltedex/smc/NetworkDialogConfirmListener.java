package com.zaltedex.smc;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * 无网络提示框“设置”：打开网络设置
 */
final class NetworkDialogConfirmListener implements DialogInterface.OnClickListener {
	final HybridClientActivity activity;

	NetworkDialogConfirmListener(HybridClientActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
