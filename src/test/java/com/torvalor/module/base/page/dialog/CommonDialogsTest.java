package com.torvalor.module.base.page.dialog;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.renvonia.common.base.page.BaseDialog;
import com.torvalor.module.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonDialogsTest {
    private final List<String> chosen = new ArrayList<>();

    private CommonDialog.ButtonOption option(final String text, final boolean dismiss) {
        return new CommonDialog.ButtonOption(text) {
            @Override
            public boolean shouldDismiss(BaseDialog dialog) {
                chosen.add(text);
                return dismiss;
            }
        };
    }

    @Test
    public void commonDialogReportsTheChosenButton() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        CommonDialog dialog = DialogHelper.createDialog(activity, "标题", (CharSequence) "内容",
                option("留下", false), option("关闭", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.getDialog().isShowing());

        dialog.getDialog().findViewById(R.id.dialog_btn_left).performClick();
        assertEquals(Arrays.asList("留下"), chosen);
        assertTrue(dialog.getDialog().isShowing());

        dialog.getDialog().findViewById(R.id.dialog_btn_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("留下", "关闭"), chosen);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void bottomListDialogReportsTheChosenRow() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        final List<String> rows = new ArrayList<>();
        CommonBottomListDialog dialog = DialogHelper.createBottomListDialog(activity, "选择",
                Arrays.asList("相机", "相册"), new CommonBottomListDialog.OnItemSelectListener() {
                    @Override
                    public void onItemSelected(BaseDialog page, int index, String text) {
                        rows.add(index + ":" + text);
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = dialog.getDialog().findViewById(R.id.list_view);
        assertEquals(2, list.getAdapter().getCount());

        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("1:相册"), rows);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void bottomListDialogClosesWhenItsPageIsRecreated() {
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        DialogHelper.createBottomListDialog(page.get(), "选择", Arrays.asList("相机", "相册"), null);
        shadowOf(Looper.getMainLooper()).idle();

        // rotated: the system rebuilds the page and the dialog without its builder
        page.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(page.get().getSupportFragmentManager().findFragmentByTag(CommonBottomListDialog.DIALOG_TAG));
    }
}
