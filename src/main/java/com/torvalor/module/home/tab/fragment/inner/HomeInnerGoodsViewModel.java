package com.torvalor.module.home.tab.fragment.inner;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.Nullable;

import com.syvilor.common.util.StringUtils;
import com.torvalor.common.base.http.SilentBizCallback;
import com.torvalor.module.base.page.BizViewModel;
import com.torvalor.module.base.view.goods.item.GoodsListItem;
import com.torvalor.module.home.tab.api.HomeTabApi;
import com.torvalor.module.home.tab.model.home.GoodsPage;
import com.torvalor.module.home.tab.model.home.SearchResult;
import com.torvalor.module.home.tab.model.home.TaggedBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one platform's goods (topSearch.do, source = platform id) page by page and pairs them into
 * rows of two. With an entrance code, the banners of that tag are loaded too and the first row
 * starts with an entrance marker, so the fragment shows it as banner + one goods.
 */
public class HomeInnerGoodsViewModel extends BizViewModel {

    private static final String ENTRANCE_NUM_IID = "entrance";

    MutableLiveData<GoodsPage> goodsPageData = new MutableLiveData<>();

    private final HomeTabApi api = new HomeTabApi();
    private List<TaggedBanner> banners;

    @Override
    protected void loadData() {
        if (StringUtils.isNotEmpty(getTagCode())) {
            api.loadBannersByTag(getTagCode(), new SilentBizCallback<List<TaggedBanner>>() {
                @Override
                protected void onBizData(@Nullable List<TaggedBanner> data) {
                    banners = data;
                    loadPage(1);
                }
            });
        } else {
            loadPage(1);
        }
    }

    void loadPage(final int page) {
        api.loadTopSearch(page, getArguments().getString("parameter_goods_platform_id"), new SilentBizCallback<SearchResult>() {
            @Override
            protected void onBizData(@Nullable SearchResult data) {
                List<GoodsListItem> goods = new ArrayList<>();
                if (page == 1 && StringUtils.isNotEmpty(getTagCode())) {
                    GoodsListItem entrance = new GoodsListItem();
                    entrance.numIid = ENTRANCE_NUM_IID;
                    goods.add(entrance);
                }
                if (data != null && data.goods != null) {
                    goods.addAll(data.goods);
                }
                List<List<GoodsListItem>> rows = new ArrayList<>();
                for (int i = 0; i < goods.size(); i += 2) {
                    rows.add(new ArrayList<>(goods.subList(i, Math.min(i + 2, goods.size()))));
                }
                goodsPageData.postValue(new GoodsPage(page, data != null && data.hasNext, rows));
            }
        });
    }

    List<TaggedBanner> getBanners() {
        return banners;
    }

    String getTagCode() {
        return getArguments().getString("parameter_goods_entrance_code");
    }

    boolean isEntranceGoods(String numIid) {
        return StringUtils.equals(ENTRANCE_NUM_IID, numIid);
    }
}
