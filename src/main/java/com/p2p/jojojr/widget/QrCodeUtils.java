/*
 * Draws a QR code into an ARGB bitmap, pixel by pixel, and can place a logo over its centre.
 */
package com.p2p.jojojr.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * QR bitmaps for share links.
 */
public class QrCodeUtils {

    /**
     * A size x size QR of content with centerImage drawn over its middle fifth; high error
     * correction keeps the code readable under the logo. Returns null when content can't be
     * encoded; a null centerImage draws no logo.
     */
    public static Bitmap encodeQrWithCenterImage(String content, int size, Bitmap centerImage) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Level H lets roughly 30% of the code be lost and still read, which covers the logo
        // square.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A quiet margin one module wide instead of the encoder's wider default.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // The matrix is size x size because that size was requested, so every pixel maps
                // to one cell.
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        if (centerImage != null) {
            // The logo is one fifth of the side and centred: for size 500 it covers the square
            // from 200 to 300 on both axes.
            int logo = size / 5;
            int left = (size - logo) / 2;
            new Canvas(bitmap).drawBitmap(centerImage, null,
                    new Rect(left, left, left + logo, left + logo), null);
        }
        return bitmap;
    }
}
