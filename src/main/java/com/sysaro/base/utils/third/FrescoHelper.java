/*
 * Sets up Fresco with an OkHttp-backed network fetcher and RGB_565 bitmaps, then clears caches and
 * loads images into SimpleDraweeView. The cache and load methods all check
 * Fresco.hasBeenInitialized and call init with the given context first, so callers need not
 * initialize beforehand. The three loadImage variants differ in what they set: the URI only, a
 * placeholder on the view's hierarchy and then the URI, or a new controller carrying a
 * ControllerListener.
 */
package com.sysaro.base.utils.third;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import okhttp3.OkHttpClient;

public class FrescoHelper {
    public final static String HTTP_PREFIX = "http://";
    public static final String FILE_PREFIX = "file://";
    public static final String CONTENT_PREFIX = "content://";
    public static final String ASSETS_PREFIX = "assets://";
    public static final String RES_PREFIX = "res://";
    private BitmapCallback callback;

	public static void init(Context context) {
        // Each init creates a new OkHttpClient; RGB_565 stores 2 bytes per pixel instead of
        // ARGB_8888's 4, halving decoded memory but dropping alpha.
        ImagePipelineConfig imagePipelineConfig = ImagePipelineConfigFactory.createConfigBuilder(context, new OkHttpClient()).setBitmapsConfig(Bitmap.Config.RGB_565).build();
        // Must run before any Fresco.getImagePipeline or controller-builder call, which is why
        // every helper below checks hasBeenInitialized first.
        Fresco.initialize(context, imagePipelineConfig);
    }

    public static void clearMemoryCache(Context context) {
        if (!Fresco.hasBeenInitialized()) {
            init(context);
        }
        // Clears memory caches only; clearDiskCache clears disk caches, and clearCache clears
        // both.
        Fresco.getImagePipeline().clearMemoryCaches();
    }

    public static void clearDiskCache(Context context) {
        if (!Fresco.hasBeenInitialized()) {
            init(context);
        }
        Fresco.getImagePipeline().clearDiskCaches();
    }

    public static void clearCache(Context context) {
        if (!Fresco.hasBeenInitialized()) {
            init(context);
        }
        Fresco.getImagePipeline().clearCaches();
    }

    public static void evictFromCache2(Context context, String url) {

        if (!Fresco.hasBeenInitialized()) {
            init(context);
        }
        // Removes this URI from the pipeline caches so the next load fetches it again; url must be
        // non-null, since Uri.parse throws on null.
        Fresco.getImagePipeline().evictFromCache(Uri.parse(url));
    }

    public static void loadImage(Context context, String fileName, SimpleDraweeView draweeView) {
        if (!Fresco.hasBeenInitialized()) {
            init(context);
        }
        if (TextUtils.isEmpty(fileName)) {
            // Turns null into "" because Uri.parse throws on null; the view then gets a URI that
            // loads no image.
            fileName = "";
        }

        Uri uri = Uri.parse(fileName);
        draweeView.setImageURI(uri);
    }

    public static void loadImage(Context context, String fileName, SimpleDraweeView draweeView, int placeHolderResId) {
        if (!Fresco.hasBeenInitialized()) {
            init(context);
        }
        if (TextUtils.isEmpty(fileName)) {
            fileName = "";
        }
        Uri uri = Uri.parse(fileName);
        GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
        // The placeholder is set on the view's own hierarchy, so it stays for later loads into the
        // same view.
        hierarchy.setPlaceholderImage(placeHolderResId);
        draweeView.setImageURI(uri);
    }

    public static void loadImage(Context context, String fileName, SimpleDraweeView draweeView, ControllerListener listener) {
        if (!Fresco.hasBeenInitialized()) {
            init(context);
        }
        if (TextUtils.isEmpty(fileName)) {
            fileName = "";
        }
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        // The listener receives load callbacks such as image set or failure for this controller
        // only.
        builder = builder.setControllerListener(listener);
        Uri uri = Uri.parse(fileName);
        builder.setUri(uri);
        DraweeController controller = builder.build();
        // Replaces any controller the view already had, including one set by an earlier loadImage
        // call.
        draweeView.setController(controller);
    }

    public static void prefetch(Context context, String fileName) {
        ImagePipeline imagePipeLine = Fresco.getImagePipeline();
    }

    private void setCallback(FrescoHelper.BitmapCallback callback) {
        this.callback = callback;
    }

    public interface BitmapCallback {
        /**
         * Receives a decoded Bitmap; the instance field callback holds one, assigned through the
         * private setter.
         */
        void onBitmapReady(Bitmap result);
    }
}
