package com.torvalor.module.home.message;

import android.app.Application;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvonia.common.mis.ServiceLocator;
import com.torvalor.module.home.HomeTestEnv;
import com.torvalor.module.home.R;
import com.torvalor.module.home.message.api.model.MessageList;
import com.torvalor.module.mine.StandInEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessagesTest {

    @Test
    public void openingAMessageMarksItReadAndLowersTheUnreadAmount() throws Exception {
        StandInEnv env = HomeTestEnv.start();
        HomeTestEnv.signIn(env, "13800000001");
        int unreadBefore = unread();
        assertTrue(unreadBefore > 0);

        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        final ListView list = center.findViewById(R.id.lv_message_center_messages);
        HomeTestEnv.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        ListAdapter adapter = list.getAdapter();
        int unreadRow = -1;
        for (int i = 0; i < adapter.getCount() && unreadRow < 0; i++) {
            if (!((MessageList.MessageListItem) adapter.getItem(i)).read) {
                unreadRow = i;
            }
        }
        assertTrue(unreadRow >= 0);
        MessageList.MessageListItem item = (MessageList.MessageListItem) adapter.getItem(unreadRow);
        adapter.getView(unreadRow, null, list).findViewById(R.id.layout_message_center_list_item_see_details).performClick();
        Intent open = shadowOf(center).getNextStartedActivity();
        assertEquals(item.msgId, open.getStringExtra("msgId"));
        assertTrue(item.read);

        final MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, open).setup().get();
        final TextView title = detail.findViewById(R.id.tv_message_detail_title);
        HomeTestEnv.waitFor(() -> title.getText().length() > 0);
        assertEquals(item.title, title.getText().toString());
        assertEquals(unreadBefore - 1, unread());
        assertFalse(detail.isFinishing());
    }

    private static int unread() throws Exception {
        final int[] count = {-1};
        ServiceLocator.getService(UnreadCountProvider.class).loadUnreadCount(new UnreadCountCallback() {
            @Override
            public void onUnreadCount(int amount) {
                count[0] = amount;
            }
        });
        HomeTestEnv.waitFor(() -> count[0] >= 0);
        return count[0];
    }
}
