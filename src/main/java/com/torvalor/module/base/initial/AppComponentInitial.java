/*
 * Sets up the shared app components on the main thread in a fixed order: cache, MisAutoBowArrow
 * registrations, router, HTTP, image loading and the pull-to-refresh header. After these, it runs
 * the biz component hook. initCache comes first because that is where CacheManager.init runs and
 * where a version change clears stored caches. Router setup installs the router through
 * RouterInitial before each module's route index is added. Its -1 priority places it after
 * AppConfigInitial and EventInitial in InitTask.onMainThread.
 */
package com.torvalor.module.base.initial;

import android.content.Context;
import android.support.annotation.NonNull;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.AutoTarget;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.renvonia.common.base.image.ImageLoader;
import com.syvilor.common.glide.ImageConfig;
import com.syvilor.common.glide.impl.GlideImageLoader;
import com.syvilor.common.pullrefresh.PullRefreshLayout;
import com.syvilor.common.pullrefresh.api.DefaultRefreshHeaderCreator;
import com.syvilor.common.pullrefresh.api.RefreshHeader;
import com.syvilor.common.pullrefresh.api.RefreshLayout;
import com.syvilor.common.util.AppInfoUtils;
import com.torvalor.common.base.http.config.HttpInitializer;
import com.torvalor.module.base.R;
import com.torvalor.module.base.RebateUtils;
import com.torvalor.module.base.app.AppHolder;
import com.torvalor.module.base.cache.CacheManager;
import com.torvalor.module.base.view.pullrefresh.GlobalRefreshHeader;
import com.torvalor.module.global.export.MisAutoBowArrow;
import com.torvalor.module.home.export.InitAutoBowArrow;

@AutoBowArrow(target = "on_main_thread", priority = -1)
public class AppComponentInitial implements IAutoBowArrow {

    @Override
    public void shoot() {
        initCache();
        registerMis();
        initRouter();
        initHttp();
        initImage();
        initPullRefreshHeader();

        onBizComponentInitial();

    }

    private void initHttp() {
        HttpInitializer initializer = new HttpInitializer(AppHolder.application);
        initializer.init();
    }

    private void initRouter() {
        // RouterInitial.init builds and installs the router before any module index is added
        // below.
        new RouterInitial().init();

        addRouterIndex();
    }

    private void initImage() {
        // Installs a Glide-backed loader on the ImageLoader singleton, with a default config that
        // carries R.drawable.ic_image_default.
        ImageLoader.getInstance()
                .setLoader(new GlideImageLoader(AppHolder.application))
                .setDefaultConfig(ImageConfig.create().setDefaultImage(R.drawable.ic_image_default));
    }

    private void initPullRefreshHeader() {
        // The factory builds a GlobalRefreshHeader from the context it is given; the layout
        // argument is not used.
        PullRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            @NonNull
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                return new GlobalRefreshHeader(context);
            }
        });
    }

    private void initCache() {
        // CacheManager.init runs before defaultCache is touched in the version check below.
        CacheManager.init(AppHolder.getContext());

        // When a new app version is detected, the current version code is stored under
        // cacheVersionCode, and then clearAll runs.
        if (RebateUtils.hasNewAppVersion()) {
            // 清理缓存
            CacheManager.defaultCache.put("cacheVersionCode", AppInfoUtils.getVersionCode(AppHolder.getContext()));
            CacheManager.clearAll(AppHolder.getContext(), false);
        }
    }

    @AutoTarget(name = "addRouterIndex")
    private void addRouterIndex() {
        // Each module's RouterAutoBowArrow adds that module's route interfaces to the index; the
        // base.init one adds WebRouter.
        new com.torvalor.module.home.goods.export.RouterAutoBowArrow().shoot();
        new com.torvalor.module.home.guide.export.RouterAutoBowArrow().shoot();
        new com.torvalor.module.home.message.export.RouterAutoBowArrow().shoot();
        new com.torvalor.module.home.platform.export.RouterAutoBowArrow().shoot();
        new com.torvalor.module.home.search.export.RouterAutoBowArrow().shoot();
        new com.torvalor.module.home.tab.export.RouterAutoBowArrow().shoot();

        new com.torvalor.module.account.export.RouterAutoBowArrow().shoot();
        new com.torvalor.module.collection.export.RouterAutoBowArrow().shoot();
        new com.torvalor.module.mine.agreement.export.RouterAutoBowArrow().shoot();
        new com.torvalor.module.mine.order.export.RouterAutoBowArrow().shoot();
        new com.torvalor.module.mine.setting.export.RouterAutoBowArrow().shoot();
        new com.torvalor.module.receive.export.RouterAutoBowArrow().shoot();

        new com.torvalor.module.base.alibaba.export.RouterAutoBowArrow().shoot();
        new com.torvalor.module.base.init.export.RouterAutoBowArrow().shoot();
        new com.torvalor.module.base.scan.export.RouterAutoBowArrow().shoot();
    }

    @AutoTarget(name = BizInitKeys.COMPONENT_INITIAL)
    private void onBizComponentInitial() {
        // The home module's InitAutoBowArrow runs as the biz component hook, last in shoot, after
        // all the shared components above are set up.
        new InitAutoBowArrow().shoot();
    }

    @AutoTarget(name = "registerMis")
    private void registerMis() {
        // Eleven MisAutoBowArrow classes run here, before the router and HTTP setup in shoot.
        new MisAutoBowArrow().shoot();
        new com.torvalor.module.home.message.export.MisAutoBowArrow().shoot();
        new com.torvalor.module.home.platform.export.MisAutoBowArrow().shoot();
        new com.torvalor.module.account.export.MisAutoBowArrow().shoot();
        new com.torvalor.module.collection.export.MisAutoBowArrow().shoot();
        new com.torvalor.module.mine.agreement.export.MisAutoBowArrow().shoot();
        new com.torvalor.module.mine.auth.export.MisAutoBowArrow().shoot();
        new com.torvalor.module.mine.login.export.MisAutoBowArrow().shoot();
        new com.torvalor.module.mine.recommend.export.MisAutoBowArrow().shoot();
        new com.torvalor.module.base.net.export.MisAutoBowArrow().shoot();
        new com.torvalor.module.receive.export.MisAutoBowArrow().shoot();

    }
}
