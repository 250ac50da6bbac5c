/*
 * Checks the hunter's announcements tab. Backend helpers create one announcement in each state,
 * and the tab must list them all together, narrow them by the tabs above the list and open the
 * detail screen on a tap. shown turns each row into title:state, so a whole list compares as one
 * value. The second test chooses two tabs before the first reply arrives and expects only the last
 * choice to stay.
 */
package fragment.home;

import static activity.temp.HunterKit.*;
import static org.junit.Assert.assertEquals;
import static support.App.*;

import activity.home.MainActivity;
import activity.temp.AnnouncementDetailActivity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.vellavia.starshunter.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** H5: the hunter's announcements, tabbed by state. */
@RunWith(RobolectricTestRunner.class)
public class HunterTabThreeFragmentTest {

    private static List<String> shown(RecyclerView list) {
        List<String> l = new ArrayList<>();
        for (View row : rows(list)) l.add(text(row, R.id.title) + ":" + text(row, R.id.item_state));
        return l;
    }

    /**
     * Clicking tab_three first makes MainActivity attach the fragment before the search.
     */
    private static HunterTabThreeFragment tabThree(MainActivity main) {
        click(main, R.id.tab_three);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HunterTabThreeFragment) return (HunterTabThreeFragment) f;
        }
        throw new AssertionError("no HunterTabThreeFragment");
    }

    @Test
    public void announcementsAreListedByStateAndOpenTheirDetail() {
        String mt = model("13900000001").getToken(), m = id("13900000001");
        String t = hunter("13800000001").getToken();
        // 甲 is set to state 1 directly, 乙 is only published, 丙 is applied to, accepted and picked,
        // and 丁 is ended through AnnounceEnd. The combined list is expected in reverse order of
        // creation.
        backend().announces.get(publish(t, "1", "甲", "2030-01-01")).set("state", 1); // 仍在审核
        String posting = publish(t, "1", "乙", "2030-01-01");
        String going = publish(t, "1", "丙", "2030-01-01");
        applies(mt, going);
        accepted(t, mt, m, going);
        picks(t, going, m);
        post("Announce/AnnounceEnd.php", "token", t, "announceId", publish(t, "2", "丁", "2030-01-01"));

        HunterTabThreeFragment tab = tabThree(start(MainActivity.class, null));
        final RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.refresh);
        idleUntil(() -> rows(list).size() == 4);
        assertEquals(java.util.Arrays.asList("丁:已结束", "丙:进行中", "乙:已发布", "甲:审核中"), shown(list));

        // Tab 3 is expected to show only 丙, tab 1 only 甲 and tab 2 only 乙.
        TabLayout tabs = (TabLayout) ((ViewGroup) list.getParent()).getChildAt(0); // 列表上方的标签
        tabs.getTabAt(3).select();
        idleUntil(() -> shown(list).equals(java.util.Collections.singletonList("丙:进行中")));
        tabs.getTabAt(1).select();
        idleUntil(() -> shown(list).equals(java.util.Collections.singletonList("甲:审核中")));
        tabs.getTabAt(2).select();
        idleUntil(() -> shown(list).equals(java.util.Collections.singletonList("乙:已发布")));

        // With tab 2 selected, the only row is 乙, so the detail screen must carry its id.
        tap(rows(list).get(0));
        assertEquals(posting, next(AnnouncementDetailActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void onlyTheLastChosenTabIsShown() {
        String t = hunter("13800000001").getToken();
        backend().announces.get(publish(t, "1", "甲", "2030-01-01")).set("state", 1);
        publish(t, "1", "乙", "2030-01-01");
        RecyclerView list = (RecyclerView) tabThree(start(MainActivity.class, null)).getView().findViewById(R.id.refresh);
        TabLayout tabs = (TabLayout) ((ViewGroup) list.getParent()).getChildAt(0);
        // Both tabs are chosen while the lock is held, so neither reply is handled before the
        // second choice. The list must end with the tab 2 result only.
        synchronized (backend()) { // 审核中的回复还没到，用户又点了已发布
            tabs.getTabAt(1).select();
            tabs.getTabAt(2).select();
        }
        settled(list);
        assertEquals(java.util.Collections.singletonList("乙:已发布"), shown(list));
    }
}
