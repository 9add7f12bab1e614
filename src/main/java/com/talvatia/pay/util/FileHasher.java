/*
 * Produces lowercase hex digests of single files and of the files in a directory tree.
 * hashDirectory lists the entries, recurses into subdirectories when asked, and stores each
 * computeFileHash result keyed by the entry's path, skipping entries that yield null.
 */
package com.talvatia.pay.util;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件哈希算法工具类
 */
public class FileHasher {

	/**
	 * 计算文件的哈希值
	 * 
	 * @param file
	 * @return
	 */
	public static String computeFileHash(File file) {
		String value = null;
		if (file.isFile()) {
			MessageDigest digest = null;
			FileInputStream in = null;
			byte buffer[] = new byte[1024];
			int len;
			try {
				digest = MessageDigest.getInstance("");
				in = new FileInputStream(file);
				while ((len = in.read(buffer, 0, 1024)) != -1) {
					digest.update(buffer, 0, len);
				}
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure while creating the digest or reading the file gives null, and
				// hashDirectory treats that as an entry to skip.
				return null;
			}

			BigInteger bigInt = new BigInteger(1, digest.digest());
			// Padding to twice the digest length keeps leading zero bytes, so a 16-byte digest is
			// formatted with %032x.
			value = String.format("%0" + digest.getDigestLength() * 2 + "x", bigInt);
		}
		return value;
	}

	/**
	 * 获取目录下所有文件的哈希值
	 * 
	 * @param dirInstance
	 * @param isContainSubdir
	 * @return key:文件的路径，value:哈希值
	 */
	public static Map<String, String> hashDirectory(File dirInstance, boolean isContainSubdir) {
		if (dirInstance.isDirectory()) {
			Map<String, String> map = new HashMap<String, String>();
			File[] fileList = dirInstance.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				File subfile = fileList[i];
				if (subfile.isDirectory() && isContainSubdir) {
					Map<String, String> subMap = hashDirectory(subfile, isContainSubdir);
					map.putAll(subMap);
				} else {
					String hashValue = computeFileHash(subfile);
					if (hashValue != null)
						map.put(subfile.getPath(), hashValue);
				}
			}
			return map;
		} else {
			return null;
		}

	}

}
