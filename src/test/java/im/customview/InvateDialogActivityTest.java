/*
 * Checks how a model answers a hunter's substitute invite that reaches her as a system notice.
 * going builds the backend state and signs the substitute in, dialog opens the invite from her
 * notice list, and part reads her participation record back from the fake backend. The tests
 * confirm, view, confirm twice, or go offline first. Each asserts the screen that follows and
 * whether a participation record exists.
 */
package im.customview;

import static activity.temp.ModelFixtures.*;
import static im.Im.imLogIn;
import static im.Im.row;
import static im.Im.systemMessages;
import static im.Im.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static support.App.*;

import activity.temp.AnnouncementDetailActivity;

import android.widget.ListView;
import android.widget.TextView;

import backend.Backend.Rec;

import com.vellavia.starshunter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** M4: a model answers a hunter's 补位 (substitute) invite. */
@RunWith(RobolectricTestRunner.class)
public class InvateDialogActivityTest {

    /**
     * Set by going and read by part, so going must run first in every test before dialog or part
     * is used.
     */
    String announceId;
    String substituteId;

    /** A going announcement with one picked model; the hunter invites another model, who then logs in, to cover. */
    void going() {
        String hunterToken = hunter("13700000001").getToken();
        model("13700000002");
        announceId = publish(hunterToken, "缺人补位", "1", "1", "2099-01-01");
        pick(hunterToken, app().getCurrentUser().getToken(), announceId, app().getCurrentUser().getModelId());
        substituteId = model("13700000003").getModelId();
        // This invites the third model as the substitute for the announcement that already has one
        // picked model.
        as(hunterToken, "Announce/AnnounceCoverInvited.php", "announceId", announceId, "modelAccountId", substituteId);
        imLogIn();
    }

    /** The substitute taps the invite among her system notices. */
    InvateDialogActivity dialog() {
        ListView notices = systemMessages();
        // Row 0 must be the cover invite, because dialog always taps that row.
        assertEquals("您收到一个补位邀请：缺人补位", ((TextView) row(notices, 0).findViewById(R.id.system_message_content)).getText().toString());
        tap(notices, 0);
        return next(InvateDialogActivity.class);
    }

    Rec part() {
        // Yields null when the substitute has no entry in the announcement's parts map; the view
        // and offline tests rely on this.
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
        // The one-button label is filled in only after the detail screen loads, so the test waits
        // until it names the announcement's start date.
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
        // Viewing must create no participation record, while the substitute stays in the covers
        // list, so the invite is still open.
        assertEquals(null, part());
        assertTrue(backend().announces.get(announceId).list("covers").contains(substituteId));
    }

    @Test
    public void confirmingAnInviteThatIsGoneShowsTheReason() {
        going();
        click(dialog(), R.id.dialog_yes);
        idleUntil(() -> "参加通告成功".equals(toast()));
        // The notice stays in the list after confirming, so it can be opened again. The backend
        // then refuses, and its reason comes back as the toast.
        click(dialog(), R.id.dialog_yes); // the same notice, tapped again
        idleUntil(() -> "没有待确认的替补邀请".equals(toast()));
    }

    @Test
    public void confirmingWithoutANetworkSaysSo() {
        going();
        InvateDialogActivity d = dialog();
        // The network is cut only after the dialog is open, so only the confirm request fails. The
        // error toast is read at once, with no idling, and no record may be written.
        offline();
        click(d, R.id.dialog_yes);
        assertEquals("数据解析错误，请检查网络后重试", toast());
        assertEquals(null, part());
    }
}
