/*
 * Shows a paged, pull-to-refresh list of messages backed by MessageCenterViewModel. autoRefresh
 * starts the first load, and page requests from the base class go to loadMessages. The messages
 * LiveData then passes each page and its hasNext flag to setListData. Each row shows an unread
 * marker until its details entry is tapped, which opens MessageDetailActivity and marks the row
 * read locally. The title bar's right action asks the view model to mark every message read, and
 * readState then flips every loaded item and shows a toast.
 */
package com.torvalor.module.home.message;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renvonia.common.adapter.AdapterViewHolder;
import com.renvonia.common.adapter.CommonAdapter;
import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.torvalor.module.base.page.BizPullRefreshActivity;
import com.torvalor.module.base.page.toast.ToastUtils;
import com.torvalor.module.home.R;
import com.torvalor.module.home.message.api.model.MessageList;

public class MessageCenterActivity extends BizPullRefreshActivity<MessageCenterViewModel> {
    private ListView listView;
    private CommonAdapter<MessageList.MessageListItem> adapter;

    @Override
    protected int getItemLayoutId() {
        return R.layout.activity_message_center;
    }

    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);
        listView = (ListView) findViewById(R.id.lv_message_center_messages);
    }

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        getTitleBar().setTitle("消息中心");
        getTitleBar().setRightText("已读", new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                getViewModel().markAllRead();
            }
        });

        // Load-more is enabled, and whether further pages follow is driven by the hasNext flag
        // passed to setListData.
        pullRefreshLayout.setEnableLoadMore(true);
        adapter = new CommonAdapter<MessageList.MessageListItem>(this, R.layout.view_message_center_list_item) {
            @Override
            protected void convert(int position, AdapterViewHolder holder, final MessageList.MessageListItem item) {
                if (item != null) {
                    holder.setText(R.id.tv_message_center_list_item_date, item.date);
                    holder.setText(R.id.tv_message_center_list_item_title, item.title);
                    holder.setText(R.id.tv_message_center_list_item_content, item.content);

                    // Held in a final local so the click listener below can hide this row's
                    // marker.
                    final TextView readStateView = (TextView) holder.getView(R.id.tv_message_center_list_item_read_state);
                    if (item.read) {
                        readStateView.setVisibility(View.GONE);
                    } else {
                        readStateView.setVisibility(View.VISIBLE);
                    }

                    holder.getView(R.id.layout_message_center_list_item_see_details).setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            // The read state changes only on the client: setting the item's flag
                            // keeps the marker hidden when the row rebinds, and this handler sends
                            // no request.
                            MessageCenterActivity.this.startActivity(MessageDetailActivity.getIntent(MessageCenterActivity.this.getContext(), item.msgId));
                            item.read = true;

                            readStateView.setVisibility(View.GONE);
                        }
                    });
                }
            }
        };
        listView.setAdapter(adapter);
        // Triggers the first load as soon as the list is set up.
        pullRefreshLayout.autoRefresh();
    }

    @Override
    public void onViewModelObserver() {
        super.onViewModelObserver();
        getViewModel().messages.observe(this, new Observer<MessageList>() {
            @Override
            public void onChanged(@Nullable MessageList messageList) {
                // A null page shows the empty state instead of touching the adapter.
                if (messageList != null) {
                    setListData(messageList.hasNext, messageList.list, adapter);
                } else {
                    setEmptyVisible(true);
                }
            }
        });

        getViewModel().readState.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean read) {
                // Reacts only to true; the null check avoids unboxing a null Boolean.
                if (read != null && read) {
                    if (adapter != null) {
                        // Flips the loaded items in place, then notifyDataSetChanged rebinds the
                        // rows so convert hides every marker.
                        for (int i = 0; i < adapter.getCount(); i++) {
                            ((MessageList.MessageListItem) adapter.getItem(i)).read = true;
                        }
                        adapter.notifyDataSetChanged();
                    }
                    ToastUtils.showToast("已全部标记已读");
                }
            }
        });
    }

    @Override
    protected void loadData(int pageNo) {
        getViewModel().loadMessages(pageNo);
    }

    @Override
    protected void onPageChanged(int pageNo) {
        getViewModel().loadMessages(pageNo);
    }

    protected int getFirstPageNum() {
        return 0;
    }

    @Override
    protected int getEmptyLayoutId() {
        return 0;
    }
}
