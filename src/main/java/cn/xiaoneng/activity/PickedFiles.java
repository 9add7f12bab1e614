/*
 * Gives the attachment screens a file to write to. newFile makes a time-named file in a folder
 * that AppConfig names by key. copy streams the content behind a Uri into such a file and returns
 * it, or null on any failure.
 */
package cn.xiaoneng.activity;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import cn.xiaoneng.chatui.AppConfig;

/**
 * Files the "more" panel's screens hand to the engine: a new file in one of the SDK's storage
 * folders, or a copy of what another app returned.
 */
class PickedFiles {

	/** A new file in the SDK folder named by configKey (xn_pic_dir, xn_file_dir ...). */
	static File newFile(String configKey, String extension) {
		// The folder path comes from AppConfig under configKey. The mkdirs result is not checked,
		// and the name is the current millisecond count plus the extension, such as
		// "<millis>.jpg".
		File dir = new File(AppConfig.getConfig().get(configKey));
		dir.mkdirs();
		return new File(dir, System.currentTimeMillis() + "." + extension);
	}

	/** Copies the content at uri to a new file in that folder; null if it can't be read. */
	static File copy(Context context, Uri uri, String configKey, String extension) {
		if (uri == null) {
			return null;
		}
		File file = newFile(configKey, extension);
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			out = new FileOutputStream(file);
			// Copies in 8 KB chunks until read returns -1 at end of stream.
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			// The finally block runs before the caller receives the file, so both streams are
			// closed by then.
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Errors while closing are swallowed; if closing the input throws, the output is not
			// closed.
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
		}
	}
}
