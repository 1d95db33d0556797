/*
 * Asks the user through a bottom list dialog whether to take a photo or pick from the album, then
 * replies to the web page's DispatchCallback once images are ready. Position 0 requests camera and
 * storage permissions and captures a photo, handled by an inline result adapter; any other
 * position requests storage permission and opens the album picker, whose result reaches onResult.
 * Either way the reply is code 0 with an "images" list of paths from compressImage, 1 on failure
 * or denied permission, or 99 when the user cancels.
 */
package com.torvalor.module.base.picker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.renvonia.common.base.page.BaseDialog;
import com.syvilor.common.util.ImageUtil;
import com.syvilor.common.web.dispatch.callback.DispatchCallback;
import com.syvilor.common.web.webcontainer.WebContainer;
import com.torvalor.common.base.web.WebLayoutHost;
import com.torvalor.common.base.web.biz.handler.WebDispatchHandler;
import com.torvalor.module.base.image.RequestCodes;
import com.torvalor.module.base.image.handler.param.PhotoOptions;
import com.torvalor.module.base.image.picker.FileUtil;
import com.torvalor.module.base.image.picker.ImagePicker;
import com.torvalor.module.base.image.picker.MediaState;
import com.torvalor.module.base.page.dialog.CommonBottomListDialog;
import com.torvalor.module.base.page.dialog.DialogHelper;
import com.torvalor.module.base.router.ActivityResultAdapter;
import com.torvalor.module.base.router.Navigator;
import com.torvalor.module.base.util.PermissionUtil;
import com.torvalor.module.base.util.constant.PermissionConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: 拍照/相册选择照片
 */
public class PhotoPickHandler extends WebDispatchHandler<PhotoOptions> {

    /**
     * Only shows the dialog and returns the callback immediately; nothing reaches the page until
     * the user chooses and a later callback fires.
     */
    @Override
    @NonNull
    protected DispatchCallback handle(WebLayoutHost host, final DispatchCallback callback, final PhotoOptions options) {
        // Held as final so the dialog and permission callbacks can use it after handle returns.
        final FragmentActivity hostActivity = host.getActivity();
        // Item order sets the positions checked below: index 0 is the camera entry and index 1 the
        // album entry.
        List<String> showListItems = new ArrayList<>();
        showListItems.add("拍照");
        showListItems.add("从相册选取");
        DialogHelper.createBottomListDialog(hostActivity, showListItems, new CommonBottomListDialog.OnItemSelectListener() {
            @Override
            public void onItemSelected(BaseDialog dialog, final int position, String item) {
                // Position 0 is the camera; every other position goes to the album branch.
                if (position == 0) {
                    // Capture needs the camera permission plus storage read and write for the
                    // capture file.
                    String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    // The rationale text is shown with the request; a denial replies 1.
                    PermissionUtil.getInstance().requestWithRationale(hostActivity, permissions,
                            "券淘淘需要在您【拍照】时使用您的相机、存储权限", new PermissionUtil.PermissionCallback() {
                                @Override
                                public void onGranted(List<String> permission) {
                                    // The camera result comes back through this adapter, not
                                    // onResult, because getResultCodes lists only requestAlbum.
                                    Navigator.navigateForResult(hostActivity, MediaState.createCaptureIntent(), RequestCodes.requestCamera, new ActivityResultAdapter() {
                                        @Override
                                        public void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
                                            if (resultCode == Activity.RESULT_OK) {
                                                // Path of the capture file, held in the static
                                                // MediaState.capturePath; an empty value means no
                                                // file and replies 1.
                                                String picPath = MediaState.capturePath;
                                                if (!TextUtils.isEmpty(picPath)) {
                                                    // Adds the capture to the gallery, then compresses
                                                    // it and sends it as a one-item images list.
                                                    FileUtil.saveToGallery(activity, picPath);
                                                    ArrayList<String> resultPaths = new ArrayList<>();
                                                    resultPaths.add(compressImage(picPath));
                                                    Map<String, Object> extras = new HashMap<>();
                                                    extras.put("images", resultPaths);
                                                    resultWithExtras(callback, 0, extras);
                                                    // Cleared after the reply so the next capture does
                                                    // not return this file.
                                                    MediaState.capturePath = null;
                                                } else {
                                                    resultWithCode(callback, 1);
                                                }
                                            } else if (resultCode == Activity.RESULT_CANCELED) {
                                                // A cancelled camera replies 99; any other non-OK
                                                // result replies 1.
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
                    PermissionUtil.getInstance().requestWithRationale(hostActivity, PermissionConstants.STORAGE,
                            "券淘淘需要在您【选择图片】时使用您的存储权限", new PermissionUtil.PermissionCallback() {
                                @Override
                                public void onGranted(List<String> permission) {
                                    // Defaults to one image when options is null or maxCount is 0
                                    // or negative: maxCount 3 allows three and maxCount 0 allows
                                    // one.
                                    int maxCount = 1;
                                    if (options != null && options.maxCount > 0) {
                                        maxCount = options.maxCount;
                                    }
                                    // The album result returns to onResult under requestAlbum.
                                    ImagePicker.pick(hostActivity, maxCount, RequestCodes.requestAlbum);
                                }

                                @Override
                                public void onDenied(List<String> permission) {
                                    resultWithCode(callback, 1);
                                }
                            });
                }
            }
        });

        return callback;
    }

    @Override
    public int[] getResultCodes() {
        // The only request code this handler receives in onResult.
        return new int[]{RequestCodes.requestAlbum};
    }

    @Override
    public void onResult(WebLayoutHost host, DispatchCallback dispatchCallback, int requestCode, int resultCode, Intent data) {
        // Superclass handling runs first; the replies below use the inherited callback field, not
        // the dispatchCallback parameter.
        super.onResult(host, dispatchCallback, requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // An OK result needs requestAlbum and non-null data; anything else replies 1.
            if (requestCode == RequestCodes.requestAlbum && data != null) {
                List<String> picPaths = ImagePicker.getPickedPaths(data);
                // No picked paths counts as failure and returns without a success reply.
                if (picPaths == null || picPaths.isEmpty()) {
                    resultWithCode(callback, 1);
                    return;
                }
                ArrayList<String> resultPaths = new ArrayList<>();
                // Each picked path is compressed in turn, so the "images" list follows the
                // picker's order.
                for (int i = 0; i < picPaths.size(); i++) {
                    resultPaths.add(compressImage(picPaths.get(i)));
                }
                Map<String, Object> extras = new HashMap<>();
                extras.put("images", resultPaths);
                resultWithExtras(callback, 0, extras);
            } else {
                resultWithCode(callback, 1);
            }

        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Cancelling the album replies 99.
            resultWithCode(callback, 99);
        } else {
            resultWithCode(callback, 1);
        }
    }

    /**
     * Re-encodes the file at quality 100 with its own width and height from ImageUtil.getSize, so
     * a 4000x3000 photo stays 4000x3000, and returns the path ImageUtil.compress gives back.
     */
    private String compressImage(String picPath) {
        int[] size = ImageUtil.getSize(picPath);
        return ImageUtil.compress(picPath, 100, size[0], size[1]);
    }


}
