/*
 * Shows a home-page popup drawn from a PopupInfo bitmap, created through Builder, which attaches
 * itself to a new dialog and shows it on the given activity. After the view is bound, the dialog
 * reads everything from that builder. A tap on the image or on the close button ends in
 * recordAndDismiss, which writes the cache entries PopupCacheManager checks before it shows the
 * popup again.
 */
package com.torvalor.module.home.tab.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;

import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.syvilor.common.ui.widget.FitHeightImageView;
import com.torvalor.module.base.util.MapUtil;
import com.syvilor.common.util.StringUtils;
import com.torvalor.module.base.RebateUtils;
import com.torvalor.module.base.cache.CacheManager;
import com.torvalor.module.base.page.BizDialogFragment;
import com.torvalor.module.base.page.BizViewModel;
import com.torvalor.module.base.umeng.buried.BuriedTracker;
import com.torvalor.module.home.R;
import com.torvalor.module.home.tab.model.home.PopupInfo;

public class HomeActivitiesDialog extends BizDialogFragment<BizViewModel> {
    private FitHeightImageView imageView;
    private ImageButton closeButton;

    /**
     * Set only by Builder.build, before show; it is not saved with the fragment, so an instance
     * made any other way has it null.
     */
    private Builder builder;

    public static Builder builder(FragmentActivity activity) {
        return new Builder(activity);
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_home_activities;
    }

    @Override
    public void bindView(View contentView) {
        imageView = findViewById(R.id.iv_source);
        closeButton = findViewById(R.id.ib_close);
    }

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        // Without a builder or popup data there is nothing to draw, so the dialog closes itself
        // instead of showing an empty frame.
        if (builder == null || builder.popupData == null) {
            dismiss();
            return;
        }
        // canClose controls both whether the close button appears here and, in build, whether back
        // or an outside touch can cancel the dialog.
        if (builder.popupData.canClose) {
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    recordAndDismiss();
                }
            });
        } else {
            closeButton.setVisibility(View.GONE);
        }

        imageView.setBackgroundColor(Color.TRANSPARENT);// 设置背景色透明
        // 设置图片
        imageView.setImageBitmap(builder.popupData.bitmap);

        imageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The image opens the popup's resource code with its id, then records and closes,
                // and only after that sends the click event with the popup id.
                RebateUtils.openPlatformWithoutConfirm(builder.activity, builder.popupData.resourceCode, builder.popupData.popupId);
                recordAndDismiss();
                BuriedTracker.getInstance().trackEventWithParams(
                        "App_Popup_Activity_Click",
                        new MapUtil().put("popupID", builder.popupData.popupId));
            }
        });

    }

    /**
     * 记录弹窗的id及其规则，
     * 当规则为弹窗每日只弹一次时，额外记录当天日期
     */
    private void recordAndDismiss() {
        // Stores the rule under the popup id; for the once rule, PopupCacheManager later finds
        // ONCE_KEY under this id and stops showing the popup. Only the close button and the image
        // click reach this method, so a cancel by back or outside touch records nothing.
        CacheManager.defaultCache.put(builder.popupData.popupId, builder.popupData.popupRule);
        if (StringUtils.equals(PopupCacheManager.EVER_DAY_KEY, builder.popupData.popupRule)) {
            PopupCacheManager.getInstance().recordShowToday();
        }
        dismiss();
    }

    @Override
    public void onViewModelObserver() {

    }


    /**
     * 首页活动弹窗构造方法
     */
    public static class Builder {
        PopupInfo popupData;
        FragmentActivity activity;

        Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder setPopupData(PopupInfo popupData) {
            this.popupData = popupData;
            return this;
        }

        public HomeActivitiesDialog build() {
            HomeActivitiesDialog dialog = new HomeActivitiesDialog();
            dialog.builder = this;
            // builder is assigned before show so that afterViewBind can read it, and setCancelable
            // runs after show.
            dialog.show(activity, "首页活动弹窗");
            // 是否可以点击背部取消弹窗
            dialog.setCancelable(popupData != null && popupData.canClose);
            return dialog;
        }

    }


}
