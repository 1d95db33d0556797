/*
 * Relative-layout card that shows one goods list item with a picture, title, sales, coupon, rebate
 * and prices. Every constructor reaches initView, which inflates the layout into this view and
 * keeps references to its children. setData binds an item to those children and may be called
 * repeatedly on the same view. The price falls back from rebate to coupon to reserve price, and a
 * click opens the goods detail page and logs a tracking event.
 */
package com.torvalor.module.base.view.goods;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvonia.common.base.image.ImageLoader;
import com.torvalor.module.base.util.MapUtil;
import com.syvilor.common.util.UICompatUtils;
import com.syvilor.common.util.text.TextStyleUtils;
import com.syvilor.common.util.DensityUtils;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.torvalor.module.base.R;
import com.torvalor.module.base.RebateUtils;
import com.torvalor.module.base.umeng.buried.BuriedTracker;
import com.torvalor.module.base.util.FontUtil;
import com.torvalor.module.base.view.goods.item.GoodsListItem;

public class GoodsStyle2ItemView extends RelativeLayout {
    private ImageView pic;
    private TextView title, monthlySales, coupon, rebateValue, finalPrice, fullPrice;
    private View rebateLayout;

    public GoodsStyle2ItemView(Context context) {
        this(context, null);
    }

    public GoodsStyle2ItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsStyle2ItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The 16 dp top padding is converted to pixels for the screen density.
        setPadding(0, DensityUtils.dp2px(16.0F), 0, 0);
        setBackgroundColor(UICompatUtils.getColor(getContext(), R.color.color_05));
        LayoutInflater.from(getContext()).inflate(R.layout.view_goods_style_2_item, this, true);
        pic = findViewById(R.id.iv_goods_style_2_item_pic);
        title = findViewById(R.id.tv_goods_style_2_item_title);
        monthlySales = findViewById(R.id.tv_goods_style_2_item_monthly_sales);
        coupon = findViewById(R.id.tv_goods_style_2_item_coupon);
        rebateLayout = findViewById(R.id.layout_goods_style_2_item_rebate);
        rebateValue = findViewById(R.id.tv_goods_style_2_item_rebate_value);
        finalPrice = findViewById(R.id.tv_goods_style_2_item_final_price);
        FontUtil.applyTypeface(rebateValue, finalPrice);
        fullPrice = findViewById(R.id.tv_goods_style_2_item_full_price);
        // Setting the flags wipes the default paint flags, so anti-aliasing is restored after the
        // strike-through is applied.
        fullPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        fullPrice.getPaint().setAntiAlias(true);
    }

    public void setData(final GoodsListItem item) {
        // With no item, all views keep whatever the last successful bind set.
        if (item == null) {
            return;
        }
        // No ImageOptions are passed, so this call asks for no rounding or placeholder.
        ImageLoader.load(pic, item.pictUrl);
        String titleText = item.title;
        if (StringUtils.isNotEmpty(titleText)) {
            title.setText(titleText);
        } else {
            // An empty string replaces any title left from an earlier bind.
            title.setText("");
        }
        String monthlySalesText = item.volume;
        if (StringUtils.isNotEmpty(monthlySalesText)) {
            monthlySales.setText(String.format("销量  %s", monthlySalesText));
            monthlySales.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the sales text still reserves its space.
            monthlySales.setVisibility(INVISIBLE);
        }
        String couponText = item.couponInfo;
        if (item.hasCoupon && StringUtils.isNotEmpty(couponText)) {
            // The item must both flag a coupon and carry coupon text, or the tag is removed from
            // layout.
            coupon.setText(String.format("%s元券", couponText));
            coupon.setVisibility(VISIBLE);
        } else {
            coupon.setVisibility(GONE);
        }
        String rebateValueText = item.rebateAmount;
        if (item.hasRebate && StringUtils.isNotEmpty(rebateValueText)) {
            // A rebateAmount of "3" shows as the currency string followed by "3".
            rebateValue.setText(String.format("%s%s", UICompatUtils.getString(getContext(), R.string.str_rmb), rebateValueText));
            rebateLayout.setVisibility(VISIBLE);
        } else {
            rebateLayout.setVisibility(GONE);
        }

        String finalPriceText = "";
        fullPrice.setVisibility(VISIBLE);
        // If hasRebate is true but finalPrice is empty, the chain falls through to the coupon
        // price and then the reserve price.
        if (item.hasRebate && StringUtils.isNotEmpty(item.finalPrice)) {
            finalPriceText = item.finalPrice;
        } else if (item.hasCoupon && StringUtils.isNotEmpty(item.zkFinalPrice)) {
            finalPriceText = item.zkFinalPrice;
        } else if (StringUtils.isNotEmpty(item.reservePrice)) {
            finalPriceText = item.reservePrice;
            // When reservePrice becomes the shown price, its struck-through duplicate is hidden.
            fullPrice.setVisibility(GONE);
        } else {
            fullPrice.setVisibility(GONE);
        }
        if (StringUtils.isNotEmpty(finalPriceText)) {
            // Only the currency symbol goes through styleText (#EE2B62, 28); the HTML result is
            // what the TextView renders.
            finalPriceText = String.format("%s%s", TextStyleUtils.styleText(UICompatUtils.getString(getContext(), R.string.str_rmb), "#EE2B62", 28), finalPriceText);
            finalPrice.setText(TextStyleUtils.fromHtml(finalPriceText));
            finalPrice.setVisibility(VISIBLE);
        } else {
            // Without any price the final price view stays INVISIBLE, keeping its slot in the
            // layout.
            finalPrice.setVisibility(INVISIBLE);
        }
        // Always rebuilt from reservePrice, whichever price was chosen above.
        String fullPriceText = UICompatUtils.getString(getContext(), R.string.str_rmb) + item.reservePrice;
        fullPrice.setText(fullPriceText);

        // Registering again on every bind swaps out the old listener, so clicks never act on a
        // stale item.
        setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                RebateUtils.openGoodsDetail(getContext(), item.numIid, item.source);
                BuriedTracker.getInstance().trackEventWithParams("Goods_Click", new MapUtil()
                        .put("tagCode", item.tagCode)
                        .put("source", item.source)
                        .put("goodsId", item.numIid)
                        .put("goodsName", item.title));
            }
        });
    }
}
