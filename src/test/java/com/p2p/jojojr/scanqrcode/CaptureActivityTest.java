/*
 * Drives the QR capture screen under Robolectric by handing hand-built preview frames straight to
 * the camera's preview callback, and checks that the skip screen shows a result passed to it. The
 * first test grants the camera permission before setup, then reads the preview size from the
 * activity's own camera, so every frame it builds has the size that camera reports. nv21Frame
 * turns a ZXing-encoded QR code into the luminance plane of a frame of that size, so the decoding
 * path runs on real image data.
 */
package com.p2p.jojojr.scanqrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.hardware.Camera;
import android.os.Looper;
import org.robolectric.RuntimeEnvironment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

/** The capture screen returns the QR text it reads in the camera's frames; the skip screen shows it. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

  @Test
  public void returnsTheTextOfTheFirstFrameHoldingAQrCode() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // The permission is granted before the activity is built, so it is already in place when the
    // activity starts.
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class).setup();
    // Runs any tasks the activity posted while starting, so they have run before its camera field
    // is read.
    shadowOf(Looper.getMainLooper()).idle();
    CaptureActivity activity = controller.get();
    Camera.Size size = activity.camera.getParameters().getPreviewSize();
    ShadowCamera camera = shadowOf(activity.camera);

    // An NV21 frame is a full-size Y plane followed by an interleaved VU plane at quarter
    // resolution, so it takes width*height*3/2 bytes; 640x480 gives 460800. Filling it with 0xff
    // gives a plain bright frame with no code in it, so the activity must stay open.
    byte[] blank = new byte[size.width * size.height * 3 / 2];
    Arrays.fill(blank, (byte) 0xff);
    camera.invokePreviewCallback(blank);
    assertFalse(activity.isFinishing());

    // The second frame holds the code, so the activity must finish at once with RESULT_OK and the
    // decoded text in the "result" extra.
    camera.invokePreviewCallback(nv21Frame("toubei_pc8f3a2c", size.width, size.height));
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    assertEquals("toubei_pc8f3a2c", shadowOf(activity).getResultIntent().getStringExtra("result"));
  }

  @Test
  public void theSkipScreenShowsTheScannedText() {
    // The skip screen reads its text from the "result" extra of a VIEW intent on its own URI.
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("jojo://scanqrcode/skip")).putExtra("result", "plain words");
    SkipActivity activity = Robolectric.buildActivity(SkipActivity.class, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("plain words", activity.resultView.getText().toString());
  }

  /** A preview frame in the camera's NV21 format: the QR as luminance, neutral chroma. */
  private static byte[] nv21Frame(String text, int width, int height) throws Exception {
    // The code's side is three quarters of the shorter dimension: a 640x480 frame gets a 360-pixel
    // code, which leaves a light margin around it.
    int side = Math.min(width, height) * 3 / 4;
    BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
    byte[] frame = new byte[width * height * 3 / 2];
    // 0x80 is the neutral chroma value. Only the Y plane is overwritten below, so the VU plane
    // keeps this value.
    Arrays.fill(frame, (byte) 0x80);
    // Centres the code: for 640x480 with side 360, left is 140 and top is 60.
    int left = (width - side) / 2;
    int top = (height - side) / 2;
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        // Pixels outside the code's square are light. Inside it, a set bit in the BitMatrix marks
        // a dark module.
        boolean dark = x >= left && x < left + side && y >= top && y < top + side && qr.get(x - left, y - top);
        // Indices only run up to width*height, so only the luminance plane is written. 0x10 and
        // 0xf0 give a strong contrast between dark and light.
        frame[y * width + x] = (byte) (dark ? 0x10 : 0xf0);
      }
    }
    return frame;
  }
}
