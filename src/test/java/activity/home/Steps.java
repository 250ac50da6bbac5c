package activity.home;

import static org.robolectric.Shadows.shadowOf;
import static support.App.*;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellavia.starshunter.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Set-up and screen steps the account, home and settings tests share. */
public final class Steps {
    /**
     * Static helpers only; never instantiated.
     */
    private Steps() {
    }

    /** The permissions LoginActivity asks for, granted (else it asks in a screen of their own). */
    public static void grantPhoneAndStorage() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Waits for what the app fetches at start (job types, cities, hot cities, tags). */
    public static void appDataLoaded() {
        // Waits for all four keys, because the fetches finish in any order.
        idleUntil(() -> app().getCache().contains("jobTypes") && app().getCache().contains("city")
                && app().getCache().contains("hotCity") && app().getCache().contains("commentTag"));
    }

    /** Selects the job tab and taps the job's tag in a JobTypesWrapper screen. */
    public static void pickJob(Activity screen, String tab, String job) {
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.job_tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Only a tab whose text matches is selected; an unknown tab selects nothing and the
            // job lookup then fails.
            if (tab.equals(String.valueOf(tabs.getTabAt(i).getText()))) tabs.getTabAt(i).select();
        }
        ViewGroup tags = (ViewGroup) screen.findViewById(R.id.skills_container);
        for (int i = 0; i < tags.getChildCount(); i++) {
            TextView tag = (TextView) tags.getChildAt(i);
            // Only visible tags count, so a tag with the same name left hidden by the tab switch
            // is not tapped.
            if (tag.getVisibility() == View.VISIBLE && job.equals(tag.getText().toString())) {
                tag.performClick();
                return;
            }
        }
        throw new AssertionError("no job " + job);
    }

    /** The texts the user sees under root (after the pending frames are drawn). */
    public static List<String> texts(View root) {
        // Runs 50 ms of main-looper time, so pending layout and posted updates land before the
        // texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out; hidden views are skipped with all their children.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    public static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** The fragment the host shows now. */
    public static Fragment shown(FragmentActivity host) {
        // Idling first commits pending fragment transactions. Returns null when no fragment is
        // visible, and skips null entries.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isVisible()) return f;
        }
        return null;
    }

    /** Waits for the next intent the app starts and takes it (for screens the test does not bring up). */
    public static Intent started() {
        final Intent[] it = new Intent[1];
        // getNextStartedActivity takes the intent, so it is kept from the one call that returned
        // it.
        idleUntil(() -> (it[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return it[0];
    }

    /** Taps a hot city in LocationSelectionActivity. */
    public static void pickHotCity(Activity picker, String name) {
        // The container exists only once the cities are shown, so the test waits for it.
        idleUntil(() -> picker.findViewById(R.id.hot_city_container) != null);
        ViewGroup hot = (ViewGroup) picker.findViewById(R.id.hot_city_container);
        for (int i = 0; i < hot.getChildCount(); i++) {
            if (name.equals(((TextView) hot.getChildAt(i)).getText().toString())) {
                hot.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no hot city " + name);
    }

    /** Taps item i of the personal centre's grid (rows of three under the header). */
    public static void clickCentreItem(View centre, int i) {
        // Child 0 of the body is the header. Item i sits in row 1 + i/3, column i%3; for example,
        // item 5 is in row 2, column 2.
        ViewGroup body = (ViewGroup) centre.findViewById(R.id.body);
        ((ViewGroup) body.getChildAt(1 + i / 3)).getChildAt(i % 3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A small picture in the app's cache dir, as the camera or gallery leaves one. */
    public static File png(String name) {
        // A blank 120x120 picture; only its being a readable PNG matters.
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        File f = new File(app().getCacheDir(), name);
        try {
            ImageIO.write(img, "png", f);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return f;
    }

    /** A registered account (gender "0" girl, "1" boy as RegisterActivity sends it); returns its token. */
    public static String account(String mobile, String gender) {
        // A code is requested first, so the backend has an SMS code for this mobile to register
        // with.
        post("User/GetVerifyCode.php", "mobile", mobile, "type", "0");
        // Every account gets the password 123456, sent encrypted as the app sends it.
        return post("User/Register.php", "mobile", mobile, "password", encrypted("123456"), "gender", gender,
                "authCode", backend().smsCode(mobile)).getAsJsonObject().get("token").getAsString();
    }

    /** A model with a complete profile in the city, not logged in to the app. */
    public static void modelAccount(String mobile, String gender, String nickname, String cityId) {
        post("Model/Register.php", "token", account(mobile, gender), "nickname", nickname, "cityId", cityId,
                "jobId", "1", "height", "170", "weight", "50");
    }

    /** A hunter with a complete profile, not logged in to the app; returns its token. */
    public static String hunterAccount(String mobile) {
        String token = account(mobile, "1");
        // Hunters are boys. The nickname ends in the mobile's last four digits, so 13800000601
        // becomes 经纪人0601.
        post("Agent/Register.php", "token", token, "nickname", "经纪人" + mobile.substring(7), "cityId", "277",
                "realname", "王经纪", "email", "a@b.cn", "qq", "12345", "wechat", "wx_hunter");
        return token;
    }

    /** An announcement (type "1" first-hand, "2" transferred) in 广州 for one 平面模特. */
    public static void publish(String token, String type, String title) {
        // One job with two places. The start date lies far ahead, so the announcement has not
        // started.
        post("Announce/Publish.php", "token", token, "type", type, "title", title, "startTime", "2030-01-01",
                "cityId", "277", "address", "天河路1号", "workTime", "1", "workMethod", "1", "needInterview", "0",
                "description", "说明", "mobile", "13900000000",
                "job", "[{\"subJobId\":\"1\",\"gender\":\"0\",\"people\":\"2\",\"payment\":\"300\",\"salaryTimeUnity\":\"0\"}]");
    }
}
