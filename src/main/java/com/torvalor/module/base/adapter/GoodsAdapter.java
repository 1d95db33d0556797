/*
 * Binds GoodsInfoItem rows into the item_rebate layout, choosing a price line from each item's
 * rebate and coupon flags, rendering coupon expiry and tags, and opening the goods detail page on
 * tap. Each row sits in a SwipeItemLayout whose delete action reports the row to an optional
 * DeleteListener. The adapter keeps one shared list of open swipe layouts, so opening a row,
 * starting a drag or tapping delete first closes every row in that list. This keeps at most one
 * row open at a time.
 */
package com.torvalor.module.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvonia.common.adapter.ViewHolder;
import com.renvonia.common.adapter.loadmore.SingleLayoutListAdapter;
import com.renvonia.common.base.image.ImageLoader;
import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.UICompatUtils;
import com.syvilor.common.util.text.TextStyleUtils;
import com.torvalor.module.base.R;
import com.torvalor.module.base.RebateUtils;
import com.torvalor.module.base.data.model.GoodsInfoItem;
import com.torvalor.module.base.view.SwipeItemLayout;

import java.util.ArrayList;
import java.util.List;

public class GoodsAdapter extends SingleLayoutListAdapter<GoodsInfoItem> {

    /**
     * Passed unchanged to RebateUtils.openGoodsDetail on every row click, so all rows of one
     * adapter report the same source.
     */
    private String source;
    private DeleteListener deleteListener;
    /**
     * Defaults to true and is only set through the constructor; it is applied with setSwipeAble on
     * every bind.
     */
    private boolean swipeEnabled = true;

    public GoodsAdapter(Context context, String source) {
        super(context, R.layout.item_rebate);
        this.source = source;
    }

    public GoodsAdapter(Context context, String source, boolean swipeEnabled) {
        super(context, R.layout.item_rebate);
        this.source = source;
        this.swipeEnabled = swipeEnabled;
    }

    /**
     * The delete click reads this field when it fires, not when the row was bound, so a listener
     * set after binding still receives taps.
     */
    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }


    @Override
    protected void bindData(int position, ViewHolder holder, GoodsInfoItem data) {
        bindView(position, holder, data);
    }

    /**
     * A null item skips all binding, so the holder keeps whatever a previous bind set on it.
     */
    public void bindView(final int position, ViewHolder holder, final GoodsInfoItem item) {
        if (item != null) {
            TextView tv_goods_title = holder.getView(R.id.tv_goods_title);
            TextView tv_total_price = holder.getView(R.id.tv_total_price);
            LinearLayout lyt_goods_tag = holder.getView(R.id.lyt_goods_tag);

            ImageLoader.display((ImageView) holder.getView(R.id.img_rebate), item.pict_url);
            tv_goods_title.setText(item.title);

            // Visibility is set on both paths, VISIBLE here or GONE in the plain-price branch,
            // because recycled holders keep the state of the last bind.
            if (item.hasRebate || item.hasCoupon) {
                tv_total_price.setVisibility(View.VISIBLE);
                // The currency string is prefixed to reserve_price; for example, a reserve_price
                // of "99.00" shows the currency text followed by 99.00.
                tv_total_price.setText(String.format(UICompatUtils.getString(context, R.string.str_rmb) + "%s", item.reserve_price));
            }

            // A rebate wins only when finalPrice is non-empty. For example, hasRebate true,
            // finalPrice "" and hasCoupon true falls through to the coupon branch and shows
            // zk_final_price.
            if (item.hasRebate && StringUtils.isNotEmpty(item.finalPrice)) {

                // The label text, the colored currency and the styled price are joined into HTML
                // markup and parsed by fromHtml into one styled text.
                holder.setText(R.id.tv_zk_price, TextStyleUtils.fromHtml("返后 " + TextStyleUtils.colorText(UICompatUtils.getString(context, R.string.str_rmb), "#EB3043") + TextStyleUtils.styleText(item.finalPrice, "#EB3043", 32, true)));

            } else if (item.hasCoupon) {

                holder.setText(R.id.tv_zk_price, TextStyleUtils.fromHtml("券后 " + TextStyleUtils.colorText(UICompatUtils.getString(context, R.string.str_rmb), "#EB3043") + TextStyleUtils.styleText(item.zk_final_price, "#EB3043", 32, true)));
            } else {

                holder.setText(R.id.tv_zk_price, TextStyleUtils.fromHtml(TextStyleUtils.colorText(UICompatUtils.getString(context, R.string.str_rmb), "#EB3043") + TextStyleUtils.styleText(item.reserve_price, "#EB3043", 32, true)));

                tv_total_price.setVisibility(View.GONE);
            }

            // The expire text is computed even for an empty end time. The expired branch needs
            // both a non-empty end time and that exact result, and it draws the tags in the
            // alternate style through the final true argument.
            String expireText = RebateUtils.getExpireText(item.coupon_end_time);
            if (StringUtils.isNotEmpty(item.coupon_end_time) && "已过期".equals(expireText)) {
                holder.setText(R.id.tv_rabate_limit, "优惠券已过期");
                RebateUtils.renderTagsWithStyle(lyt_goods_tag, item.hasCoupon, item.coupon_info, item.hasRebate, item.rebateAmount, true);
            } else {
                holder.setText(R.id.tv_rabate_limit, TextStyleUtils.fromHtml(expireText));
                RebateUtils.renderTags(lyt_goods_tag, item.hasCoupon, item.coupon_info, item.hasRebate, item.rebateAmount);
                holder.setText(R.id.tv_rabate_limit, TextStyleUtils.fromHtml(expireText));
            }

            // The listener is replaced on each bind and captures this item, so a recycled view
            // opens the item it currently shows.
            holder.getItemView().setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    RebateUtils.openGoodsDetail(context, item.num_iid, source);
                }
            });

            SwipeItemLayout swipeItemLayout = holder.getView(R.id.item_swipe_root);
            swipeItemLayout.setSwipeAble(swipeEnabled);
            // The delegate is replaced on every bind, and all delegates share the adapter's
            // swipeLayouts list.
            swipeItemLayout.setDelegate(new SwipeItemLayout.Delegate() {
                @Override
                public void onSwipeItemLayoutOpened(SwipeItemLayout swipeItemLayout) {
                    // Closing the others before adding the opened layout leaves the list holding
                    // only that layout.
                    closeAllItems();
                    swipeLayouts.add(swipeItemLayout);
                }

                @Override
                public void onSwipeItemLayoutClosed(SwipeItemLayout swipeItemLayout) {
                    swipeLayouts.remove(swipeItemLayout);
                }

                @Override
                public void onSwipeItemLayoutStartDrag(SwipeItemLayout swipeItemLayout) {
                    // Starting a drag on any row closes every row that is currently tracked as
                    // open.
                    closeAllItems();
                }

            });
            // position is captured at bind time, so the listener reports the index from the last
            // bind of this view.
            holder.getView(R.id.tv_item_swipe_delete).setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    closeAllItems();
                    if (deleteListener != null) {
                        deleteListener.onDelete(position, item);
                    }
                }
            });
        }
    }

    /**
     * Holds the layouts that delegates reported as opened; one list is shared across all rows.
     */
    private List<SwipeItemLayout> swipeLayouts = new ArrayList<>();

    /**
     * Calls close on each tracked layout, then empties the list so none of them are closed again.
     */
    private void closeAllItems() {
        for (SwipeItemLayout layout : swipeLayouts) {
            layout.close();
        }
        swipeLayouts.clear();
    }

    /**
     * Receives the bound position and item when a row's delete action is tapped.
     */
    public interface DeleteListener {
        void onDelete(int position, GoodsInfoItem item);
    }

}
