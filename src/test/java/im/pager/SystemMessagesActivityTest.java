/*
 * Covers system notices received by a model. Invites sent by a hunter arrive as messaging notices
 * and are stored unread in the local database. They appear in the conversations tab as one row,
 * which opens a notice list. Tapping a notice marks it read and opens the screen for its type:
 * announcement detail for a sign-up invite, the invite dialog for a cover invite, and nothing for
 * a malformed payload. Other tests check paging through the list in steps of 50 and that a
 * destroyed screen no longer listens for messages.
 */
package im.pager;

import static activity.temp.ModelFixtures.as;
import static activity.temp.ModelFixtures.publish;
import static im.Im.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.App.*;

import activity.home.MainActivity;
import activity.temp.AnnouncementDetailActivity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.TIMManager;
import com.vellavia.starshunter.R;

import im.customview.InvateDialogActivity;
import im.model.Message;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SystemMessagesActivityTest {

    /**
     * True when the row's unread dot is visible.
     */
    static boolean unreadMark(ListView list, int i) {
        return row(list, i).findViewById(R.id.system_message_unread).getVisibility() == View.VISIBLE;
    }

    static String content(ListView list, int i) {
        return ((TextView) row(list, i).findViewById(R.id.system_message_content)).getText().toString();
    }

    @Test
    public void systemMessagesStoredShownMarkedAndOpened() {
        String hunterToken = hunter("13800000001").getToken();
        String modelId = model("13900000002").getModelId();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> "13900000002".equals(TIMManager.getInstance().getLoginUser()));
        String apply = publish(hunterToken, "春季新品", "1", "1", "2099-01-01");
        String cover = publish(hunterToken, "缺人补位", "1", "1", "2099-01-01");
        as(hunterToken, "Announce/AnnounceSignInvited.php", "announceId", apply, "modelAccountId", modelId);
        as(hunterToken, "Announce/AnnounceCoverInvited.php", "announceId", cover, "modelAccountId", modelId);
        // The two invites arrive asynchronously, so the test idles until both are stored unread.
        idleUntil(() -> app().dbHelper.getUnreadMsg().size() == 2);
        // The JSON is cut short, yet the notice must still be stored unread, which makes the count
        // 3.
        from("admin", custom("{\"type\":\"announce\"", "格式有误的通知")); // no server action sends this
        assertEquals(3, app().dbHelper.getUnreadMsg().size());

        final ListView tab = (ListView) NewConversationFragmentTest.conversationsTab(main).getView().findViewById(R.id.list);
        // All system notices share a single row in the conversations tab.
        idleUntil(() -> tab.getAdapter().getCount() == 1);
        tap(tab, 0);
        SystemMessagesActivity sys = next(SystemMessagesActivity.class);
        final ListView list = (ListView) sys.findViewById(R.id.listview);
        assertEquals("系统消息", text(sys, R.id.title));
        assertEquals(3, list.getAdapter().getCount());
        // The list is newest first, so the malformed notice, received last, leads, followed by the
        // cover invite and then the sign-up invite.
        assertEquals("格式有误的通知", content(list, 0));
        assertEquals("您收到一个补位邀请：缺人补位", content(list, 1));
        assertEquals("经纪人邀请您报名通告：春季新品", content(list, 2));
        assertTrue(unreadMark(list, 0) && unreadMark(list, 1) && unreadMark(list, 2));

        tap(list, 2);
        assertEquals(apply, next(AnnouncementDetailActivity.class).getIntent().getStringExtra("id"));
        // The tapped notice loses its mark, and the stored unread count drops from 3 to 2.
        assertFalse(unreadMark(list, 2));
        assertEquals(2, app().dbHelper.getUnreadMsg().size());

        tap(list, 1);
        assertEquals(cover, next(InvateDialogActivity.class).getIntent().getStringExtra("announceId"));

        // 内容不完整的消息：标为已读，不打开页面
        tap(list, 0);
        // No screen may start for the malformed notice. With it marked read nothing remains
        // unread, which also shows the cover-invite tap marked its notice.
        assertNull(shadowOf(sys).getNextStartedActivity());
        assertTrue(app().dbHelper.getUnreadMsg().isEmpty());

        String later = publish(hunterToken, "周末车展", "1", "2", "2099-01-01");
        as(hunterToken, "Announce/AnnounceSignInvited.php", "announceId", later, "modelAccountId", modelId);
        // A notice that arrives while the list is open is added at the top, unread.
        idleUntil(() -> list.getAdapter().getCount() == 4);
        assertEquals("经纪人邀请您报名通告：周末车展", content(list, 0));
        assertTrue(unreadMark(list, 0));
    }

    @Test
    public void everyNoticeShowsOnceTheListIsScrolledToItsEnd() {
        String hunterToken = hunter("13800000001").getToken();
        String modelId = model("13900000002").getModelId();
        // Publishes 51 announcements and sends one sign-up invite for each, one more than the
        // first page holds.
        for (int i = 1; i <= 51; i++) {
            as(hunterToken, "Announce/AnnounceSignInvited.php", "announceId", publish(hunterToken, "通告" + i, "1", "1", "2099-01-01"),
                    "modelAccountId", modelId);
        }
        imLogIn();
        ListView list = systemMessages();
        // The first page holds 50 notices.
        assertEquals(50, list.getAdapter().getCount());
        // Binding row 49 should bring in the one remaining notice.
        row(list, 49); // the last row comes into view: the next page is loaded
        assertEquals(51, list.getAdapter().getCount());
        row(list, 50);
        // Reaching the end again produces the no-more-messages toast instead of another load.
        assertEquals("没有更多消息了", toast());
        // Each summary names a different announcement, so a set of 51 shows that no notice is
        // repeated or lost across pages.
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < 51; i++) shown.add(((Message) list.getAdapter().getItem(i)).getSummary());
        assertEquals(51, shown.size());
    }

    @Test
    public void aClosedScreenNoLongerListens() {
        hunter("13800000001");
        imLogIn();
        // Reads the SDK's private listener list by reflection so that its size can be compared
        // after the screen closes.
        List<?> listeners = ReflectionHelpers.getField(TIMManager.getInstance(), "listeners");
        int before = listeners.size();
        // The screen runs its full lifecycle through destroy. An unchanged size means any listener
        // it added was removed again.
        Robolectric.buildActivity(SystemMessagesActivity.class, new Intent(app(), SystemMessagesActivity.class)
                .putExtra("identify", "admin")).setup().pause().stop().destroy();
        assertEquals(before, listeners.size());
    }
}
