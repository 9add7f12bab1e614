/*
 * Hashes the string's bytes in the platform default charset with MD5 and returns 32 lowercase hex
 * characters, or "" if hashing throws.
 */
package cn.xiaoneng.util;

import java.security.MessageDigest;

public class Md5Util {

	public static String md5Hex(String str) {
		try {
		    MessageDigest digest = java.security.MessageDigest
		            .getInstance("MD5");  
		    digest.update(str.getBytes());
		    byte messageDigest[] = digest.digest();  
		    String md5str = "";
		    for (int i = 0; i < messageDigest.length; i++) {
	             // Masking gives 0–255, and single digits are padded: byte 0x0A gives "a", which
	             // is written as "0a".
	             String shaHex = Integer.toHexString(messageDigest[i] & 0xFF);
	             if (shaHex.length() == 1) {
	                 md5str += "0" + shaHex;
	             } else {
	            	 md5str += shaHex;
	             }	    	 
		    }
		    return md5str;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";	
	}
}
