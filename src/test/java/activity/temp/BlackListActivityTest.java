/*
 * Drives the blacklist flow under Robolectric: a hunter blacklists two model accounts through
 * backend posts, opens the personal-centre tab of MainActivity, taps its blacklist icon, releases
 * one row and checks both the screen and the stored list. Three static helpers find the views:
 * icon searches the view tree for an image made from a given resource, laidOut forces a measure
 * and layout of the list, and rowNamed picks a row by its name text. laidOut has to run before
 * each rowNamed call, because a RecyclerView only attaches row views during layout.
 */
package activity.temp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static support.App.*;

import activity.home.MainActivity;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellavia.starshunter.R;

import entity.UserEntity;

import fragment.home.StarsPersonalCenterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlackListActivityTest {

    /** The view under root that shows the image resource res. */
    static View icon(View root, int res) {
        // Only an ImageView that has a drawable is compared; the Robolectric shadow reports the
        // resource id the drawable was created from, which is matched against res.
        if (root instanceof ImageView && ((ImageView) root).getDrawable() != null
                && shadowOf(((ImageView) root).getDrawable()).getCreatedFromResId() == res) {
            return root;
        }
        // The search is depth-first in child order, so the first matching image wins; when nothing
        // under root matches, the result is null.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = icon(((ViewGroup) root).getChildAt(i), res);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The rows the list shows, laid out on a phone-sized screen. */
    static RecyclerView laidOut(BlackListActivity a) {
        RecyclerView r = (RecyclerView) a.findViewById(R.id.refresh);
        // Exact 1080 by 1920 specs give the list a phone-sized area, so only the rows that fit in
        // 1920 pixels become children and can be found by rowNamed.
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 1080, 1920);
        return r;
    }

    static View rowNamed(RecyclerView r, String name) {
        for (int i = 0; i < r.getChildCount(); i++) {
            // Children without a name view are skipped, and null comes back when no attached row
            // shows the name.
            TextView tv = (TextView) r.getChildAt(i).findViewById(R.id.name);
            if (tv != null && name.equals(tv.getText().toString())) return r.getChildAt(i);
        }
        return null;
    }

    @Test
    public void blacklistFromThePersonalCentreListsAndReleases() {
        model("13800000002");
        model("13800000003");
        UserEntity me = hunter("13800000001");
        // Both models end up in the hunter's "black" list in the backend, so the screen should
        // list two rows.
        post("Chat/FriendBlackedWithAccount.php", "token", me.getToken(), "friendAccount", "13800000002");
        post("Chat/FriendBlackedWithAccount.php", "token", me.getToken(), "friendAccount", "13800000003");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_four);
        View centre = null;
        // If more than one personal-centre fragment is present, the loop keeps the view of the
        // last one.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof StarsPersonalCenterFragment) centre = f.getView();
        }
        icon(centre, R.mipmap.to_blacklist).performClick();
        final BlackListActivity black = next(BlackListActivity.class);
        // Rows arrive asynchronously, so each check lays the list out again before it searches for
        // the row.
        idleUntil(() -> rowNamed(laidOut(black), "模特0003") != null);
        View row = rowNamed(laidOut(black), "模特0002");

        row.findViewById(R.id.release_button).performClick();
        // The wait ends only once the released row is no longer among the laid-out children.
        idleUntil(() -> rowNamed(laidOut(black), "模特0002") == null);
        assertEquals("已经解除", toast());
        // One id is left, and it belongs to 13800000003, which shows that only the tapped model
        // was released.
        assertEquals(1, backend().userByMobile("13800000001").list("black").size());
        assertEquals(backend().userByMobile("13800000003").s("id"), backend().userByMobile("13800000001").list("black").get(0));
    }
}
