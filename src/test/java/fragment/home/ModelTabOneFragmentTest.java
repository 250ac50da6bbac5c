/*
 * Checks the model's first home tab. A header of the two most-viewed job types sits above a
 * newest-first list of announcements. Category tabs open a popup of sub-type tags, a pull
 * refreshes, and scrolling to the end loads the next ten. It also covers loads that fail or are
 * overtaken by a tab change. A hunter publishes the announcements, and AgentDetail.php calls made
 * as the model count views. Helpers read titles from item_state rows and read or tap the visible
 * tags in upwindow.
 */
package fragment.home;

import static activity.temp.ModelFixtures.*;
import static fragment.home.ModelHome.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static support.App.*;

import activity.home.MainActivity;
import activity.temp.AnnouncementDetailActivity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellavia.starshunter.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** M1: the model browses announcements on her home tab. */
@RunWith(RobolectricTestRunner.class)
public class ModelTabOneFragmentTest {

    static List<String> titles(ModelTabOneFragment f) {
        List<String> l = new ArrayList<>();
        // Only rows with an item_state view are taken, so the header row, read through R.id.first,
        // is left out.
        for (View row : rows(list(f), R.id.item_state)) l.add(textOf(row, R.id.title));
        return l;
    }

    /** The sub-type tags the popup shows. */
    static List<String> tags(ModelTabOneFragment f) {
        List<String> l = new ArrayList<>();
        // Tags are read from container_subtype in the popup, skipping hidden ones, so the list
        // matches what the user sees.
        ViewGroup box = (ViewGroup) f.upwindow.getContentView().findViewById(R.id.container_subtype);
        for (int i = 0; i < box.getChildCount(); i++) {
            if (box.getChildAt(i).getVisibility() == View.VISIBLE) l.add(((TextView) box.getChildAt(i)).getText().toString());
        }
        return l;
    }

    static void tapTag(ModelTabOneFragment f, String name) {
        ViewGroup box = (ViewGroup) f.upwindow.getContentView().findViewById(R.id.container_subtype);
        for (int i = 0; i < box.getChildCount(); i++) {
            // Clicks every tag whose text matches, then drains the looper so the click's work has
            // run.
            if (name.equals(((TextView) box.getChildAt(i)).getText().toString())) box.getChildAt(i).performClick();
        }
        idle();
    }

    @Test
    public void modelBrowsesByCategoryAndSubType() {
        String hunterToken = hunter("13100000001").getToken();
        String modelToken = model("13100000002").getToken();
        // Job types are 1, 5, 6 and 9. Two views of actor and one of host should put 演员 first with
        // "2浏览" and 主持人 second in the header.
        publish(hunterToken, "平面拍摄", "1", "1", "2099-01-01");
        String actor = publish(hunterToken, "招演员", "1", "5", "2099-01-01");
        String host = publish(hunterToken, "招主持", "1", "6", "2099-01-01");
        publish(hunterToken, "招化妆师", "1", "9", "2099-01-01");
        for (String id : new String[]{actor, actor, host}) as(modelToken, "Announce/AgentDetail.php", "announceId", id);

        MainActivity main = open();
        ModelTabOneFragment home = fragment(main, ModelTabOneFragment.class);
        idleUntil(() -> titles(home).size() == 4);
        assertEquals("[招化妆师, 招主持, 招演员, 平面拍摄]", titles(home).toString());
        View header = rows(list(home), R.id.first).get(0);
        assertEquals("演员", textOf(header.findViewById(R.id.first), R.id.top_job_type));
        assertEquals("2浏览", textOf(header.findViewById(R.id.first), R.id.top_job_clicks));
        assertEquals("主持人", textOf(header.findViewById(R.id.second), R.id.top_job_type));

        // Tab 1 is expected to cover types 5 and 6 and to open the popup with four tags. Choosing
        // 主持人 closes the popup and leaves only the host announcement.
        selectTab(home, 1);
        idleUntil(() -> titles(home).size() == 2);
        assertEquals("[招主持, 招演员]", titles(home).toString());
        assertTrue(home.upwindow.isShowing());
        assertEquals("[演员, 主持人, 歌手, 舞者]", tags(home).toString());
        tapTag(home, "主持人");
        assertFalse(home.upwindow.isShowing());
        idleUntil(() -> titles(home).toString().equals("[招主持]"));

        // Tab 2 shows type 9 with its own three tags. Tab 3 shows all four again and opens no
        // popup.
        selectTab(home, 2);
        idleUntil(() -> titles(home).toString().equals("[招化妆师]"));
        assertEquals("[化妆师, 摄影师, 群众演员]", tags(home).toString());
        selectTab(home, 3);
        assertFalse(home.upwindow.isShowing());
        idleUntil(() -> titles(home).size() == 4);

        // The first card is the most-viewed type, so it must open actor's detail with role 1. Row
        // 1 of the newest-first list is host.
        rows(list(home), R.id.first).get(0).findViewById(R.id.first).performClick();
        AnnouncementDetailActivity top = next(AnnouncementDetailActivity.class);
        assertEquals(actor, top.getIntent().getStringExtra("id"));
        assertEquals(1, top.getIntent().getIntExtra("role", -1));
        rows(list(home), R.id.item_state).get(1).performClick();
        assertEquals(host, next(AnnouncementDetailActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void reselectingTheTabDropsTheChosenSubType() {
        String hunterToken = hunter("13100000001").getToken();
        model("13100000002");
        // Types 2, 3 and 7. Reselecting tab 0 opens its popup and is expected to list types 2 and
        // 3. After 车展模特 narrows the list, reselecting must clear the chosen tag and bring both
        // back, and the tag must still narrow afterwards.
        publish(hunterToken, "车展", "1", "2", "2099-01-01");
        publish(hunterToken, "礼仪", "1", "3", "2099-01-01");
        publish(hunterToken, "演出", "1", "7", "2099-01-01");
        ModelTabOneFragment home = fragment(open(), ModelTabOneFragment.class);
        idleUntil(() -> titles(home).size() == 3);
        selectTab(home, 0); // already selected: tapped again
        idleUntil(() -> home.upwindow != null && home.upwindow.isShowing());
        idleUntil(() -> titles(home).toString().equals("[礼仪, 车展]"));
        tapTag(home, "车展模特");
        idleUntil(() -> titles(home).toString().equals("[车展]"));
        selectTab(home, 0);
        assertTrue(home.upwindow.getContentView().findViewById(R.id.container_subtype).isShown());
        ViewGroup box = (ViewGroup) home.upwindow.getContentView().findViewById(R.id.container_subtype);
        assertFalse(box.getChildAt(1).isSelected());
        idleUntil(() -> titles(home).toString().equals("[礼仪, 车展]"));
        tapTag(home, "车展模特");
        idleUntil(() -> titles(home).toString().equals("[车展]"));
    }

    @Test
    public void pullRefreshesAndMoreAnnouncementsLoadPageByPage() {
        String hunterToken = hunter("13100000001").getToken();
        model("13100000002");
        // Thirteen announcements give a first page of ten. After the pull, the newly published one
        // is on top. Scrolling then loads the remaining four: 10 + 4 = 14, with the oldest, 通告1,
        // at index 13.
        for (int i = 1; i <= 13; i++) publish(hunterToken, "通告" + i, "1", "1", "2099-01-01");
        ModelTabOneFragment home = fragment(open(), ModelTabOneFragment.class);
        idleUntil(() -> titles(home).size() == 10);
        publish(hunterToken, "新通告", "1", "1", "2099-01-01");
        pull(list(home));
        idleUntil(() -> "新通告".equals(titles(home).get(0)));
        scrollToEnd(list(home));
        idleUntil(() -> titles(home).size() == 14);
        assertEquals("通告1", titles(home).get(13));
    }

    @Test
    public void aTabChosenDuringOrAfterAFailedLoadMoreStartsOnItsFirstPage() {
        String hunterToken = hunter("13100000001").getToken();
        model("13100000002");
        // Eleven announcements, ten on page one. The page-two reply is held while tab 3 is chosen,
        // so it must not be appended and the count stays ten. A load-more that then fails offline
        // must not stop tab 0 from starting on page one with 通告11 first.
        for (int i = 1; i <= 11; i++) publish(hunterToken, "通告" + i, "1", "1", "2099-01-01");
        ModelTabOneFragment home = fragment(open(), ModelTabOneFragment.class);
        idleUntil(() -> titles(home).size() == 10);
        synchronized (backend()) { // 下一页还在路上时换了标签
            scrollToEnd(list(home));
            selectTab(home, 3);
        }
        settled(home);
        assertEquals(10, titles(home).size());
        offline();
        scrollToEnd(list(home));
        settled(home);
        online();
        selectTab(home, 0);
        settled(home);
        assertEquals(10, titles(home).size());
        assertEquals("通告11", titles(home).get(0));
    }

    @Test
    public void announcementsShowWhenTheTopItemsFailedToLoad() {
        publish(hunter("13100000001").getToken(), "车展", "1", "2", "2099-01-01");
        model("13100000002");
        // Job types are cached before going offline, because open() waits for them.
        idleUntil(() -> !app().getJobTypes().isEmpty());
        offline();
        ModelTabOneFragment home = settled(fragment(open(), ModelTabOneFragment.class));
        online();
        selectTab(home, 3);
        idleUntil(() -> titles(home).toString().equals("[车展]"));
    }

    @Test
    public void topCardsHiddenByAnEarlierRefreshComeBack() {
        String hunterToken = hunter("13100000001").getToken();
        model("13100000002");
        // With no announcements, the first load hides the header cards.
        ModelTabOneFragment home = settled(fragment(open(), ModelTabOneFragment.class));
        assertEquals(View.GONE, home.header.findViewById(R.id.first).getVisibility()); // 还没有通告
        publish(hunterToken, "车展", "1", "2", "2099-01-01");
        publish(hunterToken, "礼仪", "1", "3", "2099-01-01");
        // After the refresh brings two announcements, both header cards must be visible again.
        pull(list(home));
        idleUntil(() -> titles(home).size() == 2);
        assertEquals(View.VISIBLE, home.header.findViewById(R.id.first).getVisibility());
        assertEquals(View.VISIBLE, home.header.findViewById(R.id.second).getVisibility());
    }
}
