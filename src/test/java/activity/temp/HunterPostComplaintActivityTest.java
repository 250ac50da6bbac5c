/*
 * Tests the hunter's complaint form about an ended announcement: a full submission with a proof
 * photo, where the camera writes that photo, that all empty required fields are flagged in one
 * tap, and resubmitting a rejected complaint from its detail screen. Each test builds a model, a
 * hunter and an ended announcement between them, then checks the backend's appeals.
 */
package activity.temp;

import static activity.temp.ExtrasSetup.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static support.App.*;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;

import backend.Backend.Rec;

import com.vellavia.starshunter.R;

import entity.UserEntity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HunterPostComplaintActivityTest {

    /** As AnnouncementDetailActivity opens it for the hunter of an ended announcement. */
    static HunterPostComplaintActivity form() {
        UserEntity m = model("13900000002");
        UserEntity h = hunter("13800000001");
        String aid = endedAnnounce(h, m);
        return start(HunterPostComplaintActivity.class, new Intent(app(), HunterPostComplaintActivity.class).putExtra("announceId", aid));
    }

    @Test
    public void hunterFilesAComplaintWithProof() {
        HunterPostComplaintActivity a = form();
        type(a, R.id.compliance_et, "王经纪");
        type(a, R.id.contacts_et, "13800000001");
        type(a, R.id.identity_et, "440101198001011234");
        type(a, R.id.instruction_et, "模特未到场");
        takeProofPhoto(a);
        click(a, R.id.right_button);
        waitToast("提交成功");
        assertTrue(a.isFinishing());
        // Appeal "1" is the only one this test files.
        Rec ap = backend().appeals.get("1");
        assertEquals("agent", ap.s("kind"));
        // A fresh submission is stored with status 3 and kind "agent".
        assertEquals(3, ap.i("status"));
        assertEquals("模特未到场", ap.s("description"));
        assertEquals(1, ap.<String>list("photo").size());
    }

    @Test
    public void theProofPhotoIsTakenIntoTheAppsCacheFolder() {
        HunterPostComplaintActivity a = form();
        ((ViewGroup) a.findViewById(R.id.image_proof_container)).getChildAt(0).performClick();
        tapInDialog(R.id.choose_image_selection_01);
        // The intent is only read, not launched; its output Uri names the file the camera would
        // write.
        Uri out = shadowOf(a).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("stars_hunter_cache", new File(out.getPath()).getParentFile().getName());
    }

    @Test
    public void everyEmptyFieldIsFlaggedAtOnce() {
        HunterPostComplaintActivity a = form();
        takeProofPhoto(a);
        type(a, R.id.contacts_et, "13800000001");
        click(a, R.id.right_button);
        // All three empty fields carry an error after a single tap, while the filled contacts
        // field has none.
        for (int id : new int[]{R.id.compliance_et, R.id.identity_et, R.id.instruction_et}) {
            assertNotNull(((EditText) a.findViewById(id)).getError());
        }
        assertNull(((EditText) a.findViewById(R.id.contacts_et)).getError());
        // One wait before checking the backend, giving any request that did start a chance to
        // arrive.
        idleUntil(() -> true);
        assertTrue(backend().appeals.isEmpty());
    }

    @Test
    public void hunterFilesARejectedComplaintAgainFromItsDetail() {
        UserEntity m = model("13900000002");
        UserEntity h = hunter("13800000001");
        post("Agent/AddAppeal.php", "token", h.getToken(), "announceId", endedAnnounce(h, m), "appealer", "王经纪",
                "contact", "13800000001", "cardId", "440101198001011234", "description", "模特未到场");
        // Status 5 is the state in which the detail screen offers 重新申诉.
        Rec ap = backend().appeals.get("1").set("status", 5);
        ComplaintDetailActivity d = ComplaintDetailActivityTest.detail(ap, "2");
        assertEquals("重新申诉", text(d, R.id.one_button));
        click(d, R.id.one_button);
        HunterPostComplaintActivity a = next(HunterPostComplaintActivity.class);
        // The reopened form is prefilled from the stored appeal, as the identity number shows.
        assertEquals("440101198001011234", text(a, R.id.identity_et));
        type(a, R.id.instruction_et, "模特未到场，附聊天截图");
        takeProofPhoto(a);
        click(a, R.id.right_button);
        waitToast("提交成功");
        // The same record ap is updated back to 3 rather than a new appeal being added.
        assertEquals(3, ap.i("status"));
        assertEquals("模特未到场，附聊天截图", ap.s("description"));
        assertEquals(1, ap.<String>list("photo").size());
    }
}
