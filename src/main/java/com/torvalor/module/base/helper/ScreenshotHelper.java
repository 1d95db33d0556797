/*
 * Captures a WebView as a Bitmap, scales it and encodes it as Base64 text. captureToBase64 takes
 * the picture on the calling thread, runs compress in a TaskExecutor task and reports the text to
 * a ScreenshotCallback. ImageScaleConfig chooses between scaling to a pixel width and scaling by a
 * fraction, and sets the encoding quality.
 */
package com.torvalor.module.base.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.text.TextUtils;

import com.tencent.smtt.sdk.WebView;
import com.renvonia.common.base.page.task.TaskExecutor;
import com.syvilor.common.taskscheduler.task.Task;
import com.syvilor.common.util.BitmapUtil;
import com.torvalor.module.base.model.ImageScaleConfig;

public class ScreenshotHelper {
    /**
     * Draws the captured Picture into a new ARGB_8888 bitmap of the picture's size; when
     * capturePicture gives null, the view's drawing cache is enabled and returned instead.
     */
    public static Bitmap captureView(WebView webView) {
        Picture picture = webView.capturePicture();
        Bitmap bmp;
        if (picture == null) {
            webView.setDrawingCacheEnabled(true);
            bmp = webView.getDrawingCache();
        } else {
            bmp = Bitmap
                    .createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            picture.draw(canvas);
        }
        return bmp;
    }

    /**
     * Returns {width, height}, or {0, 0} for a null bitmap.
     */
    public static int[] getSize(Bitmap bmp) {
        int[] size = new int[2];

        if (bmp != null) {
            size[0] = bmp.getWidth();
            size[1] = bmp.getHeight();
        } else {
            size[0] = 0;
            size[1] = 0;
        }

        return size;
    }


    /**
     * A null bitmap gives an empty string, which captureToBase64 turns into onEmpty; a null config
     * uses the defaults.
     */
    public static String compress(Bitmap bmp, ImageScaleConfig config) {
        if (bmp == null) return "";

        if (config == null) {
            config = new ImageScaleConfig();
        }

        // 缩放
        int[] size = getSize(bmp);
        int w, h;

        // In pixel mode scaleValue is the target width and the height keeps the ratio: 1000x2000
        // with scaleValue 500 gives 500 * 2000 / 1000 = 1000, so 500x1000; scaleValue 0 keeps the
        // original size.
        if (config.scaleWithMinPix) {
            if (config.scaleValue != 0) {
                w = (int) config.scaleValue;
                h = w * size[1] / size[0];
            } else {
                w = size[0];
                h = size[1];
            }
        } else {
            // In fraction mode 0 becomes 0.7 and is written back into the caller's config;
            // 1000x2000 then scales to 700x1400.
            if (config.scaleValue == 0) {
                config.scaleValue = 0.7;
            }
            w = (int) (config.scaleValue * size[0]);
            h = (int) (config.scaleValue * size[1]);
        }

        // A width or height of zero or less makes createScaledBitmap throw
        // IllegalArgumentException.
        Bitmap dest = Bitmap.createScaledBitmap(bmp, w, h, true);

        // 压缩编码为BASE64
        return BitmapUtil.toBase64(dest, (int) (100 * config.quality));
    }

    // 通过任务调度截图，并回调BASE64结果
    public static void captureToBase64(WebView webView, final ImageScaleConfig options, final ScreenshotCallback callback) {
        // The callback is called from onPostExecute. An empty result calls onEmpty instead of
        // onResult. The WebView is captured here, on the UI thread; only the compression runs in
        // the background.
        final Bitmap bmp = ScreenshotHelper.captureView(webView);
        // bmp and options are captured by the task, so compress may change options.scaleValue on
        // the background thread.
        TaskExecutor.execute("getBase64Screenshot", new Task<String>() {
            @Override
            public String doInBackground() throws Exception {
                // 压缩，返回BASE64字符串
                return ScreenshotHelper.compress(bmp, options);
            }

            @Override
            public void onPostExecute(String result) {
                super.onPostExecute(result);
                if (callback != null) {
                    if (!TextUtils.isEmpty(result)) {
                        callback.onResult(result);
                    } else {
                        callback.onEmpty();
                    }
                }
            }
        });
    }

    /**
     * onResult gets non-empty Base64 text; onEmpty covers a null bitmap or an empty encoding.
     */
    public interface ScreenshotCallback {
        void onResult(String content);

        void onEmpty();
    }
}
