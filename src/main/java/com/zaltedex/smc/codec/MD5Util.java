package com.zaltedex.smc.codec;

import android.annotation.SuppressLint;

import com.zaltedex.smc.core.JsonUtil;

import java.security.MessageDigest;

public final class MD5Util {

	@SuppressLint("DefaultLocale")
	public static String encryptMD5(String value) {
		if (JsonUtil.isEmpty(value)) {
			return "";
		}

		MessageDigest digest;
		StringBuffer buf = null;
		try {
			digest = MessageDigest.getInstance("MD5");
			digest.update(value.getBytes("UTF-8"));
			byte[] output = digest.digest();
			buf = new StringBuffer(output.length * 2);
			for (int i = 0; i < output.length; i++) {
				if (((int) output[i] & 0xff) < 0x10) {
					buf.append("0");
				}
				buf.append(Long.toHexString((int) output[i] & 0xff));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return buf.toString().toUpperCase();
	}

}
