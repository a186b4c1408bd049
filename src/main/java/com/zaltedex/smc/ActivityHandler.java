package com.zaltedex.smc;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

final class ActivityHandler extends Handler {
	final HybridClientActivity activity;

	ActivityHandler(HybridClientActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.resultMessage = null;
		switch (msg.what) {
		case 100:// 用浏览器打开链接
			String viewUrl = (String) msg.obj;
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(viewUrl));
			activity.startActivity(intent);
			break;
		case 200:
			activity.removeSplashScreen();
			break;
		case 300:
			activity.logBuffer.append((String) msg.obj);
			break;
		default:
			activity.resultMessage = msg;
			activity.finish();
		}
	}
}
