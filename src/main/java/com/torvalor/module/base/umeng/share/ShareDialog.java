/*
 * Shows a bottom-anchored grid of share targets and hands the tapped one to ShareHelper.shareItem.
 * Callers fill a Builder with the host activity, a ShareRequest and a ShareListener, and
 * Builder.show creates the fragment, attaches itself to it and shows it under TAG. When the view
 * is bound, the request decides which ShareItem list fills the grid. Each cell click starts the
 * share with the Builder's request and listener and then closes the dialog, and the cancel button
 * only closes it.
 */
package com.torvalor.module.base.umeng.share;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvonia.common.adapter.AdapterViewHolder;
import com.renvonia.common.adapter.CommonAdapter;
import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.ScreenUtils;
import com.syvilor.common.util.StringUtils;
import com.torvalor.module.base.R;
import com.torvalor.module.base.page.BizDialogFragment;
import com.torvalor.module.base.page.BizViewModel;
import com.torvalor.module.base.umeng.share.callback.ShareListener;
import com.torvalor.module.base.umeng.share.model.ShareRequest;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends BizDialogFragment<BizViewModel> {

    /**
     * Fragment tag under which Builder.show adds the dialog to the activity.
     */
    public static final String TAG = "share_dialog";
    ///////////////////////////////////////////////////////////////////////////
    // view
    ///////////////////////////////////////////////////////////////////////////
    private GridView gridView;
    private ShapeButton cancelButton;

    ///////////////////////////////////////////////////////////////////////////
    // data
    ///////////////////////////////////////////////////////////////////////////
    private Builder builder;

    ///////////////////////////////////////////////////////////////////////////
    // init
    ///////////////////////////////////////////////////////////////////////////

    public static Builder newBuilder(FragmentActivity activity) {
        return new Builder(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_share;
    }

    @Override
    public void bindView(View rootView) {
        gridView = findViewById(R.id.share_gridview);
        cancelButton = findViewById(R.id.cancel);
    }

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        // A recreated instance has no Builder and nothing to show, so it closes itself.
        if (builder == null) {
            dismiss();
            return;
        }
        // init gridview
        CommonAdapter<ShareItem> adapter = new CommonAdapter<ShareItem>(builder.activity, R.layout.share_item) {
            // Binds each cell from its ShareItem; the click handler reads getActivity() and the
            // Builder's request and listener before dismiss() is called.
            @Override
            protected void convert(int position, AdapterViewHolder holder, final ShareItem item) {
                if (item != null) {
                    ImageView iconView = holder.getView(R.id.share_icon);
                    TextView titleView = holder.getView(R.id.share_title);

                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShareHelper.shareItem(getActivity(), item, builder.content, builder.listener);
                            dismiss();
                        }
                    });

                    iconView.setImageResource(item.getIconRes());
                    titleView.setText(item.getTitle());
                }
            }
        };

        // Picks the grid contents: a non-empty platforms list maps to those items, otherwise a
        // non-empty description puts the Taokl item ahead of the five defaults, otherwise the
        // defaults alone; a missing request also gets the defaults.
        if (builder.content != null) {
            if (builder.content.builder.platforms != null && builder.content.builder.platforms.size() > 0) {
                adapter.setData(getShareItems(builder.content.builder.platforms));
            } else if (StringUtils.isNotEmpty(builder.content.builder.description)) {
                adapter.setData(ShareItem.getDefaultItemsWithTaokl());
            } else {
                adapter.setData(ShareItem.getDefaultItems());
            }
        } else {
            adapter.setData(ShareItem.getDefaultItems());
        }
        gridView.setAdapter(adapter);

        // 点击取消
        cancelButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onViewModelObserver() {

    }

    /**
     * The window is read here, after the dialog exists: it is pinned to the bottom, given the full
     * screen width and the DialogBottomAnim animation style.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.windowAnimations = R.style.DialogBottomAnim;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ScreenUtils.getScreenWidth(getActivity());

    }

    /**
     * 根据类型获取目标分享item
     */
    private List<ShareItem> getShareItems(List<String> platforms) {
        // Maps each key through ShareItem.fromKey, dropping unknown keys and keeping the caller's
        // order and any duplicates. Example: [ShareT_QQ, foo, ShareT_WxSession] yields the QQ item
        // then the WeChat session item; [foo] yields nothing, so the five default items are
        // returned instead.
        List<ShareItem> items = new ArrayList<>();
        for (String platform : platforms) {
            if (ShareItem.fromKey(platform) != null) {
                items.add(ShareItem.fromKey(platform));
            }
        }
        return items.isEmpty() ? ShareItem.getDefaultItems() : items;
    }

    /**
     * Holds the dialog's inputs; the dialog reads them straight from this object, so setContent
     * and setListener must be called before show.
     */
    public static class Builder {
        private FragmentActivity activity;
        private ShareRequest content;
        private ShareListener listener;

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder setContent(ShareRequest content) {
            this.content = content;
            return this;
        }

        public Builder setListener(ShareListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Creates a new dialog on every call; ShareHelper keeps the returned instance so the next
         * share can close it.
         */
        public ShareDialog show() {
            ShareDialog dialog = new ShareDialog();
            // Must be assigned before show, because afterViewBind reads it once the view is bound.
            dialog.builder = this;
            dialog.show(activity, TAG);
            return dialog;
        }
    }
}
