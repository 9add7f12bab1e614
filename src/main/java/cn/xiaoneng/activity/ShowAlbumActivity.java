/*
 * Opens the system content picker for images and, when the visitor picks one, copies it into the
 * SDK picture folder and sends it as a picture message. The screen has no layout and finishes as
 * soon as any result comes back.
 */
package cn.xiaoneng.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;

import cn.xiaoneng.api.MessageData;
import cn.xiaoneng.chat.SessionListener;

/**
 * "Picture" in the "more" panel: lets the user pick an image from the gallery and sends it to
 * the chat.
 */
public class ShowAlbumActivity extends Activity {

	static final int REQUEST_PICK = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the first creation starts the picker; after a recreation the pending result is
		// still delivered, so starting it again would open a second picker.
		if (savedInstanceState == null) {
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
			pick.setType("image/*");
			startActivityForResult(pick, REQUEST_PICK);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null) {
			// The picked content is copied into the app's own folder, so the message refers to a
			// local file path rather than another app's Uri.
			File picture = PickedFiles.copy(this, data.getData(), "xn_pic_dir", "jpg");
			if (picture != null) {
				MessageData message = new MessageData();
				message.picturePath = picture.getAbsolutePath();
				// The full picture doubles as its thumbnail.
				message.thumbPath = picture.getAbsolutePath();
				SessionListener.getInstance().sendFile(message);
			}
		}
		// Finishes on every result, including a cancel, a null intent or a failed copy.
		finish();
	}
}
