package activity.home;

import static activity.home.Steps.*;
import static org.junit.Assert.assertTrue;
import static support.App.*;

import activity.temp.ModelFilterActivity;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.vellavia.starshunter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import xrecyclerview.XRecyclerView;

/** What brings the hunter's model list back from a filter. */
@RunWith(RobolectricTestRunner.class)
public class FilterRulesTest {

    /** The user pulls the list down and lets go. */
    private static void pullToRefresh(View list) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {100, 150, 200, 500, 500};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0));
    }

    private static XRecyclerView list(MainActivity main) {
        return (XRecyclerView) shown(main).getView().findViewById(R.id.refresh);
    }

    @Test
    public void aCancelledFilterKeepsTheListAndPullingDownDropsTheFilter() {
        modelAccount("13800000911", "0", "小红", "277");
        modelAccount("13800000912", "1", "小刚", "277");
        hunter("13800000910");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> texts(main).contains("小红") && texts(main).contains("小刚"));
        click(main, R.id.right_icon);
        ModelFilterActivity filter = next(ModelFilterActivity.class);
        click(filter, R.id.male);
        click(filter, R.id.left_icon);
        returnTo(main, filter);
        assertTrue(texts(main).contains("小红") && texts(main).contains("小刚"));
        click(main, R.id.right_icon);
        filter = next(ModelFilterActivity.class);
        assertTrue(filter.findViewById(R.id.male).isSelected()); // the choice made before is kept
        click(filter, R.id.right_icon);
        returnTo(main, filter);
        idleUntil(() -> texts(main).contains("小刚") && !texts(main).contains("小红"));
        pullToRefresh(list(main));
        idleUntil(() -> texts(main).contains("小红") && texts(main).contains("小刚"));
    }
}
