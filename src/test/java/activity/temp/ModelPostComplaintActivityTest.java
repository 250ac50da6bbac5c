/*
 * Robolectric tests drive the model's complaint form for a first-hand announcement and check what
 * it stores in the in-process backend. The first test fills in a whole complaint, submits it and
 * then chooses a guarantor on the screen that opens next. The second submits again and again and
 * checks that the form stops at the first missing part, in a fixed order: reason, then text
 * fields, then photo, then the server's answer. Each test creates its own hunter, models and ended
 * announcement before opening the form.
 */
package activity.temp;

import static activity.temp.ExtrasSetup.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static support.App.*;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import backend.Backend.Rec;

import com.vellavia.starshunter.R;

import entity.UserEntity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelPostComplaintActivityTest {

    /** The extras AnnouncementDetailActivity passes for a first-hand announcement. */
    static ModelPostComplaintActivity form(String aid) {
        // Type "1" is what makes the form show the first-hand label checked at 172, and the
        // workTime extra set to today() is what the date field shows.
        return start(ModelPostComplaintActivity.class, new Intent(app(), ModelPostComplaintActivity.class)
                .putExtra("announceId", aid).putExtra("publisher", "经纪人0001").putExtra("type", "1")
                .putExtra("address", "琶洲展馆").putExtra("workTime", today()));
    }

    /**
     * The identity number typed here comes back as the appeal's cardId at 186, so the two values
     * must stay equal.
     */
    static void fill(Activity a) {
        type(a, R.id.compliance_et, "李模特");
        type(a, R.id.contacts_et, "13900000002");
        type(a, R.id.identity_et, "440101199001011234");
        type(a, R.id.instruction_et, "活动结束后一直未付款");
    }

    @Test
    public void modelFilesAFirstHandComplaintWithProofThenInvitesAGuarantor() {
        UserEntity h = hunter("13800000001");
        UserEntity g = model("13900000003");
        UserEntity m = model("13900000002");
        String aid = endedAnnounce(h, m);
        // Making the guarantor the model's friend is what puts that model in the guarantor list
        // searched at 190.
        post("Chat/AddFriend.php", "token", m.getToken(), "friendId", g.getUserId());
        // Real-name verification is set straight on the backend record, because the second test
        // shows that the server refuses the complaint without it.
        backend().userByMobile(m.getPhoneNumber()).set("userAuth", "1");

        ModelPostComplaintActivity a = form(aid);
        assertEquals("①手单", text(a, R.id.announce_type_et));
        assertEquals("经纪人0001", text(a, R.id.poster_et));
        assertEquals(today(), text(a, R.id.date_et));
        // This reason is stored as reason "1" (checked at 185), while the second test selects the
        // other option.
        click(a, R.id.not_paid);
        fill(a);
        takeProofPhoto(a);
        click(a, R.id.right_button);

        InviteGuarantorActivity invite = next(InviteGuarantorActivity.class);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        // The complaint is read back under key "1" with status 1, the state it holds before a
        // guarantor has confirmed.
        Rec ap = backend().appeals.get("1");
        assertEquals(1, ap.i("status"));
        assertEquals("1", ap.s("reason"));
        assertEquals("440101199001011234", ap.s("cardId"));
        assertEquals(today(), ap.s("workDate"));
        assertEquals(1, ap.<String>list("photo").size());

        // The guarantor's row is found by its display name, and its circle is ticked before the
        // right icon sends the invitation.
        row((ViewGroup) invite.findViewById(R.id.refresh), "模特0003").findViewById(R.id.circle).performClick();
        click(invite, R.id.right_icon);
        waitToast("邀请成功");
        assertEquals(Collections.singletonList(g.getUserId()), ap.get("guarantors"));
    }

    @Test
    public void formStopsAtTheFirstMissingPartAndShowsTheServerRefusal() {
        UserEntity h = hunter("13800000001");
        UserEntity m = model("13900000002");
        String aid = endedAnnounce(h, m);
        ModelPostComplaintActivity a = form(aid);

        click(a, R.id.right_button);
        assertEquals("选择申诉原因", toast());
        click(a, R.id.not_paid_all);
        // The two reason buttons exclude each other: selecting one clears the other.
        assertTrue(a.findViewById(R.id.not_paid_all).isSelected() && !a.findViewById(R.id.not_paid).isSelected());
        click(a, R.id.right_button);
        assertEquals("申诉人不能为空", ((EditText) a.findViewById(R.id.compliance_et)).getError().toString());
        fill(a);
        click(a, R.id.right_button);
        assertEquals("需要上传图片", toast());

        takeProofPhoto(a); // not yet verified by real name: the server refuses
        click(a, R.id.right_button);
        waitToast("预赔申诉需要先实名认证");
        // A refusal by the server leaves the form open and stores no appeal, so the model can fix
        // the problem and submit again.
        assertFalse(a.isFinishing());
        assertTrue(backend().appeals.isEmpty());
    }
}
