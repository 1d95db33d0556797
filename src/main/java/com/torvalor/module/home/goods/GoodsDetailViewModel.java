/*
 * Loads one product's detail page state and exposes it to the UI through LiveData. loadData
 * requests the detail with the route arguments. A non-null result is kept in goodsDetail, posted
 * raw to detailLive, split into picture, summary and shop rows for detailListLive, and starts a
 * second request for similar goods that fills goodsList. collect and updateCollection both read
 * goodsDetail, so they depend on a detail having arrived; collect returns early without one.
 * errorVisible and emptyVisible are raised on failure only while no detail has been kept yet.
 */
package com.torvalor.module.home.goods;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renvonia.common.base.viewstate.ViewState;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.http.exception.HttpException;
import com.syvilor.common.http.request.Request;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.json.JsonUtils;
import com.torvalor.common.base.http.BizCallback;
import com.torvalor.common.base.http.SilentBizCallback;
import com.torvalor.common.base.http.model.BizResponse;
import com.torvalor.module.base.data.model.GoodsInfoItem;
import com.torvalor.module.base.page.BizViewModel;
import com.torvalor.module.collection.CollectionCancelService;
import com.torvalor.module.home.goods.data.GoodsDetailRepository;
import com.torvalor.module.home.goods.data.model.DetailItem;
import com.torvalor.module.home.goods.data.model.GoodsAlikeList;
import com.torvalor.module.home.goods.data.model.GoodsDetailInfo;
import com.torvalor.module.home.goods.data.model.GoodsSummary;
import com.torvalor.module.home.goods.data.model.PicListModel;
import com.torvalor.module.home.goods.data.model.ShopInfo;
import com.torvalor.module.receive.RebateStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情
 */
public class GoodsDetailViewModel extends BizViewModel {

    /**
     * Shared by the detail request and the similar-goods request.
     */
    private GoodsDetailRepository repository = new GoodsDetailRepository();

    //是否已收藏
    public MutableLiveData<Boolean> collected = new MutableLiveData<>();

    /**
     * Both flags go true when the detail comes back null, or when a request fails before any
     * detail was kept; both go false on a non-null detail. The onFailure path sets only
     * errorVisible.
     */
    public MutableLiveData<Boolean> errorVisible = new MutableLiveData<>();
    public MutableLiveData<Boolean> emptyVisible = new MutableLiveData<>();

    /**
     * Similar goods from loadAlikeGoods. It is posted only when the result holds at least one
     * item, so an empty or failed lookup leaves the earlier value.
     */
    public MutableLiveData<List<GoodsInfoItem>> goodsList = new MutableLiveData<>();

    /**
     * Rows built by buildDetailItems in display order: pictures, summary, then the shop when
     * present.
     */
    public MutableLiveData<List<DetailItem>> detailListLive = new MutableLiveData<>();
    public MutableLiveData<GoodsDetailInfo> detailLive = new MutableLiveData<>();
    /**
     * Last non-null detail. It stays null until the first success and is not cleared by a later
     * failure; the error handlers test it to decide whether to show the error state.
     */
    public GoodsDetailInfo goodsDetail;

    // 收藏操作
    public final String addAction = "add";
    /**
     * These are the strings sent to the collection service. action starts as add, and collect
     * sends whatever value it holds at that moment.
     */
    public final String cancelAction = "cancel";
    public String action = addAction;

    /**
     * Reads the route arguments. loadData then sends all five values as request parameters, and
     * any of them is null when the bundle lacks its key.
     */
    @Override
    public void readArguments() {
        goodsId = getArguments().getString("goodsId");
        goodsTitle = getArguments().getString("title");
        shortTitle = getArguments().getString("shortTitle");
        sellerId = getArguments().getString("sellerId");
        couponId = getArguments().getString("couponId");
    }

    private String goodsId;
    public String goodsTitle;
    private String shortTitle;
    private String sellerId;
    private String couponId;


    /**
     * First load and reload path: the request with the arguments read in readArguments.
     */
    @Override
    protected void loadData() {
        loadDetail();
    }

    private void loadDetail() {
        // The source comes from getSource, so a missing route source is sent as other.
        repository.queryDetail(getSource(), goodsId, goodsTitle, shortTitle, sellerId, couponId, new BizCallback<GoodsDetailInfo>(viewState) {

            @Override
            public void onBizData(GoodsDetailInfo o) {
                // 详情
                GoodsDetailInfo data = (GoodsDetailInfo) o;
                onDetailLoaded(data);
            }

            @Override
            protected ViewState getViewState() {
                // Asks for the loading view state for this request, unlike the loading dialog that
                // the route handler asks for.
                return ViewState.loading();
            }

            // A null body counts as empty: both flags go true and goodsDetail keeps its previous
            // value.
            public void onDetailLoaded(GoodsDetailInfo data) {
                if (data != null) {
                    // The similar-goods request starts before the detail is stored and posted. It
                    // runs on its own, and its outcome never touches the detail state.
                    loadAlikeGoods(data.num_iid, data.short_title, data.title);
                    goodsDetail = data;
                    detailLive.postValue(data);
                    buildDetailItems(data);

                    errorVisible.postValue(false);
                    emptyVisible.postValue(false);

                } else {
                    emptyVisible.postValue(true);
                    errorVisible.postValue(true);

                }
            }

            @Override
            protected boolean shouldHandleError(int errorCode, BizResponse result) {
                // The flags are set only when nothing was loaded before, so a failed reload keeps
                // showing the last detail. The method returns true in every case.
                if (goodsDetail == null) {
                    errorVisible.postValue(true);
                    emptyVisible.postValue(true);
                }
                return true;
            }

            @Override
            public void onFailure(@NonNull Request request, @NonNull HttpException e) {
                super.onFailure(request, e);
                // Same guard as above, so the error view appears only on a first load. Unlike
                // shouldHandleError, it leaves emptyVisible unchanged and also switches viewState
                // to its error state.
                if (goodsDetail == null) {
                    errorVisible.postValue(true);
                    viewState.showError();
                }
            }

            @Override
            public void onFinish(boolean isCache) {
                super.onFinish(isCache);
            }


            @Override
            protected boolean isPageLoading() {
                // Returns true, marking this as a page load; the route handler's link request
                // returns false here.
                return true;
            }
        });
    }

    /**
     * Builds rows of item types 0, 1 and 2 in that order. The similar-goods list (type 3) is not
     * part of this list and arrives through goodsList.
     */
    private void buildDetailItems(GoodsDetailInfo detail) {

        List<DetailItem> items = new ArrayList<>();

        PicListModel imgList = new PicListModel();
        imgList.picList = detail.picList;
        items.add(imgList);

        // The summary row copies the pricing, coupon and rebate fields one by one. A field added
        // to GoodsDetailInfo must also be copied here to reach this row.
        GoodsSummary summary = new GoodsSummary();
        summary.numIid = detail.num_iid;
        summary.title = detail.title;
        summary.couponEndTime = detail.coupon_end_time;
        summary.couponInfo = detail.coupon_info;
        summary.couponShareUrl = detail.coupon_share_url;
        summary.couponStartTime = detail.coupon_start_time;
        summary.isCouponOverdue = detail.isCouponOverdue;
        summary.isTmall = detail.isTmall;

        summary.reservePrice = detail.reserve_price;
        summary.volume = detail.volume;
        summary.zkFinalPrice = detail.zk_final_price;

        summary.hasCoupon = detail.hasCoupon;
        summary.hasRebate = detail.hasRebate;
        summary.rebateAmount = detail.rebateAmount;
        summary.rebateHelpUrl = detail.rebateHelpUrl;
        summary.finalPrice = detail.finalPrice;
        items.add(summary);

        // shopInfo arrives as a raw JSONObject, so it is serialized and parsed again into
        // ShopInfo. The row is added only when that yields an object; otherwise the list has just
        // two rows.
        ShopInfo shopInfo = JsonUtils.parseObject(JsonUtils.toJsonString(detail.shopInfo), ShopInfo.class);
        if (shopInfo != null) {
            items.add(shopInfo);
        }

        // Uses postValue, so the callback may deliver from a background thread. Each load posts a
        // new list instance.
        detailListLive.postValue(items);
    }

    /**
     * Reads the route source on every call. For example, a bundle with no source, or an empty one,
     * yields "other".
     */
    public String getSource() {
        String source = getArguments().getString("source");
        if (StringUtils.isEmpty(source)) {
            return "other";
        }
        return source;
    }

    /**
     * 收藏
     */
    void collect() {
        // Works from the stored detail. Before the first successful load there is nothing to send,
        // so the call is dropped.
        GoodsDetailInfo detailInfo = goodsDetail;
        if (detailInfo == null) {
            return;
        }
        ServiceLocator.get(CollectionCancelService.class).updateCollection(
                viewState, action, detailInfo.num_iid,
                detailInfo.short_title, detailInfo.seller_id, detailInfo.coupon_id, detailInfo.title, detailInfo.pic_url,
                detailInfo.reserve_price, detailInfo.zk_final_price, detailInfo.coupon_info, detailInfo.coupon_end_time,
                new CollectionCancelService.Callback() {
                    @Override
                    public void onSuccess(String newAction) {
                        // collected becomes true only when the service reports add; a returned
                        // cancel posts false.
                        collected.postValue(newAction.equals(addAction));
                    }
                });
    }

    /**
     * 相似商品，优先使用短标题作为搜索关键字
     *
     * @param id     商品ID
     * @param sTitle 短标题
     * @param title  标题
     */
    private void loadAlikeGoods(String id, String sTitle, String title) {
        // Example: a short title of "" and a title of "Shoes" searches for "Shoes". A non-empty
        // short title always wins.
        String searchKey = title;
        if (StringUtils.isNotEmpty(sTitle)) {
            searchKey = sTitle;
        }
        // The callback is built without a view state, unlike the detail callback.
        repository.queryAlikeGoods(searchKey, id, new SilentBizCallback<GoodsAlikeList>() {

            @Override
            protected void onBizData(@Nullable GoodsAlikeList o) {
                onAlikeLoaded((GoodsAlikeList) o);
            }

            protected void onAlikeLoaded(@Nullable GoodsAlikeList data) {
                // A null result, a null list and an empty list all leave goodsList untouched.
                if (data != null && data.goodsList != null && !data.goodsList.isEmpty()) {
                    goodsList.postValue(data.goodsList);
                }
            }
        });
    }

    /**
     * 将当前商品信息交给领取服务，need 为 true 时更新，否则保存
     */
    void updateCollection(boolean need) {
        // Precondition: goodsDetail must already be loaded, because its fields are read here
        // without a check.
        RebateStore collection = ServiceLocator.get(RebateStore.class);
        GoodsInfoItem info = new GoodsInfoItem();

        // pic_url is stored under pict_url. The rebate help link, the picture list, the shop data
        // and the share data are not copied.
        info.pict_url = goodsDetail.pic_url;
        info.num_iid = goodsDetail.num_iid;
        info.title = goodsDetail.title;
        info.short_title = goodsDetail.short_title;
        info.coupon_id = goodsDetail.coupon_id;
        info.seller_id = goodsDetail.seller_id;
        info.coupon_end_time = goodsDetail.coupon_end_time;
        info.coupon_info = goodsDetail.coupon_info;
        info.coupon_share_url = goodsDetail.coupon_share_url;
        info.coupon_start_time = goodsDetail.coupon_start_time;
        info.reserve_price = goodsDetail.reserve_price;
        info.volume = goodsDetail.volume;
        info.zk_final_price = goodsDetail.zk_final_price;

        info.hasCoupon = goodsDetail.hasCoupon;
        info.hasRebate = goodsDetail.hasRebate;
        info.rebateAmount = goodsDetail.rebateAmount;
        info.finalPrice = goodsDetail.finalPrice;

        // The same JSON goes to updateRebate when need is true and to saveRebate otherwise.
        if (need) {
            collection.updateRebate(JsonUtils.toJsonString(info));
        } else {
            collection.saveRebate(JsonUtils.toJsonString(info));
        }
    }
}
