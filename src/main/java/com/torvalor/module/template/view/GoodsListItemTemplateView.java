/*
 * A single goods row inflated from goods_horizontal_item. bindData fills in the image, monthly
 * sales, rebate or coupon tags and the title, which may gain a small icon once the first
 * titleIconUrls bitmap arrives asynchronously. It shows an original price and a highlighted final
 * price chosen from rebate, coupon or plain price. Finally it makes the whole row open the goods
 * detail with templateTag. Each bind sets fullPrice visibility and tag padding on every path, so
 * the view can be rebound to another item.
 */
package com.torvalor.module.template.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.view.View;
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
import com.torvalor.module.template.view.base.BaseTemplateView;
import com.torvalor.module.template.view.model.GoodsItem;

/**
 * 模板：商品列表横向展示样式
 */
public class GoodsListItemTemplateView extends BaseTemplateView<GoodsItem> {

    ImageView icon;
    TextView title;
    TextView fullPrice;
    TextView rebatePrice;
    TextView totalSales;
    LinearLayout tagLayout;

    public GoodsListItemTemplateView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.goods_horizontal_item;
    }

    @Override
    protected void findViews() {
        icon = (ImageView) findView(R.id.img_goods_icon);
        title = (TextView) findView(R.id.tv_goods_title);
        fullPrice = (TextView) findView(R.id.tv_full_price);
        rebatePrice = (TextView) findView(R.id.tv_rebate_price);
        totalSales = (TextView) findView(R.id.tv_total_sales);
        tagLayout = (LinearLayout) findView(R.id.lyt_goods_tag);
    }

    @Override
    protected void initView() {

    }

    @Override
    public boolean bindData(@NonNull final GoodsItem item) {
        ImageLoader.load(icon, item.imageUrl);
        if (StringUtils.isNotEmpty(item.title)) {
            title.setText(item.title);
            // The title is saved as the tag so the late bitmap callback can check that the view
            // still shows this item.
            title.setTag(item.title);
            if (item.titleIconUrls != null && !(item.titleIconUrls.isEmpty())) {
                ImageLoader.loadBitmap(item.titleIconUrls.get(0), new BitmapTarget() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource) {
                        // The image span covers only the first of the three leading spaces, which
                        // leaves two spaces as a gap before the title text.
                        SpannableStringBuilder ssb = new SpannableStringBuilder("   " + item.title);
                        Drawable drawable = new BitmapDrawable(GoodsListItemTemplateView.this.getContext().getResources(), resource);
                        int dHeight = DensityUtils.dp2px(14);
                        // The icon is scaled to a 14dp height while keeping its proportions. For
                        // example, a 60 by 30 bitmap with 14dp at 28px gets a width of 60 / 30 *
                        // 28 = 56px.
                        int dWidth = (int) (resource.getWidth() * 1.0f / resource.getHeight() * dHeight);
                        drawable.setBounds(0, 0, dWidth, dHeight);
                        CenterImageSpan imageSpan = new CenterImageSpan(drawable);
                        ssb.setSpan(imageSpan, 0, 1, 1);
                        // 只在标题未被其它商品复用时替换
                        if (title.getTag().equals(item.title))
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
            // An empty title also clears the tag, so a pending icon load for the previous item
            // finds a different tag and leaves the text alone.
            title.setText("");
            title.setTag("");
        }

        // When a rebate or coupon exists, the original price appears as secondary text and the
        // tags start with no left padding.
        if (item.hasRebate || item.hasCoupon) {
            //显示原价
            String tempPrice = UICompatUtils.getString(getContext(), R.string.str_rmb) + item.price;
            fullPrice.setText(tempPrice);
            tagLayout.setPadding(0, 0, 0, 0);
            fullPrice.setVisibility(View.VISIBLE);
        }
        // A rebate with a non-empty rebatePrice wins, then a coupon, then the plain price. For
        // example, hasRebate true with an empty rebatePrice and hasCoupon true shows the coupon
        // price.
        if (item.hasRebate && StringUtils.isNotEmpty(item.rebatePrice)) {
            //返后
            rebatePrice.setText(TextStyleUtils.fromHtml("返后 "
                    + TextStyleUtils.colorText(UICompatUtils.getString(getContext(), R.string.str_rmb), "#EB3043")
                    + TextStyleUtils.styleText(item.rebatePrice, "#EB3043", 32, true)));
        } else if (item.hasCoupon) {
            //券后
            rebatePrice.setText(TextStyleUtils.fromHtml("券后 "
                    + TextStyleUtils.colorText(UICompatUtils.getString(getContext(), R.string.str_rmb), "#EB3043")
                    + TextStyleUtils.styleText(item.couponPrice, "#EB3043", 32, true)));
        } else {
            //原价
            rebatePrice.setText(TextStyleUtils.fromHtml(UICompatUtils.getString(getContext(), R.string.str_rmb) +
                            TextStyleUtils.styleText(item.price, "#EB3043", 32, true)));

            // Also reached when hasRebate is true, rebatePrice is empty and there is no coupon. In
            // that case fullPrice, made visible above, is hidden again and the tags get 15dp of
            // left padding.
            fullPrice.setVisibility(View.GONE);
            tagLayout.setPadding(DensityUtils.dp2px(15), 0, 0, 0);

        }

        totalSales.setText(RebateUtils.formatMonthlySales(item.sales));

        RebateUtils.renderTags(tagLayout,
                item.hasCoupon,
                item.couponAmount,
                item.hasRebate,
                item.rebateAmount);

        // Each bind replaces the click listener, so a tap always opens the item bound last.
        getView().setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                AppStateUtil.openGoodsDetail(templateTag, item.title, item.goodsUrl, item.goodsId, item.couponUrl, item.source);
            }
        });
        return true;
    }
}
