/*
 * Shows one suggested goods item with picture, title, coupon tag, rebate and price, plus two
 * exits: open the goods detail page or run an ordinary search for the keyword. Builder carries the
 * activity, goods and keyword straight into the fragment and shows it. afterViewBind fills the
 * views from the goods and wires the buttons, and onActivityCreated sets the window width to the
 * screen width. Each action dismisses the dialog, and opening the goods also records a Goods_Click
 * tracking event.
 */
package com.torvalor.module.global.view;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvonia.common.base.image.ImageLoader;
import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.torvalor.module.base.util.MapUtil;
import com.syvilor.common.util.UICompatUtils;
import com.syvilor.common.util.text.TextStyleUtils;
import com.syvilor.common.util.ScreenUtils;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.UrlEncoder;
import com.torvalor.module.base.RebateUtils;
import com.torvalor.module.base.page.BizDialogFragment;
import com.torvalor.module.base.page.BizViewModel;
import com.torvalor.module.base.router.SchemeUrl;
import com.torvalor.module.base.router.Navigator;
import com.torvalor.module.base.umeng.buried.BuriedTracker;
import com.torvalor.module.base.util.FontUtil;
import com.torvalor.module.base.view.goods.item.GoodsListItem;
import com.torvalor.module.home.R;

public class SupposeSearchDialog extends BizDialogFragment<BizViewModel> {

    /**
     * Set only by Builder.build and not stored in arguments; a fragment recreated by the system
     * has none and dismisses itself.
     */
    private Builder builder;
    private ImageButton closeButton;
    private ImageView picView;
    private TextView titleView;
    private TextView couponView;
    private View rebateLayout;
    private TextView rebateView;
    private TextView finalPriceView;
    private ShapeButton viewGoodsButton;
    private TextView searchView;

    public static Builder newBuilder(FragmentActivity activity) {
        return new Builder(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_suppose_search;
    }

    @Override
    public void bindView(View view) {
        closeButton = findViewById(R.id.ib_suppose_search_close);
        picView = findViewById(R.id.iv_suppose_search_goods_pic);
        titleView = findViewById(R.id.tv_suppose_search_goods_title);
        couponView = findViewById(R.id.tv_suppose_search_goods_coupon);
        rebateLayout = findViewById(R.id.layout_suppose_search_goods_rebate);
        rebateView = findViewById(R.id.tv_suppose_search_goods_rebate_value);
        finalPriceView = findViewById(R.id.tv_suppose_search_goods_final_price);
        // Applies the module font to the rebate and price figures.
        FontUtil.applyTypeface(rebateView, finalPriceView);
        viewGoodsButton = findViewById(R.id.btn_suppose_search_view_goods);
        searchView = findViewById(R.id.tv_suppose_search_search);
    }

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        // Underlines the text-search link and draws it antialiased.
        searchView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        searchView.getPaint().setAntiAlias(true);
        // Without goods there is nothing to show, so the dialog closes at once.
        if (builder == null || builder.goods == null) {
            dismiss();
            return;
        }
        closeButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });
        GoodsListItem goods = builder.goods;

        if (goods != null) {
            ImageLoader.load(picView, goods.pictUrl);

            String title = goods.title;
            // A null or empty title shows blank text.
            if (StringUtils.isNotEmpty(title)) {
                titleView.setText(title);
            } else {
                titleView.setText("");
            }

            String couponInfo = goods.couponInfo;
            // The coupon tag shows only when hasCoupon is set and couponInfo is non-empty, e.g.
            // "5" becomes "5元券"; otherwise the tag is removed from the layout.
            if (goods.hasCoupon && StringUtils.isNotEmpty(couponInfo)) {
                String coupon = String.format("%s元券", couponInfo);
                couponView.setText(coupon);
                couponView.setVisibility(View.VISIBLE);
            } else {
                couponView.setVisibility(View.GONE);
            }

            String rebate = goods.rebateAmount;
            // The rebate line is the str_rmb string followed by the amount, shown only when
            // hasRebate is set and rebateAmount is non-empty.
            if (goods.hasRebate && StringUtils.isNotEmpty(rebate)) {
                String rebateText = String.format("%s%s", UICompatUtils.getString(getContext(), com.torvalor.module.base.R.string.str_rmb), rebate);
                rebateView.setText(rebateText);
                rebateLayout.setVisibility(View.VISIBLE);
            } else {
                rebateLayout.setVisibility(View.GONE);
            }

            // Price is chosen in order: finalPrice when there is a rebate, zkFinalPrice when there
            // is a coupon, then reservePrice. Example: no rebate, a coupon and zkFinalPrice "19.9"
            // shows "19.9".
            String finalPrice = "";
            if (goods.hasRebate && StringUtils.isNotEmpty(goods.finalPrice)) {
                finalPrice = goods.finalPrice;
            } else if (goods.hasCoupon && StringUtils.isNotEmpty(goods.zkFinalPrice)) {
                finalPrice = goods.zkFinalPrice;
            } else if (StringUtils.isNotEmpty(goods.reservePrice)) {
                finalPrice = goods.reservePrice;
            }

            if (StringUtils.isNotEmpty(finalPrice)) {
                // Only the currency symbol is styled, with colour #EE2B62 and size 28 through
                // styleText, and the mixed string is rendered with fromHtml.
                String finalPriceStr = String.format("%s%s", TextStyleUtils.styleText(
                        UICompatUtils.getString(getContext(), com.torvalor.module.base.R.string.str_rmb),
                        "#EE2B62", 28), finalPrice);
                finalPriceView.setText(TextStyleUtils.fromHtml(finalPriceStr));
                finalPriceView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the price row's space when there is no price.
                finalPriceView.setVisibility(View.INVISIBLE);
            }

            viewGoodsButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {

                    // Goods without a source are treated as "taobao"; the same value goes to the
                    // detail page and to the tracking event.
                    String source;
                    if (StringUtils.isNotEmpty(goods.source)) {
                        source = goods.source;
                    } else {
                        source = "taobao";
                    }
                    RebateUtils.openGoodsDetail(getContext(), goods.numIid, source);
                    dismiss();

                    // Records the click under the search-result page tag with the goods id and
                    // name.
                    BuriedTracker.getInstance().trackEventWithParams("Goods_Click", new MapUtil()
                            .put("tagCode", "App_Search_Result_Page")
                            .put("source", source)
                            .put("goodsId", goods.numIid)
                            .put("goodsName", goods.title));
                }
            });


            searchView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Opens the search page with the URL-encoded keyword, using the builder's
                    // activity rather than the fragment's context.
                    Navigator.navigateRaw(builder.activity,
                            SchemeUrl.builder("search/search")
                                    .put("searchKey", UrlEncoder.encode(builder.keyword))
                                    .toString());
                    dismiss();
                }
            });

        } else {
            dismiss();
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Sets the dialog window's layout width to the full screen width.
        Window window = getDialog().getWindow();
        if (window != null) {
            final WindowManager.LayoutParams params = window.getAttributes();
            final int screenWidth = ScreenUtils.getScreenWidth(getContext());
            params.width = screenWidth;
        }
    }

    @Override
    public void onViewModelObserver() {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Carries activity, goods and keyword into the dialog; build also shows it, so call it once
     * per dialog.
     */
    public static class Builder {
        private FragmentActivity activity;
        private GoodsListItem goods;
        private String keyword;

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder setGoods(GoodsListItem goods) {
            this.goods = goods;
            return this;
        }

        public Builder setKeyword(String keyword) {
            this.keyword = keyword;
            return this;
        }


        public SupposeSearchDialog build() {
            SupposeSearchDialog fragment = new SupposeSearchDialog();
            fragment.builder = this;
            fragment.show(activity, "猜你想搜");
            // Unlike the update dialog, this one can be closed by a back press or an outside
            // touch.
            fragment.setCancelable(true);
            return fragment;
        }
    }


}
