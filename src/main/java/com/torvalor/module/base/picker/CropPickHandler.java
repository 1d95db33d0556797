/*
 * Handles a web page's request for images, either one camera capture or an album pick, and replies
 * through a DispatchCallback. Replies are code 0 with an "images" list of compressed file paths, 1
 * on failure or denied permission, or 99 when the user cancels. handle saves the CropOptions and
 * requests permissions, then starts the camera with its own result adapter or opens the album
 * picker, whose result arrives in onResult. Both paths pass each file through compressPath, which
 * sizes the output from the saved options.
 */
package com.torvalor.module.base.picker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.syvilor.common.util.ImageUtil;
import com.syvilor.common.web.dispatch.callback.DispatchCallback;
import com.syvilor.common.web.webcontainer.WebContainer;
import com.torvalor.common.base.web.WebLayoutHost;
import com.torvalor.common.base.web.biz.handler.WebDispatchHandler;
import com.torvalor.module.base.image.RequestCodes;
import com.torvalor.module.base.image.handler.param.CropOptions;
import com.torvalor.module.base.image.picker.FileUtil;
import com.torvalor.module.base.image.picker.ImagePicker;
import com.torvalor.module.base.image.picker.MediaState;
import com.torvalor.module.base.router.ActivityResultAdapter;
import com.torvalor.module.base.router.Navigator;
import com.torvalor.module.base.util.PermissionUtil;
import com.torvalor.module.base.util.constant.PermissionConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CropPickHandler extends WebDispatchHandler<CropOptions> {

    /**
     * Options of the latest handle call, kept for compressPath, which runs later when a result
     * returns; a new request replaces them.
     */
    private CropOptions imageOptions;

    /**
     * Returns the callback at once; the reply is sent later from a permission or activity-result
     * callback.
     */
    @Override
    @NonNull
    protected DispatchCallback handle(final WebLayoutHost host, final DispatchCallback callback, final CropOptions options) {
        this.imageOptions = options;
        // fromCamera selects capture, needing camera and storage permissions; otherwise the album
        // pick needs only storage permission.
        if (options.fromCamera) {
            String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            PermissionUtil.getInstance().requestWithRationale(host.getActivity(), permissions,
                    "券淘淘需要在您【拍照】时使用您的相机、存储权限", new PermissionUtil.PermissionCallback() {
                        @Override
                        public void onGranted(List<String> permission) {
                            // Capture returns through this adapter; requestCamera is absent from
                            // getResultCodes.
                            Navigator.navigateForResult(host.getActivity(), MediaState.createCaptureIntent(), RequestCodes.requestCamera, new ActivityResultAdapter() {
                                @Override
                                public void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
                                    if (resultCode == Activity.RESULT_OK) {
                                        // The capture file path is read from the static
                                        // MediaState.capturePath; an empty value means there is no
                                        // file to return and replies 1.
                                        String picPath = MediaState.capturePath;
                                        if (!TextUtils.isEmpty(picPath)) {
                                            // Copies the capture into the gallery first, then
                                            // replies with the single compressed path.
                                            FileUtil.saveToGallery(activity, picPath);
                                            ArrayList<String> resultPaths = new ArrayList<>();
                                            resultPaths.add(compressPath(picPath));
                                            Map<String, Object> extras = new HashMap<>();
                                            extras.put("images", resultPaths);
                                            resultWithExtras(callback, 0, extras);
                                            // Clearing the shared path after the reply keeps a
                                            // later capture from returning this file.
                                            MediaState.capturePath = null;
                                        } else {
                                            resultWithCode(callback, 1);
                                        }
                                    } else if (resultCode == Activity.RESULT_CANCELED) {
                                        // Code 99 marks a user cancel, separate from other
                                        // failures, which use 1.
                                        resultWithCode(callback, 99);
                                    } else {
                                        resultWithCode(callback, 1);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onDenied(List<String> permission) {
                            resultWithCode(callback, 1);
                        }
                    });
        } else {
            PermissionUtil.getInstance().requestWithRationale(host.getActivity(), PermissionConstants.STORAGE,
                    "券淘淘需要在您【选择图片】时使用您的存储权限", new PermissionUtil.PermissionCallback() {
                        @Override
                        public void onGranted(List<String> permission) {
                            // Lets the user pick up to options.maxCount images; the result arrives
                            // in onResult under requestAlbum.
                            ImagePicker.pick(host.getActivity(), options.maxCount, RequestCodes.requestAlbum);
                        }

                        @Override
                        public void onDenied(List<String> permission) {
                            resultWithCode(callback, 1);
                        }
                    });
        }
        return callback;
    }

    @Override
    public int[] getResultCodes() {
        // Only the album request code is routed to onResult.
        return new int[]{RequestCodes.requestAlbum};
    }

    /**
     * Returns the path ImageUtil.compress produces, using imageOptions.quality as a percent, e.g.
     * 0.8 becomes 80, and a target size derived from the source size.
     */
    private String compressPath(String orignalPath) {
        // If no options were saved, a default CropOptions is created and kept for later calls.
        if (imageOptions == null) {
            imageOptions = new CropOptions();
        }
        int[] size = ImageUtil.getSize(orignalPath);
        int targetW;
        int targetH;
        // size 0 scales to 70% of the source: 1000x800 becomes 700x560 after truncation.
        if (imageOptions.size == 0) {
            targetW = (int) (size[0] * 0.7);
            targetH = (int) (size[1] * 0.7);
        } else if (imageOptions.fixedWidth) {
            targetW = (int) imageOptions.size;
            targetH = targetW * size[1] / size[0];
        } else {
            targetW = (int) (imageOptions.size * size[0]);
            targetH = (int) (imageOptions.size * size[1]);
        }
        return ImageUtil.compress(orignalPath, (int) (imageOptions.quality * 100), targetW, targetH);
    }

    @Override
    public void onResult(WebLayoutHost host, DispatchCallback dispatchCallback, int requestCode, int resultCode, Intent data) {
        // Superclass handling runs first; the replies below go through the inherited callback
        // field.
        super.onResult(host, dispatchCallback, requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // An OK album result needs intent data; an OK result for any other request code or
            // without data replies 1.
            if (requestCode == RequestCodes.requestAlbum && data != null) {
                List<String> picPaths = ImagePicker.getPickedPaths(data);
                // A null or empty selection replies 1 and stops here.
                if (picPaths == null || picPaths.isEmpty()) {
                    resultWithCode(callback, 1);
                    return;
                }
                ArrayList<String> resultPaths = new ArrayList<>();
                // Compresses each path in selection order, so the reply list keeps the pick order.
                for (int i = 0; i < picPaths.size(); i++) {
                    resultPaths.add(compressPath(picPaths.get(i)));
                }
                Map<String, Object> extras = new HashMap<>();
                extras.put("images", resultPaths);
                resultWithExtras(callback, 0, extras);
            } else {
                resultWithCode(callback, 1);
            }

        } else if (resultCode == Activity.RESULT_CANCELED) {
            resultWithCode(callback, 99);
        } else {
            resultWithCode(callback, 1);
        }
    }
}
