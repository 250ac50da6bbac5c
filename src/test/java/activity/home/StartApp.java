package activity.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellavia.starshunter.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its host does (README): the backend stand-in up and the setting pointed at it
 * (application.TestXingmiApplication), XingmiApplication created, the launcher EntryActivity
 * launched; then prints what each screen shows as the app moves on from the splash. Not part of
 * the test suite (its name is not a test's).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Prints only and asserts nothing.
     */
    @Test
    public void start() {
        Activity screen = Robolectric.buildActivity(EntryActivity.class).setup().get();
        show(screen);
        // Runs three seconds of the splash's posted work, so it can start the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        show(screen);
        // The started intent is taken here. Later reads return only activities started after this
        // one.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) { // first run: the guide, swiped to its last page, then "enter"
            ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
            // Steps through every page up to the last, and only then taps the enter button.
            for (int page = 1; page < pager.getAdapter().getCount(); page++) pager.setCurrentItem(page);
            show(screen);
            screen.findViewById(R.id.enter_app).performClick();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // Robolectric does not launch the started intent itself, so the next screen is built from
        // it.
        show(Robolectric.buildActivity(RoleSelectionActivity.class, next).setup().get());
    }

    private static void show(Activity screen) {
        StringBuilder texts = new StringBuilder();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("== " + screen.getClass().getSimpleName() + ":" + texts);
    }

    private static void collect(View v, StringBuilder texts) {
        // A hidden view hides its whole subtree, so only texts a user could see are printed.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.append(" [").append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }
}
