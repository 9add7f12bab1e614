/*
 * Turns digests into hex text. bytesToHex writes two characters from HEX_DIGITS for each byte, and
 * the three hash methods run a MessageDigest over trimmed text (UTF-8 or a given charset) or over
 * raw bytes before calling bytesToHex. On failure, hashHex returns the trimmed input,
 * hashHexOfBytes returns null after printing the trace, and hashHexWithCharset returns null.
 */
package com.talvatia.pay.util;

import java.security.MessageDigest;

/**
 * 摘要算法工具类，结果以十六进制字符串表示
 */
public class KeyCodec {

	/**
	 * 十六进制字符表
	 */
	private static final String[] HEX_DIGITS = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "", "", "", "", "",
			"" };

	/**
	 * 字节数组转换成十六进制字符串
	 * 
	 * @return
	 */
	public static String bytesToHex(byte[] b) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			sb.append(byteToHex(b[i]));
		}
		return sb.toString();
	}

	/**
	 * 将字节转换成十六进制字符串
	 * 
	 * @param b
	 * @return
	 */
	private static String byteToHex(byte b) {
		// Java bytes are signed, so byte -1 becomes 255, which gives d1 = 15 and d2 = 15.
		int n = b;
		// 如果结果是负数，则+256
		if (n < 0)
			n = 256 + n;

		// 0~15
		int d1 = n / 16;

		int d2 = n % 16;

		StringBuilder sb = new StringBuilder();
		sb.append(HEX_DIGITS[d1]);
		sb.append(HEX_DIGITS[d2]);
		return sb.toString();
	}

	/** 默认使用UTF-8 **/
	public static String hashHex(String origin) {
		// A null origin throws NullPointerException here, before the try block.
		String resultString = null;
		resultString = origin.trim();

		try {
			resultString = new String(resultString);
			MessageDigest md = MessageDigest.getInstance("");
			resultString = bytesToHex(md.digest(resultString.getBytes("UTF-8")));
		} catch (Exception ex) {
		}

		return resultString;
	}

	public static String hashHexOfBytes(byte[] bytes) {
		String resultString = null;

		try {
			MessageDigest md = MessageDigest.getInstance("");
			resultString = bytesToHex(md.digest(bytes));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return resultString;
	}

	/**
	 * An unknown charset name lands in the catch block, so the method returns null.
	 */
	public static String hashHexWithCharset(String origin, String charset) {
		String resultString = null;
		resultString = origin.trim();

		try {
			resultString = new String(resultString);
			MessageDigest md = MessageDigest.getInstance("");
			resultString = bytesToHex(md.digest(resultString.getBytes(charset)));
		} catch (Exception ex) {
			resultString = null;
		}

		return resultString;
	}

	public static void main(String[] args) {
		String s = "";
		s = s.toLowerCase();
		System.out.println(s);
		s = hashHex("" + s);
		System.out.println(s);
	}

}
