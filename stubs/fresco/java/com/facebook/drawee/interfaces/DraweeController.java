/*
 * Stand-in for Fresco (com.facebook.fresco 1.x). The real library needs its native parts
 * (SoLoader, libimagepipeline.so), which cannot run on the JVM under Robolectric: initialize fails
 * in SoLoader and every decode fails. Only the members the app calls; it really fetches (OkHttp),
 * decodes (BitmapFactory), caches (memory and disk) and shows the images.
 */
package com.facebook.drawee.interfaces;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Loads its URI into the view it is attached to and reports to its listener. (A class here, an
 * interface in the real library; the app only passes it around.)
 */
@SuppressWarnings("unchecked")
public class DraweeController {
    private static int nextId;
    private final Uri uri;
    private final ControllerListener listener;
    private final String id = "controller_" + (nextId++);
    private ImageView view;

    public DraweeController(Uri uri, ControllerListener listener) {
        this.uri = uri;
        this.listener = listener;
    }

    public Uri getUri() {
        return uri;
    }

    /**
     * Starts loading into the view; the view keeps its placeholder until the image arrives.
     */
    public void attach(ImageView target) {
        this.view = target;
        if (listener != null) {
            listener.onSubmit(id, null);
        }
        if (uri == null || TextUtils.isEmpty(uri.toString())) {
            if (listener != null) {
                listener.onFailure(id, new IllegalArgumentException("empty uri"));
            }
            return;
        }
        // Loads as soon as the controller is set; Fresco submits the request only once the view is
        // attached to its window.
        Fresco.getImagePipeline().fetch(uri, new ImagePipeline.Callback() {
            @Override
            public void onResult(final Bitmap bitmap) {
                if (view != target) {
                    return;
                }
                target.setImageBitmap(bitmap);
                if (listener != null) {
                    // The animatable is always null and no intermediate image is ever reported
                    // here, where Fresco reports both for animated or progressive images.
                    listener.onFinalImageSet(id, new ImageInfo() {
                        @Override
                        public int getWidth() {
                            return bitmap.getWidth();
                        }

                        @Override
                        public int getHeight() {
                            return bitmap.getHeight();
                        }
                    }, null);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                if (view == target && listener != null) {
                    listener.onFailure(id, error);
                }
            }
        });
    }

    public void detach() {
        if (view != null && listener != null) {
            listener.onRelease(id);
        }
        view = null;
    }
}
