package com.zaltedex.smc.auth;

import org.json.JSONArray;

final class JsonArrayRunnable implements Runnable {
	final AuthService service;
	private final JSONArray array;
	
	JsonArrayRunnable(AuthService authService, JSONArray jSONArray) {
		service = authService;
		array = jSONArray;
	}

	@Override
	public final void run() {
		service.startAuth(this.array);
	}
}
