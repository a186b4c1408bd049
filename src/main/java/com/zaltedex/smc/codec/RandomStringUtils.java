package com.zaltedex.smc.codec;

import java.security.SecureRandom;

public final class RandomStringUtils {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	private static final SecureRandom random = new SecureRandom();

	public static String getRandomHexString(int len) {
		char[] chars = new char[len];
		for (int i = 0; i < len; i++) {
			chars[i] = HEX[random.nextInt(HEX.length)];
		}
		return new String(chars);
	}

}
