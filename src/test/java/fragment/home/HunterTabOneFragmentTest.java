/*
 * Checks the hunter's first home tab. It has a recommended model in a header, six top slots and a
 * grid of models that pages, refreshes after a pull and can be filtered. Each tap opens that
 * model's detail screen. Tests seed models and a hunter, start MainActivity, find the fragment
 * among its support fragments and wait until the fragment's items reach the expected size.
 */
package fragment.home;

import static activity.temp.HunterKit.*;
import static org.junit.Assert.assertEquals;
import static support.App.*;

import activity.home.MainActivity;
import activity.temp.ModelFilterActivity;
import activity.temp.PersonalProfileActivity;
import activity.temp.PostAnnouncementActivity;
import activity.temp.StarsDetailActivity;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import application.XingmiApplication;

import com.vellavia.starshunter.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** H1: the hunter's home tab of models. */
@RunWith(RobolectricTestRunner.class)
public class HunterTabOneFragmentTest {

    /**
     * Returns the first HunterTabOneFragment attached to MainActivity. If there is none, it fails
     * with an AssertionError rather than letting a null surface later.
     */
    private static HunterTabOneFragment tabOne(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HunterTabOneFragment) return (HunterTabOneFragment) f;
        }
        throw new AssertionError("no HunterTabOneFragment");
    }

    /**
     * The grid is the RecyclerView with id refresh, so the fragment's view must already exist.
     */
    private static RecyclerView list(HunterTabOneFragment tab) {
        return (RecyclerView) tab.getView().findViewById(R.id.refresh);
    }

    private static String name(View v) {
        return ((TextView) v.findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void headerAndGridOpenTheModelsPages() {
        for (int i = 1; i <= 4; i++) model("1390000000" + i);
        hunter("13800000001");
        MainActivity main = start(MainActivity.class, null);
        final HunterTabOneFragment tab = tabOne(main);
        // Four models give three grid items, because the first model goes to the header.
        idleUntil(() -> tab.items.size() == 3);

        // 四位模特：前四个顶部位置显示，其余隐藏；第一位推荐在头部，其余三位在表格里
        for (int i = 0; i < 6; i++) assertEquals(i < 4 ? View.VISIBLE : View.GONE, tab.topv[i].getVisibility());
        // Slot 1 and grid row 0 both show the second model, which shows that the top slots start
        // from the first model, not from the grid.
        assertEquals("模特0002", ((TextView) tab.topv[1].findViewById(R.id.model_name)).getText().toString());
        assertEquals("模特0001", tab.recomName.getText().toString());
        List<View> grid = rows(list(tab));
        assertEquals(3, grid.size());
        assertEquals("模特0002", name(grid.get(0)));

        // Grid row 2 is model 4, slot 2 is model 3 and the header is model 1. Each tap must open
        // StarsDetailActivity with that model's id.
        tap(grid.get(2));
        assertEquals(id("13900000004"), next(StarsDetailActivity.class).getIntent().getStringExtra("id"));
        tap(tab.topv[2]);
        assertEquals(id("13900000003"), next(StarsDetailActivity.class).getIntent().getStringExtra("id"));
        tap(tab.recomModel);
        assertEquals(id("13900000001"), next(StarsDetailActivity.class).getIntent().getStringExtra("id"));

        tap(tab.post);
        next(PostAnnouncementActivity.class);
    }

    @Test
    public void gridLoadsTheNextPageAndARefreshStartsOver() {
        // Twelve models, 10 to 21. After the first page, scrolling brings the last two: 9 + 2 = 11
        // rows, with model 0021 at index 10.
        for (int i = 10; i <= 21; i++) model("139000000" + i);
        hunter("13800000001");
        final HunterTabOneFragment tab = tabOne(start(MainActivity.class, null));
        idleUntil(() -> tab.items.size() == 9); // 第一页 10 位，第一位在头部

        scrollToEnd(list(tab));
        idleUntil(() -> tab.items.size() == 11);
        assertEquals(11, rows(list(tab)).size());
        assertEquals("模特0021", name(rows(list(tab)).get(10)));

        // A pull reloads from the first page, so the count falls back to nine instead of growing.
        pullDown(list(tab));
        idleUntil(() -> tab.items.size() == 9);
    }

    @Test
    public void aFilteredGridLoadsItsNextPage() {
        // Fifty-one models: a filtered page holds fifty, so one load after scrolling to the end
        // must add exactly one. Confirming the filter screen and returning to main switches the
        // grid to the filtered list.
        for (int i = 100; i <= 150; i++) model("13900000" + i);
        hunter("13800000001");
        MainActivity main = start(MainActivity.class, null);
        final HunterTabOneFragment tab = tabOne(main);
        click(main, R.id.right_icon);
        ModelFilterActivity filter = next(ModelFilterActivity.class);
        click(filter, R.id.right_icon);
        returnTo(main, filter);
        idleUntil(() -> tab.items.size() == 50); // 筛选每页 50 位
        scrollToEnd(list(tab));
        // settled lets the pending load finish before the count is read.
        settled(tab);
        assertEquals(51, tab.items.size());
    }

    @Test
    public void theRecommendedModelTappedBeforeTheListArrivesOpensNothing() {
        model("13900000001");
        hunter("13800000001");
        final HunterTabOneFragment tab;
        // The list reply is expected to be held while this test holds the backend's lock, so the
        // first tap on recomModel comes before any recommendation is known. next() later returning
        // the second tap's screen shows the first tap opened nothing.
        synchronized (backend()) { // 列表还在路上
            tab = tabOne(Robolectric.buildActivity(MainActivity.class).setup().get());
            tap(tab.recomModel);
        }
        idleUntil(() -> "模特0001".equals(tab.recomName.getText().toString()));
        tap(tab.recomModel);
        assertEquals(id("13900000001"), next(StarsDetailActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void postingWithAnIncompleteProfileOffersTheProfileFirst() {
        // A freshly registered hunter has an incomplete profile. The first post tap is declined
        // with dialog_no, and the second is accepted, which must open PersonalProfileActivity
        // titled for completing the profile.
        register("13800000002", "123456");
        logIn("13800000002", XingmiApplication.ROLE_HUNTER);
        HunterTabOneFragment tab = tabOne(start(MainActivity.class, null));

        tap(tab.post);
        tapInDialog(R.id.dialog_no);
        tap(tab.post);
        tapInDialog(R.id.dialog_yes);
        assertEquals("完善资料", next(PersonalProfileActivity.class).getIntent().getStringExtra("title"));
    }
}
