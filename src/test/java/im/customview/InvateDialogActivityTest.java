package im.customview;

import static activity.temp.ModelFixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static support.App.*;

import activity.temp.AnnouncementDetailActivity;

import android.content.Intent;

import backend.Backend.Rec;

import com.vellavia.starshunter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** M4: a model answers a hunter's 补位 (substitute) invite. */
@RunWith(RobolectricTestRunner.class)
public class InvateDialogActivityTest {

    String announceId;
    String substituteId;

    /** A going announcement with one picked model; the hunter invites another model to cover. */
    void going() {
        String hunterToken = hunter("13700000001").getToken();
        model("13700000002");
        announceId = publish(hunterToken, "缺人补位", "1", "1", "2099-01-01");
        pick(hunterToken, app().getUser_2().getToken(), announceId, app().getUser_2().getModelId());
        substituteId = model("13700000003").getModelId();
        as(hunterToken, "Announce/AnnounceCoverInvited.php", "announceId", announceId, "modelAccountId", substituteId);
    }

    InvateDialogActivity dialog() {
        return start(InvateDialogActivity.class, new Intent(app(), InvateDialogActivity.class).putExtra("announceId", announceId));
    }

    Rec part() {
        return (Rec) backend().announces.get(announceId).rec("parts").get(substituteId);
    }

    @Test
    public void confirmingJoinsTheAnnouncementAndOpensIt() {
        going();
        InvateDialogActivity d = dialog();
        assertEquals("确认", text(d, R.id.dialog_yes));
        click(d, R.id.dialog_yes);
        AnnouncementDetailActivity detail = next(AnnouncementDetailActivity.class);
        assertEquals("参加通告成功", toast());
        assertTrue(d.isFinishing());
        assertEquals(announceId, detail.getIntent().getStringExtra("id"));
        assertEquals(7, part().i("status"));
        idleUntil(() -> "2099-01-01开始签到".equals(text(detail, R.id.one_button)));
    }

    @Test
    public void viewingOpensThePreviewAndAcceptsNothing() {
        going();
        InvateDialogActivity d = dialog();
        click(d, R.id.dialog_no);
        AnnouncementDetailActivity detail = next(AnnouncementDetailActivity.class);
        assertTrue(detail.getIntent().getBooleanExtra("needPreview", false));
        idleUntil(() -> "缺人补位".equals(text(detail, R.id.announce_title)));
        assertTrue(!detail.findViewById(R.id.one).isShown() && !detail.findViewById(R.id.two).isShown());
        assertEquals(null, part());
        assertTrue(backend().announces.get(announceId).list("covers").contains(substituteId));
    }

    @Test
    public void confirmingAnInviteThatIsGoneShowsTheReason() {
        going();
        logIn("13700000002", 1); // the picked model was never asked to cover
        click(dialog(), R.id.dialog_yes);
        idleUntil(() -> "没有待确认的替补邀请".equals(toast()));
    }
}
