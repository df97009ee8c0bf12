/*
 * Shrinks a bitmap's JPEG encoding step by step and returns the bitmap decoded from the last
 * attempt.
 */
package com.it.hnc.cloud.utils.screenshots;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Makes a photo small enough to upload.
 */
public class screenshots {
    private static final int MAX_KB = 100;

    /**
     * 按质量压缩为JPEG，直到不超过100KB（质量最低10），返回压缩后的图片
     */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality falls 100, 90, … 10. size/1024 rounds down, so up to 100 KB plus 1023 bytes
        // passes, and at quality 10 the loop stops whatever the size.
        while (baos.size() / 1024 > MAX_KB && quality > 10) {
            baos.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        byte[] bytes = baos.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
