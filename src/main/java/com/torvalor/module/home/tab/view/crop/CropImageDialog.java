/*
 * Shows a full-screen crop dialog for an image file and returns the cropped bitmap through
 * CropListener. Callers use showCropDialog, which stores the path and listener before the fragment
 * is shown. Once the views are bound, the file is decoded at screen size and rotated to match its
 * EXIF orientation. The confirm button hands the cropped bitmap to the listener and then dismisses
 * the dialog. If loading fails, the listener gets null instead.
 */
package com.torvalor.module.home.tab.view.crop;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.isseiaoki.simplecropview.CropImageView;
import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.ScreenUtils;
import com.torvalor.module.base.image.bitmap.BitmapDecoder;
import com.torvalor.module.base.page.BizDialogFragment;
import com.torvalor.module.base.page.BizViewModel;
import com.torvalor.module.base.page.toast.ToastUtils;
import com.torvalor.module.home.R;

public class CropImageDialog extends BizDialogFragment<BizViewModel> {

    private CropImageView cropView;
    private ShapeButton leftButton;
    private ShapeButton rightButton;

    /**
     * Set only by showCropDialog and read in afterViewBind, so it must be assigned before show is
     * called.
     */
    private String imagePath;
    private CropListener cropListener;

    @Override
    public int getLayoutId() {
        return R.layout.view_crop_image;
    }

    @Override
    public void bindView(View rootView) {
        cropView = (CropImageView) findViewById(R.id.view_crop_image);
        leftButton = (ShapeButton) findViewById(R.id.btnLeft);
        rightButton = (ShapeButton) findViewById(R.id.btnRight);
    }

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        leftButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);

        try {
            // Decoding with the screen width and height as bounds keeps large photos from being
            // loaded at full resolution.
            Bitmap bitmap = BitmapDecoder.decodeSampledBitmap(imagePath, ScreenUtils.getScreenWidth(getContext()),
                    ScreenUtils.getScreenHeight(getContext()));
            cropView.setImageBitmap(bitmap);
            // 判断图片旋转角度
            ExifInterface exifInterface = new ExifInterface(imagePath);
            // A missing orientation tag defaults to NORMAL. Only the three pure rotations are
            // handled, so flipped or transposed values leave the bitmap as decoded.
            int rotateAngle = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (rotateAngle == ExifInterface.ORIENTATION_ROTATE_90) {
                cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
            } else if (rotateAngle == ExifInterface.ORIENTATION_ROTATE_180) {
                cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_180D);
            } else if (rotateAngle == ExifInterface.ORIENTATION_ROTATE_270) {
                cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_270D);
            }
        } catch (Exception e) {
            // 载入图片失败
            if (cropListener != null) {
                // A load failure is reported as a null bitmap. The dialog itself is not dismissed
                // here.
                cropListener.onCropped(null);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        // Removing the decor padding and using MATCH_PARENT for both sizes makes the window fill
        // the screen. A dimAmount of 0 turns off the dim behind it.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.dimAmount = 0;
        window.setAttributes(lp);
    }

    private final OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == leftButton) {
                dismiss();
            } else if (v == rightButton) {
                try {
                    if (cropListener != null) {
                        // getCroppedBitmap runs only when a listener is set, so with no listener
                        // nothing is cropped.
                        cropListener.onCropped(cropView.getCroppedBitmap());
                    }
                } catch (Exception e) {
                    // A crop failure shows a toast instead of calling the listener.
                    ToastUtils.showToast("剪裁图片失败，请稍候重试！");
                } finally {
                    // The dialog is dismissed whether or not cropping succeeded or threw.
                    dismiss();
                }
            }
        }
    };

    @Override
    public void onViewModelObserver() {
    }

    /**
     * Entry point for callers. It stores the path and listener, then shows the dialog under the
     * tag "CropImageDialog".
     */
    public void showCropDialog(FragmentActivity activity, String imagePath, CropListener listener) {
        this.imagePath = imagePath;
        this.cropListener = listener;

        show(activity, "CropImageDialog");
    }

    public interface CropListener {

        /**
         * Gets null when the image could not be loaded. Otherwise it gets the cropped result.
         */
        void onCropped(@Nullable Bitmap bitmap);
    }
}
