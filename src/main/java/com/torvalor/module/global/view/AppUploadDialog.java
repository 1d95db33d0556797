/*
 * Shows the in-app upgrade prompt for an UpdateInfo passed in through Builder.show, and drives the
 * APK download through AppUploadViewModel. afterViewBind fills the title and notes and wires two
 * buttons. Pressing upgrade builds a channel-specific URL, starts the download and swaps the
 * buttons for a single cancel button. LiveData from the view model then moves the progress bar,
 * and on finish either dismisses the dialog or exits the process. The miniInstalled flag, set in
 * afterViewBind, decides both whether cancelling is possible and how finishing behaves.
 */
package com.torvalor.module.global.view;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.UICompatUtils;
import com.syvilor.common.util.DensityUtils;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.text.TextStyleUtils;
import com.syvilor.common.util.thread.ThreadUtils;
import com.torvalor.module.base.RebateUtils;
import com.torvalor.module.base.page.BizDialogFragment;
import com.torvalor.module.global.VersionChecker;
import com.torvalor.module.global.update.model.DownloadProgress;
import com.torvalor.module.global.update.model.UpdateInfo;
import com.torvalor.module.home.R;

import java.util.List;

public class AppUploadDialog extends BizDialogFragment<AppUploadViewModel> {

    /**
     * File name used for the APK when the current channel is not in UpdateInfo.channels.
     */
    private static final String APP_PACKAGE = "com.zennevo.torvalor";
    /**
     * Set only by Builder.show and not saved in arguments, so a fragment recreated by the system
     * has none and dismisses itself in afterViewBind.
     */
    private Builder builder;
    private TextView titleView;
    private TextView contentView;
    private ViewStub singleBtnStub;
    private ViewStub twoBtnStub;
    private ProgressBar progressBar;
    private TextView nowDownloadView;
    private TextView totalDownloadView;
    private View downloadView;
    /**
     * True when VersionChecker.isUpdateRequired reports true for miniVersion; it hides the cancel
     * actions and makes a finished download exit the process.
     */
    private boolean miniInstalled = false;

    public static AppUploadDialog.Builder newBuilder() {
        return new AppUploadDialog.Builder();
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
        contentView = view.findViewById(R.id.tv_app_update_content);
        progressBar = view.findViewById(R.id.progress_bar_update);
        nowDownloadView = view.findViewById(R.id.now_download);
        totalDownloadView = view.findViewById(R.id.total_downlaod);
        downloadView = view.findViewById(R.id.download_view);
    }

    @Override
    public void onViewModelObserver() {
        getViewModel().downloadProgress.observe(this, new Observer<DownloadProgress>() {
            @Override
            public void onChanged(@Nullable DownloadProgress progress) {
                if (progress != null) {
                    progressBar.setProgress(progress.progress);
                    // Example: progress 45 with 5,242,880 downloaded bytes shows "45%(5.00 MB)";
                    // the total line uses the same MB format.
                    nowDownloadView.setText(String.format("%s(%s)", progress.progress + "%", getViewModel().formatSize(progress.downloadedBytes)));
                    totalDownloadView.setText(String.format("共:%s", getViewModel().formatSize(progress.totalBytes)));
                }
            }
        });

        // Fires once the download ends, on success and on failure alike.
        getViewModel().finishEvent.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object object) {
                // In the forced mode the app process exits 500 ms after the event instead of only
                // closing the dialog.
                if (miniInstalled) {
                    ThreadUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            System.exit(0);
                        }
                    }, 500);
                } else {
                    dismiss();
                }
            }
        });
    }

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {

        if (builder == null || builder.updateInfo == null) {
            dismiss();
            return;
        }
        UpdateInfo info = builder.updateInfo;
        titleView.setText(String.format("新版本v%s可升级", info.newVersion));

        miniInstalled = VersionChecker.isUpdateRequired(getContext(), info.miniVersion);
        String updateInfo = miniInstalled ? info.miniVersionUpdateInfo : info.updateInfo;
        contentView.setText(TextStyleUtils.fromHtml(updateInfo));

        // The two-button row is always inflated first; a ViewStub can be inflated only once, and
        // this row is replaced after the upgrade press.
        View twoBtnView = twoBtnStub.inflate();
        ShapeButton leftBtn = twoBtnView.findViewById(R.id.dialog_btn_left);
        ShapeButton rightBtn = twoBtnView.findViewById(R.id.dialog_btn_right);

        final String rightTxt = "立即升级";
        final String leftTxt = "取消";
        rightBtn.setText(rightTxt);
        leftBtn.setText(leftTxt);
        leftBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });

        // The forced mode has no cancel button, so the upgrade button fills the bottom alone and
        // rounds its bottom-left corner by 4 dp; otherwise that corner stays square beside the
        // cancel button.
        if (miniInstalled) {
            leftBtn.setVisibility(View.GONE);
            rightBtn.setBottomLeftRadius(DensityUtils.dp2px(4));
        } else {
            leftBtn.setVisibility(View.VISIBLE);
            rightBtn.setBottomLeftRadius(DensityUtils.dp2px(0));
        }

        rightBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Nothing happens when no path could be built, which here means the update info is
                // null.
                final String downloadPath = getDownloadPath();
                if (StringUtils.isNotEmpty(downloadPath)) {
                    downloadView.setVisibility(View.VISIBLE);
                    getViewModel().downloadApk(downloadPath);

                    // Hiding the two-button row removes the upgrade button, so this handler cannot
                    // run again and singleBtnStub is inflated at most once.
                    twoBtnStub.setVisibility(View.GONE);
                    View singleBtnView = singleBtnStub.inflate();
                    ShapeButton singleBtn = singleBtnView.findViewById(R.id.dialog_btn);
                    String singleTxt = "取消下载";
                    singleBtn.setText(singleTxt);
                    // In the forced mode the cancel-download button only gets the color_03 text
                    // colour and no listener, so the download cannot be stopped; otherwise it
                    // cancels the request by URL and closes the dialog.
                    if (miniInstalled) {
                        singleBtn.setTextColor(UICompatUtils.getColor(getContext(), R.color.color_03));
                    } else {
                        singleBtn.setOnClickListener(new OnSingleClickListener() {
                            @Override
                            public void onSingleClick(View v) {
                                getViewModel().cancelDownload(downloadPath);
                                dismiss();
                            }
                        });
                    }

                }
            }
        });

    }

    /**
     * Builds the URL as newVersionPath + newVersion + "/<channel>.apk", adding no separator after
     * newVersionPath. Example: "base/", "2.1.0" and listed channel "ch1" give
     * "base/2.1.0/ch1.apk"; an unlisted channel gives "base/2.1.0/com.zennevo.torvalor.apk".
     */
    private String getDownloadPath() {
        UpdateInfo info = builder.updateInfo;
        if (info == null) {
            return null;
        }
        String channel = RebateUtils.getChannel();
        List<String> channels = info.channels;
        // A null or empty channel list, or one lacking the current channel, falls back to
        // APP_PACKAGE.
        if (channels == null || channels.isEmpty() || !channels.contains(channel)) {
            channel = APP_PACKAGE;
        }
        String path = info.newVersionPath + info.newVersion + String.format("/%s.apk", channel);

        return path;
    }

    /**
     * Collects the UpdateInfo and shows the dialog; the builder object itself is handed to the
     * fragment.
     */
    public static class Builder {

        private UpdateInfo updateInfo;

        public Builder setUpdateInfo(UpdateInfo updateInfo) {
            this.updateInfo = updateInfo;
            return this;
        }

        public AppUploadDialog show(FragmentActivity activity) {
            AppUploadDialog fragment = new AppUploadDialog();
            fragment.builder = this;
            fragment.show(activity, "app升级弹窗");
            // Not cancelable: back presses and outside touches do nothing, so only the buttons or
            // the finish event close it.
            fragment.setCancelable(false);
            return fragment;
        }
    }
}
