package com.talvatia.pay.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Zip operation util class. Supports monitoring of single file progress
 * status and whole file progress status.
 */
public class ZipUtil {

	/**
	 * Unzip a zip file to a target path.
	 * 
	 * @param zipFileString
	 *            The address of the file wants to be unziped
	 * @param outPathString
	 *            The folder the file will be unziped to
	 * @param unzipFileBuffer
	 *            Unzip operation buffer associated stream object. Buffer will
	 *            be reused in this call, should be destroyed out of this call.
	 *            If null, will use the default buffer of size to 4KB, no
	 *            progressListener specified.
	 * 
	 * @return true if unzip successful, false if unzip failed.
	 */
	public static boolean unzip(String zipFileString, String outPathString, UnzipBuffer unzipFileBuffer) {
		return unzip(new File(zipFileString), new File(outPathString), unzipFileBuffer);
	}

	/**
	 * Unzip a zip file to a target path. Default buffer used, callbacks are
	 * disabled.
	 * 
	 * @param zipFileInstance
	 *            File instance of the zip file wants to be unziped
	 * @param outPathString
	 *            Target path the zip file will be unziped to
	 */
	public static boolean unzip(File zipFileInstance, String outPathString) {
		return unzip(zipFileInstance, new File(outPathString));
	}

	/**
	 * Unzip a zip file to a target path. Default buffer used, callbacks are
	 * disabled.
	 * 
	 * @param zipFileInstance
	 *            File instance of the zip file wants to be unziped
	 * @param outPathInstance
	 *            Target path the zip file will be unziped to
	 */
	public static boolean unzip(File zipFileInstance, File outPathInstance) {

		return unzip(zipFileInstance, outPathInstance, null);
	}

	/**
	 * Unzip a zip file to a target path, with decompression process callsbacks.
	 * 
	 * @param zipFileInstance
	 *            File instance of the zip file wants to be unziped
	 * @param outPathInstance
	 *            Target path the zip file will be unziped to
	 * @param unzipFileBuffer
	 *            Unzip operation buffer associated stream object. Buffer will
	 *            be reused in this call, should be destroyed out of this call.
	 *            If null, will use the default buffer of size to 4KB and
	 *            callbacks are disabled.
	 * @return false if opening or reading the zip file failed. Errors of
	 *         single entries are only reported through the callbacks.
	 */
	public static boolean unzip(File zipFileInstance, File outPathInstance, UnzipBuffer unzipFileBuffer) {

		boolean isCompleted = true;
		int status;
		if (unzipFileBuffer == null) {
			unzipFileBuffer = createDefaultBuffer();
		}

		// Get file full length
		long totalLength = zipFileInstance.length();
		try {
			ByteCountingInputStream fin = new ByteCountingInputStream(new FileInputStream(zipFileInstance));
			ZipInputStream zin = new ZipInputStream(fin);
			ZipEntry zipEntry;
			String outPathBaseString = outPathInstance.getAbsolutePath() + "/";
			status = 0;
			while ((zipEntry = zin.getNextEntry()) != null) {
				String zipEntryName = zipEntry.getName();
				int entryStatus;

				try {
					if (!zipEntry.isDirectory()) {
						File targetFile = resolveEntryFile(outPathInstance, outPathBaseString + zipEntryName, zipEntryName);
						File parentFile = targetFile.getParentFile();
						if (parentFile != null && !parentFile.exists()) {
							parentFile.mkdirs();
						}

						FileOutputStream fout = new FileOutputStream(targetFile);
						while ((unzipFileBuffer.bytesRead = zin.read(unzipFileBuffer.buffer)) != -1) {
							fout.write(unzipFileBuffer.buffer, 0, unzipFileBuffer.bytesRead);

							// Callback to trans process status
							if (unzipFileBuffer.progressListener != null)
								unzipFileBuffer.progressListener.unzipProgressCallback(((float) fin.getBytesRead() + 0.0f) / (float) totalLength);
						}
						fout.close();
					} else {
						File targetFile = resolveEntryFile(outPathInstance, outPathBaseString + zipEntryName, zipEntryName);
						targetFile.mkdirs();
					}
					zin.closeEntry();
					entryStatus = 0;
				} catch (IOException ioe) {
					Log.e("GARITA_AGUNG", "error:" + ioe.getMessage());
					ioe.printStackTrace();
					entryStatus = 1;
					status = 1;
				} catch (Exception otherE) {
					Log.e("GARITA_AGUNG", "error:" + otherE.getMessage());
					otherE.printStackTrace();
					entryStatus = 2;
					status = 2;
				}
				if (unzipFileBuffer.progressListener != null) {
					// Callback when a file decompressed
					unzipFileBuffer.progressListener.unzipProgressCallback(((float) fin.getBytesRead() + 0.0f) / (float) totalLength);
					unzipFileBuffer.progressListener.unzipFileDecompressedCallback(zipEntryName, entryStatus);
				}
			}
			zin.close();

		} catch (IOException ioe) {
			status = 1;
			isCompleted = false;
			ioe.printStackTrace();
		} catch (Exception otherE) {
			status = 2;
			isCompleted = false;
			otherE.printStackTrace();
		}

		// -------- Callback when all file finished ---------
		if (unzipFileBuffer.progressListener != null) {
			unzipFileBuffer.progressListener.unzipProgressCallback(1.0f);
			unzipFileBuffer.progressListener.unzipFinishedCallback(status);
		}
		return isCompleted;
	}

	public static class UnzipBuffer {
		private byte buffer[];
		private int bufferSize;
		private int bytesRead;
		private UnzipProgressListener progressListener;

		public UnzipBuffer(int bufferSize) {
			this.bufferSize = bufferSize;
			buffer = new byte[this.bufferSize];
		}

		public UnzipBuffer(int bufferSize, UnzipProgressListener progressListener) {
			this.bufferSize = bufferSize;
			buffer = new byte[this.bufferSize];
			this.progressListener = progressListener;
		}
	}

	/** Resolve an entry path and make sure it stays inside the target folder. **/
	private static File resolveEntryFile(File baseDir, String entryPath, String entryName) throws IOException {
		File targetFile = new File(entryPath);
		String basePath = baseDir.getCanonicalPath();
		String targetPath = targetFile.getCanonicalPath();
		String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if (!targetPath.equals(basePath) && !targetPath.startsWith(basePrefix)) {
			throw new IOException("Entry is outside of the target folder: " + entryName);
		}
		return targetFile;
	}

	/** Create default buffer, 4096 bytes. **/
	private static UnzipBuffer createDefaultBuffer() {
		return new UnzipBuffer(1024 * 4);
	}

}
