package com.syvilor.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Image files: size and re-encoding.
 */
public class ImageUtil {

    /**
     * {width, height} of the image at path, read without decoding it; {-1, -1} when it is none.
     */
    public static int[] getSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * The image at path scaled to width x height and written as JPEG of the given quality to a new
     * temporary file; its path, or null when the image cannot be read or written.
     */
    public static String compress(String path, int quality, int width, int height) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        int[] size = getSize(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (size[0] / (options.inSampleSize * 2) >= width && size[1] / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) {
            return null;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        try {
            File out = File.createTempFile("compress", ".jpg");
            try (OutputStream stream = new FileOutputStream(out)) {
                scaled.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            }
            return out.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            if (scaled != source) {
                scaled.recycle();
            }
            source.recycle();
        }
    }
}
