package com.zaltedex.smc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

final class SmsHandler extends Handler {
	final HybridClientActivity activity;

	SmsHandler(HybridClientActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);

		switch (msg.what) {
		case 1:
			Bundle data = msg.getData();
			String sms = data.getString("sms");
			if (sms == null || "".equals(sms)) {
				return;
			}
			
			int noteStart = data.getInt("noteStart");
			int noteLen = data.getInt("noteLen");
			if (noteStart != -1 && noteLen != -1) {
				String code = sms.substring(Math.min(noteStart, sms.length()), Math.min(noteStart + noteLen, sms.length()));
				activity.getAppView().loadUrl("javascript:setSMS(" + JSONObject.quote(code) + ");");
			} else {
				// 没有给出位置时, 取冒号后的6个字符(不足6个时取到末尾)
				int fromIdx = sms.indexOf("：");
				if (fromIdx == -1) {
					fromIdx = sms.indexOf(":");
				}
				if (fromIdx != -1) {
					String code = sms.substring((fromIdx + 1),
							Math.min(fromIdx + 1 + 6, sms.length()));
					activity.getAppView().loadUrl("javascript:setSMS(" + JSONObject.quote(code) + ");");
				}
			}

			break;
		}
	}

}
