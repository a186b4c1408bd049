package com.zaltedex.smc.auth;

final class LocalDataRunnable implements Runnable {
	final AuthService service;
	private final Object result;
	
	LocalDataRunnable(AuthService authService, Object obj) {
		service = authService;
		result = obj;
	}

	@Override
	public final void run() {
	    //本地数据回调
		service.webView.loadUrl("javascript:getLocalData(" + result + ",'SDK');");
	}
}
