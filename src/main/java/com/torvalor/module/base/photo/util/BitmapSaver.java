package com.torvalor.module.base.photo.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapSaver {

    /**
     * Writes bitmap scaled to width x height as a JPEG to path.
     */
    public static void save(String path, Bitmap bitmap, int width, int height) throws IOException {
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            if (!scaled.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("cannot write " + path);
            }
        }
    }
}
