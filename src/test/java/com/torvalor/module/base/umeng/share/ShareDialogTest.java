package com.torvalor.module.base.umeng.share;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.TextView;

import com.torvalor.module.base.R;
import com.torvalor.module.base.app.AppHolder;
import com.torvalor.module.base.umeng.share.callback.ShareListener;
import com.torvalor.module.base.umeng.share.model.ShareRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareDialogTest {

    @Test
    public void theSheetListsTheTaoCommandFirstAndCopiesTheLinkButNeedsWeChatToShareThere() {
        AppHolder.application = RuntimeEnvironment.getApplication();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<String> results = new ArrayList<>();
        ShareRequest request = ShareRequest.newBuilder().title("好物").url("https://app.example/g/1")
                .description("￥TKL123￥").build();
        ShareHelper.share(activity, request, new ShareListener() {
            @Override
            public void onResult(boolean success, String key) {
                results.add("result " + key);
            }

            @Override
            public void onFail(String key) {
                results.add("fail " + key);
            }

            @Override
            public void onCancel(String key) {
                results.add("cancel " + key);
            }
        });
        ShadowLooper.idleMainLooper();

        ShareDialog dialog = (ShareDialog) activity.getSupportFragmentManager().findFragmentByTag(ShareDialog.TAG);
        GridView grid = dialog.getView().findViewById(R.id.share_gridview);
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals(ShareItem.KEY_TAOKL, ((ShareItem) grid.getAdapter().getItem(0)).getKey());

        // WeChat is not installed here: a toast, nothing shared
        grid.getAdapter().getView(1, null, grid).performClick();
        ShadowLooper.idleMainLooper();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertTrue(toast.getText().toString().contains("未安装"));
        assertTrue(results.isEmpty());

        ShareHelper.share(activity, request, null);
        ShadowLooper.idleMainLooper();
        dialog = (ShareDialog) activity.getSupportFragmentManager().findFragmentByTag(ShareDialog.TAG);
        grid = dialog.getView().findViewById(R.id.share_gridview);
        grid.getAdapter().getView(5, null, grid).performClick();
        ShadowLooper.idleMainLooper();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://app.example/g/1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theSheetClosesWhenItsPageIsRecreated() {
        AppHolder.application = RuntimeEnvironment.getApplication();
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        ShareHelper.share(page.get(), ShareRequest.newBuilder().title("好物").url("https://app.example/g/1").build(), null);
        ShadowLooper.idleMainLooper();

        // rotated: the system rebuilds the page and the sheet without its builder
        page.recreate();
        ShadowLooper.idleMainLooper();
        assertNull(page.get().getSupportFragmentManager().findFragmentByTag(ShareDialog.TAG));
    }
}
