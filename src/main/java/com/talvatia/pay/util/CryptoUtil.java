/*
 * Provides MD5 hex digests and RSA encryption with the gateway public key, which HttpEnvironment
 * supplies as Base64 X.509 text; both methods encode their input as UTF-8 first, and the RSA
 * output is Base64 via Base64Util.
 */
package com.talvatia.pay.util;

import com.talvatia.pay.http.HttpEnvironment;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * MD5摘要与网关公钥RSA加密
 */
public final class CryptoUtil {

	public static final String RSA_TRANSFORMATION = "RSA/ECB/PKCS1Padding";

	/** 小写十六进制MD5，null或失败时为"" */
	public static String md5Hex(String text) {
		if (text == null) {
			return "";
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns the signed byte into 0..255, so %02x always gives two
				// digits; for example, byte -1 becomes "ff", not "ffffffff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/** 用网关公钥加密，结果为Base64 */
	public static String encryptRsa(String plain) throws Exception {
		// The key is parsed again on every call, so a changed key in HttpEnvironment takes effect
		// on the next encryption.
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
				new X509EncodedKeySpec(Base64Util.decode(HttpEnvironment.getInstance().getRsaPublicKey())));
		Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, key);
		// PKCS1 padding limits the plain text to the key size in bytes minus 11, for example 117
		// bytes for a 1024-bit key; longer input makes doFinal throw.
		return Base64Util.encode(cipher.doFinal(plain.getBytes("UTF-8")));
	}
}
