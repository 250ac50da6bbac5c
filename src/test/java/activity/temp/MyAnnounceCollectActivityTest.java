/*
 * Tests the model's list of collected announcements: normal mode opens an announcement, edit mode
 * shows circles to choose which ones to uncollect, and joining lines are drawn between the
 * circles. collection() must run first in each test. It publishes one announcement per slot of ids
 * as a hunter and has the model collect each one. It then opens the screen and waits until that
 * many rows are laid out. The rows(list, id) helper lays the list out 40000 pixels tall so every
 * row is a child, while scrollToEnd lays it out at screen height so rows are recycled.
 */
package activity.temp;

import static activity.temp.ModelFixtures.*;
import static org.junit.Assert.assertEquals;
import static support.App.*;

import android.content.Intent;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vellavia.starshunter.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

/** M6: the model's collected announcements; the edit mode uncollects them. */
@RunWith(RobolectricTestRunner.class)
public class MyAnnounceCollectActivityTest {

    /**
     * collection() fills this in.
     */
    String modelToken;
    /**
     * The length of this array sets how many announcements collection() creates. A test can
     * replace the array before calling it, as the scrolling test does with 12.
     */
    String[] ids = new String[3];

    MyAnnounceCollectActivity collection() {
        String hunterToken = hunter("13500000001").getToken();
        modelToken = model("13500000002").getToken();
        for (int i = 0; i < ids.length; i++) {
            // The index in the title lets a row be matched to its id, and the far start date keeps
            // each announcement from being treated as past.
            ids[i] = publish(hunterToken, "收藏的通告" + i, "1", "1", "2099-01-01");
            // State "1" collects the announcement for the model.
            as(modelToken, "Model/LikeAnnounce.php", "announceId", ids[i], "state", "1");
        }
        MyAnnounceCollectActivity a = start(MyAnnounceCollectActivity.class, new Intent(app(), MyAnnounceCollectActivity.class));
        idleUntil(() -> rows(list(a), R.id.circle).size() == ids.length);
        return a;
    }

    static RecyclerView list(MyAnnounceCollectActivity a) {
        return (RecyclerView) a.findViewById(R.id.refresh);
    }

    static String title(View row) {
        return ((TextView) row.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void editModeUncollectsTheChosenAnnouncements() {
        MyAnnounceCollectActivity a = collection();
        List<View> rows = rows(list(a), R.id.circle);
        // Rows run newest first, so row 0 is ids[2] and row 2 is ids[0]; uncollecting both leaves
        // only ids[1] (checked at 370).
        assertEquals("收藏的通告2", title(rows.get(0)));
        // Circles are hidden outside edit mode.
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.circle).getVisibility());
        click(a, R.id.right_icon);
        assertEquals("取消收藏", text(a, R.id.right_icon));
        // The rows are looked up again after entering edit mode instead of reusing the earlier
        // views.
        rows = rows(list(a), R.id.circle);
        rows.get(0).findViewById(R.id.circle).performClick();
        rows.get(2).findViewById(R.id.circle).performClick();
        click(a, R.id.right_icon);
        idleUntil(() -> "取消完成".equals(toast()));
        assertEquals(Arrays.asList(ids[1]), backend().userByMobile("13500000002").list("likeAnnounces"));
        rows = rows(list(a), R.id.circle);
        assertEquals(1, rows.size());
        assertEquals("收藏的通告1", title(rows.get(0)));
    }

    @Test
    public void editModeNeedsAChoiceAndBackLeavesIt() {
        MyAnnounceCollectActivity a = collection();
        click(a, R.id.right_icon);
        // The second click submits with nothing chosen, so only a toast appears and the backend is
        // unchanged.
        click(a, R.id.right_icon);
        assertEquals("请选择要取消收藏的通告", toast());
        // Leaving edit mode with the left icon restores the label, hides the circles and
        // uncollects nothing (all 3 remain).
        click(a, R.id.left_icon);
        assertEquals("编辑", text(a, R.id.right_icon));
        assertEquals(View.GONE, rows(list(a), R.id.circle).get(0).findViewById(R.id.circle).getVisibility());
        assertEquals(3, backend().userByMobile("13500000002").list("likeAnnounces").size());
        // Outside edit mode, tapping a row opens that announcement; the middle row is ids[1].
        rows(list(a), R.id.circle).get(1).performClick();
        assertEquals(ids[1], next(AnnouncementDetailActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void aChosenCircleStaysWithItsAnnouncementWhenTheListScrolls() {
        ids = new String[12];
        MyAnnounceCollectActivity a = collection();
        click(a, R.id.right_icon);
        RecyclerView list = list(a);
        // At a height of 1200 only some of the 12 rows exist, so scrolling to the end and back
        // makes views be reused for other announcements.
        scrollToEnd(list);
        list.scrollBy(0, -100000);
        // The circle's parent row carries the title that names the chosen announcement.
        String chosen = title((View) circles(list).get(0).getParent());
        circles(list).get(0).performClick();
        // Fifty steps of 100 pixels each scroll 5000 pixels. At every step each visible circle
        // must be selected exactly when its row is the chosen one, so a reused view must not keep
        // an old selection.
        for (int i = 0; i < 50; i++) {
            list.scrollBy(0, 100);
            for (View circle : circles(list)) assertEquals(chosen.equals(title((View) circle.getParent())), circle.isSelected());
        }
    }

    @Test
    public void editModeDrawsTheLinesThatJoinTheCircles() {
        // The lines drawn before edit mode are the baseline, so only the lines edit mode adds are
        // counted.
        MyAnnounceCollectActivity a = collection();
        int outside = lines(list(a));
        click(a, R.id.right_icon);
        // the first row's line goes down, the last row's up, the middle row's both ways
        assertEquals(outside + 4, lines(list(a)));
    }

    /** The lines drawn when the list is shown. */
    static int lines(RecyclerView list) {
        // This call is made only to lay out all three rows at full height, so each of them is
        // drawn.
        rows(list, R.id.circle);
        Canvas canvas = new Canvas();
        list.draw(canvas);
        // Under Robolectric's legacy canvas shadow, the canvas records each line drawn, and the
        // count of those is returned.
        return ((ShadowLegacyCanvas) Shadow.extract(canvas)).getLinePaintHistoryCount();
    }

    /** The circles of the rows on screen. */
    static List<View> circles(RecyclerView list) {
        // Only rows attached as children at the moment are searched; a child without a circle is
        // skipped.
        List<View> l = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View c = list.getChildAt(i).findViewById(R.id.circle);
            if (c != null) l.add(c);
        }
        return l;
    }
}
