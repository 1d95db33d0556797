package com.torvalor.module.base.page;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.renvonia.common.base.image.ImageLoader;
import com.renvonia.common.base.viewstate.PageStatus;
import com.renvonia.common.base.viewstate.ViewState;
import com.syvilor.common.glide.impl.GlideImageLoader;
import com.syvilor.common.toolbar.InToolBar;
import com.torvalor.module.base.R;
import com.torvalor.module.base.app.AppHolder;
import com.torvalor.module.base.page.dialog.CommonDialog;
import com.torvalor.module.base.page.empty.DataEmptyView;
import com.torvalor.module.base.page.views.networkerror.NetworkErrorView;
import com.torvalor.module.home.message.MessageDetailActivity;
import com.torvalor.module.home.message.MessageDetailViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BizActivityTest {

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
        MessageDetailActivity activity = Robolectric.buildActivity(MessageDetailActivity.class).create().start().postCreate(null).get();
        MessageDetailViewModel viewModel = activity.getViewModel();
        assertNotNull(viewModel);

        InToolBar titleBar = activity.findViewById(R.id.activity_common_titlebar);
        assertEquals("消息详情", titleBar.getTitleView().getText().toString());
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
        assertEquals(View.GONE, error.getVisibility());

        viewModel.getViewState().showError();
        viewModel.getViewState().showContent();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void tokenErrorWithTwoPagesOpenShowsTheReloginDialog() {
        Robolectric.buildActivity(MessageDetailActivity.class).create().start().postCreate(null);
        MessageDetailActivity top = Robolectric.buildActivity(MessageDetailActivity.class).create().start().postCreate(null).get();

        // as the http layer reports a request the server refused for its token
        AppHolder.reportTokenError(top, "登录已过期，请重新登录");
        shadowOf(Looper.getMainLooper()).idle();
        boolean showing = false;
        for (Fragment f : top.getSupportFragmentManager().getFragments()) {
            showing |= f instanceof CommonDialog && ((CommonDialog) f).getDialog().isShowing();
        }
        assertTrue(showing);
    }
}
