/*
 * Byte helpers for sharing. readFile copies a whole file into memory in 8 KB chunks. getBitmapByte
 * shrinks a bitmap, then lowers its JPEG quality step by step until the thumbnail fits the size
 * limit.
 */
package com.zenvatra.yntx.utlis;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {
    /** WeChat refuses a share whose thumbData is over 32 KB. */
    private static final int THUMB_MAX_BYTES = 32 * 1024;
    private static final int THUMB_MAX_SIDE = 150;

    /** The whole file; an empty array when it cannot be read. */
    public static byte[] readFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            // Failure is signalled by an empty array, never by null.
            return new byte[0];
        }
    }

    /** A JPEG thumbnail of the bitmap (at most 150 px a side) that fits WeChat's 32 KB limit. */
    public static byte[] getBitmapByte(Bitmap bitmap) {
        // Only ever shrinks: a 600×300 bitmap gets scale 0.25 and becomes 150×75, while a 100×80
        // one keeps its size. Math.max(1, …) keeps a very thin image at least 1 px wide and tall.
        float scale = Math.min(1f, (float) THUMB_MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        // Tries quality 90, 80, … 10 and stops at the first result that fits. If even quality 10
        // is too large, that last output is returned anyway.
        do {
            out.reset();
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, out);
            quality -= 10;
        } while (out.size() > THUMB_MAX_BYTES && quality > 0);
        return out.toByteArray();
    }
}
