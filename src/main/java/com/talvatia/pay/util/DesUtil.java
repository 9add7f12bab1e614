/*
 * Encrypts UTF-8 text with DES in ECB mode and returns Base64, using the key string's UTF-8 bytes
 * as the key.
 */
package com.talvatia.pay.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密（8位密钥）
 */
public final class DesUtil {

	public static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

	/** 结果为Base64 */
	public static String encrypt(String plain, String key) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE,
				SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
		return Base64Util.encode(cipher.doFinal(plain.getBytes("UTF-8")));
	}
}
