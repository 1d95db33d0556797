/*
 * Builds one goods-template page of the home tab per category id. It also watches
 * HomeTemplateViewModel's refresh flag, jumping to the top and starting a pull-to-refresh when it
 * turns true.
 */
package com.torvalor.module.home.tab;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.syvilor.common.util.thread.ThreadUtils;

/**
 * @Description: 首页的每一个模板页
 */
public class HomeTemplateFragment extends BaseGoodsTemplateFragment<HomeTemplateViewModel> {

    public static Fragment newInstance(@NonNull String categoryId) {
        Fragment fragment = new HomeTemplateFragment();

        Bundle bundle = new Bundle();
        // Stores the category id and the fixed activity id "home" as the page's arguments.
        bundle.putString("categoryID", categoryId);
        bundle.putString("activityID", "home");
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewModelObserver() {
        super.onViewModelObserver();
        getViewModel().refreshFlag.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean refresh) {
                // Null or false is ignored; on true the list jumps to the top first and the
                // refresh starts one second later.
                if (refresh != null && refresh) {
                    recyclerView.scrollToPosition(0);
                    ThreadUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.autoRefresh();
                        }
                    }, 1000L);
                }
            }

        });
    }

}
