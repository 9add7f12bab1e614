/*
 * Asks a camera app to write a photo into a new file in the SDK picture folder. If the file is
 * filled, the screen sends it as a picture message. The target path is kept across recreation
 * through onSaveInstanceState, because the screen can be destroyed while the camera app is in
 * front.
 */
package cn.xiaoneng.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

import cn.xiaoneng.api.MessageData;
import cn.xiaoneng.chat.SessionListener;

/**
 * "Camera" in the "more" panel: takes a photo with the device's camera and sends it to the chat.
 */
public class ShowCameraActivity extends Activity {

	static final int REQUEST_CAPTURE = 2;

	/**
	 * The only state the result handler needs; it is written in onCreate or restored from the
	 * saved bundle.
	 */
	private String photoPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated screen only restores the path; the camera request from the first creation is
		// still pending.
		if (savedInstanceState != null) {
			photoPath = savedInstanceState.getString("photo");
			return;
		}
		File photo = PickedFiles.newFile("xn_pic_dir", "jpg");
		photoPath = photo.getAbsolutePath();
		Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// FileProvider gives the camera app a content Uri for the file; the authority must match a
		// provider declared in the manifest.
		capture.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.p2p.jojojr.fileprovider", photo));
		// Without the write grant, the camera app could not write to the Uri.
		capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		startActivityForResult(capture, REQUEST_CAPTURE);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photo", photoPath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The length check skips sending when the camera reported success but left the file empty
		// or missing; a missing file has length 0.
		if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && photoPath != null
				&& new File(photoPath).length() > 0) {
			MessageData message = new MessageData();
			message.picturePath = photoPath;
			message.thumbPath = photoPath;
			SessionListener.getInstance().sendFile(message);
		}
		finish();
	}
}
