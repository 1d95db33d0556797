/*
 * Handles image actions for a web page. decodeImage runs a background task that produces a result
 * map, then shows a bottom list of actions built from that map. The map may hold a Bitmap under
 * bitmap and a QR string under qrInfo. The QR action is listed only when qrInfo is non-empty, and
 * it navigates to that string. Saving writes the map's bitmap directly or, when there is none,
 * reloads the image from its url through saveImage. Either way, saveBitmapToGallery writes a JPEG
 * under DCIM and asks the media scanner to index it.
 */
package com.torvalor.common.base.web.handler;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Base64;

import com.renvonia.common.base.image.ImageLoader;
import com.renvonia.common.base.page.BaseDialog;
import com.renvonia.common.base.page.task.TaskExecutor;
import com.syvilor.common.taskscheduler.task.Task;
import com.syvilor.common.web.webcontainer.delegate.ImageDelegate;
import com.torvalor.module.base.page.dialog.CommonBottomListDialog;
import com.torvalor.module.base.page.dialog.DialogHelper;
import com.torvalor.module.base.page.toast.ToastUtils;
import com.torvalor.module.base.router.Navigator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageSaveHandler implements ImageDelegate {

    private FragmentActivity activity;
    private final String ACTION_VIEW_IMAGE = "查看大图";
    private final String ACTION_SAVE_IMAGE = "保存到手机";
    private final String ACTION_SCAN_QR = "识别图中二维码";

    public ImageSaveHandler(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Loading runs in doInBackground; saving and the toast happen in onPostExecute. A null bitmap
     * saves nothing and shows no toast. The bitmap is recycled after saving whether or not the
     * save succeeded, so it must not be used afterwards.
     */
    public void saveImage(final String url) {
        TaskExecutor.execute("save img", new Task<Bitmap>() {

            public Bitmap loadBitmap() throws Exception {
                return ImageLoader.loadBitmap(url);
            }

            public void handleBitmap(Bitmap bitmap) {
                if (bitmap != null) {
                    boolean ok = saveBitmapToGallery(activity, bitmap);
                    if (ok) {
                        ToastUtils.showToast("图片已保存");
                    }
                    bitmap.recycle();
                }
            }

            @Override
            public Bitmap doInBackground() throws Exception {
                return loadBitmap();
            }

            @Override
            public void onPostExecute(Bitmap bitmap) {
                handleBitmap(bitmap);
            }
        });
    }

    private void showImageMenu(final String url, Map<String, Object> entry) {
        // A missing key and a stored null both fall back to the default: a null bitmap or an empty
        // qrInfo. qrInfo is taken from toString, so any object type is accepted.
        final Bitmap bitmap = entry.get("bitmap") == null ? null : (Bitmap) entry.get("bitmap");
        final String qrInfo = entry.get("qrInfo") == null ? "" : entry.get("qrInfo").toString();
        List<String> actions = new ArrayList();
        actions.add("查看大图");
        actions.add("保存到手机");
        if (!TextUtils.isEmpty(qrInfo)) {
            actions.add("识别图中二维码");
        }
        DialogHelper.createBottomListDialog(activity, actions,
                new CommonBottomListDialog.OnItemSelectListener() {
                    @Override
                    public void onItemSelected(BaseDialog dialog, int index, String item) {
                        // The switch matches on the label text, not the index, so the strings
                        // added to actions and the case labels must stay identical.
                        switch (item) {
                            case "查看大图":
                                break;
                            case "保存到手机":
                                // The in-memory bitmap is saved directly in the click callback and
                                // is not recycled. The saveImage path instead loads, saves and
                                // recycles its own copy.
                                if (bitmap != null) {
                                    boolean ok =
                                            saveBitmapToGallery(activity, bitmap);
                                    if (ok) {
                                        ToastUtils.showToast("图片已保存");
                                    }
                                } else {
                                    saveImage(url);
                                }
                                break;
                            case "识别图中二维码":
                                Navigator.navigateRaw(activity, qrInfo);
                                break;
                        }
                    }
                });
    }


    @Override
    public void decodeImage(final String url) {
        // A null or empty url shows no menu at all.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        TaskExecutor.execute("decode", new Task<Map<String, Object>>() {
            @Override
            public void onPostExecute(Map<String, Object> result) {
                handleResult(result);
            }

            // Returns an empty map, so the menu gets no bitmap and no qrInfo, and saving falls
            // back to saveImage.
            @Override
            public Map<String, Object> doInBackground() throws Exception {
                return emptyResult();
            }

            public Map<String, Object> emptyResult() throws Exception {
                return new HashMap<>();
            }

            public void handleResult(Map<String, Object> result) {
                showImageMenu(url, result);
            }
        });
    }

    // Decodes a "data:...;base64,<payload>" string into a bitmap
    private Bitmap decodeBase64Bitmap(String value) {
        Bitmap bitmap = null;

        try {
            // source[1] is the text between the first and second comma. Input with no comma
            // throws, and the catch returns null. An invalid payload also yields null.
            String[] source = value.split(",");
            byte[] decode = Base64.decode(source[1], Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    private boolean saveBitmapToGallery(Context context, Bitmap bitmap) {
        // Files go into a qtt folder under the public DCIM directory. If mkdir fails, opening the
        // stream throws FileNotFoundException and the method returns false.
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).getAbsolutePath(), "qtt");
        if (!file.exists()) {
            file.mkdir();
        }
        // The name is the current time in milliseconds; for example, 12345 ms gives 12345.jpg. Two
        // saves in the same millisecond write to the same file.
        long fileName = System.currentTimeMillis();
        String name = fileName + ".jpg";
        File imageFile = new File(file, name);

        try {
            FileOutputStream stream = new FileOutputStream(imageFile);
            try {
                // Writes JPEG at quality 100. The finally block closes the stream even if compress
                // or flush throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                stream.flush();
            } finally {
                stream.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        // Sent only after a successful write, so the new file appears in gallery apps.
        context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                Uri.fromFile(imageFile)));
        return true;
    }

}
