/*
 * Builds a product detail screen from view-model LiveData: a vertical list of typed items (picture
 * banner, price summary, shop scores and, once loaded, a horizontal strip of similar goods), a
 * header over the list, a bottom buy bar and a share button. bindView looks up the views and wires
 * the back and share clicks; afterViewBind sizes the header under the status bar, builds the
 * multi-type adapter and adds a scroll listener that fades the header from transparent to opaque.
 * onViewModelObserver connects the LiveData streams: the detail stream fills the bottom bar, the
 * share data and the collection action, the list stream replaces the adapter data, and the
 * recommendation stream inserts an extra item into that data. Buying first runs
 * AuthService.authorize, then opens either the coupon link or the item link through the
 * alibcsdk/openurl scheme.
 */
package com.torvalor.module.home.goods;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvonia.common.adapter.MultiTypeAdapter;
import com.renvonia.common.adapter.RecyclerAdapter;
import com.renvonia.common.adapter.ViewHolder;
import com.renvonia.common.base.image.ImageLoader;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.syvilor.common.util.DensityUtils;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.TimeUtils;
import com.syvilor.common.util.UICompatUtils;
import com.syvilor.common.util.UrlEncoder;
import com.syvilor.common.util.thread.ThreadUtils;
import com.syvilor.common.util.text.TextStyleUtils;
import com.torvalor.module.base.RebateUtils;
import com.torvalor.module.base.alibaba.auth.TaobaoLoginManager;
import com.torvalor.module.base.alibaba.trade.TradeManager;
import com.torvalor.module.base.cache.CacheManager;
import com.torvalor.module.base.data.model.GoodsInfoItem;
import com.torvalor.module.base.page.BizActivity;
import com.torvalor.module.base.page.empty.DataEmptyView;
import com.torvalor.module.base.router.Navigator;
import com.torvalor.module.base.router.SchemeUrl;
import com.torvalor.module.base.umeng.share.ShareHelper;
import com.torvalor.module.base.umeng.share.callback.ToastShareListener;
import com.torvalor.module.base.umeng.share.model.ShareRequest;
import com.torvalor.module.home.R;
import com.torvalor.module.home.goods.data.model.ActivityInfo;
import com.torvalor.module.home.goods.data.model.GoodsAlikeList;
import com.torvalor.module.home.goods.data.model.GoodsDetailInfo;
import com.torvalor.module.home.goods.data.model.DetailItem;
import com.torvalor.module.home.goods.data.model.GoodsSummary;
import com.torvalor.module.home.goods.data.model.PicListModel;
import com.torvalor.module.home.goods.data.model.ShopInfo;
import com.torvalor.module.home.tab.view.HomeBannerLayout;
import com.torvalor.module.mine.auth.AuthListener;
import com.torvalor.module.mine.auth.AuthService;
import com.torvalor.module.mine.login.LoginCallback;
import com.torvalor.module.mine.login.LoginService;

import java.util.List;

/**
 * The type argument makes getViewModel() return GoodsDetailViewModel, whose LiveData fields and
 * goodsDetail, action and updateCollection members are used throughout.
 */
public class GoodsDetailActivity extends BizActivity<GoodsDetailViewModel> {

    private RelativeLayout topHeader;
    private RecyclerView detailList;
    private LinearLayout bottomLayout;
    private LinearLayout buyLayout;
    private TextView bottomBuyDesc;
    private TextView bottomBuyRebate;
    private ImageView backButton;
    private TextView titleText;
    private ImageView shareButton;

    private LinearLayoutManager layoutManager;
    private MultiTypeAdapter<DetailItem> adapter;

    private boolean recommendLoaded = false;

    /**
     * Stays null until the detail observer receives a non-null GoodsDetailInfo, so tapping share
     * before then does nothing.
     */
    private GoodsDetailInfo.ShareInfo shareInfo;
    private DataEmptyView emptyView;
    private LinearLayout webContainer;

    /**
     * One listener serves both header buttons and tells them apart by comparing the view reference
     * with the stored fields; any other view passed in is ignored.
     */
    private OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            if (view == backButton) {
                finish();
            } else if (view == shareButton) {
                // A share panel opens only when the share token taokl is present. The token is
                // sent as the request description, and the other share fields go to their matching
                // builder slots.
                if (shareInfo != null && !TextUtils.isEmpty(shareInfo.taokl)) {
                    //open share panel
                    ShareRequest shareRequest = ShareRequest.newBuilder()
                            .platforms(shareInfo.shareChannels)
                            .title(shareInfo.shareTitle)
                            .text(shareInfo.shareContent)
                            .imageUrl(shareInfo.shareImg)
                            .url(shareInfo.shareLink)
                            .description(shareInfo.taokl)
                            .build();
                    // ToastShareListener receives the share outcome; its reporting is handled
                    // inside ShareHelper's callback path.
                    ShareHelper.share(getActivity(), shareRequest, new ToastShareListener());
                }
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_detail;
    }

    @Override
    public void bindView(View root) {
        topHeader = findViewById(R.id.top_header);
        detailList = findViewById(R.id.list_detail);
        bottomLayout = findViewById(R.id.bottom_lyt);
        buyLayout = findViewById(R.id.lyt_buy);
        bottomBuyDesc = findViewById(R.id.tv_bottom_buy_desc);
        bottomBuyRebate = findViewById(R.id.tv_bottom_buy_rebate);
        backButton = findViewById(R.id.imb_back);
        titleText = findViewById(R.id.tv_goods_detail_title);
        shareButton = findViewById(R.id.imb_share);

        emptyView = findViewById(R.id.empty_view);

        webContainer = findViewById(R.id.web_container); //预加载aliWebView

        backButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);
    }

    @Override
    public void afterViewBind(View root, Bundle savedInstanceState) {
        setTitle("商品详情");
        refreshTitleBar();

        // When there is a status bar, its height is added as top padding and to the header height
        // so the 44dp bar sits below it. For example, a 72px status bar at a density of 3 gives
        // 132 + 72 = 204px. With a height of 0 the layout's own values are kept.
        int margin = getStatusBar().getHeight(this);
        if (margin > 0) {
            topHeader.setPadding(DensityUtils.dp2px(20), margin, DensityUtils.dp2px(20), 0);
            topHeader.getLayoutParams().height = DensityUtils.dp2px(44) + margin;
        }

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        detailList.setLayoutManager(layoutManager);
        // Each row's layout is chosen by the id that the item returns from getItemType, and
        // convert casts the item to the model that matches that id.
        adapter = new MultiTypeAdapter<DetailItem>(this) {

            @Override
            protected void registerTypes() {
                // These ids must match what DetailItem.getItemType() returns. convert casts each
                // item by this id, so a mismatch throws ClassCastException.
                addItemType(0, R.layout.item_top_banner);
                addItemType(1, R.layout.item_goods_info);
                addItemType(2, R.layout.item_shop_info);
                addItemType(3, R.layout.item_recommend_list);
            }

            @Override
            protected void convert(int position, ViewHolder holder, DetailItem item) {
                // getItemType reads the id from the data item itself, so the case label and the
                // cast below always refer to the same row.
                switch (getItemType(position)) {
                    case 0:
                        HomeBannerLayout banner = holder.getView(R.id.goods_banner);
                        bindBanner(banner, ((PicListModel) item).picList);
                        break;

                    case 1:
                        GoodsSummary summary = (GoodsSummary) item;
                        bindActivities(holder, summary.activities);
                        bindGoodsInfo(holder, summary);
                        break;

                    case 2:
                        ShopInfo shopInfo = (ShopInfo) item;
                        bindShopInfo(holder, shopInfo);
                        break;

                    case 3:
                        GoodsAlikeList alike = (GoodsAlikeList) item;
                        // The horizontal strip is built only for a non-empty goods list; in any
                        // other case the row is removed from the outer adapter at this position.
                        if (alike != null && alike.goodsList !=null && !alike.goodsList.isEmpty()) {
                            RecyclerView recyclerView = holder.getView(R.id.recommend_list);
                            // A fresh inner adapter is created each time this row binds, so the
                            // strip always shows the list held by the current GoodsAlikeList.
                            recyclerView.setAdapter(new RecyclerAdapter<GoodsInfoItem>(GoodsDetailActivity.this.getContext(), R.layout.item_recommend, alike.goodsList) {
                                @Override
                                protected void convert(int position, ViewHolder holder, final GoodsInfoItem itemInfo) {
                                    if (itemInfo != null) {
                                        ImageLoader.load((ImageView) holder.getView(R.id.goods_icon), itemInfo.pict_url);
                                        holder.setText(R.id.goods_title, itemInfo.title);

                                        LinearLayout tagLayout = holder.getView(R.id.lyt_goods_tag);
                                        // Price label priority: a rebate with a final price shows
                                        // the after-rebate amount, then a coupon shows the
                                        // after-coupon price, and otherwise the reserve price is
                                        // shown. The currency sign is styled at 22 and the bold
                                        // amount at 28, both in the same red.
                                        if (itemInfo.hasRebate && StringUtils.isNotEmpty(itemInfo.finalPrice)) {
                                            //for has rebate
                                            holder.setText(R.id.tv_zk_final, TextStyleUtils.fromHtml("返后 " + TextStyleUtils.styleText(UICompatUtils.getString(getContext(), R.string.str_rmb), "#EB3043", 22)
                                                    + TextStyleUtils.styleText(itemInfo.finalPrice, "#EB3043", 28, true)));
                                        } else if (itemInfo.hasCoupon) {
                                            //for has coupon
                                            holder.setText(R.id.tv_zk_final, TextStyleUtils.fromHtml("券后 " + TextStyleUtils.styleText(UICompatUtils.getString(getContext(), R.string.str_rmb), "#EB3043", 22)
                                                    + TextStyleUtils.styleText(itemInfo.zk_final_price, "#EB3043", 28, true)));
                                        } else {
                                            //for has no coupon
                                            holder.setText(R.id.tv_zk_final, TextStyleUtils.fromHtml(TextStyleUtils.styleText(UICompatUtils.getString(getContext(), R.string.str_rmb), "#EB3043", 22)
                                                    + TextStyleUtils.styleText(itemInfo.reserve_price, "#EB3043", 28, true)));
                                        }
                                        // The coupon and rebate tags are drawn into the tag layout
                                        // from the item's flags and amounts.
                                        RebateUtils.renderTags(tagLayout, itemInfo.hasCoupon, itemInfo.coupon_info, itemInfo.hasRebate, itemInfo.rebateAmount);

                                        // Tapping a recommended item opens another instance of
                                        // this screen with source "recommend" and the item's id,
                                        // titles, seller id and coupon id as extras.
                                        holder.getRoot().setOnClickListener(new OnSingleClickListener() {
                                            @Override
                                            public void onSingleClick(View view) {
                                                Intent intent = new Intent(GoodsDetailActivity.this.getContext(), GoodsDetailActivity.class);
                                                intent.putExtra("source", "recommend");
                                                intent.putExtra("goodsId", itemInfo.num_iid);
                                                intent.putExtra("title", itemInfo.title);
                                                intent.putExtra("shortTitle", itemInfo.short_title);
                                                intent.putExtra("sellerId", itemInfo.seller_id);
                                                intent.putExtra("couponId", itemInfo.coupon_id);
                                                Navigator.startIntent(GoodsDetailActivity.this.getContext(), intent);
                                            }
                                        });
                                        // The padding lays out the strip: the first card gets 20dp
                                        // on the left, the last gets 18dp on the left and 20dp on
                                        // the right, and the middle cards get 18dp on the left
                                        // only. For a one-item list, position 0 is also the last
                                        // position, but the first branch wins, so that card gets
                                        // no right padding.
                                        if (position == 0) {
                                            holder.getRoot().setPadding(DensityUtils.dp2px(20), 0,
                                                    0, 0);
                                        } else if (position == alike.goodsList.size() - 1) {
                                            holder.getRoot().setPadding(DensityUtils.dp2px(18), 0,
                                                    DensityUtils.dp2px(20), 0);
                                        } else {
                                            holder.getRoot().setPadding(DensityUtils.dp2px(18), 0,
                                                    0, 0);
                                        }
                                    }
                                }
                            });
                            recyclerView.setLayoutManager(new LinearLayoutManager(GoodsDetailActivity.this.getContext(), LinearLayoutManager.HORIZONTAL, false));
                        } else {
                            adapter.removeItem(position);
                        }
                        break;

                }
            }

            @Override
            public int getItemType(int position) {
                // data is the adapter's backing list, so getItemType follows whatever list setData
                // or the recommendation insert last produced.
                return data.get(position).getItemType();
            }

        };
        detailList.setAdapter(adapter);
        detailList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The fade is driven only while resolveItemIndex maps the first visible position
                // to 0. alpha is the distance in pixels that row's top has moved above the list
                // top. A top of -120 gives alpha 120. Once another item is first, no update runs
                // and the header keeps its last state.
                if (showDebugPanel() == 0) {
                    View topChild = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition());
                    int alpha = 0;
                    if (topChild != null) {
                        alpha = Math.abs(topChild.getTop());
                    }
                    updateHeaderAlpha(alpha);
                }
            }
        });
    }

    private int showDebugPanel() {
        return adapter.resolveItemIndex(layoutManager.findFirstVisibleItemPosition());
    }

    /**
     * Three header states: alpha 0 or less gives the transparent look, 255 or more gives the
     * opaque look, and anything in between is drawn as a partial fade.
     */
    private void updateHeaderAlpha(final int alpha) {
        if (alpha <= 0) {
            hideDebugPanel();
        } else if (alpha >= 255) {
            setHeaderOpaque();
        } else {
            // In the partial state the header turns white with the same alpha, and the round
            // button backgrounds fade the other way. At alpha 120 the header is at 120/255 and the
            // backgrounds are at 135. The work is posted through ThreadUtils rather than run
            // inline.
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    topHeader.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    titleText.setVisibility(View.GONE);
                    // getBackground() is expected to be non-null here. hideDebugPanel sets
                    // bg_oval_goods on both buttons, and the layout supplies the first background.
                    backButton.getBackground().setAlpha(255 - alpha);
                    shareButton.getBackground().setAlpha(255 - alpha);
                }
            });
        }
    }

    /**
     * The transparent state brings back the light icons and the fully opaque oval backgrounds, so
     * the buttons stay visible over the banner picture. Hiding the title also clears the flag that
     * setHeaderOpaque checks.
     */
    private void hideDebugPanel() {
        topHeader.setBackgroundResource(R.color.color_transparent);
        titleText.setVisibility(View.GONE);

        backButton.setImageResource(R.drawable.ic_goods_back);
        shareButton.setImageResource(R.drawable.ic_top_share);

        backButton.setBackgroundResource(R.drawable.bg_oval_goods);
        shareButton.setBackgroundResource(R.drawable.bg_oval_goods);

        backButton.getBackground().setAlpha(255);
        shareButton.getBackground().setAlpha(255);
    }

    private void setHeaderOpaque() {
        // Title visibility doubles as the "already opaque" flag, so repeated scroll events don't
        // reload resources. The transparent and in-between states hide the title again.
        if (titleText.getVisibility() == View.VISIBLE) {
            return;
        }
        // The header turns solid and the title shows. Dark icons replace the light ones, and the
        // oval backgrounds are set fully transparent because the header now gives the contrast.
        topHeader.setBackgroundResource(R.color.color_05);
        titleText.setVisibility(View.VISIBLE);

        backButton.setImageResource(R.drawable.ic_goods_back_black);
        shareButton.setImageResource(R.drawable.ic_top_share_black);

        backButton.getBackground().setAlpha(0);
        shareButton.getBackground().setAlpha(0);
    }

    /**
     * 授权后打开商品购买页
     */
    private void checkLoginAndBuy() {
        // Nothing happens until the view model holds a loaded goodsDetail. The purchase also needs
        // a successful authorization first.
        if (getViewModel().goodsDetail == null) {
            return;
        }

        // The link is chosen when authorization succeeds, not when the button is tapped:
        // coupon_share_url when the goods has a coupon, otherwise item_url. Failure and cancel
        // leave the screen unchanged.
        AuthService authService = ServiceLocator.get(AuthService.class);
        authService.authorize(this,new AuthListener() {
            @Override
            public void onSuccess(String token) {
                String itemUrl;
                if (getViewModel().goodsDetail.hasCoupon) {
                    itemUrl = getViewModel().goodsDetail.coupon_share_url;
                } else {
                    itemUrl = getViewModel().goodsDetail.item_url;
                }
                openAliUrl(itemUrl);
            }

            @Override
            public void onFailure(String code, String msg) {

            }

            @Override
            public void onCancel(String code) {

            }
        });
    }

    /**
     * The target URL is encoded and passed as the url parameter of the alibcsdk/openurl scheme.
     * The view model is then told updateCollection(false) after navigation starts.
     */
    private void openAliUrl(String url) {
        Navigator.navigateRaw(getContext(), SchemeUrl.builder("alibcsdk/openurl")
                .put("url", UrlEncoder.encode(url)).toString());
        getViewModel().updateCollection(false);
    }

    //=============================bannerLayout===============================================
    private void bindBanner(HomeBannerLayout banner, List<String> picList) {
        // The banner is filled only when there are pictures. It is set to a square 750:750 ratio
        // with auto-play off, so a null or empty list leaves the recycled view as it was.
        if (picList != null && !picList.isEmpty()) {
            banner.setAutoPlaying(false);
            banner.setAspectRatio(750, 750);
            banner.setBackgroundResource(R.color.color_05);
            banner.setBannerData(picList);
        }
    }

    //=========================goodsSummary===========================================

    private void bindActivities(ViewHolder holder, final ActivityInfo info) {
        // The activity strip is hidden when there is no activity info or its content is empty.
        // Otherwise the content is rendered as HTML, and a tap navigates to the activity's url.
        View activityLayout = holder.getView(R.id.view_goods_activities);
        if (info == null || StringUtils.isEmpty(info.content)) {
            activityLayout.setVisibility(View.GONE);
            return;
        }
        activityLayout.setVisibility(View.VISIBLE);
        ImageLoader.load((ImageView) holder.getView(R.id.iv_activities), info.image);
        holder.setText(R.id.tv_activities_content, TextStyleUtils.fromHtml(info.content));
        activityLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                Navigator.navigateRaw(getActivity(), info.url);
            }
        });
    }

    private void bindGoodsInfo(ViewHolder holder, final GoodsSummary info) {
        ImageView tagView = holder.getView(R.id.img_goods_type);
        TextView originPriceView = holder.getView(R.id.tv_total_price);
        RelativeLayout couponLayout = holder.getView(R.id.rl_coupon_info);
        TextView couponLimit = holder.getView(R.id.tv_rebate_limit);
        TextView tvRebateDesc = holder.getView(R.id.tv_rebate_desc);
        TextView tvRebateHelp = holder.getView(R.id.tv_rebate_help);

        holder.setText(R.id.tv_goods_title, info.title);

        // With a coupon, the amount is shown through RebateUtils.truncateDecimal. An expired
        // coupon gets the grey background and an expiry notice. A valid coupon gets the active
        // background, and tapping it starts the same authorize-and-buy flow as the bottom bar.
        if (info.hasCoupon) {
            couponLayout.setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_rebate_denomination, RebateUtils.truncateDecimal(info.couponInfo));
            if (info.isCouponOverdue) {
                //has overdue, status set
                couponLayout.setBackgroundResource(R.drawable.icon_recommend_detail_coupon_unuse);

                couponLimit.setText("优惠券已过期");
            } else {
                couponLayout.setBackgroundResource(R.drawable.icon_recommend_detail_coupon);
                // The validity range is shown only when both start and end are present. Each is
                // parsed with the date format and shown with the displayDate format.
                if (!TextUtils.isEmpty(info.couponStartTime) && !TextUtils.isEmpty(info.couponEndTime)) {
                    couponLimit.setText(String.format("使用期限: %s-%s",
                            TimeUtils.formatDate(TimeUtils.parseDate(info.couponStartTime, TimeUtils.Formats.date), TimeUtils.Formats.displayDate),
                            TimeUtils.formatDate(TimeUtils.parseDate(info.couponEndTime, TimeUtils.Formats.date), TimeUtils.Formats.displayDate)));
                }
                //goto buy
                couponLayout.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        checkLoginAndBuy();
                    }
                });
            }
        } else {
            couponLayout.setVisibility(View.GONE);
        }
        // The rebate line and its help link appear together. The help link opens rebateHelpUrl.
        // When the coupon has expired, the rebate line also switches to the expired background.
        if (info.hasRebate) {
            tvRebateDesc.setVisibility(View.VISIBLE);
            tvRebateHelp.setVisibility(View.VISIBLE);
            if (info.isCouponOverdue) {
                tvRebateDesc.setBackgroundResource(R.drawable.bg_view_expired);
            }
            tvRebateDesc.setText(String.format("下单后返%s%s",
                    UICompatUtils.getString(getContext(), R.string.str_rmb),
                    info.rebateAmount));
            tvRebateHelp.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    Navigator.navigateRaw(getActivity(), info.rebateHelpUrl);
                }
            });
        } else {
            tvRebateDesc.setVisibility(View.GONE);
            tvRebateHelp.setVisibility(View.GONE);
        }
        // Tmall goods get the Tmall prefix and tag, and other goods get the Taobao ones. The list
        // price after the prefix is struck through.
        String priceText;
        if (info.isTmall) {
            priceText = "天猫价 " + UICompatUtils.getString(getContext(), R.string.str_rmb) + info.reservePrice;
            tagView.setImageResource(R.drawable.ic_tmall_tag);
        } else {
            priceText = "淘宝价 " + UICompatUtils.getString(getContext(), R.string.str_rmb) + info.reservePrice;
            tagView.setImageResource(R.drawable.ic_taobao_tag);
        }
        // setFlags replaces all paint flags with strike-through plus anti-alias, so any other
        // flags on this TextView's paint are cleared.
        originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        originPriceView.setText(priceText);


        // The headline price follows the same priority as the recommendation cards, at a larger
        // size of 32. A rebate with a final price comes first, then the coupon price. Goods with
        // neither show zkFinalPrice under a plain discount label.
        if (info.hasRebate && StringUtils.isNotEmpty(info.finalPrice)) {
            //for has rebate
            holder.setText(R.id.tv_zk_price, TextStyleUtils.fromHtml("返后 " + TextStyleUtils.colorText(UICompatUtils.getString(getContext(), R.string.str_rmb), "#EB3043")
                    + TextStyleUtils.styleText(info.finalPrice, "#EB3043", 32, true)));
        } else if (info.hasCoupon) {
            //for has coupon
            holder.setText(R.id.tv_zk_price, TextStyleUtils.fromHtml("券后 " + TextStyleUtils.colorText(UICompatUtils.getString(getContext(), R.string.str_rmb), "#EB3043")
                    + TextStyleUtils.styleText(info.zkFinalPrice, "#EB3043", 32, true)));
        } else {
            //for has no coupon
            holder.setText(R.id.tv_zk_price, TextStyleUtils.fromHtml("优惠价 " + TextStyleUtils.colorText(UICompatUtils.getString(getContext(), R.string.str_rmb), "#EB3043")
                    + TextStyleUtils.styleText(info.zkFinalPrice, "#EB3043", 32, true)));
        }
        // The volume is turned into the sales-count text by RebateUtils.formatGrabbedCount.
        holder.setText(R.id.tv_month_sales, RebateUtils.formatGrabbedCount(info.volume));

    }

    //===============================shopInfo===========================================
    private void bindShopInfo(ViewHolder holder, ShopInfo shop) {
        ImageView ivShopLogo = holder.getView(R.id.tv_shop_logo);
        ImageView ivTmall = holder.getView(R.id.img_shop_tmall);
        // The shop logo and name are always set. The badge switches between the Tmall and Taobao
        // icons depending on isShopTmall.
        ImageLoader.load(ivShopLogo, shop.shopLogo);

        holder.setText(R.id.tv_shop_title, shop.shopTitle);

        if (shop.isShopTmall) {
            ivTmall.setImageResource(R.drawable.icon_shop_tmall);
        } else {
            ivTmall.setImageResource(R.drawable.icon_shop_taobao);
        }

        // The three shop scores are inserted into HTML with a red colour span after their fixed
        // labels.
        holder.setText(R.id.tv_depict_score, TextStyleUtils.fromHtml("宝贝描述: " + TextStyleUtils.colorText(shop.shopDepictScore, "#EC4152")));
        holder.setText(R.id.tv_seller_score, TextStyleUtils.fromHtml("卖家服务: " + TextStyleUtils.colorText(shop.sellerServiceScore, "#EC4152")));
        holder.setText(R.id.tv_logistics_score, TextStyleUtils.fromHtml("物流服务: " + TextStyleUtils.colorText(shop.logisticsServiceScore, "#EC4152")));
    }


    //==================================================================================
    @Override
    public void onViewModelObserver() {
        // Each detail emission refreshes the chrome around the list. A null value hides the bottom
        // bar and the header, and a value shows them and refreshes the share data, buy text,
        // rebate line and collection state.
        getViewModel().detailLive.observe(this, new Observer<GoodsDetailInfo>() {
            @Override
            public void onChanged(@Nullable GoodsDetailInfo info) {
                if (info == null) {
                    bottomLayout.setVisibility(View.GONE);
                    topHeader.setVisibility(View.GONE);
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                    topHeader.setVisibility(View.VISIBLE);

                    shareInfo = info.shareInfo;

                    // The buy button text shows whether tapping it will claim a coupon first or
                    // buy directly.
                    if (info.hasCoupon) {
                        bottomBuyDesc.setText("领券购买");
                    } else {
                        bottomBuyDesc.setText("立即购买");
                    }
                    // The rebate line is hidden when there is no rebate, and when there is one it
                    // shows the rebate amount after the currency sign.
                    bottomBuyRebate.setVisibility(info.hasRebate ? View.VISIBLE : View.GONE);
                    if (info.hasRebate) {
                        bottomBuyRebate.setText(String.format("下单后返%s%s",
                                UICompatUtils.getString(getContext(), R.string.str_rmb),
                                info.rebateAmount));
                    }

                    // The listener is replaced on every emission. It reads goodsDetail from the
                    // view model at tap time, not from this info object.
                    buyLayout.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View view) {
                            checkLoginAndBuy();
                        }
                    });

                    // The server's isCollection value seeds the next toggle action before the view
                    // model is asked to updateCollection(true).
                    updateCollectionState(info.isCollection);
                    getViewModel().updateCollection(true);
                }
            }
        });

        getViewModel().detailListLive.observe(this, new Observer<List<DetailItem>>() {
            @Override
            public void onChanged(@Nullable List<DetailItem> detailItems) {
                // The adapter data is replaced as a whole. A recommendation row inserted earlier
                // survives only if the view model's list already contains it.
                adapter.setData(detailItems);
            }
        });

        getViewModel().collected.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean collection) {
                // A null value counts as not collected, so the next action falls back to "add".
                updateCollectionState(collection != null ? collection : false);
            }
        });

        getViewModel().errorVisible.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean errorVisible) {
                // An error state shows the title bar with a dark status bar so the page can still
                // be left. Otherwise the title bar is hidden and the default status bar style is
                // applied again.
                if (errorVisible != null && errorVisible) {
                    getStatusBar().darkMode().apply(); //如果异常状态则显示黑色状态栏
                    getTitleBar().show();
                } else {
                    getTitleBar().hide();
                    getStatusBar().apply();
                }
            }
        });

        getViewModel().emptyVisible.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean emptyVisible) {
                // The empty view covers the page with an expired-offer message whenever
                // emptyVisible is true.
                if (emptyVisible != null && emptyVisible) {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setEmptyDesc("呃，该商品优惠已失效…");
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        });

        getViewModel().goodsList.observe(this, new Observer<List<GoodsInfoItem>>() {
            @Override
            public void onChanged(@Nullable List<GoodsInfoItem> goodsInfoItems) {
                // Only a non-empty list is used, and it is wrapped in a GoodsAlikeList so that it
                // binds as the recommendation row.
                if (goodsInfoItems !=null && !goodsInfoItems.isEmpty()) {
                    recommendLoaded = true;

                    GoodsAlikeList alike = new GoodsAlikeList();
                    alike.goodsList = goodsInfoItems;

                    // The row goes in at index 3, after the banner, summary and shop rows.
                    // List.add needs at least three items already present, or it throws
                    // IndexOutOfBoundsException. The insert notification lets the list animate
                    // only the new row.
                    adapter.getData().add(3, alike);
                    adapter.notifyItemInsertedAt(3);

                }
            }
        });
    }

    private void updateCollectionState(boolean collection) {
        if (collection) {
            // action holds the action for the next toggle: "cancel" when already collected,
            // "add" otherwise.
            getViewModel().action = "cancel";
        } else {
            getViewModel().action = "add";
        }
    }

    //=============================================================================
    private void performClickAfterLogin(final View target) {
        LoginService loginService = ServiceLocator.get(LoginService.class);
        loginService.login(getActivity(), new LoginCallback() {
            @Override
            public void onSuccess() {
                if (target != null) {
                    target.performClick();
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any share loading indicator is dismissed when the screen pauses, so it does not stay on
        // screen while another app handles the share.
        ShareHelper.dismissLoading();
    }

    @Override
    public void finish() {
        // The trade session is torn down before the activity finishes, including when the back
        // button calls finish().
        TradeManager.getInstance().destroy();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // ShareHelper is released before super.onDestroy, while this activity is still a valid
        // argument.
        ShareHelper.release(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from platform share screens are passed to ShareHelper after the base class has
        // handled them.
        ShareHelper.onActivityResult(getActivity(), requestCode, resultCode, data);
    }

    private void preloadAliWebView() {
        Boolean preload = CacheManager.updateClearCache.get("setAliWebCache", Boolean.class); //已预加载过则跳过
        if (preload != null && preload) {
            return;
        }

        if (TaobaoLoginManager.getInstance().isLoggedIn()) {
            WebView webView = new WebView(getActivity());
            webView.getSettings().setJavaScriptEnabled(true);
            webContainer.addView(webView);
            TradeManager.getInstance().openMyCarts(getActivity(), webView, null, null, null);

            CacheManager.updateClearCache.put("setAliWebCache", true);
        }
    }
}
