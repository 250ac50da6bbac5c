/*
 * Checks the model's orders tab. It lists announcements the model applied to, was invited to, is
 * working on or has finished, each with its state text. The tabs narrow the list, and scrolling to
 * the end loads the next page. An announcement the model never took part in must not appear in any
 * tab.
 */
package fragment.home;

import static activity.temp.ModelFixtures.*;
import static fragment.home.ModelHome.*;
import static org.junit.Assert.assertEquals;
import static support.App.*;

import activity.home.MainActivity;
import activity.temp.AnnouncementDetailActivity;

import android.view.View;

import com.vellavia.starshunter.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** M2: the model's orders, by tab. */
@RunWith(RobolectricTestRunner.class)
public class ModelTabThreeFragmentTest {

    static List<String> shown(ModelTabThreeFragment f) {
        List<String> l = new ArrayList<>();
        // Joins each announcement row's title and state as title:state, so whole lists compare as
        // strings.
        for (View row : rows(list(f), R.id.item_state)) l.add(textOf(row, R.id.title) + ":" + textOf(row, R.id.item_state));
        return l;
    }

    @Test
    public void ordersAreListedByTab() {
        String hunterToken = hunter("13300000001").getToken();
        String modelToken = model("13300000002").getToken();
        String modelId = app().getCurrentUser().getModelId();
        // Each announcement gets one relation to the model. One is applied to with AnnounceSignup,
        // one is an invite through AnnounceSignInvited, one is picked and dated today, and one is
        // picked and then ended with AnnounceEnd. The fifth has no relation.
        String applied = publish(hunterToken, "已报名的单", "1", "1", "2099-01-01");
        as(modelToken, "Model/AnnounceSignup.php", "announceId", applied);
        String invited = publish(hunterToken, "被邀请的单", "1", "2", "2099-01-01");
        as(hunterToken, "Announce/AnnounceSignInvited.php", "announceId", invited, "modelAccountId", modelId);
        String going = publish(hunterToken, "进行中的单", "1", "3", today());
        pick(hunterToken, modelToken, going, modelId);
        String ended = publish(hunterToken, "结束的单", "1", "4", "2099-01-01");
        pick(hunterToken, modelToken, ended, modelId);
        as(hunterToken, "Announce/AnnounceEnd.php", "announceId", ended);
        publish(hunterToken, "没参加的单", "1", "1", "2099-01-01");

        MainActivity main = open();
        click(main, R.id.tab_three);
        assertEquals("订单", text(main, R.id.title));
        ModelTabThreeFragment orders = fragment(main, ModelTabThreeFragment.class);
        idleUntil(() -> shown(orders).size() == 4);
        // The first tab holds all four, newest first, each with its own state text.
        assertEquals("[结束的单:已结束, 进行中的单:已开始签到, 被邀请的单:等待确认, 已报名的单:已申请]", shown(orders).toString());
        // Tab 1 is expected to hold applied and invited orders, tab 2 the ongoing one and tab 3
        // the ended one.
        selectTab(orders, 1);
        idleUntil(() -> shown(orders).size() == 2);
        assertEquals("[被邀请的单:等待确认, 已报名的单:已申请]", shown(orders).toString());
        selectTab(orders, 2);
        idleUntil(() -> shown(orders).size() == 1);
        assertEquals("[进行中的单:已开始签到]", shown(orders).toString());
        selectTab(orders, 3);
        idleUntil(() -> shown(orders).toString().equals("[结束的单:已结束]"));

        rows(list(orders), R.id.item_state).get(0).performClick();
        assertEquals(ended, next(AnnouncementDetailActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void moreOrdersLoadPageByPage() {
        String hunterToken = hunter("13300000001").getToken();
        String modelToken = model("13300000002").getToken();
        // Twelve applications: the first page shows ten, and scrolling to the end adds the last
        // two, with the oldest, 单1, at index 11.
        for (int i = 1; i <= 12; i++) {
            as(modelToken, "Model/AnnounceSignup.php", "announceId", publish(hunterToken, "单" + i, "1", "1", "2099-01-01"));
        }
        MainActivity main = open();
        click(main, R.id.tab_three);
        ModelTabThreeFragment orders = fragment(main, ModelTabThreeFragment.class);
        idleUntil(() -> shown(orders).size() == 10);
        scrollToEnd(list(orders));
        idleUntil(() -> shown(orders).size() == 12);
        assertEquals("单1:已申请", shown(orders).get(11));
    }
}
