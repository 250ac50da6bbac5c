/*
 * Tests the conversations tab on the hunter's home screen. conversationsTab clicks the second tab
 * and finds the fragment by type, and other tests reuse it; rowText reads one field of a list row.
 * The first test follows a banner link, then an incoming message appearing with its unread count.
 * It then taps the message to open the chat and clear the count, and deletes it by long press and
 * confirmation. The second test checks that the most recent conversation comes first and that the
 * admin conversation is labelled as system messages.
 */
package im.pager;

import static im.Im.*;
import static org.junit.Assert.assertEquals;
import static support.App.*;

import activity.home.MainActivity;
import activity.temp.GoodsDetailExchangeActivity;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.vellavia.starshunter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NewConversationFragmentTest {

    /** The hunter's home with the conversations tab shown. */
    static NewConversationFragment conversationsTab(MainActivity main) {
        click(main, R.id.tab_two);
        // The fragment is found by its class rather than by tag or position. If none matches, the
        // AssertionError fails the calling test.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewConversationFragment) return (NewConversationFragment) f;
        }
        throw new AssertionError("no conversations tab");
    }

    static String rowText(ListView list, int i, int id) {
        return ((TextView) row(list, i).findViewById(id)).getText().toString();
    }

    @Test
    public void bannerNewMessageTapAndLongPressDelete() {
        model("13800000002");
        hunter("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home screen signs in to messaging asynchronously, so the test waits until the SDK
        // reports the hunter as the login user.
        idleUntil(() -> "13800000001".equals(TIMManager.getInstance().getLoginUser()));
        NewConversationFragment tab = conversationsTab(main);
        final ListView list = (ListView) tab.getView().findViewById(R.id.list);
        final ViewPager banner = (ViewPager) tab.getView().findViewById(R.id.pager);
        assertEquals(0, list.getAdapter().getCount());

        // the banner of the message tab (type "1") links to a goods page
        idleUntil(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 1 && banner.getChildCount() == 1);
        banner.getChildAt(0).findViewById(R.id.img).performClick();
        // The banner click must open the goods page with product id "3".
        assertEquals("3", next(GoodsDetailExchangeActivity.class).getIntent().getStringExtra("productId"));

        from("13800000002", text("明天几点到？"));
        idleUntil(() -> list.getAdapter().getCount() == 1 && "模特0002".equals(rowText(list, 0, R.id.conversation_name)));
        assertEquals("明天几点到？", rowText(list, 0, R.id.conversation_last_message));
        assertEquals("1", rowText(list, 0, R.id.conversation_unread));

        tap(list, 0);
        // Tapping must both hide the row's unread badge and reset the SDK conversation's unread
        // count to zero.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.conversation_unread).getVisibility());
        assertEquals(0, TIMManager.getInstance().getConversation(TIMConversationType.C2C, "13800000002").getUnreadMessageNum());
        ChatActivity chat = next(ChatActivity.class);
        assertEquals("13800000002", chat.getIntent().getStringExtra("identify"));
        assertEquals("模特0002", text(chat, R.id.title));

        // The long press is triggered by calling the listener directly, with position 0 and id 0.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("NotifyDialog") != null);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("NotifyDialog");
        assertEquals("确认删除会话信息？", ((TextView) dialog.getView().findViewById(R.id.dialog_message)).getText().toString());
        dialog.getView().findViewById(R.id.dialog_yes).performClick();
        // The dialog fragment is removed once the deletion is confirmed. Waiting for its tag to
        // disappear ensures the deletion has finished before the counts are read.
        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("NotifyDialog") == null);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, TIMManager.getInstance().getConversationCount());
    }

    @Test
    public void newestConversationFirstAndSystemOneNamed() {
        hunter("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> "13800000001".equals(TIMManager.getInstance().getLoginUser()));
        final ListView list = (ListView) conversationsTab(main).getView().findViewById(R.id.list);
        // The system message's timestamp, in seconds, is set 60 seconds into the past through
        // reflection. The group message delivered next is therefore newer, which puts the group
        // row at index 0 and the system row at 1.
        ReflectionHelpers.setField(from("admin", custom("{\"type\":\"announce\",\"announceId\":\"1\"}", "通告已通过审核")),
                "timestamp", System.currentTimeMillis() / 1000 - 60);
        TIMManager.deliver(TIMConversationType.Group, "group9", "13800000005", text("大家好"));
        idleUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("大家好", rowText(list, 0, R.id.conversation_last_message));
        assertEquals("系统消息", rowText(list, 1, R.id.conversation_name));
        assertEquals("通告已通过审核", rowText(list, 1, R.id.conversation_last_message));
    }
}
