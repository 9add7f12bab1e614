/*
 * Runs without a screen of its own. onCreate picks a new file in the chat file folder and starts
 * the system video capture into it through a FileProvider uri. onActivityResult sends that file
 * with a cover picture as a leave message, and the activity finishes in every case. The path is
 * saved across recreation so the result can still find the file.
 */
package cn.xiaoneng.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;

import cn.xiaoneng.api.LeaveMessageData;
import cn.xiaoneng.chat.SessionListener;
import cn.xiaoneng.chatui.AppConfig;

/**
 * "Video" in the "more" panel: records a short video with the device's recorder and sends it to
 * the chat with a cover picture.
 */
public class RecordVideoActivity extends Activity {

	static final int REQUEST_RECORD = 3;
	static final int MAX_SECONDS = 10;

	private String videoPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the capture is already running, so only the path is restored and no second
		// recording starts.
		if (savedInstanceState != null) {
			videoPath = savedInstanceState.getString("video");
			return;
		}
		File dir = new File(AppConfig.getConfig().get("xn_file_dir"));
		dir.mkdirs();
		// A millisecond timestamp names the file, as in <millis>.mp4, so each recording gets its
		// own name.
		File video = new File(dir, System.currentTimeMillis() + ".mp4");
		videoPath = video.getAbsolutePath();
		Intent record = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		record.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.p2p.jojojr.fileprovider", video));
		// Without this grant the recorder app cannot write to the uri.
		record.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		record.putExtra(MediaStore.EXTRA_DURATION_LIMIT, MAX_SECONDS);
		startActivityForResult(record, REQUEST_RECORD);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("video", videoPath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A zero-length file means nothing was recorded, even if the recorder returned OK.
		if (requestCode == REQUEST_RECORD && resultCode == RESULT_OK && videoPath != null
				&& new File(videoPath).length() > 0) {
			LeaveMessageData message = new LeaveMessageData();
			message.videoPath = videoPath;
			message.picturePath = writeCover(videoPath);
			// The length sent is always MAX_SECONDS, whatever the clip's real length.
			message.videoLength = MAX_SECONDS;
			SessionListener.getInstance().sendLeaveMessage(message);
		}
		finish();
	}

	/** The video's first frame as a jpg beside it, or null when it has none. */
	private static String writeCover(String path) {
		Bitmap frame = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
		if (frame == null) {
			return null;
		}
		// Swaps the extension, so ".../123.mp4" gives ".../123.jpg".
		String coverPath = path.substring(0, path.lastIndexOf('.')) + ".jpg";
		try {
			FileOutputStream out = new FileOutputStream(coverPath);
			frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
			return coverPath;
		} catch (Exception e) {
			return null;
		}
	}
}
