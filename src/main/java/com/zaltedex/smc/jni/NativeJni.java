/*
 * Copies the ABI-specific libsmc.so from the app's assets into private app storage, loads it from
 * there, and exposes its native encrypt, random-key and certificate-check functions. load must run
 * before any native method, and the static sLoaded flag turns later calls into no-ops.
 */
package com.zaltedex.smc.jni;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class NativeJni {

	private static boolean sLoaded = false;

	/**
	 * Picks the asset folder by substring match on Build.CPU_ABI, checking mips and x86 before
	 * armeabi-v7a; any other ABI string, such as arm64-v8a, falls back to armeabi.
	 */
	private static String getCPU() {
		String abi;
		if (Build.CPU_ABI.contains("mips")) {
			abi = "mips";
		} else if (Build.CPU_ABI.contains("x86")) {
			abi = "x86";
		} else if (Build.CPU_ABI.contains("armeabi-v7a")) {
			abi = "armeabi-v7a";
		} else {
			abi = "armeabi";
		}
		return abi;
	}

	private static void copyLib(Context context) {
		InputStream in = null;
		OutputStream out = null;
		// Deletes the old copy before openFileOutput writes a fresh file. IO errors are only
		// printed, so a failed copy shows up later, when System.load cannot load the file.
		deleteSoFile(context);
		try {
			out = context.openFileOutput("libsmc.so", Context.MODE_PRIVATE);
			in = context.getAssets().open("so/" + getCPU() + "/libsmc.so");
			byte buffer[] = new byte[1024];
			int count = 0;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}

	private static void deleteSoFile(Context context) {
		try {
			File f = new File(context.getFilesDir().getPath() + "/libsmc.so");
			if (f.exists()) {
				f.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载libsmc.so，调用native方法之前必须先调用load方法
	 * 
	 * @param context
	 */
	public static void load(Context context) {
		if (!sLoaded) {
			copyLib(context);
			// The path must match the file name copyLib writes under getFilesDir(); sLoaded is set
			// only after this call returns, so a load error leaves it false.
			System.load(context.getFilesDir().getPath() + "/libsmc.so");
			sLoaded = true;
		}
	}

	/**
	 * 
	 * @param str
	 *            要加密的值
	 * @return 加密后的密文
	 */
	public static native String encrypt(String str);

	/**
	 * 
	 * @return 得到int随机数数组
	 */
	public static native int[] getRandomKey();

	/**
	 * 
	 * @param cipher
	 * @return this apk is official apk
	 */
	public static native boolean verifyApkCert(String cipher);

}
