/*
 * Opens the fourth tab of MainActivity as a hunter and as a model, then taps the header views and
 * grid items of the visible fragment and checks which screen each tap starts. centre() builds
 * MainActivity after the test has made its account, and Steps.shown idles the main looper and
 * returns the visible fragment's view. tap() and item() both take the next started intent through
 * Steps.started, which keeps idling until one appears, so each assertion consumes exactly the
 * intent its own tap produced. Grid indices map to rows of three below the header.
 */
package activity.home;

import static activity.home.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static support.App.*;

import activity.temp.BlackListActivity;
import activity.temp.CreditCenterActivity;
import activity.temp.HunterDetailActivity;
import activity.temp.IdentityCheckActivity;
import activity.temp.MyAnnounceCollectActivity;
import activity.temp.MyCollectionActivity;
import activity.temp.MyComplaintActivity;
import activity.temp.PersonalProfileActivity;
import activity.temp.RedEnvelopeGroupActivity;
import activity.temp.RegisterModelProfileActivity;
import activity.temp.ScoreMallActivity;
import activity.temp.SettingsActivity;
import activity.temp.SignInActivity;
import activity.temp.StarsDetailActivity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.vellavia.starshunter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import utils.Utils;

/** The personal centre tab (StarsPersonalCenterFragment) in MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {

    /**
     * Called after hunter() or model(), so the centre shows that account; the tab has to be
     * clicked before Steps.shown can find a visible fragment.
     */
    private static View centre() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_four);
        return shown(main).getView();
    }

    /**
     * If the view starts nothing, Steps.started keeps waiting inside idleUntil and never returns
     * an intent.
     */
    private static Intent tap(View centre, int id) {
        centre.findViewById(id).performClick();
        return started();
    }

    /**
     * Steps.clickCentreItem maps i to child 1 + i / 3 of R.id.body and column i % 3; for example,
     * i = 5 gives row child 2, column 2.
     */
    private static Intent item(View centre, int i) {
        clickCentreItem(centre, i);
        return started();
    }

    /**
     * Only the target class name is compared; the tests check extras separately where they matter.
     */
    private static void opens(Class<?> screen, Intent it) {
        assertEquals(screen.getName(), it.getComponent().getClassName());
    }

    @Test
    public void hunterCentreOpensEachScreen() {
        hunter("13800000601");
        View centre = centre();
        // The name is "经纪人" plus "13800000601".substring(7), which is "0601".
        assertEquals("经纪人0601", ((TextView) centre.findViewById(R.id.name)).getText().toString());
        Intent it = tap(centre, R.id.identification);
        opens(IdentityCheckActivity.class, it);
        // The default is true, so a false result proves the intent carries isAuth set to false.
        assertFalse(it.getBooleanExtra("isAuth", true));
        opens(SignInActivity.class, tap(centre, R.id.sign_in));
        opens(HunterDetailActivity.class, tap(centre, R.id.avatar));
        opens(RedEnvelopeGroupActivity.class, item(centre, 0)); // no friends invited yet
        opens(ScoreMallActivity.class, item(centre, 1));
        opens(MyCollectionActivity.class, item(centre, 2));
        opens(MyComplaintActivity.class, item(centre, 3));
        opens(BlackListActivity.class, item(centre, 4));
        it = item(centre, 5);
        opens(PersonalProfileActivity.class, it);
        // Item 5 is the second row's last cell; for a hunter it opens the profile screen titled
        // "完善资料".
        assertEquals("完善资料", it.getStringExtra("title"));
        opens(SettingsActivity.class, item(centre, 6));
    }

    @Test
    public void modelCentreOpensTheModelScreensAndSwitchesWorking() {
        model("13800000602");
        View centre = centre();
        // The stars row holds one lip icon per level. At level 5 its width is five icon widths
        // plus four gaps, each gap being 2dp converted to pixels by dip2px for the test's density.
        int lips = centre.getResources().getDrawable(R.mipmap.icon_lips).getIntrinsicWidth();
        assertEquals(5 * lips + 4 * Utils.dip2px(centre.getContext(), 2), centre.findViewById(R.id.stars).getWidth()); // level 5: five lips
        opens(CreditCenterActivity.class, tap(centre, R.id.stars));
        opens(StarsDetailActivity.class, tap(centre, R.id.avatar));
        // A model's grid cells 2 and 5 open different screens from a hunter's cells 2 and 5.
        opens(MyAnnounceCollectActivity.class, item(centre, 2));
        opens(RegisterModelProfileActivity.class, item(centre, 5));
        // Clicking twice shows that the switch flips both ways, from "正在接单" to "暂停接单" and back
        // again.
        TextView working = (TextView) centre.findViewById(R.id.working_switch);
        assertEquals("正在接单", working.getText().toString());
        working.performClick();
        assertEquals("暂停接单", working.getText().toString());
        working.performClick();
        assertEquals("正在接单", working.getText().toString());
    }
}
