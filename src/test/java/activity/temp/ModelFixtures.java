package activity.temp;

import static org.robolectric.Shadows.shadowOf;
import static support.App.*;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Set-up and view look-ups the model-side tests share. */
public final class ModelFixtures {
    private ModelFixtures() {
    }

    /** The hunter publishes an announcement (type "1" first-hand, "2" transferred) with one job; returns its id. */
    public static String publish(String hunterToken, String title, String type, String subJobId, String startTime) {
        // A single job entry: two people, payment 300 at paymentUnit "0". The id is read from
        // announceId in the response.
        return post("Announce/Publish.php", "token", hunterToken, "type", type, "title", title, "startTime", startTime,
                "cityId", "277", "address", "天河路1号", "workTime", "2", "workMethod", "1", "needInterview", "0",
                "lat", "23.13", "lng", "113.27", "description", "拍摄说明", "wechat", "wx_hunter",
                "job", "[{\"subJobId\":\"" + subJobId + "\",\"gender\":\"0\",\"people\":\"2\",\"payment\":\"300\",\"paymentUnit\":\"0\"}]")
                .getAsJsonObject().get("announceId").getAsString();
    }

    /** Runs a backend call as the given user (set-up only). */
    public static void as(String token, String path, String... kv) {
        // The token goes first. For example, kv {"announceId","7"} becomes
        // {"token",t,"announceId","7"}. kv must hold key/value pairs.
        String[] all = new String[kv.length + 2];
        all[0] = "token";
        all[1] = token;
        System.arraycopy(kv, 0, all, 2, kv.length);
        post(path, all);
    }

    /** The hunter invites the model, the model confirms, and the hunter picks her: the announcement is going. */
    public static void pick(String hunterToken, String modelToken, String announceId, String modelId) {
        // Each step is run as the user who takes it, in the order invite, confirm, pick.
        as(hunterToken, "Announce/AnnounceSignInvited.php", "announceId", announceId, "modelAccountId", modelId);
        as(modelToken, "Announce/AnnounceInviteConfirmed.php", "announceId", announceId);
        as(hunterToken, "Announce/ConfirmFinalMember.php", "announceId", announceId, "modelIds", modelId);
    }

    /** Lays the list out tall enough for every row and returns the rows holding a view with this id. */
    public static List<View> rows(ViewGroup list, int idInRow) {
        // A 40000 px height makes the list lay out every row as a child. At screen height, rows
        // below the fold would not exist as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Children without the id, such as headers or footers, are left out.
            if (child.findViewById(idInRow) != null) rows.add(child);
        }
        return rows;
    }

    /** The user flings the list (laid out at screen size) to its end. */
    public static void scrollToEnd(RecyclerView list) {
        // At 1200 px only part of a long list is attached. Scrolling by 100000 passes the end, and
        // the list stops at its last row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1200);
        list.scrollBy(0, 100000);
    }

    /** A picture on the device, as the camera or the gallery leaves it. */
    public static File picture(String name) {
        try {
            File f = new File(app().getCacheDir(), name);
            // A real 40×30 PNG written by ImageIO, so code that decodes the file gets an actual
            // bitmap.
            BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
            img.setRGB(3, 3, 0xE8B730);
            ImageIO.write(img, "png", f);
            return f;
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Hands the screen the result of the activity it started for a result. */
    public static void answer(Activity screen, int resultCode, Intent data) {
        // getNextStartedActivityForResult consumes the started request, so each answer needs its
        // own start.
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(started, resultCode, data);
        // The main looper is idled so the screen has handled the result before the test checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A multipart upload to the backend (set-up only). */
    public static void upload(String path, String token, String field, String fileName, byte[] data) {
        try {
            // The boundary is made distinct per call from nanoTime so it is unlikely to appear
            // inside the data.
            String b = "----b" + System.nanoTime();
            HttpURLConnection c = (HttpURLConnection) new URL(backend().base() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The token part comes first, then the file part. The closing boundary ends in "--".
            body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"token\"\r\n\r\n" + token + "\r\n--" + b
                    + "\r\nContent-Disposition: form-data; name=\"" + field + "\"; filename=\"" + fileName + "\"\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            body.write(data);
            body.write(("\r\n--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
            OutputStream os = c.getOutputStream();
            os.write(body.toByteArray());
            os.close();
            // Any status other than 200 fails the set-up at once instead of leaving later steps to
            // fail.
            if (c.getResponseCode() != 200) throw new AssertionError(path + ": " + c.getResponseCode());
            c.getInputStream().close();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }
}
