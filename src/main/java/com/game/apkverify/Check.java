package com.game.apkverify;

import android.content.Context;

public class Check {
	 public static native String getAPKCharacteristic(Context context, String packageName);
}
