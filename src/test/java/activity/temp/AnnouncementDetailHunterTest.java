/*
 * Drives AnnouncementDetailActivity as the hunter who published an announcement. The announcement
 * is moved through its life on the backend (applied, accepted, picked, start day reached, ended,
 * commented), and at each step the test checks the bottom buttons and the intents they start. A
 * fresh detail screen is built for each check: as() logs in, starts the activity with the
 * announcement id, and waits until its detail field has been filled. buttons() reads whichever of
 * the one-button or two-button bar is visible. Backend records are edited directly (startTime,
 * state, lat and lng) to reach states that would otherwise depend on the calendar or on review.
 * Further tests check the detail's links to the hunter page, group chat, complaint instructions,
 * map and share.
 */
package activity.temp;

import static activity.temp.HunterKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.App.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import application.XingmiApplication;

import com.tencent.TIMConversationType;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.vellavia.starshunter.R;

import im.pager.ChatActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * N1 (hunter) and utils.AnnounceStateUtils for the hunter: what the announcement detail shows the
 * hunter at each step of the real flow, and what the hunter's buttons open.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementDetailHunterTest {
    /**
     * H is the hunter's mobile and M the model's; each test creates its own accounts with them.
     */
    static final String H = "13800000001", M = "13900000001";

    /**
     * The detail is filled after the screen starts, so returning before it is non-null would read
     * the layout's initial buttons.
     */
    static AnnouncementDetailActivity as(String mobile, int role, String id) {
        logIn(mobile, role);
        final AnnouncementDetailActivity d = start(AnnouncementDetailActivity.class,
                new Intent(app(), AnnouncementDetailActivity.class).putExtra("id", id));
        idleUntil(() -> d.detail != null);
        return d;
    }

    static AnnouncementDetailActivity hunterSees(String id) {
        return as(H, XingmiApplication.ROLE_HUNTER, id);
    }

    /** The bottom buttons shown: one button's text, "left|right", or "" when none. */
    static String buttons(Activity d) {
        // The single-button bar is checked first, so if both bars were visible only its text would
        // be reported.
        if (d.findViewById(R.id.one).getVisibility() == View.VISIBLE) return text(d, R.id.one_button);
        if (d.findViewById(R.id.two).getVisibility() == View.VISIBLE) return text(d, R.id.left_button) + "|" + text(d, R.id.right_button);
        return "";
    }

    /** The screen shows these buttons, and this one opens the applicants list in this state. */
    static void shows(String buttons, String id, int button, int state) {
        // Opening a new screen on every call means backend changes made between calls are what the
        // buttons reflect.
        Activity d = hunterSees(id);
        assertEquals(buttons, buttons(d));
        click(d, button);
        Intent it = nextIntent();
        assertEquals(CandidatesActivity.class.getName(), it.getComponent().getClassName());
        // The default of -1 makes a missing state extra fail the check, not pass as some state.
        assertEquals(state, it.getIntExtra("state", -1));
    }

    @Test
    public void statesFollowTheAnnouncementFromPublishToComments() {
        // m is the model's id; accepted and picks need it alongside the model's token.
        String mt = model(M).getToken(), m = id(M);
        String ht = hunter(H).getToken();
        String a = publish(ht, "1", "流程通告", "2030-01-01");

        // Before anyone applies, the single button opens the participants in STATE_UNSTART.
        shows("参与者名单", a, R.id.one_button, CandidatesActivity.STATE_UNSTART);
        applies(mt, a);
        accepted(ht, mt, m, a);
        picks(ht, a, m); // 终选，通告开始
        // With the 2030 start still ahead, the left button shows the start date and is disabled,
        // while the right button opens the final list in STATE_UNSIGN.
        shows("2030-01-01开始签到|终选名单", a, R.id.right_button, CandidatesActivity.STATE_UNSIGN);
        assertFalse(hunterSees(a).findViewById(R.id.left_button).isEnabled());

        backend().announces.get(a).set("startTime", today()); // 到了开始的日子
        // Once the start day is today, the left button becomes "结束通告" and the list opens in
        // STATE_SIGNING.
        shows("结束通告|终选名单", a, R.id.right_button, CandidatesActivity.STATE_SIGNING);
        final AnnouncementDetailActivity ending = hunterSees(a);
        click(ending, R.id.left_button); // 结束通告
        // Ending the announcement finishes the screen, toasts "通告已结束", and sets the backend state
        // to 4.
        idleUntil(() -> ending.isFinishing());
        assertEquals("通告已结束", toast());
        assertEquals(4, backend().announces.get(a).i("state"));
        shows("通告已结束|终选名单", a, R.id.right_button, CandidatesActivity.STATE_FINISHED);
        assertFalse(hunterSees(a).findViewById(R.id.left_button).isEnabled());

        // A comment posted afterwards leaves the ended buttons and STATE_FINISHED unchanged.
        post("Agent/AddModelComment.php", "token", ht, "announceId", a, "modelId", m, "level", "5", "content", "很专业");
        shows("通告已结束|终选名单", a, R.id.right_button, CandidatesActivity.STATE_FINISHED);
    }

    @Test
    public void theDetailShownAgainOnTheStartDayLetsTheHunterEndTheAnnouncement() {
        String mt = model(M).getToken(), m = id(M);
        String ht = hunter(H).getToken();
        String a = publish(ht, "1", "明天开始", "2030-01-01");
        applies(mt, a);
        accepted(ht, mt, m, a);
        picks(ht, a, m);
        logIn(H, XingmiApplication.ROLE_HUNTER);
        // Unlike as(), this keeps the controller so that the same screen can be paused and resumed
        // later.
        ActivityController<AnnouncementDetailActivity> c = Robolectric.buildActivity(AnnouncementDetailActivity.class,
                new Intent(app(), AnnouncementDetailActivity.class).putExtra("id", a)).setup();
        idleUntil(() -> c.get().detail != null);
        assertFalse(c.get().findViewById(R.id.left_button).isEnabled());

        backend().announces.get(a).set("startTime", today());
        c.pause().resume(); // back on the screen: the detail is fetched again
        idleUntil(() -> "结束通告".equals(text(c.get(), R.id.left_button)));
        assertTrue(c.get().findViewById(R.id.left_button).isEnabled());
    }

    /**
     * Type "2" announcements and announcements in state 1 are reached by publishing and then
     * editing the backend state.
     */
    @Test
    public void checkingAndTransferredAnnouncementsHaveNoApplicantSteps() {
        String ht = hunter(H).getToken();
        String fwd = publish(ht, "2", "转单", "2030-01-01");
        String checking = publish(ht, "1", "审核中", "2030-01-01");
        String checkingFwd = publish(ht, "2", "审核中的转单", "2030-01-01");
        backend().announces.get(checking).set("state", 1);
        backend().announces.get(checkingFwd).set("state", 1);

        AnnouncementDetailActivity d = hunterSees(fwd);
        // A transferred announcement shows no bottom bar; the edit link opens ChangeOrderActivity
        // titled "我要改单".
        assertEquals("", buttons(d));
        assertEquals("转发单", text(d, R.id.attrs));
        assertEquals("wx_post", text(d, R.id.wechat_et));
        click(d, R.id.wanna_edit);
        assertEquals("我要改单", next(ChangeOrderActivity.class).getIntent().getStringExtra("title"));
        d = hunterSees(checking);
        // State 1 shows a disabled "正在审核中..." button, whether the announcement is first-hand or
        // transferred.
        assertEquals("正在审核中...", buttons(d));
        assertFalse(d.findViewById(R.id.one_button).isEnabled());
        assertEquals("正在审核中...", buttons(hunterSees(checkingFwd)));
    }

    @Test
    public void theHuntersLinksOpenTheirScreens() throws Exception {
        String mt = model(M).getToken(), m = id(M);
        String ht = hunter(H).getToken();
        String a = publish(ht, "1", "进行中", "2030-01-01");
        applies(mt, a);
        accepted(ht, mt, m, a);
        picks(ht, a, m);

        AnnouncementDetailActivity d = hunterSees(a);
        assertEquals("①手单、预赔担保", text(d, R.id.attrs));
        // For this first-hand announcement the contact details stay hidden from its own hunter.
        assertEquals(View.GONE, d.findViewById(R.id.contact_detail).getVisibility());
        click(d, R.id.avatar);
        Intent page = nextIntent();
        assertEquals(HunterDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(id(H), page.getStringExtra("id"));
        // The default is true, so false proves the hunter page opens without the chat option.
        assertFalse(page.getBooleanExtra("needChat", true));

        click(d, R.id.right_img);
        Intent chat = nextIntent();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is the announcement's group, identified as "announce" followed by the
        // announcement id.
        assertEquals("announce" + a, chat.getStringExtra("identify"));
        assertEquals(TIMConversationType.Group, chat.getSerializableExtra("type"));

        click(d, R.id.attrs);
        // Tapping the attributes opens the complaint instructions with instruction 1.
        assertEquals(1, next(ComplaintInstructionActivity.class).getIntent().getIntExtra("instruction", -1));

        click(d, R.id.view_map);
        // With no lat and lng recorded, the map link only toasts; a new screen built after setting
        // them opens MapActivity in state 0.
        assertEquals("经纪人未标记位置", toast());
        backend().announces.get(a).set("lat", "23.12").set("lng", "113.32");
        click(hunterSees(a), R.id.view_map);
        MapActivity map = next(MapActivity.class);
        assertEquals(0, map.getIntent().getIntExtra("state", -1));
        assertEquals(23.12, map.getIntent().getDoubleExtra("lat", 0), 1e-9);
        // The map's WebView loads a page from the app's assets; the test reads that asset file and
        // checks it defines drawPoint.
        String url = shadowOf((WebView) map.findViewById(R.id.navigation_map_view)).getLastLoadedUrl();
        assertTrue(new String(map.getAssets().open(url.replace("file:///android_asset/", "")).readAllBytes(),
                "UTF-8").contains("function drawPoint(lat, lng)"));

        click(d, R.id.right_icon);
        // The last recorded share is the one this tap made; its URL carries the hunter's id and
        // shareType 0.
        List<ShareAction> shares = UMShareAPI.get(d).getShares();
        assertEquals("http://share.example/Redpacket/ShareReg.php?recommond4user=" + id(H) + "&shareType=0",
                shares.get(shares.size() - 1).getMedia().toUrl());
    }
}
