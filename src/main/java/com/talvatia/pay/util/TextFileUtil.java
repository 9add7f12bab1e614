/*
 * Reads a whole regular file into memory in 4 KB chunks and decodes it as UTF-8, returning null
 * for null, for anything that isn't a file and for any read failure.
 */
package com.talvatia.pay.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 读取文本文件
 */
public final class TextFileUtil {

	/** 文件文本（UTF-8），目录或读取失败时为null */
	public static String readText(File file) {
		if (file == null || !file.isFile()) {
			return null;
		}
		try {
			InputStream in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			// Decoding happens after all bytes are gathered, so a multibyte character split across
			// two chunks still decodes whole.
			return out.toString("UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}
