package com.zaltedex.smc;

import com.zaltedex.smc.http.JsonHttpClient;
import com.zaltedex.smc.core.AppLogger;
import com.zaltedex.smc.core.AuthLog;
import com.zaltedex.smc.vo.PayerInfo;

import org.json.JSONObject;

final class LogUploadTask implements Runnable {
    final HybridClientActivity activity;
    private final String logContent;
	
	LogUploadTask(HybridClientActivity activity, String logContent) {
		this.activity = activity;
		this.logContent = logContent;
	}

	@Override
	public final void run() {
		AuthLog.reset();
		AuthLog.append(logContent);
		String strLog = AuthLog.getContent();
		PayerInfo payerInfo = activity.smcManager.getPayerInfo();
		try {
			JSONObject obj = new JSONObject();

			obj.put("log", strLog);
			obj.put("ticket", payerInfo.getMerchantId());
			JSONObject result = (JSONObject) JsonHttpClient
					.getJsonClient()
					.postJson(activity.serverUrl + ("log.htm"), obj.toString());
			StringBuffer sb = new StringBuffer();
			sb.append("向服务器发送日志结果：");
			boolean suc = result.getBoolean("success");
			sb.append(suc ? "成功" : "失败");
			AppLogger.debug("HybridClientActivity", sb.toString());
		} catch (Exception e) {
			AppLogger.error("HybridClientActivity", e);
		}
	}
}
