/*
 * Decodes a data-URI-like string into a Bitmap from the Base64 text after its first comma; null
 * input, a missing comma or bad data print a trace and give null.
 */
package com.torvalor.module.base.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class ImageDecoder {
    public static Bitmap decodeBase64(String contentBase64) {
        Bitmap bitmap = null;
        try {
            byte[] bytes = Base64.decode(contentBase64.split(",")[1], Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
