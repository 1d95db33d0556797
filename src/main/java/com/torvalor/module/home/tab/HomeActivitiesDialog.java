/*
 * Shows a home-page promotion as an image dialog configured through Builder with an ActivityModel.
 * Tapping the image opens the model's link; a closable model also gets a close button and can be
 * cancelled. Closing through the close button or the image records the popup in the cache under
 * the activity id, and daily popups are also recorded with DailyPopupHelper.
 */
package com.torvalor.module.home.tab;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.syvilor.common.util.StringUtils;
import com.torvalor.module.base.cache.CacheManager;
import com.torvalor.module.base.page.BizDialogFragment;
import com.torvalor.module.base.page.BizViewModel;
import com.torvalor.module.base.router.Navigator;
import com.torvalor.module.home.R;
import com.torvalor.module.home.tab.data.model.ActivityModel;

public class HomeActivitiesDialog extends BizDialogFragment<BizViewModel> {

    private ImageView sourceImage;
    private ImageButton closeButton;

    /**
     * Set only by Builder.build; holds the activity and the model that the views read.
     */
    private Builder dialogBuilder;

    public static Builder builder(FragmentActivity activity) {
        return new Builder(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_home_activities;
    }

    @Override
    public void bindView(View v) {
        sourceImage = (ImageView) findViewById(R.id.iv_source);
        closeButton = (ImageButton) findViewById(R.id.ib_close);
    }

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        // An instance with no builder or no data, such as one not created through build, dismisses
        // itself instead of showing an empty dialog.
        if (dialogBuilder == null || dialogBuilder.dialogData == null) {
            dismiss();
            return;
        }
        if (dialogBuilder.dialogData.closable) {
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    closeAndRecord();
                }
            });
        } else {
            closeButton.setVisibility(View.GONE);
        }
        sourceImage.setBackgroundColor(Color.TRANSPARENT);
        // The image comes from a bitmap already held in the model, not from a URL.
        sourceImage.setImageBitmap(dialogBuilder.dialogData.bitmap);
        sourceImage.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Navigation happens before the record and dismiss, using the activity the builder
                // was given.
                Navigator.navigateRaw(dialogBuilder.activity, dialogBuilder.dialogData.linkUrl);
                closeAndRecord();
            }
        });
    }

    @Override
    public void onViewModelObserver() {
    }

    private void closeAndRecord() {
        // Stores the popupType under the activity id; for "popupEverDay" popups the daily helper
        // also records that it was shown.
        CacheManager.defaultCache.put(dialogBuilder.dialogData.id, dialogBuilder.dialogData.popupType);
        if (StringUtils.equals("popupEverDay", dialogBuilder.dialogData.popupType)) {
            DailyPopupHelper.getInstance().recordShown();
        }
        dismiss();
    }

    /**
     * Collects the activity and model; setData must be called before build, or the dialog
     * dismisses itself once its views are bound.
     */
    public static class Builder {
        FragmentActivity activity;
        ActivityModel dialogData;

        Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        Builder setData(ActivityModel dialogData) {
            this.dialogData = dialogData;
            return this;
        }

        public HomeActivitiesDialog build() {
            HomeActivitiesDialog dialog = new HomeActivitiesDialog();
            dialog.dialogBuilder = this;
            dialog.prepare(activity, "首页活动弹窗");
            // Cancelable only when data exists and is closable, matching the close button's
            // visibility.
            dialog.setCancelable(dialogData != null && dialogData.closable);
            return dialog;
        }

    }
}
