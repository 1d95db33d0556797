/*
 * Base fragment for paged lists with pull-to-refresh, built the same way as the paged activity: a
 * fixed layout with a PullRefreshLayout and an empty container, the subclass's list layout
 * inserted into the refresh view, and pageNum tracking the next page. A pull calls loadData(1) and
 * load-more calls onPageChanged(pageNum). setListData hands each result to a new page handler that
 * updates the adapter, advances pageNum and toggles the empty view, while view model refresh-state
 * events stop the animations. The title bar is refreshed after the view is bound.
 */
package com.torvalor.module.base.page;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.renvonia.common.adapter.AdapterViewHolder;
import com.renvonia.common.adapter.CommonAdapter;
import com.renvonia.common.adapter.BaseRecyclerAdapter;
import com.renvonia.common.adapter.ViewHolder;
import com.renvonia.common.base.viewstate.ViewError;
import com.renvonia.common.base.viewstate.ViewStatus;
import com.syvilor.common.pullrefresh.PullRefreshLayout;
import com.syvilor.common.pullrefresh.api.RefreshLayout;
import com.syvilor.common.pullrefresh.listener.OnRefreshLoadMoreListener;
import com.torvalor.module.base.R;
import com.torvalor.module.base.page.paging.AdapterPageHandler;
import com.torvalor.module.base.page.paging.RecyclerPageHandler;

import java.util.List;

public abstract class BizPullRefreshFragment<VM extends BizViewModel> extends BizFragment<VM> {
    protected PullRefreshLayout pullRefreshLayout;
    protected RelativeLayout emptyContainer;
    /**
     * The next page to request: starts at 1, returns to 1 on refresh results, and is raised by one
     * whenever the handler reports changed data.
     */
    protected int pageNum = 1;
    /** 当前是否是刷新的数据，如果是刷新，则pageNum需要置为1 */
    protected boolean isRefreshing = true;

  @Override
  public int getLayoutId() {
    // Uses the same pull-refresh layout as the activity version; getItemLayoutId supplies the list
    // content.
    return R.layout.activity_common_pull_refresh;
  }

  /**
   * 由于这个Fragment，主要需要管理msrl和空布局等，所以不建议在子类去实现这个方法，
   * 要调用的话，请初始化完成后，调用super.bindView(view)
   *
   * @param contentView 实际不会用到
   */
  @CallSuper
  @Override
  public void bindView(View contentView) {
    // Views come from the fixed layout; contentView is not used.
    emptyContainer = findViewById(R.id.empty_container);
    pullRefreshLayout = findViewById(R.id.pull_refresh_view);
    // The item layout is inflated without a parent and placed inside the refresh view.
    View view = getLayoutInflater().inflate(getItemLayoutId(), null, false);
    pullRefreshLayout.addView(view);
    pullRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

      /**
       * 下拉刷新的时候，pageNum永远是1
       */
      @Override
      public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A refresh always requests page 1 and marks the next result as a refresh.
        isRefreshing = true;
        loadData(1);
      }

      /**
       * 上拉加载更多时，加载当前pageNum的数据
       */
      @Override
      public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load-more only calls onPageChanged, which does nothing unless a subclass overrides it.
        isRefreshing = false;
        onPageChanged(pageNum);
      }
    });
    pullRefreshLayout.setEnableRefresh(true);
    // Load-more starts disabled.
    pullRefreshLayout.setEnableLoadMore(false);
    // Placed after the lookups because initEmptyView needs emptyContainer.
    initEmptyView();
  }

  @Override
  public void afterViewBind(View contentView, Bundle savedInstanceState) {
    // Refreshes the fragment's toolbar controller once the view has been bound.
    getTitleBar().refresh();
  }

  @CallSuper
  @Override
  public void onViewModelObserver() {
    getViewModel().getViewState().refreshState.refreshFinished.observe(this, new Observer<Boolean>() {
      @Override
      public void onChanged(@Nullable Boolean complete) {
        // Only a true value ends the pull animation; false or null leave it running.
        if (complete != null && complete) {
          pullRefreshLayout.finishRefresh();
        }
      }
    });
    getViewModel().getViewState().refreshState.errorEvent.observe(this, new Observer<ViewError>() {
      @Override
      public void onChanged(@Nullable ViewError error) {
        // Any error event calls finishLoad(false), whatever its content; status events below do
        // the same.
        pullRefreshLayout.finishLoad(false);
      }
    });

    getViewModel().getViewState().refreshState.statusEvent.observe(this, new Observer<ViewStatus>() {
      @Override
      public void onChanged(@Nullable ViewStatus state) {
        pullRefreshLayout.finishLoad(false);
      }
    });
  }

    /**
     * isRefreshing==true的话，这时候pageNum=1，否则，则需要加载page=pageNum的数据
     *
     * @param isSuccess   是否成功获取数据
     * @param list        数据结果
     */
    protected <T> void setListData(boolean isSuccess, List<T> list,
                                   BaseRecyclerAdapter<T, ViewHolder> delegate) {
        // Trace: a pull sets isRefreshing, so pageNum resets to 1 for this result; if data
        // changes, pageNum becomes 2 and the next load-more asks for page 2.
        if (isRefreshing) {
            pageNum = 1;
        }
        // A new handler is made per result, so all paging state lives in pageNum and isRefreshing.
        RecyclerPageHandler<T> pageHandler = new RecyclerPageHandler<T>(pullRefreshLayout,
            delegate) {
            @Override
            protected void onDataChanged() {
                BizPullRefreshFragment.this.pageNum = BizPullRefreshFragment.this.pageNum + 1;
            }

            @Override
            protected void showContent() {
                BizPullRefreshFragment.this.setEmptyVisible(false);
            }

            @Override
            protected void showEmpty() {
                BizPullRefreshFragment.this.setEmptyVisible(true);
            }
        };
        pageHandler.onPageResult(isSuccess, pageNum, list);
    }

  /**
   * Same flow for CommonAdapter lists through AdapterPageHandler.
   */
  protected <T> void setListData(boolean isSuccess, List<T> list,
                                 CommonAdapter<T> delegate) {
    if (isRefreshing) {
      pageNum = 1;
    }
    AdapterPageHandler<T> pageHandler = new AdapterPageHandler<T>(pullRefreshLayout,
        delegate) {
      @Override
      protected void onDataChanged() {
        BizPullRefreshFragment.this.pageNum = BizPullRefreshFragment.this.pageNum + 1;
      }

      @Override
      protected void showContent() {
        BizPullRefreshFragment.this.setEmptyVisible(false);
      }

      @Override
      protected void showEmpty() {
        BizPullRefreshFragment.this.setEmptyVisible(true);
      }
    };
    pageHandler.onPageResult(isSuccess, pageNum, list);
  }

  protected void setEmptyVisible(boolean visible) {
    emptyContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  public void initEmptyView() {
        // Cleared first so repeated calls leave a single empty view.
        emptyContainer.removeAllViews();
        int emptyLayoutId = getEmptyLayoutId();
        // Zero or negative ids fall back to view_data_empty.
        if (emptyLayoutId <= 0) {
            emptyLayoutId = R.layout.view_data_empty;
        }
        // Inflated with the container for layout params, then added once.
        View emptyView = getLayoutInflater().inflate(emptyLayoutId, emptyContainer, false);
        emptyContainer.addView(emptyView);
    }

    /**
     * Called with 1 on each pull to refresh.
     */
    protected abstract void loadData(int pageNum);

    protected void onPageChanged(int pageNum) {
    }

    protected abstract int getItemLayoutId();

    protected abstract int getEmptyLayoutId();

}
