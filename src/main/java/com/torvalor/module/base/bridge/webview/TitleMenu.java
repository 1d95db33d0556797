/*
 * Turns the title bar into a dropdown menu from which the page picks one of several items. handle
 * checks the items and the host, then showTitleMenu builds the popup and adapter, keeps them in
 * the two fields, and the anchor click listener installed afterwards reuses them. The callback
 * replies with empty success once the menu is set up, then replies again with the chosen item's
 * code on every tap.
 */
package com.torvalor.module.base.bridge.webview;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvonia.common.adapter.AdapterViewHolder;
import com.renvonia.common.adapter.CommonAdapter;
import com.renvonia.common.base.page.TitleBar;
import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.syvilor.common.web.dispatch.callback.DispatchCallback;
import com.torvalor.common.base.web.WebLayoutHost;
import com.torvalor.common.base.web.biz.handler.WebDispatchHandler;
import com.torvalor.common.base.web.biz.activity.BaseWebViewActivity;
import com.torvalor.module.base.R;
import com.torvalor.module.base.model.ItemListConfig;
import com.torvalor.module.base.page.views.TitleMenuPopup;

public class TitleMenu extends WebDispatchHandler<ItemListConfig> {

    /**
     * Kept in fields, not locals, because the anchor click listener created after showTitleMenu
     * must refill and show the adapter and popup built there.
     */
    private CommonAdapter<ItemListConfig.ItemOption> menuAdapter;
    private TitleMenuPopup menuPopup;

    @NonNull
    @Override
    protected DispatchCallback handle(WebLayoutHost uiHost, final DispatchCallback callback, final ItemListConfig param) {
        // A missing or empty item list, or a host that is not a BaseWebViewActivity, fails before
        // any view is touched; that guards the casts that follow.
        if (param.items == null || param.items.isEmpty() || !(uiHost.getActivity() instanceof BaseWebViewActivity)) {
            return replyFailure(callback);
        }
        final TitleBar titleBar = ((BaseWebViewActivity) uiHost.getActivity()).getTitleBar();
        //初始化弹窗
        showTitleMenu(uiHost, titleBar, param, callback);
        // showTitleMenu must run before this listener is used, since the listener needs the fields
        // it assigns. Each tap reloads every item, so convert redraws the check mark against the
        // current title.
        titleBar.getAnchorView().setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                titleBar.setArrowExpanded(false);
                menuAdapter.clear();
                menuAdapter.addAll(param.items);
                menuAdapter.notifyDataSetChanged();
                menuPopup.showAsDropDown(titleBar.getAnchorView());
            }
        });
        return replySuccessEmpty(callback);
    }

    private void showTitleMenu(final WebLayoutHost uiHost, final TitleBar titleBar, final ItemListConfig param, final DispatchCallback callback) {
        final BaseWebViewActivity activity = (BaseWebViewActivity) uiHost.getActivity();
        // param.selected must be a valid index into items. For example, selected 1 with three
        // items starts with the second item's name as the title.
        titleBar.setTitle(param.items.get(param.selected).name);
        // The arrow flag is true while the popup is closed and false while it is open. It is set
        // true here and on dismiss, and false in the anchor click.
        titleBar.setArrowExpanded(true);
        LayoutInflater inflater = activity.getLayoutInflater();
        View contentView = inflater.inflate(R.layout.title_menu_list_layout, null, false);
        menuPopup = new TitleMenuPopup(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        menuPopup.setBackgroundDrawable(uiHost.getContext().getResources().getDrawable(R.drawable.bg_stroke_gray));
        menuPopup.setAnimationStyle(R.style.PopupNoAnim);
        menuPopup.setFocusable(true);
        menuPopup.setOutsideTouchable(true);
        menuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                titleBar.setArrowExpanded(true);
            }
        });


        ListView listView = (ListView) contentView.findViewById(R.id.listView);
        menuAdapter = new CommonAdapter<ItemListConfig.ItemOption>(uiHost.getContext(), R.layout.title_menu_item_layout) {
            // Every row whose name equals the current title text is marked, so two items with the
            // same name are both highlighted.
            @Override
            protected void convert(int position, AdapterViewHolder viewHolder, ItemListConfig.ItemOption item) {
                TextView textView = (TextView) viewHolder.getView(R.id.textView);
                textView.setText(item.name);
                View imageView = viewHolder.getView(R.id.imageView);
                // mark the entry matching the current title
                if (item.name.contentEquals(titleBar.getTitleView().getText())) {
                    imageView.setVisibility(View.VISIBLE);
                    textView.setTextColor(uiHost.getContext().getResources().getColor(R.color.color_06));
                } else {
                    textView.setTextColor(uiHost.getContext().getResources().getColor(R.color.color_02));
                    imageView.setVisibility(View.GONE);
                }
            }
        };
        listView.setAdapter(menuAdapter);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuPopup.dismiss();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Saves the tapped position into param.selected and replies with only the item's
                // code, wrapped in ItemCode. It then sets the title to the item's name, which
                // moves the mark on the next refill.
                param.selected = position;
                ItemListConfig.ItemOption item = (ItemListConfig.ItemOption) menuAdapter.getItem(position);
                replySuccess(callback, new ItemListConfig.ItemCode(item.code));
                titleBar.setTitle(item.name);
                menuPopup.dismiss();
            }
        });
    }
}
