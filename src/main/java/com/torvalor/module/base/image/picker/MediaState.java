package com.torvalor.module.base.image.picker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.torvalor.module.base.app.AppHolder;

import java.io.File;

/**
 * The camera capture in progress: createCaptureIntent picks a new file in the pictures folder and
 * keeps its path in capturePath until the caller has read the result and clears it.
 */
public class MediaState {

    public static String capturePath;

    /**
     * An ACTION_IMAGE_CAPTURE intent that has the camera write to a new file; from Android 6 the
     * file is handed over through the app's FileProvider (authority &lt;package&gt;.provider).
     */
    public static Intent createCaptureIntent() {
        Context context = AppHolder.getContext();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs()) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        capturePath = file.getAbsolutePath();
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
