/*
 * Runs a loop from camera to decoder inside a base screen. onPageReady sets up the reader and the
 * surface and opens the camera. The camera and the surface each call startPreview once they are
 * ready, and onPreviewFrame hands every frame to the reader until one decodes. The lifecycle,
 * permission and frame callbacks all share the camera field: releaseCamera clears it on pause and
 * on success, and openCamera fills it again on resume or after the permission is granted.
 */
package com.p2p.jojojr.scanqrcode;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.sysaro.base.ui.BaseActivity;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * The QR scanner behind jojo://scanqrcode/capture. It shows the camera preview and decodes each
 * preview frame until one holds a QR code, then finishes with RESULT_OK and the decoded text in
 * the "result" extra. Without the camera (permission refused, no camera) it finishes cancelled.
 */
public class CaptureActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback {

    /**
     * Key of the decoded text in the returned Intent; SkipActivity reads the same key to show the
     * text.
     */
    public static final String RESULT_EXTRA = "result";
    /**
     * Lets onRequestPermissionsResult tell the camera request from other permission answers.
     */
    private static final int CAMERA_PERMISSION_CODE = 1093;

    private SurfaceView surfaceView;
    /**
     * Set and cleared by the surface callbacks; startPreview binds the camera only while it is
     * true, because either the camera or the surface may be ready first.
     */
    private boolean surfaceReady;
    /**
     * Non-null exactly while this screen holds an open camera, so openCamera never opens it twice.
     */
    Camera camera;
    /**
     * Frame size read when the camera opens; onPreviewFrame uses it as the width and height of the
     * luminance plane.
     */
    private int previewWidth;
    private int previewHeight;
    /**
     * One reader is reused for every frame; it keeps the hints from onPageReady and is reset after
     * each attempt.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected int getLayoutId() {
        return -1;
    }

    @Override
    public String getTitleText() {
        return "扫一扫";
    }

    @Override
    protected void onPageReady() {
        // Limiting the reader to QR codes saves trying every barcode format on each frame.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
        surfaceView = new SurfaceView(activityContext);
        // The callback is attached before the view is added, so surfaceCreated can't be missed.
        surfaceView.getHolder().addCallback(this);
        contentLayout.addView(surfaceView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        openCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first opening waits for onPageReady; later resumes reopen what onPause released.
        if (surfaceView != null) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        // An open camera is held exclusively until it is released, so it is given up on pause;
        // onResume opens it again.
        releaseCamera();
        super.onPause();
    }

    private void openCamera() {
        // A finishing screen must not reopen the camera it has just released.
        if (camera != null || isFinishing()) {
            return;
        }
        if (ContextCompat.checkSelfPermission(activityContext, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives in onRequestPermissionsResult, which calls openCamera again if it
            // is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    CAMERA_PERMISSION_CODE);
            return;
        }
        try {
            // Camera.open() returns null when there is no back-facing camera and throws when the
            // camera is busy; both cases end in the toast and finish below.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            showToast("无法打开相机");
            finish();
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewWidth = size.width;
        previewHeight = size.height;
        // Turns only the on-screen preview to portrait; the frame bytes keep the sensor's
        // orientation.
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(this);
        startPreview();
    }

    private void startPreview() {
        // Needs both the camera and the surface; whichever of them is ready second starts the
        // preview.
        if (camera != null && surfaceReady) {
            try {
                camera.setPreviewDisplay(surfaceView.getHolder());
                camera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared first so that no frame reaches onPreviewFrame after the
            // camera is released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_PERMISSION_CODE) {
            // An empty grantResults, as when the request is interrupted, counts as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                showToast("请允许使用相机后再扫码");
                finish();
            }
        }
    }

    /**
     * The frames come in the camera's default NV21 format, whose first width x height bytes are
     * the luminance the decoder reads. A frame without a readable code is dropped.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // An NV21 frame is width x height luma bytes followed by half as many chroma bytes, so
        // 1280x720 gives 921600 + 460800 bytes. A buffer shorter than the luma plane is skipped.
        if (data == null || isFinishing() || data.length < previewWidth * previewHeight) {
            return;
        }
        // The crop is the whole frame from (0, 0), and false leaves it unmirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewWidth,
                previewHeight, 0, 0, previewWidth, previewHeight, false);
        Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return;
        } finally {
            // Runs after both success and failure, so no decoding state carries over into the next
            // frame.
            reader.reset();
        }
        // Released first so that later frames stop arriving and the same code is not returned
        // twice.
        releaseCamera();
        Intent intent = new Intent();
        intent.putExtra(RESULT_EXTRA, result.getText());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera stays open until onPause; only its preview stops until surfaceCreated comes
        // again.
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
