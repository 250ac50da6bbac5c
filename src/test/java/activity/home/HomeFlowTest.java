package activity.home;

import static activity.home.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.App.*;

import activity.temp.AnnounceFilterActivity;
import activity.temp.ModelFilterActivity;
import activity.temp.SettingsActivity;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import application.XingmiApplication;

import com.vellavia.starshunter.R;

import fragment.home.ModelTabOneFragment;
import fragment.home.ModelTabThreeFragment;
import fragment.home.StarsPersonalCenterFragment;

import im.pager.NewConversationFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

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
        grantPhoneAndStorage();
        RoleSelectionActivity roles = Robolectric.buildActivity(RoleSelectionActivity.class).setup().get();
        click(roles, R.id.role_hunter);
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.account_et, "13800000001");
        type(login, R.id.password_et, "123456");
        click(login, R.id.login_button);
        MainActivity main = next(MainActivity.class);
        assertEquals("模特", text(main, R.id.tab_one));
        assertEquals("通告", text(main, R.id.tab_three));
        assertEquals("13800000001", app().getCurrentUser().getPhoneNumber());
    }

    @Test
    public void modelLogsInAndEachTabShowsItsPage() {
        modelAccount("13800000002", "0", "小美", "277");
        grantPhoneAndStorage();
        RoleSelectionActivity roles = Robolectric.buildActivity(RoleSelectionActivity.class).setup().get();
        click(roles, R.id.role_model);
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.account_et, "13800000002");
        type(login, R.id.password_et, "123456");
        click(login, R.id.login_button);
        MainActivity main = next(MainActivity.class);
        assertEquals(XingmiApplication.ROLE_MODEL, app().role);
        assertTrue(shown(main) instanceof ModelTabOneFragment);
        click(main, R.id.tab_two);
        assertTrue(shown(main) instanceof NewConversationFragment);
        assertEquals("消息", text(main, R.id.title));
        click(main, R.id.tab_three);
        assertTrue(shown(main) instanceof ModelTabThreeFragment);
        assertEquals("订单", text(main, R.id.title));
        click(main, R.id.tab_four);
        assertTrue(shown(main) instanceof StarsPersonalCenterFragment);
        assertTrue(texts(shown(main).getView()).contains("小美"));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.right_icon).getVisibility());
    }

    @Test
    public void hunterFiltersTheModelsByGender() {
        modelAccount("13800000011", "0", "小红", "277");
        modelAccount("13800000012", "1", "小刚", "277");
        hunter("13800000010");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> texts(main).contains("小红") && texts(main).contains("小刚"));
        click(main, R.id.right_icon);
        ModelFilterActivity filter = next(ModelFilterActivity.class);
        assertEquals("广州", text(filter, R.id.city));
        click(filter, R.id.female);
        click(filter, R.id.right_icon);
        returnTo(main, filter);
        idleUntil(() -> texts(main).contains("小红") && !texts(main).contains("小刚"));
    }

    @Test
    @Config(qualifiers = "h1200dp") // a screen tall enough for both announcements
    public void modelFiltersTheAnnouncementsToFirstHand() {
        String hunter = hunterAccount("13800000020");
        publish(hunter, "1", "一手的车展"); // pays 300
        publish(hunter, "2", "转来的走秀");
        model("13800000021");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> texts(main).contains("一手的车展") && texts(main).contains("转来的走秀"));
        click(main, R.id.right_icon);
        AnnounceFilterActivity filter = next(AnnounceFilterActivity.class);
        click(filter, R.id.first_hand_order);
        // a salary range set, then cleared again (不限), filters by salary no more
        click(filter, R.id.salary_level);
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.lower_bound_et)).setText("100");
        ((TextView) d.findViewById(R.id.upper_bound_et)).setText("200");
        tapInDialog(R.id.params_sure);
        click(filter, R.id.salary_level);
        tapInDialog(R.id.params_no_requirement);
        assertEquals("", text(filter, R.id.salary_level));
        click(filter, R.id.right_icon);
        returnTo(main, filter);
        idleUntil(() -> texts(main).contains("一手的车展") && !texts(main).contains("转来的走秀"));
    }

    @Test
    public void loggingOutInSettingsReturnsToRoleSelection() {
        hunter("13800000030");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_four);
        clickCentreItem(shown(main).getView(), 6);
        SettingsActivity settings = next(SettingsActivity.class);
        assertTrue(text(settings, R.id.current_account).endsWith("13800000030"));
        click(settings, R.id.cancel);
        returnTo(main, settings);
        RoleSelectionActivity roles = next(RoleSelectionActivity.class);
        assertTrue(main.isFinishing());
        assertNull(app().getCurrentUser());
        assertFalse(app().getLastLoginState());
        grantPhoneAndStorage();
        click(roles, R.id.role_hunter);
        LoginActivity login = next(LoginActivity.class);
        assertEquals("138 0000 0030", text(login, R.id.account_et));
        assertEquals("", text(login, R.id.password_et));
    }

    @Test
    public void roleSelectionLogsInAgainWhenTheLastSessionDidNotLogOut() {
        hunter("13800000040");
        app().setUser(null); // the app starts again with the saved session only
        RoleSelectionActivity roles = Robolectric.buildActivity(RoleSelectionActivity.class).setup().get();
        click(roles, R.id.role_hunter);
        MainActivity main = next(MainActivity.class);
        assertEquals("13800000040", app().getCurrentUser().getPhoneNumber());
        assertEquals("模特", text(main, R.id.tab_one));
        assertTrue(roles.isFinishing());
    }
}
