package activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.App.*;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.vellavia.starshunter.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeFlowTest {

    @Test
    public void firstRunShowsTheGuideThenRoleSelection() {
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ViewPager pager = (ViewPager) entry.findViewById(R.id.pager);
        for (int page = 1; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page); // swiped page by page
        }
        click(entry, R.id.enter_app);
        next(RoleSelectionActivity.class);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void hunterLogsInAndLandsOnTheHunterTabs() {
        register("13800000001", "123456");
        RoleSelectionActivity roles = Robolectric.buildActivity(RoleSelectionActivity.class).setup().get();
        click(roles, R.id.role_hunter);
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.account_et, "13800000001");
        type(login, R.id.password_et, "123456");
        click(login, R.id.login_button);
        MainActivity main = next(MainActivity.class);
        assertEquals("模特", text(main, R.id.tab_one));
        assertEquals("通告", text(main, R.id.tab_three));
        assertEquals("13800000001", app().getUser_2().getPhoneNumber());
    }
}
