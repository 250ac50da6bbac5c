/*
 * Shared steps for the model home tests. open() starts MainActivity only after job types are
 * cached. Other helpers find a fragment by class, reach its refresh list and the TabLayout above
 * it, select a tab and drain the main looper, and play a pull-down gesture on a list.
 */
package fragment.home;

import static support.App.*;

import activity.home.MainActivity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.vellavia.starshunter.R;

import org.robolectric.Robolectric;

/** The model's home screen as the tests reach it. */
final class ModelHome {
    private ModelHome() {
    }

    /** The home screen of the logged-in model, once the job types are cached. */
    static MainActivity open() {
        idleUntil(() -> !app().getJobTypes().isEmpty());
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns the first attached fragment of the given class. When none is attached, the
     * AssertionError names the class.
     */
    static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static RecyclerView list(Fragment f) {
        return (RecyclerView) f.getView().findViewById(R.id.refresh);
    }

    static TabLayout tabs(Fragment f) {
        // Assumes the fragment's root view is a ViewGroup whose first child is the TabLayout.
        return (TabLayout) ((ViewGroup) f.getView()).getChildAt(0);
    }

    static void selectTab(Fragment f, int position) {
        tabs(f).getTabAt(position).select();
        // Draining the main looper here lets the tab listeners and their posted work run before
        // the caller asserts.
        idle();
    }

    /** The user pulls the list down from its top and lets go. */
    static void pull(RecyclerView list) {
        // All events share downTime t. The moves go from y 100 to 400 in 10 ms steps at x 100, and
        // the up comes at t+100 at y 400, a drag of 300 pixels.
        long t = android.os.SystemClock.uptimeMillis();
        int[] ys = {100, 110, 130, 200, 300, 400};
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 100, 400, 0));
        idle();
    }

    static void idle() {
        // Runs only the tasks already due on the main looper; the clock does not advance.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static String textOf(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }
}
