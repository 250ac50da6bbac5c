/*
 * Robolectric tests of the complaint form for a transferred announcement. form() has a hunter
 * publish an announcement, also creates a model account, and starts TransferredComplaintActivity
 * with the new announceId. One test files a complete fake-order complaint and checks the result
 * code and the stored fields. The other walks through the checks the form makes before it sends: a
 * reason first, then the name, then the description.
 */
package activity.temp;

import static activity.temp.ExtrasSetup.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static support.App.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import backend.Backend.Rec;

import com.vellavia.starshunter.R;

import entity.UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransferredComplaintActivityTest {

    /** A transferred (not first-hand) announcement, opened as AnnouncementDetailActivity opens the form. */
    static TransferredComplaintActivity form() {
        UserEntity h = hunter("13800000001");
        model("13900000002");
        // Publishes with type 2 and a single subJobId of 3 in a JSON array, then reads announceId
        // from the reply's JSON body.
        String aid = post("Announce/Publish.php", "token", h.getToken(), "type", "2", "title", "礼仪小姐", "startTime", today(),
                "cityId", "277", "wechat", "wx_ly", "job", "[{\"subJobId\":\"3\"}]").getAsJsonObject().get("announceId").getAsString();
        return start(TransferredComplaintActivity.class, new Intent(app(), TransferredComplaintActivity.class).putExtra("announceId", aid));
    }

    @Test
    public void modelReportsAFakeTransferredOrder() {
        TransferredComplaintActivity a = form();
        click(a, R.id.fake_order);
        type(a, R.id.who_et, "李模特");
        type(a, R.id.contact_et, "13900000002");
        type(a, R.id.instruction_et, "到场后发现没有这个活动");
        click(a, R.id.one_button);
        waitToast("投诉成功");
        // On success the form sets RESULT_OK and finishes, and the complaint is stored first in
        // backend().complaints.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        Rec c = backend().complaints.get(0);
        // The fake_order choice is stored as reason 虚假订单, and the who field is stored as appealer.
        assertEquals("虚假订单", c.s("reason"));
        assertEquals("李模特", c.s("appealer"));
        assertEquals("到场后发现没有这个活动", c.s("description"));
    }

    @Test
    public void aReasonAndEveryFieldAreNeeded() {
        TransferredComplaintActivity a = form();
        click(a, R.id.one_button);
        assertEquals("请选择投诉原因", toast());
        click(a, R.id.fake_order);
        click(a, R.id.unclear_contact_order); // the two reasons exclude each other
        assertFalse(a.findViewById(R.id.fake_order).isSelected());
        click(a, R.id.one_button);
        // A missing name is reported as an error on its field, not as a toast.
        assertEquals("请填写投诉人姓名", ((EditText) a.findViewById(R.id.who_et)).getError().toString());
        type(a, R.id.who_et, "李模特");
        type(a, R.id.contact_et, "13900000002");
        click(a, R.id.one_button);
        // With the name and contact filled in, the empty description still blocks sending, shown
        // as an error on that field.
        assertNotNull(((EditText) a.findViewById(R.id.instruction_et)).getError());
        type(a, R.id.instruction_et, "联系不上经纪人");
        click(a, R.id.one_button);
        waitToast("投诉成功");
        // The last reason chosen, unclear_contact_order, is the one stored.
        assertEquals("联系方式不明确", backend().complaints.get(0).s("reason"));
    }
}
