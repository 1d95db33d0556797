/*
 * Lists the goods from a cart rebate result passed in by ShoppingCartFragment, showing each item's
 * price, coupon expiry and tags, and opens an item's detail page on tap. readArguments takes the
 * result from the intent extras before afterViewBind builds the list. When there is no result or
 * no goods, an empty view with a button back to the home page is shown instead.
 */
package com.torvalor.module.home.tab;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvonia.common.adapter.CommonAdapter;
import com.renvonia.common.adapter.AdapterViewHolder;
import com.renvonia.common.base.image.ImageLoader;
import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.UICompatUtils;
import com.syvilor.common.util.text.TextStyleUtils;
import com.torvalor.module.base.RebateUtils;
import com.torvalor.module.base.data.model.GoodsInfoItem;
import com.torvalor.module.base.page.BizActivity;
import com.torvalor.module.base.view.RebateEmptyView;
import com.torvalor.module.home.R;
import com.torvalor.module.home.tab.data.model.CartRebateResult;

public class ShoppingCartRebateActivity extends BizActivity {

    private RebateEmptyView emptyView;

    private ListView listView;

    /**
     * Read from the "cartRebateResult" extra; it is null when the fragment had no result yet.
     */
    private CartRebateResult rebateResult;

    @Override
    public void onViewModelObserver() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cart_rebate;
    }

    @Override
    public void bindView(View view) {
        listView = (ListView) findViewById(R.id.cart_rebate_list);
        emptyView = (RebateEmptyView) findViewById(R.id.empty_view);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        rebateResult = (CartRebateResult) bundle.getSerializable("cartRebateResult");
    }

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        setTitle("购物车优惠券");
        bindRebateList();
    }

    private void bindRebateList() {
        // A null result or an empty list shows the empty view, and its button opens the home page.
        if (rebateResult == null || rebateResult.list.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setEmptyDesc("你还没有领取优惠券哦");
            emptyView.setBtnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    RebateUtils.openHome();
                }
            });
        } else {
            emptyView.setVisibility(View.GONE);
            // Each row is bound from one GoodsInfoItem. Both branches below set the visibility of
            // the original-price view and the text of the final price, so no row keeps values from
            // another item.
            CommonAdapter<GoodsInfoItem> adapter =
                    new CommonAdapter<GoodsInfoItem>(this, R.layout.item_shopping_rebate, rebateResult.list) {
                        @Override
                        protected void convert(int position, AdapterViewHolder holder, final GoodsInfoItem item) {
                            if (item != null) {
                                TextView tv_goods_title = (TextView) holder.getView(R.id.tv_goods_title);
                                ImageLoader.load(((ImageView) holder.getView(R.id.img_rebate)), item.pict_url);
                                TextView tv_total_price = (TextView) holder.getView(R.id.tv_total_price);
                                LinearLayout lyt_goods_tag = (LinearLayout) holder.getView(R.id.lyt_goods_tag);
                                tv_goods_title.setText(item.title);
                                // With a coupon, the reserve price is shown struck through and
                                // zk_final_price is the red final price. Without one,
                                // reserve_price itself is the red final price and the
                                // struck-through line is hidden.
                                if (item.hasCoupon) {
                                    tv_total_price.setVisibility(View.VISIBLE);
                                    // setFlags replaces the paint's flags with strike-through and
                                    // anti-aliasing rather than adding to the existing flags.
                                    tv_total_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                                    tv_total_price.setText(
                                            String.format(UICompatUtils.getString(ShoppingCartRebateActivity.this.getContext(), R.string.str_rmb) + "%s", item.reserve_price));
                                    holder.setText(R.id.tv_zk_price,
                                            TextStyleUtils.fromHtml(
                                                    TextStyleUtils.styleText(
                                                            UICompatUtils.getString(ShoppingCartRebateActivity.this.getContext(), R.string.str_rmb) + item.zk_final_price, "#EB3043", 32, true)));
                                } else {
                                    holder.setText(R.id.tv_zk_price,
                                            TextStyleUtils.fromHtml(
                                                    TextStyleUtils.styleText(UICompatUtils.getString(ShoppingCartRebateActivity.this.getContext(), R.string.str_rmb) + item.reserve_price, "#EB3043",
                                                            32, true)));
                                    tv_total_price.setVisibility(View.GONE);
                                }

                                // The text from getExpireText is used both for display and to
                                // detect expiry. Only when coupon_end_time is non-empty and the
                                // text equals "已过期" is the row marked as an expired coupon and its
                                // tags drawn by renderTagsWithStyle with the extra true flag.
                                String remainingTime = RebateUtils.getExpireText(item.coupon_end_time);
                                if (StringUtils.isNotEmpty(item.coupon_end_time) && "已过期".equals(remainingTime)) {
                                    // 用优惠券的使用截止时间(coupon_end_time)，判断优惠券是否过期
                                    holder.setText(R.id.tv_rabate_limit, "优惠券已过期");
                                    RebateUtils.renderTagsWithStyle(lyt_goods_tag, item.hasCoupon, item.coupon_info, item.hasRebate, item.rebateAmount, true);
                                } else {
                                    holder.setText(R.id.tv_rabate_limit, TextStyleUtils
                                            .fromHtml(remainingTime));
                                    RebateUtils.renderTags(lyt_goods_tag, item.hasCoupon, item.coupon_info, item.hasRebate, item.rebateAmount);
                                }
                                // Tapping the row opens the goods detail for num_iid, with
                                // "carts_coupon" as the source tag.
                                holder.getConvertView().setOnClickListener(new OnSingleClickListener() {
                                    @Override
                                    public void onSingleClick(View v) {
                                        RebateUtils.openGoodsDetail(ShoppingCartRebateActivity.this, item.num_iid, "carts_coupon");
                                    }
                                });
                            }
                        }
                    };
            listView.setAdapter(adapter);
        }
    }
}
