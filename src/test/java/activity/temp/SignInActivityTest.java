/*
 * Robolectric tests of the daily sign-in screen. signIn() builds SignInActivity with laidOut and
 * returns only once the seventh-day row exists, so each test acts on a fully drawn list. One test
 * signs in a model account, checks credits, count and the day-1 marker, and then checks that a
 * second tap on the same day changes nothing. The other seeds six sign-ins ending yesterday, so
 * the next tap opens LottoeryActivity instead of signing in.
 */
package activity.temp;

import static activity.temp.ExtrasSetup.*;
import static org.junit.Assert.*;
import static support.App.*;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import backend.Backend.Rec;

import com.vellavia.starshunter.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    /** As the sign-in label of the personal centre opens it; waits for the seven days. */
    static SignInActivity signIn() {
        SignInActivity a = laidOut(SignInActivity.class, new Intent(app(), SignInActivity.class));
        // The row found here is not used; the call only holds the test until the last day is
        // drawn.
        row((ViewGroup) a.findViewById(R.id.refresh), "第7天");
        return a;
    }

    @Test
    public void modelSignsInTheNextDayOnlyOnceADay() {
        model("13900000002");
        Rec u = backend().userByMobile("13900000002");
        SignInActivity a = signIn();
        final View day1 = row((ViewGroup) a.findViewById(R.id.refresh), "第1天");
        // Before signing in, day 1 shows its shadow view; after a successful sign-in the test
        // waits for its lips view instead.
        assertEquals(View.VISIBLE, day1.findViewById(R.id.shadow).getVisibility());
        click(a, R.id.one_button);
        waitToast("签到成功!");
        // After one sign-in the backend record u holds 5 credits and a signCount of 1.
        assertEquals(5, u.i("credits"));
        assertEquals(1, u.i("signCount"));
        idleUntil(() -> row((ViewGroup) a.findViewById(R.id.refresh), "第1天").findViewById(R.id.lips).getVisibility() == View.VISIBLE);

        click(a, R.id.one_button);
        // The refusal toast is checked straight after the click, with no wait.
        assertEquals("您今天已签过到", toast());
        // Gives queued work a chance to run, so a second sign-in that reached the backend would
        // show up in the signCount read next.
        idleUntil(() -> true);
        assertEquals(1, u.i("signCount"));
    }

    @Test
    public void theLotteryDayOpensTheGameInsteadOfSigning() {
        model("13900000002");
        // Yesterday in yyyy-MM-dd, worked out as now minus 86400000 ms (24 hours). Together with
        // signCount 6, this makes the coming tap the seventh day.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        backend().userByMobile("13900000002").set("signCount", 6).set("lastSign", yesterday);
        SignInActivity a = signIn();
        click(a, R.id.one_button);
        LottoeryActivity game = next(LottoeryActivity.class);
        assertEquals("http://lottery.example/User/Lottery.php", game.getIntent().getStringExtra("target"));
        assertEquals("游戏", text(game, R.id.title));
        assertEquals(View.VISIBLE, game.findViewById(R.id.right_icon).getVisibility());
        // Once the game opens, the app counts today as signed in, so the next tap gets only the
        // already-signed toast.
        assertTrue(app().isSign());
        click(a, R.id.one_button);
        assertEquals("您今天已签过到", toast());
    }
}
