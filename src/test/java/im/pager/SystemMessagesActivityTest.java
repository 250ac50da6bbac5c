package im.pager;

import static im.Im.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.App.*;

import activity.home.MainActivity;
import activity.temp.AnnouncementDetailActivity;
import activity.temp.ComplaintDetailActivity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.TIMManager;
import com.vellavia.starshunter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemMessagesActivityTest {

    static boolean unreadMark(ListView list, int i) {
        return row(list, i).findViewById(R.id.system_message_unread).getVisibility() == View.VISIBLE;
    }

    static String content(ListView list, int i) {
        return ((TextView) row(list, i).findViewById(R.id.system_message_content)).getText().toString();
    }

    @Test
    public void systemMessagesStoredShownMarkedAndOpened() {
        hunter("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> "13800000001".equals(TIMManager.getInstance().getLoginUser()));
        String announce = from("admin", custom("{\"type\":\"announce\",\"announceId\":\"7\"}", "您的通告已通过审核")).getMsgId();
        from("admin", custom("{\"type\":\"complaint\",\"complaintType\":\"3\",\"appealId\":\"9\"}", "您的申诉有新进展"));
        from("admin", custom("{\"type\":\"announce\"", "格式有误的通知"));
        assertEquals(3, app().dbHelper.getUnreadMsg().size());
        assertTrue(app().dbHelper.getUnreadMsg().contains(announce));

        final ListView tab = (ListView) NewConversationFragmentTest.conversationsTab(main).getView().findViewById(R.id.list);
        idleUntil(() -> tab.getAdapter().getCount() == 1);
        tap(tab, 0);
        SystemMessagesActivity sys = next(SystemMessagesActivity.class);
        final ListView list = (ListView) sys.findViewById(R.id.listview);
        assertEquals("系统消息", text(sys, R.id.title));
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("格式有误的通知", content(list, 0));
        assertEquals("您的申诉有新进展", content(list, 1));
        assertEquals("您的通告已通过审核", content(list, 2));
        assertTrue(unreadMark(list, 0) && unreadMark(list, 1) && unreadMark(list, 2));

        tap(list, 2);
        assertEquals("7", next(AnnouncementDetailActivity.class).getIntent().getStringExtra("id"));
        assertFalse(unreadMark(list, 2));
        assertFalse(app().dbHelper.getUnreadMsg().contains(announce));

        tap(list, 1);
        Intent it = shadowOf(sys).getNextStartedActivity();
        assertEquals(ComplaintDetailActivity.class.getName(), it.getComponent().getClassName());
        assertEquals("2", it.getStringExtra("type"));
        assertEquals("9", it.getStringExtra("appealId"));

        // 内容不完整的消息：标为已读，不打开页面
        tap(list, 0);
        assertNull(shadowOf(sys).getNextStartedActivity());
        assertTrue(app().dbHelper.getUnreadMsg().isEmpty());

        from("admin", custom("{\"type\":\"invite\",\"announceId\":\"8\"}", "您收到一个补位邀请"));
        idleUntil(() -> list.getAdapter().getCount() == 4);
        assertEquals("您收到一个补位邀请", content(list, 0));
        assertTrue(unreadMark(list, 0));
    }
}
