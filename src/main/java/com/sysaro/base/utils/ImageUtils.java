/*
 * Decodes a drawable resource into an RGB_565 bitmap, which uses less memory and drops alpha. If
 * decoding yields nothing, it falls back to normal resource loading.
 */
package com.sysaro.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import java.io.IOException;
import java.io.InputStream;

/**
 * 省内存地加载大背景图（RGB_565）
 */
public class ImageUtils {

    public static Drawable loadDrawable(Context context, int drawableRes) throws IOException {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of 4. A 1080×1920 image takes about 4 MB rather
        // than 8 MB, but any transparency is lost.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream in = context.getResources().openRawResource(drawableRes);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(in, null, opts);
        } finally {
            // The stream is closed in finally, so it is released even if decoding throws; an
            // IOException from close reaches the caller.
            in.close();
        }
        if (bitmap == null) {
            // 不是位图（如 xml 图形），按普通资源加载
            return ContextCompat.getDrawable(context, drawableRes);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
