/*
 * Shows an app-upgrade dialog for an AppVersionInfo and runs the download through
 * AppUploadViewModel. The static builder stores the version info, attaches itself to a new dialog
 * and shows it as not cancelable. bindView looks up the views, then afterViewBind fills the title
 * and release notes and inflates the two-button row. Pressing the upgrade button shows the
 * progress area, asks the view model to start downloading, and swaps the two-button row for a
 * single cancel-download button. Progress updates refresh the bar and size labels, and the dialog
 * dismisses itself when progress reaches 100 or the view model posts a completion event.
 */
package com.torvalor.module.base.view;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.DensityUtils;
import com.syvilor.common.util.text.TextStyleUtils;
import com.torvalor.module.base.R;
import com.torvalor.module.base.data.model.AppVersionInfo;
import com.torvalor.module.base.data.model.DownloadProgress;
import com.torvalor.module.base.page.BizDialogFragment;

public class AppUploadDialog extends BizDialogFragment<AppUploadViewModel> {

    /**
     * Set by AppUploadBuilder.build; if the dialog is created without it, bindVersionInfo
     * substitutes an empty builder whose versionInfo is null.
     */
    private AppUploadDialog.AppUploadBuilder builder;

    /**
     * A ViewStub can be inflated only once: twoBtnStub is inflated in afterViewBind, and
     * singleBtnStub when the upgrade button is pressed.
     */
    private ViewStub twoBtnStub;

    private ViewStub singleBtnStub;

    private TextView titleView;

    private ViewStub contentStub;

    private ProgressBar progressBar;

    private TextView downloadedView;

    private TextView totalView;

    /**
     * Holds the progress bar and size labels, and is made visible when the upgrade button starts a
     * download.
     */
    private View downloadView;

    public static AppUploadBuilder newBuilder(FragmentActivity activity) {
        return new AppUploadBuilder(activity);
    }

    @Override
    public void onViewModelObserver() {
        // The view model posts these values from its download callback. For example, 5,242,880 of
        // 10,485,760 bytes shows "50%(5.00 MB)" and a total of "10.00 MB". A progress of 100 or
        // more closes the dialog.
        getViewModel().downloadProgress.observe(this, new Observer<DownloadProgress>() {
            @Override
            public void onChanged(@Nullable DownloadProgress downloadProgress) {
                if (downloadProgress != null) {
                    progressBar.setProgress(downloadProgress.progress);
                    downloadedView.setText(String.format("%s(%s)", downloadProgress.progress + "%", getViewModel().formatSize(downloadProgress.downloadedSize)));
                    totalView.setText(String.format("共:%s", getViewModel().formatSize(downloadProgress.totalSize)));
                    if (downloadProgress.progress >= 100) {
                        dismiss();
                    }
                }
            }
        });
        // The view model posts null here on download failure; the observer ignores the value and
        // only dismisses.
        getViewModel().completeEvent.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object o) {
                dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_app_update;
    }

    @Override
    public void bindView(View view) {
        singleBtnStub = view.findViewById(R.id.singleBtnViewStub);
        twoBtnStub = view.findViewById(R.id.twoBtnViewStub);
        titleView = view.findViewById(R.id.app_update_title);
        contentStub = view.findViewById(R.id.textContent);
        progressBar = view.findViewById(R.id.progress_bar_update);
        downloadedView = view.findViewById(R.id.now_download);
        totalView = view.findViewById(R.id.total_downlaod);
        downloadView = view.findViewById(R.id.download_view);
    }

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {

        // Fills the title and release notes, or dismisses when the builder carries no version
        // info.
        bindVersionInfo();

        View contentView = this.twoBtnStub.inflate();
        final ShapeButton leftBtn = contentView.findViewById(R.id.dialog_btn_left);
        final ShapeButton rightBtn = contentView.findViewById(R.id.dialog_btn_right);
        rightBtn.setText("立即升级");
        leftBtn.setText("取消");
        leftBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });
        // A forced update hides the cancel button, so the upgrade button gets a 4dp bottom-left
        // radius for the corner it now owns. Otherwise the radius is 0 where it meets the cancel
        // button.
        if (builder.versionInfo != null && builder.versionInfo.forceUpdate) {
            leftBtn.setVisibility(View.GONE);
            rightBtn.setBottomLeftRadius(DensityUtils.dp2px(4.0F));
        } else {
            leftBtn.setVisibility(View.VISIBLE);
            rightBtn.setBottomLeftRadius(DensityUtils.dp2px(0.0F));
        }
        rightBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (builder.versionInfo != null) {
                    final String downloadUrl = builder.versionInfo.downloadUrl;
                    downloadView.setVisibility(View.VISIBLE);
                    // The result comes back through the observers in onViewModelObserver; this
                    // listener only rearranges the buttons.
                    getViewModel().startDownload(downloadUrl);
                    // After inflate, a ViewStub's setVisibility applies to the view it inflated,
                    // so this hides the two-button row and the upgrade button cannot be pressed
                    // again.
                    twoBtnStub.setVisibility(View.GONE);
                    View stubLayout = AppUploadDialog.this.singleBtnStub.inflate();
                    ShapeButton singleBtn = stubLayout.findViewById(R.id.dialog_btn);
                    singleBtn.setText("取消下载");
                    // A forced update also hides the cancel-download button, so the download
                    // cannot be stopped from the dialog.
                    if (builder.versionInfo.forceUpdate) {
                        singleBtn.setVisibility(View.GONE);
                    }
                    singleBtn.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            // Cancels the request by its URL through the view model, then closes
                            // the dialog.
                            getViewModel().cancelDownload(downloadUrl);
                            dismiss();
                        }
                    });
                }
            }
        });

    }

    /**
     * If no builder was set, an empty one is created so that versionInfo reads as null and the
     * dialog dismisses instead of throwing on a null builder.
     */
    private void bindVersionInfo() {
        if (builder == null) {
            builder = new AppUploadBuilder(getActivity());
        }
        AppVersionInfo versionInfo = builder.versionInfo;
        if (versionInfo == null) {
            dismiss();
            return;
        }
        // For example, version "2.1" fills the format as "新版本v2.1可升级".
        titleView.setText(String.format("新版本v%s可升级", versionInfo.version));
        View stubView = contentStub.inflate();
        TextView textContent = stubView.findViewById(R.id.textView);
        textContent.setGravity(Gravity.CENTER_VERTICAL);
        // The release notes are parsed as HTML, so markup in content is rendered rather than shown
        // as text.
        textContent.setText(TextStyleUtils.fromHtml(versionInfo.content));
    }

    /**
     * Collects the activity and version info; build() both creates and shows the dialog, so call
     * setVersionInfo before build.
     */
    public static class AppUploadBuilder {
        private FragmentActivity activity;
        private AppVersionInfo versionInfo;

        AppUploadBuilder(FragmentActivity activity) {
            this.activity = activity;
        }

        public AppUploadBuilder setVersionInfo(AppVersionInfo versionInfo) {
            this.versionInfo = versionInfo;
            return this;
        }

        public AppUploadDialog build() {
            AppUploadDialog dialog = new AppUploadDialog();
            dialog.builder = this;
            // setCancelable(false) stops back presses and outside taps from closing the dialog; it
            // closes through its buttons, its view model events or missing version info.
            dialog.show(activity, "app升级弹窗");
            dialog.setCancelable(false);
            return dialog;
        }
    }
}
