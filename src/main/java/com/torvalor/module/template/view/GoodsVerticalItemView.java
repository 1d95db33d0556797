/*
 * A single goods card built as a LinearLayout that inflates template_goods_vertical_item into
 * itself and is placed directly inside other layouts. bind mirrors the GoodsListItemTemplateView
 * row: image, title with an optional async icon, original and final price, tags and monthly sales.
 * It then sets a click that opens goods detail with containerTag. Child views are looked up once
 * during construction and kept in public fields. Each bind resets price visibility and tag padding
 * so the card can be rebound.
 */
package com.torvalor.module.template.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvonia.common.base.image.ImageLoader;
import com.syvilor.common.glide.BitmapTarget;
import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.syvilor.common.util.DensityUtils;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.UICompatUtils;
import com.syvilor.common.util.text.TextStyleUtils;
import com.torvalor.module.base.RebateUtils;
import com.torvalor.module.base.view.CenterImageSpan;
import com.torvalor.module.home.R;
import com.torvalor.module.template.view.model.GoodsItem;

/**
 * 请注意：这是一个LinearLayout，不是BaseTemplateView,别放进去
 * 商品列表item样式（单个）
 * GoodsVerticalItemView不是通过{@link com.torvalor.module.template.view.base.BaseTemplateView} 进行渲染
 */
public class GoodsVerticalItemView extends LinearLayout {
    public ImageView icon;
    public TextView title;
    public TextView fullPrice;
    public TextView rebatePrice;
    public TextView totalSales;
    public LinearLayout tagLayout;

    /**
     * Passed to openGoodsDetail on click. It stays null until setContainerTag is called, as
     * GoodsGridItemTemplateView does in its initView.
     */
    private String containerTag;

    public void setContainerTag(String containerTag) {
        this.containerTag = containerTag;
    }

    public GoodsVerticalItemView(Context context) {
        // Chains to the two-argument constructor, so cards made in code and cards inflated from
        // XML both run initView.
        this(context, null);
    }

    public GoodsVerticalItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // The card is full width, wraps its height, is vertical and has a color_05 background. The
        // layout is inflated with attachToRoot true, so its views become children of this card and
        // findViewById can reach them.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundColor(getResources().getColor(R.color.color_05));
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.template_goods_vertical_item, this, true);

        icon = (ImageView) findViewById(R.id.iv_ggi_icon);
        title = (TextView) findViewById(R.id.tv_ggi_title);
        fullPrice = (TextView) findViewById(R.id.tv_ggi_full_price);
        rebatePrice = (TextView) findViewById(R.id.tv_ggi_rebate_price);
        totalSales = (TextView) findViewById(R.id.tv_ggi_total_sales);
        tagLayout = (LinearLayout) findViewById(R.id.lyt_goods_tag);
    }

    public void bind(final GoodsItem goodsItem) {
        // A null item leaves the card showing whatever it held before.
        if (goodsItem == null) {
            return;
        }
        ImageLoader.load(icon, goodsItem.imageUrl);
        if (StringUtils.isNotEmpty(goodsItem.title)) {
            title.setText(goodsItem.title);
            // The tag guards the async icon callback against a card that has since been rebound to
            // another item.
            title.setTag(goodsItem.title);
            if (goodsItem.titleIconUrls != null && !(goodsItem.titleIconUrls.isEmpty())) {
                ImageLoader.loadBitmap(goodsItem.titleIconUrls.get(0), new BitmapTarget() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource) {
                        SpannableStringBuilder ssb = new SpannableStringBuilder("   " + goodsItem.title);
                        Drawable drawable = new BitmapDrawable(GoodsVerticalItemView.this.getContext().getResources(), resource);
                        int dHeight = DensityUtils.dp2px(14);
                        // For example, a 45 by 15 bitmap with 14dp at 42px gets a width of 45 / 15
                        // * 42 = 126px.
                        int dWidth = (int) (resource.getWidth() * 1.0f / resource.getHeight() * dHeight);
                        drawable.setBounds(0, 0, dWidth, dHeight);
                        CenterImageSpan imageSpan = new CenterImageSpan(drawable);
                        ssb.setSpan(imageSpan, 0, 1, 1);
                        // 只在标题未被其它商品复用时替换
                        if (title.getTag().equals(goodsItem.title))
                            title.setText(ssb);
                    }

                    @Override
                    public void onSizeReady(int width, int height) {

                    }

                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {

                    }
                });
            }
        } else {
            title.setText("");
            title.setTag("");
        }

        // When a rebate or coupon exists, the original price is shown and the tags start with no
        // left padding.
        if (goodsItem.hasRebate || goodsItem.hasCoupon) {
            //显示原价
            String tempPrice = UICompatUtils.getString(getContext(), R.string.str_rmb) + goodsItem.price;
            fullPrice.setText(tempPrice);
            tagLayout.setPadding(0, 0, 0, 0);
            fullPrice.setVisibility(VISIBLE);
        }
        // Uses the same priority as the list row: a rebate with a non-empty rebatePrice, then a
        // coupon, then the plain price.
        if (goodsItem.hasRebate && StringUtils.isNotEmpty(goodsItem.rebatePrice)) {
            //返后
            rebatePrice.setText(TextStyleUtils.fromHtml("返后 "
                    + TextStyleUtils.colorText(UICompatUtils.getString(getContext(), R.string.str_rmb), "#EB3043")
                    + TextStyleUtils.styleText(goodsItem.rebatePrice, "#EB3043", 32, true)));

        } else if (goodsItem.hasCoupon) {
            //券后
            rebatePrice.setText(TextStyleUtils.fromHtml("券后 "
                    + TextStyleUtils.colorText(UICompatUtils.getString(getContext(), R.string.str_rmb), "#EB3043")
                    + TextStyleUtils.styleText(goodsItem.couponPrice, "#EB3043", 32, true)));

        } else {
            //原价
            rebatePrice.setText(TextStyleUtils.fromHtml(TextStyleUtils.colorText(UICompatUtils.getString(getContext(), R.string.str_rmb), "#EB3043")
                    + TextStyleUtils.styleText(goodsItem.price, "#EB3043", 32, true)));
            // Also reached when hasRebate is true, rebatePrice is empty and there is no coupon.
            // Here the tags get 7dp of left padding rather than the row's 15dp.
            fullPrice.setVisibility(View.GONE);
            tagLayout.setPadding(DensityUtils.dp2px(7), 0, 0, 0);
        }

        RebateUtils.renderTags(tagLayout,
                goodsItem.hasCoupon,
                goodsItem.couponAmount,
                goodsItem.hasRebate,
                goodsItem.rebateAmount);
        totalSales.setText(RebateUtils.formatMonthlySales(goodsItem.sales));
        // Each bind replaces the listener and captures the current item. containerTag is read at
        // click time, so a later setContainerTag call still takes effect.
        setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                AppStateUtil.openGoodsDetail(containerTag, goodsItem.title, goodsItem.goodsUrl, goodsItem.goodsId, goodsItem.couponUrl, goodsItem.source);
            }
        });
    }

}
