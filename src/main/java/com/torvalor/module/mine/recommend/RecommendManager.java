/*
 * Holds the on/off state of the recommend switch, syncing it with the server when a session is
 * valid and keeping a local copy in CacheManager.defaultCache. Enable and disable both go through
 * requestState, which updates the server (logged in) or only the cache (logged out), then reports
 * to the callback. The cache key depends on login state, so logged-in users each get a key built
 * from their user id, while logged-out use shares one fixed key. isRecommendOff reads that same
 * key, and queryRecommendState refreshes the cache from the server before answering.
 */
package com.torvalor.module.mine.recommend;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.renvonia.common.base.page.state.PageViewState;
import com.renvonia.common.base.viewstate.ViewState;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.http.exception.HttpException;
import com.syvilor.common.http.request.Request;
import com.torvalor.common.base.http.BizCallback;
import com.torvalor.common.base.http.SilentBizCallback;
import com.torvalor.common.base.http.model.BizResponse;
import com.torvalor.module.account.AccountService;
import com.torvalor.module.base.cache.CacheManager;
import com.torvalor.module.base.page.BizActivity;
import com.torvalor.module.mine.recommend.api.RecommendApi;

public class RecommendManager implements RecommendService {

    /**
     * The per-user key is this prefix plus the user id, for example user id "42" gives
     * "cache_key_recommend_state_42".
     */
    private static final String CACHE_KEY_PREFIX = "cache_key_recommend_state_";
    private static final String CACHE_KEY_NO_LOGIN = CACHE_KEY_PREFIX + "no_login";

    /**
     * These values are both sent to the server as "status" and stored in the cache, so the two
     * must stay in step.
     */
    private static final int STATE_OFF = 0;
    private static final int STATE_ON = 1;

    private static RecommendManager instance;

    /**
     * Lazily creates the shared instance, taking the lock only while it is still null.
     */
    public static RecommendManager getInstance() {
        if (instance == null) {
            synchronized (RecommendManager.class) {
                if (instance == null) {
                    instance = new RecommendManager();
                }
            }
        }
        return instance;
    }

    /**
     * Looked up once, when the singleton is built, and reused by every later call.
     */
    private final AccountService accountService = ServiceLocator.get(AccountService.class);

    private final RecommendApi recommendApi = new RecommendApi();

    @Override
    public void enableRecommend(FragmentActivity activity, final RecommendCallback callback) {
        requestState(activity, STATE_ON, callback);
    }

    @Override
    public void disableRecommend(FragmentActivity activity, final RecommendCallback callback) {
        requestState(activity, STATE_OFF, callback);
    }

    /**
     * With a valid session the cache is written only after the server accepts the change. Without
     * a session the cache is written at once and the request always reports success.
     */
    private void requestState(FragmentActivity activity, final int state, final RecommendCallback cb) {
        if (accountService.hasValidSession()) {
            PageViewState viewState = null;
            if (activity instanceof BizActivity) {
                viewState = ((BizActivity) activity).getViewState();
            }
            // The activity's page view state is passed only when the activity is a BizActivity;
            // otherwise null is passed.
            recommendApi.updateRecommendState(state, new BizCallback<String>(viewState) {
                @Override
                protected void onBizData(@Nullable String bizData) {
                    onStateSet(bizData);
                }

                @Override
                protected ViewState getViewState() {
                    return ViewState.defaultState();
                }

                protected void onStateSet(@Nullable String bizData) {
                    // Saving happens before the callback, so a caller that reads isRecommendOff
                    // inside onResult already sees the new value.
                    saveState(state);
                    if (cb != null) {
                        cb.onResult(true);
                    }
                }

                @Override
                protected boolean shouldHandleError(int errorCode, BizResponse bizResponse) {
                    // A business error leaves the cache unchanged and reports false.
                    if (cb != null) {
                        cb.onResult(false);
                    }
                    return false;
                }

                @Override
                public void onFailure(@NonNull Request httpOptions, @NonNull HttpException e) {
                    // The base failure handling runs first, then the caller gets false; the cache
                    // is untouched.
                    super.onFailure(httpOptions, e);
                    if (cb != null) {
                        cb.onResult(false);
                    }
                }

                @Override
                protected boolean isPageLoading() {
                    return false;
                }
            });
        } else {  // 未登录
            saveState(state);
            if (cb != null) {
                cb.onResult(true);
            }
        }
    }

    @Override
    public boolean isRecommendOff() {
        Integer state;
        if (accountService.hasValidSession()) {
            // This key is built the same way as in saveState, so a read always finds what the
            // current login state last wrote.
            String key = CACHE_KEY_PREFIX + accountService.getUserId();
            state = CacheManager.defaultCache.get(key, Integer.class);
        } else {
            state = CacheManager.defaultCache.get(CACHE_KEY_NO_LOGIN, Integer.class);
        }
        // A missing value counts as on, so the switch only reads off after STATE_OFF has been
        // stored.
        return state != null && state == STATE_OFF;
    }

    private void saveState(int state) {
        if (accountService.hasValidSession()) {
            String key = CACHE_KEY_PREFIX + accountService.getUserId();
            CacheManager.defaultCache.put(key, state);
        } else {
            CacheManager.defaultCache.put(CACHE_KEY_NO_LOGIN, state);
        }
    }

    @Override
    public void refreshState() {
        // Passing null makes this a cache update with no one to notify.
        queryRecommendState(null);
    }

    @Override
    public void queryRecommendState(final RecommendStateCallback callback) {
        // Logged in, the server value is cached first and then reported. Logged out, the answer
        // comes straight from the cache.
        if (accountService.hasValidSession()) {
            recommendApi.fetchRecommendState(new SilentBizCallback<Integer>() {
                @Override
                protected void onBizData(@Nullable Integer bizData) {
                    onStateLoaded(bizData);
                }

                protected void onStateLoaded(@Nullable Integer bizData) {
                    // A null server value skips both the save and the callback, so the caller is
                    // never notified in that case.
                    if (bizData != null) {
                        saveState(bizData);
                        if (callback != null) {
                            callback.onResult(bizData == STATE_OFF);
                        }
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onResult(isRecommendOff());
            }
        }
    }
}
