package com.torvalor.common.base.web.handler;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.tencent.smtt.sdk.ValueCallback;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.web.webcontainer.delegate.FileChooserDelegate;
import com.torvalor.module.base.image.picker.FileUtil;
import com.torvalor.module.base.image.picker.MediaState;
import com.torvalor.module.base.router.ActivityResultAdapter;
import com.torvalor.module.base.router.Navigator;
import com.torvalor.module.base.util.PermissionUtil;
import com.torvalor.module.base.util.constant.PermissionConstants;

import java.io.File;
import java.util.List;

public class FileChooserHandler implements FileChooserDelegate {

    /**
     * Request codes that tell results apart. REQUEST_CAMERA goes to Navigator with its own
     * adapter, so onActivityResult checks only the other two.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    private static final int REQUEST_VIDEO = 3;
    private FragmentActivity activity;
    private ValueCallback<Uri> singleCallback;
    private ValueCallback<Uri[]> multiCallback;

    public FileChooserHandler(@NonNull FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowFileChooser(ValueCallback<Uri[]> filePathCallback, String mimeType) {
        this.multiCallback = filePathCallback;
        chooseByMimeType(mimeType);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String mimeType) {
        this.singleCallback = uploadMsg;
        chooseByMimeType(mimeType);
    }

    private void chooseByMimeType(String mimeType) {
        if (StringUtils.isEqual(mimeType, "image/*")) {
            showSourceDialog();
        } else if (TextUtils.equals(mimeType, "video/*")) {
            openVideoCapture();
        } else {
            deliverResult((Uri) null, (Uri[]) null);
        }
    }
    
    private void showSourceDialog() {
        String[] items = new String[]{"拍照", "相册"};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("请选择来源");
        // Nothing is pre-checked (-1). Index 0 starts the camera flow, index 1 the gallery, and
        // the dialog closes after either choice.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                switch(i) {
                    case 0:
                        FileChooserHandler.this.openCamera();
                        break;
                    case 1:
                        FileChooserHandler.this.openGallery();
                }

                dialogInterface.dismiss();
            }
        });
        // Only a cancel, such as back or a touch outside, answers null here. Dismissing after a
        // choice does not fire onCancel, so the chosen flow stays responsible for the callback.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialogInterface) {
                FileChooserHandler.this.deliverResult((Uri) null, (Uri[]) null);
            }
        });
        builder.create().show();
    }

    /**
     * Once camera permission is granted, Navigator starts MediaState's capture intent and reads
     * MediaState.capturePath on RESULT_OK. A non-empty path is saved to the gallery and turned
     * into a Uri; an empty path sends null. Denial or a non-OK result also sends null.
     */
    private void openCamera() {
        PermissionUtil.getInstance().requestWithRationale(activity, PermissionConstants.CAMERA, "示例应用需要在您【拍照】时使用您的相机权限",
                new PermissionUtil.PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions) {
                        Navigator.navigateForResult(activity, MediaState.createCaptureIntent(),
                                FileChooserHandler.REQUEST_CAMERA, new ActivityResultAdapter() {
                            @Override
                            public void onActivityResult(FragmentActivity activity,
                                                         int requestCode, int resultCode, Intent data) {
                                if (resultCode == Activity.RESULT_OK) {
                                    // MediaState.capturePath is static. It is cleared after delivery
                                    // so a later result does not pick up this path.
                                    // FileUtil.processPhoto runs before the URI is built.
                                    String photoPath = MediaState.capturePath;
                                    Uri imgUri = null;
                                    if (!TextUtils.isEmpty(photoPath)) {
                                        FileUtil.saveToGallery(activity, photoPath);
                                        imgUri = getUriForFile(photoPath);
                                    }
                                    deliverResult(imgUri, null);
                                    MediaState.capturePath = null;
                                } else {
                                    deliverResult((Uri) null, (Uri[]) null);

                                }
                            }
                        });
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        deliverResult((Uri) null, (Uri[]) null);
                    }
                });

    }

    private void openGallery() {
        // The result comes back through onActivityResult under REQUEST_GALLERY.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    private void openVideoCapture() {
        PermissionUtil.getInstance().requestWithRationale(activity, PermissionConstants.CAMERA,
                "示例应用需要在您【拍摄视频】时使用您的摄像头权限",
                new PermissionUtil.PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions) {
                        // The recorded video's Uri comes back through onActivityResult under
                        // REQUEST_VIDEO and is read from data.getData().
                        Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
                        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                        activity.startActivityForResult(intent, REQUEST_VIDEO);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        deliverResult((Uri) null, (Uri[]) null);
                    }
                });
    }

    /**
     * From API 23 on, the file is shared through FileProvider with the package name plus .provider
     * as the authority. The manifest has to declare that provider with a path that covers the
     * file, or getUriForFile throws. Older versions get a plain file Uri.
     */
    private Uri getUriForFile(String path) {
        if (StringUtils.isEmpty(path)) {
            return null;
        } else {
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String authority = activity.getPackageName() + ".provider";
                uri = FileProvider.getUriForFile(activity, authority, new File(path));
            } else {
                uri = Uri.fromFile(new File(path));
            }
            return uri;
        }
    }

    /**
     * RESULT_OK from the gallery or video request with a non-null data Uri sends that Uri. Any
     * other result code, missing data or missing Uri sends null. The return value is
     * deliverResult's, which is true only if a callback was waiting.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            Uri[] result = null;
            if ((requestCode == REQUEST_GALLERY || requestCode == REQUEST_VIDEO) && data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    result = new Uri[1];
                    result[0] = uri;
                }
            }
            return deliverResult(result != null ? result[0] : null, result);
        } else {
            return deliverResult((Uri) null, (Uri[]) null);
        }
    }

    /**
     * A waiting single callback is answered first, and the multi callback, if also set, is left
     * for a later call. For the multi callback a lone Uri is wrapped, so (u, null) sends {u} and
     * (null, null) sends null. Each callback is cleared once answered, so a repeated call does not
     * reach it again.
     */
    public boolean deliverResult(Uri uri, Uri[] result) {
        if (this.singleCallback != null) {
            this.singleCallback.onReceiveValue(uri);
            this.singleCallback = null;
            return true;
        }
        if (this.multiCallback != null) {
            if (result == null && uri != null) {
                result = new Uri[]{uri};
            }

            this.multiCallback.onReceiveValue(result);
            this.multiCallback = null;
            return true;
        }
        return false;
    }

    /**
     * Answers any waiting callback with null before dropping the activity reference.
     */
    @Override
    public void reset() {
        deliverResult((Uri) null, (Uri[]) null);
        this.activity = null;
    }
}
