/*
 * Shows one message's title, date and content, fetched by MessageDetailViewModel using the msgId
 * extra that getIntent sets. Title and date are written only when non-empty. Content goes through
 * TextStyleUtils.setLinkText, so tapped links are dispatched to Router.execute.
 */
package com.torvalor.module.home.message;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.renvonia.common.router.Router;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.text.TextStyleUtils;
import com.torvalor.module.base.page.BizActivity;
import com.torvalor.module.home.R;
import com.torvalor.module.home.message.api.model.MessageDetail;

public class MessageDetailActivity extends BizActivity<MessageDetailViewModel> {
    private TextView titleView;
    private TextView dateView;
    private TextView contentView;

    /**
     * The "msgId" key must match the argument that MessageDetailViewModel.init reads.
     */
    public static Intent getIntent(Context context, String msgId) {
        Intent intent = new Intent();
        intent.setClass(context, MessageDetailActivity.class);
        intent.putExtra("msgId", msgId);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_detail;
    }

    @Override
    public void bindView(View rootView) {
        titleView = (TextView) findViewById(R.id.tv_message_detail_title);
        dateView = (TextView) findViewById(R.id.tv_message_detail_date);
        contentView = (TextView) findViewById(R.id.tv_message_detail_content);
    }

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        getTitleBar().setTitle("消息详情");
    }

    @Override
    public void onViewModelObserver() {
        getViewModel().messageData.observe(this, new Observer<MessageDetail>() {
            @Override
            public void onChanged(@Nullable MessageDetail data) {
                // Null data leaves the views unchanged.
                if (data != null) {
                    setTextIfNotEmpty(titleView, data.title);
                    setTextIfNotEmpty(dateView, data.date);
                    TextStyleUtils.setLinkText(contentView, data.content, new TextStyleUtils.OnLinkClickListener() {
                        @Override
                        public void onLinkClick(String url) {
                            Router.execute(url);
                        }
                    });
                }
            }
        });
    }


    /**
     * Null or empty text keeps whatever the view already shows.
     */
    private void setTextIfNotEmpty(TextView view, String text) {
        if (view != null && StringUtils.isNotEmpty(text)) {
            view.setText(text);
        }
    }
}
