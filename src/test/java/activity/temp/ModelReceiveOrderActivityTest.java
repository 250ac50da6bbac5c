/*
 * Tests the hunter's invitation screen, which opens from the invite button on a model's page and
 * lists the hunter's announcements that are still recruiting. Rows load asynchronously, so each
 * check waits with idleUntil before reading them. An invitation is checked through the per-model
 * record in the announcement's "parts" map, which part() reads. The first test also covers an
 * empty choice, a repeated invitation and opening a row; the second checks how a row shows many
 * jobs.
 */
package activity.temp;

import static activity.temp.HunterKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static support.App.*;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import backend.Backend.Rec;

import com.vellavia.starshunter.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** H3: from a model's page, the hunter invites the model to some of the announcements still recruiting. */
@RunWith(RobolectricTestRunner.class)
public class ModelReceiveOrderActivityTest {

    /**
     * This returns null when the model was never invited to that announcement, which is how 275
     * shows that an unchosen row was left alone.
     */
    private static Rec part(String announceId, String modelId) {
        return (Rec) backend().announces.get(announceId).rec("parts").get(modelId);
    }

    @Test
    public void invitesGoToEachChosenAnnouncement() {
        model("13900000001");
        String token = hunter("13800000001").getToken(), model = id("13900000001");
        String summer = publish(token, "1", "夏装拍摄", "2030-01-01");
        String autumn = publish(token, "1", "秋装拍摄", "2030-01-01");
        String winter = publish(token, "1", "冬装拍摄", "2030-01-01");
        // An announcement in the past that is also ended gives the list one announcement it must
        // leave out.
        post("Announce/AnnounceEnd.php", "token", token, "announceId", publish(token, "1", "旧通告", "2020-01-01"));

        click(StarsDetailActivityVisitorTest.open(model, false), R.id.invite_him_or_her);
        final ModelReceiveOrderActivity inv = next(ModelReceiveOrderActivity.class);
        final RecyclerView list = (RecyclerView) inv.findViewById(R.id.refresh);
        // The list must settle at the three recruiting announcements.
        idleUntil(() -> rows(list).size() == 3); // 已结束的不在其中
        List<View> rows = rows(list);
        // The newest comes first, so the rows run winter, autumn, summer. Tapping rows 0 and 2
        // therefore invites the model to winter and summer only.
        assertEquals("冬装拍摄", ((TextView) rows.get(0).findViewById(R.id.title)).getText().toString());

        // Submitting with nothing chosen shows a toast and sends nothing.
        click(inv, R.id.right_icon);
        assertEquals("请选择通告", toast());
        tap(rows.get(0).findViewById(R.id.circle));
        tap(rows.get(2).findViewById(R.id.circle));
        click(inv, R.id.right_icon);
        idleUntil(() -> "邀请成功".equals(toast()));
        // Status 4 is what an invitation from this screen leaves on the model's part record.
        assertEquals(4, part(winter, model).i("status"));
        assertEquals(4, part(summer, model).i("status"));
        assertNull(part(autumn, model));
        // After a successful submit, every circle is cleared.
        assertFalse(rows(list).get(0).findViewById(R.id.circle).isSelected());

        // 再次邀请同一模特：后台拒绝，提示原因
        tap(rows(list).get(0).findViewById(R.id.circle));
        // Winter already has the model, so the backend refuses and its reason is shown as a toast.
        click(inv, R.id.right_icon);
        idleUntil(() -> "该模特已在报名名单中".equals(toast()));

        // Tapping the row body rather than its circle opens the announcement (row 1 is autumn) in
        // role 0.
        tap(rows(list).get(1));
        AnnouncementDetailActivity detail = next(AnnouncementDetailActivity.class);
        assertEquals(autumn, detail.getIntent().getStringExtra("id"));
        assertEquals(0, detail.getIntent().getIntExtra("role", -1));
    }

    @Test
    public void anAnnouncementWithSixJobsShowsItsFirstFive() {
        model("13900000001");
        String token = hunter("13800000001").getToken();
        // This builds a JSON array of six jobs, putting a comma before each entry after the first.
        StringBuilder jobs = new StringBuilder("[");
        for (int i = 1; i <= 6; i++) {
            jobs.append(i > 1 ? "," : "").append("{\"subJobId\":\"").append(i).append("\",\"people\":\"1\",\"gender\":\"0\",\"payment\":\"300\",\"paymentUnit\":\"0\"}");
        }
        post("Announce/Publish.php", "token", token, "type", "1", "title", "六个职位", "startTime", "2030-01-01", "cityId", "277",
                "address", "天河路1号", "workTime", "2", "workMethod", "1", "needInterview", "0", "job", jobs.append("]").toString());
        click(StarsDetailActivityVisitorTest.open(id("13900000001"), false), R.id.invite_him_or_her);
        final RecyclerView list = (RecyclerView) next(ModelReceiveOrderActivity.class).findViewById(R.id.refresh);
        idleUntil(() -> rows(list).size() == 1);
        // The fifth job slot is visible.
        assertEquals(View.VISIBLE, rows(list).get(0).findViewById(R.id.job_5).getVisibility());
    }
}
