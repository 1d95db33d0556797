/*
 * About screen. It shows the app name and a "V"-prefixed version, and a long press on the logo
 * toggles a hidden line with the channel.
 */
package com.torvalor.module.mine.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvilor.common.util.AppInfoUtils;
import com.torvalor.module.base.RebateUtils;
import com.torvalor.module.base.app.AppHolder;
import com.torvalor.module.base.page.BizActivity;
import com.torvalor.module.mine.R;

/**
 * 关于我们
 */
public class AboutActivity extends BizActivity {

    /**
     * The views are assigned in bindView and used in afterViewBind, so bindView has to run first.
     */
    private TextView appNameView;
    private TextView versionView;
    private TextView channelView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void bindView(View view) {
        appNameView = (TextView) findViewById(R.id.app_name);
        versionView = (TextView) findViewById(R.id.version);
        channelView = (TextView) findViewById(R.id.tv_channel);
    }

    @Override
    public void afterViewBind(View root, Bundle savedInstanceState) {
        setTitle("关于我们");
        appNameView.setText(AppInfoUtils.getAppName(AppHolder.getContext()));
        // A version name such as "1.2.3" is shown as "V1.2.3".
        versionView.setText(String.format("V%s", AppInfoUtils.getVersionName(getContext())));

        findViewById(R.id.about_logo).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Each long press flips the visibility. The channel text is read again every time
                // the line is shown.
                if (channelView.getVisibility() == View.VISIBLE) {
                    channelView.setVisibility(View.GONE);
                } else {
                    channelView.setVisibility(View.VISIBLE);
                    channelView.setText(RebateUtils.getChannel());
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    /**
     * Has nothing to observe, so the body is empty.
     */
    @Override
    public void onViewModelObserver() {
    }
}
