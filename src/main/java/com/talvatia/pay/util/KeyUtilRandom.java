/*
 * Builds random strings by drawing each character uniformly and independently from a TYPE's
 * alphabet, using one shared SecureRandom.
 */
package com.talvatia.pay.util;

import java.security.SecureRandom;

/**
 * 随机密钥生成
 */
public final class KeyUtilRandom {

	public enum TYPE {
		/** 大写字母+数字+符号 */
		LETTER_CAPITAL_NUMBER_SIGN("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789!@#$%^&*");

		private final String chars;

		TYPE(String chars) {
			this.chars = chars;
		}
	}

	private static final SecureRandom RANDOM = new SecureRandom();

	public static String generate(int length, TYPE type) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			// nextInt gives 0 to length-1, so every one of the 44 characters can be drawn; a
			// length of 0 returns an empty string.
			sb.append(type.chars.charAt(RANDOM.nextInt(type.chars.length())));
		}
		return sb.toString();
	}
}
