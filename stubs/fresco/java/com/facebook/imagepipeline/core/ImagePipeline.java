/*
 * Stand-in for Fresco (com.facebook.fresco 1.x). The real library needs its native parts
 * (SoLoader, libimagepipeline.so), which cannot run on the JVM under Robolectric: initialize fails
 * in SoLoader and every decode fails. Only the members the app calls; it really fetches (OkHttp),
 * decodes (BitmapFactory), caches (memory and disk) and shows the images.
 */
package com.facebook.imagepipeline.core;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images by URI (http(s), file, content, asset, res), keeping decoded bitmaps in memory and
 * downloaded bytes on disk (cacheDir/image_cache).
 */
public class ImagePipeline {

    /** Result of one load, delivered on the main thread. */
    public interface Callback {
        void onResult(Bitmap bitmap);

        void onFailure(Throwable error);
    }

    private final ImagePipelineConfig config;
    /**
     * Two threads serve every load here; Fresco keeps separate pools for network, disk and
     * decoding work.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LruCache<String, Bitmap> memoryCache;
    private final File diskDir;
    private final ConcurrentHashMap<String, Object> locks = new ConcurrentHashMap<>();

    public ImagePipeline(ImagePipelineConfig config) {
        this.config = config;
        int max = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
        memoryCache = new LruCache<String, Bitmap>(max) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
        diskDir = new File(config.context.getCacheDir(), "image_cache");
    }

    public Bitmap getCachedBitmap(Uri uri) {
        return memoryCache.get(uri.toString());
    }

    /**
     * Loads the image off the main thread and calls back on it.
     */
    public void fetch(final Uri uri, final Callback callback) {
        Bitmap cached = getCachedBitmap(uri);
        if (cached != null) {
            callback.onResult(cached);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap bitmap = loadOnce(uri);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(bitmap);
                        }
                    });
                } catch (final Throwable e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
            }
        });
    }

    /**
     * One load per URI at a time: a second request for the same URI waits and takes the first's result.
     */
    private Bitmap loadOnce(Uri uri) throws IOException {
        String key = uri.toString();
        Object lock = new Object();
        Object existing = locks.putIfAbsent(key, lock);
        synchronized (existing != null ? existing : lock) {
            Bitmap bitmap = memoryCache.get(key);
            if (bitmap == null) {
                bitmap = load(uri);
                memoryCache.put(key, bitmap);
            }
            return bitmap;
        }
    }

    private Bitmap load(Uri uri) throws IOException {
        byte[] bytes = readBytes(uri);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = config.bitmapsConfig;
        // Decodes only a still bitmap, so an animated image gives its first frame, where Fresco
        // with its animated modules plays it.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
        if (bitmap == null) {
            throw new IOException("not an image: " + uri);
        }
        return bitmap;
    }

    private byte[] readBytes(Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            File cached = diskFile(uri);
            if (cached.exists()) {
                return readAll(new FileInputStream(cached));
            }
            byte[] bytes = config.networkFetcher.fetch(uri.toString());
            // The disk copy has no size limit and is never trimmed, unlike Fresco's disk cache,
            // which evicts past its configured maximum.
            if (diskDir.exists() || diskDir.mkdirs()) {
                FileOutputStream out = new FileOutputStream(cached);
                try {
                    out.write(bytes);
                } finally {
                    out.close();
                }
            }
            return bytes;
        }
        if ("file".equals(scheme)) {
            return readAll(new FileInputStream(uri.getPath()));
        }
        // The scheme "assets" is also accepted here; Fresco recognises only "asset".
        if ("asset".equals(scheme) || "assets".equals(scheme)) {
            String path = uri.getPath() == null ? "" : uri.getPath();
            return readAll(config.context.getAssets().open(path.startsWith("/") ? path.substring(1) : path));
        }
        if ("res".equals(scheme)) {
            int id = Integer.parseInt(uri.getLastPathSegment());
            return readAll(config.context.getResources().openRawResource(id));
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            InputStream in = config.context.getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new IOException("no content: " + uri);
            }
            return readAll(in);
        }
        // data: URIs fail here, while Fresco decodes them.
        throw new IOException("unsupported image uri: " + uri);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private File diskFile(Uri uri) {
        return new File(diskDir, Integer.toHexString(uri.toString().hashCode()) + "_" + uri.toString().length());
    }

    public void clearMemoryCaches() {
        memoryCache.evictAll();
    }

    public void clearDiskCaches() {
        File[] files = diskDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    public void clearCaches() {
        clearMemoryCaches();
        clearDiskCaches();
    }

    public void evictFromCache(Uri uri) {
        memoryCache.remove(uri.toString());
        diskFile(uri).delete();
    }
}
