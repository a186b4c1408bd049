package com.zaltedex.smc.auth;

import com.zaltedex.smc.core.AppLogger;
import com.zaltedex.smc.core.AuthLog;

import org.json.JSONObject;

/** 发送请求线程
 */
final class AuthRequestThread extends Thread {
    final AuthService service;
    private final JSONObject jsonObject;

	AuthRequestThread(AuthService authService, JSONObject jsonObject) {
		this.service = authService;
		this.jsonObject = jsonObject;
	}
	
	@Override
	public final void run() {
		String request = null;
		try {
			
		    if (service.waitForSids) {
		        //等待读卡器收到卡信息
		        long startTime = System.currentTimeMillis();

		        int maxWaitCount = 5;  // 最大等待次数
		        for (int i = 0; i < maxWaitCount; i++) {
		            boolean isReadSuccess = true;
		            int actualSimCount = 0;   // 实际用户同意采集的SIM卡张数
		            if (service.sim1Bound && service.sim2Bound) {
		                actualSimCount = 2;
		            } else if (service.sim1Bound) {
		                actualSimCount = 1;
		            } else if (service.sim2Bound) {
		                actualSimCount = 1;
		            }

		            if (actualSimCount == 0) {
		                // 都不同意
		                break;
		            } else if (actualSimCount == 1) {
		                if (!service.sidInfo.has(service.sim1Bound ? "sid1" : "sid2")) { // 不存在该卡信息
		                    isReadSuccess = false;
		                }
		            } else {
		                if (!service.sidInfo.has("sid1") || !service.sidInfo.has("sid2")) {
		                    isReadSuccess = false;
		                }
		            }

		            if (isReadSuccess) {
		                break;
		            }

		            try {
		                Thread.sleep(1000);
		            } catch (InterruptedException e) {
		                e.printStackTrace();
		            }
		        }

		        long costTime = System.currentTimeMillis() - startTime;
		        AuthLog.log("SmcServicedoAuth readSIM end cost Time=" + costTime + "ms");
		        jsonObject.put("phoneVerifySessionId1", service.sidInfo.optString("sid1", ""));
		        jsonObject.put("phoneVerifySessionId2", service.sidInfo.optString("sid2", ""));
		    }
			request = jsonObject.toString();
			service.log.append(service.appendTimestamp("SmcService onAuthReturn request:" + request));
			if (service.config.isDebug()) {
				AppLogger.info("SmcService", "onAuthReturn request:" + request);
			}
			long startTime = System.currentTimeMillis();
			String url = service.config.getServerUrl() + "smc/auth.htm";
			Object result = service.httpClient.postJson(url, request);
			AuthLog.log("SmcService sendToService Auth cost time:" + (System.currentTimeMillis() - startTime) + "ms");
			service.handleAuthReturn(result.toString());
		} catch (Exception e) {
			AuthLog.logException(e);
			AuthLog.log("SmcService auth error...");
			service.buildAuthArray();
		}
	}
}
