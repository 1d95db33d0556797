package com.torvalor.module.mine.recommend;

import android.support.v4.app.FragmentActivity;

/**
 * 荐货服务
 */
public interface RecommendService {

    // 开启荐货
    void enableRecommend(FragmentActivity activity, RecommendCallback cb);

    // 关闭荐货
    void disableRecommend(FragmentActivity activity, RecommendCallback cb);

    // 荐货开关是否为off
    boolean isRecommendOff();

    // 刷新缓存中的荐货开关状态
    void refreshState();

    // 请求荐货状态
    void queryRecommendState(RecommendStateCallback callback);
}
