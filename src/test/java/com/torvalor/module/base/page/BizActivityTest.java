package com.torvalor.module.base.page;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.renvonia.common.base.image.ImageLoader;
import com.renvonia.common.base.viewstate.PageStatus;
import com.renvonia.common.base.viewstate.ViewState;
import com.syvilor.common.glide.impl.GlideImageLoader;
import com.syvilor.common.toolbar.InToolBar;
import com.torvalor.module.base.R;
import com.torvalor.module.base.app.AppHolder;
import com.torvalor.module.base.page.empty.DataEmptyView;
import com.torvalor.module.base.page.views.networkerror.NetworkErrorView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BizActivityTest {

    public static class PageViewModel extends BizViewModel {
        int loads;

        @Override
        protected void loadData() {
            loads++;
        }
    }

    public static class PageActivity extends BizActivity<PageViewModel> {
        @Override
        public int getLayoutId() {
            return 0;
        }

        @Override
        public void bindView(View rootView) {
        }

        @Override
        public void afterViewBind(View rootView, Bundle savedInstanceState) {
            setTitle("页面");
        }

        @Override
        public void onViewModelObserver() {
        }
    }

    private static View child(ViewGroup parent, Class<?> type) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (type.isInstance(parent.getChildAt(i))) {
                return parent.getChildAt(i);
            }
        }
        return null;
    }

    @Before
    public void setUp() {
        // What the app's Application does at start
        AppHolder.application = RuntimeEnvironment.getApplication();
        ImageLoader.getInstance().setLoader(new GlideImageLoader(AppHolder.application));
    }

    @Test
    public void pageShowsWhatItsViewModelAsks() {
        PageActivity activity = Robolectric.buildActivity(PageActivity.class).create().start().get();
        PageViewModel viewModel = activity.getViewModel();
        assertEquals(1, viewModel.loads);

        InToolBar titleBar = activity.findViewById(R.id.activity_common_titlebar);
        assertEquals("页面", titleBar.getTitleView().getText().toString());
        viewModel.getViewState().setPageState(PageStatus.create(false, PageStatus.TITLE_BAR));
        assertEquals(View.GONE, titleBar.getVisibility());
        viewModel.getViewState().setPageState(PageStatus.create(true, PageStatus.TITLE_BAR));
        assertEquals(View.VISIBLE, titleBar.getVisibility());

        ViewGroup floatLayout = activity.findViewById(R.id.activity_common_float_layout);
        viewModel.getViewState().showLoading(ViewState.loading());
        View loading = floatLayout.findViewById(R.id.loading_view_id);
        assertEquals(View.VISIBLE, loading.getVisibility());
        viewModel.getViewState().hideLoading();
        assertEquals(View.GONE, loading.getVisibility());

        viewModel.getViewState().showEmpty();
        View empty = child(floatLayout, DataEmptyView.class);
        assertEquals(View.VISIBLE, empty.getVisibility());

        viewModel.getViewState().showError();
        View error = child(floatLayout, NetworkErrorView.class);
        assertEquals(View.VISIBLE, error.getVisibility());
        error.findViewById(R.id.btn_network_error_action).performClick();
        assertEquals(2, viewModel.loads);

        viewModel.getViewState().showError();
        viewModel.getViewState().showContent();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
    }
}
