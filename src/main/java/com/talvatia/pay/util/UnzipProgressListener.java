/*
 * Receives unzip progress as a fraction, a status for each decompressed entry, and a final status
 * when the whole job ends.
 */
package com.talvatia.pay.util;

/**
 * 解压进度回调，status: 0 成功，1 IO错误，2 其他错误
 */
public interface UnzipProgressListener {

	/** fraction: 0~1 */
	void unzipProgressCallback(float fraction);

	void unzipFileDecompressedCallback(String entryName, int status);

	void unzipFinishedCallback(int status);
}
