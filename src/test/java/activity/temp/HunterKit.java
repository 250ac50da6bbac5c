package activity.temp;

import static org.robolectric.Shadows.shadowOf;
import static support.App.*;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import base.BaseViewHolder;

import com.vellavia.starshunter.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Steps the hunter-side tests share: list rows, scrolling, dialogs, a picture, a published announcement. */
public final class HunterKit {
    private HunterKit() {
    }

    static void lay(View v, int height) {
        // Lays out the view 1080 wide and exactly height tall at the origin, with no window
        // needed.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, height);
    }

    public static void idle() {
        // Runs every task already due on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows of a list's own items (no headers/footers), the list laid out tall enough to hold them all. */
    public static List<View> rows(ViewGroup list) {
        // At 30000 px tall, every item gets a child view. A RecyclerView only creates views for
        // the positions that fit.
        lay(list, 30000);
        List<View> l = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View c = list.getChildAt(i);
            // In a RecyclerView only BaseViewHolder rows count, which leaves out headers and
            // footers. In any other list every child counts.
            if (!(list instanceof RecyclerView) || ((RecyclerView) list).getChildViewHolder(c) instanceof BaseViewHolder) l.add(c);
        }
        return l;
    }

    /** The user flings the list to its end. */
    public static void scrollToEnd(RecyclerView rv) {
        // 1200 px tall, then 100000 px of scroll, far past any test list's length. idle lets the
        // load-more that follows run.
        lay(rv, 1200);
        rv.scrollBy(0, 100000);
        idle();
    }

    /** The user pulls the list down from its top and lets go. */
    public static void pullDown(RecyclerView rv) {
        // The list goes back to the top first, since the pull only counts from there.
        rv.scrollToPosition(0);
        lay(rv, 1200);
        rv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Down at y=100, then 16 moves from 150 to 900 in steps of 50, then up at 900: an 800 px
        // pull.
        for (int y = 150; y <= 900; y += 50) rv.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        rv.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 900, 0));
        idle();
    }

    /** The next screen the app asks for, not brought up. */
    public static Intent nextIntent() {
        final Intent[] it = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so each one is returned once.
        idleUntil(() -> (it[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return it[0];
    }

    public static void tap(View v) {
        // idle runs the work the click posted.
        v.performClick();
        idle();
    }

    /** In the city picker the caller just opened, the user taps a hot city. */
    public static void pickCity(Activity caller, String name) {
        LocationSelectionActivity loc = next(LocationSelectionActivity.class);
        // rows is called only to lay out the picker's list before the hot city is looked up. Its
        // result is not used.
        rows((ViewGroup) loc.findViewById(R.id.refresh));
        tap(child((ViewGroup) loc.findViewById(R.id.hot_city_container), name));
        returnTo(caller, loc);
    }

    /** The child of a tag container that shows this text. */
    public static View child(ViewGroup flow, String text) {
        for (int i = 0; i < flow.getChildCount(); i++) {
            View c = flow.getChildAt(i);
            // Only direct children are searched, with an exact text match. A missing tag fails the
            // test.
            if (c instanceof TextView && text.equals(((TextView) c).getText().toString())) return c;
        }
        throw new AssertionError("no tag " + text);
    }

    /** Picks an entry of the list dialog on top. */
    public static void choose(int which) {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
        idle();
    }

    /** Writes a small real picture where the camera (or the crop) was told to put it: the file Uri of EXTRA_OUTPUT. */
    public static void shoot(Intent camera) {
        android.net.Uri out = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(80, 60, java.awt.image.BufferedImage.TYPE_INT_RGB);
        // Pixel (x,y) is 0x3E7BD8 + x*y, so (0,0) is 0x3E7BD8 and (79,59) is 0x3E7BD8 + 4661.
        // EXTRA_OUTPUT must be a file Uri, since its path is written directly.
        for (int x = 0; x < 80; x++) for (int y = 0; y < 60; y++) img.setRGB(x, y, 0x3E7BD8 + x * y);
        try {
            ImageIO.write(img, "png", new File(out.getPath()));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Whether the picture served at url is shoot's (blue in its corner) rather than a black one. */
    public static boolean shot(String url) {
        try {
            // The low byte is blue. shoot's 0xD8 (216) at (0,0) is above 0x80, while black gives
            // 0.
            return (ImageIO.read(new java.net.URL(url)).getRGB(0, 0) & 0xFF) > 0x80;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** A first-hand ("1") or transferred ("2") announcement the hunter with this token publishes (set-up). */
    public static String publish(String token, String type, String title, String startTime) {
        // The job's gender defaults to "2".
        return publish(token, type, title, startTime, "2");
    }

    /** The same with one job for this gender ("0" any, "1" male, "2" female). */
    public static String publish(String token, String type, String title, String startTime, String gender) {
        // Every field except type, title, startTime and gender is fixed. The reply is JSON
        // carrying announceId.
        return post("Announce/Publish.php", "token", token, "type", type, "title", title, "startTime", startTime,
                "cityId", "277", "address", "天河路1号", "workTime", "2", "workMethod", "1", "needInterview", "0",
                "description", "拍摄服装", "wechat", "wx_post",
                "job", "[{\"subJobId\":\"1\",\"people\":\"2\",\"gender\":\"" + gender + "\",\"payment\":\"500\",\"paymentUnit\":\"0\",\"heightMin\":\"165\"}]")
                .getAsJsonObject().get("announceId").getAsString();
    }

    /** Set-up: the model applies to the announcement. */
    public static void applies(String modelToken, String announceId) {
        post("Model/AnnounceSignup.php", "token", modelToken, "announceId", announceId);
    }

    /** Set-up: the hunter accepts the model's application and the model confirms it. */
    public static void accepted(String hunterToken, String modelToken, String modelId, String announceId) {
        // The hunter invites with the model's id as modelAccountId, then the model confirms.
        post("Announce/AnnounceConfirmInvited.php", "token", hunterToken, "announceId", announceId, "modelAccountId", modelId);
        post("Announce/AnnounceInviteConfirmed.php", "token", modelToken, "announceId", announceId);
    }

    /** Set-up: the hunter's final pick. */
    public static void picks(String hunterToken, String announceId, String modelIds) {
        post("Announce/ConfirmFinalMember.php", "token", hunterToken, "announceId", announceId, "modelIds", modelIds);
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    public static String id(String mobile) {
        return backend().userByMobile(mobile).s("id");
    }
}
