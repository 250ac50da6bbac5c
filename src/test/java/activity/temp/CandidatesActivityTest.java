/*
 * Tests the hunter's handling of the people on an announcement: accepting an applicant, inviting
 * favourite models, reopening a final pick after cancelling it, paying, inviting substitutes,
 * ending the announcement, rating and opening the group chat. Each test builds its state directly
 * through backend posts and the HunterKit helpers, opens AnnouncementDetailActivity with detail,
 * and follows each screen that a click starts via next. Assertions check both the texts on screen
 * and the records stored in the backend; status reads a model's entry in an announcement.
 */
package activity.temp;

import static activity.temp.HunterKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static support.App.*;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import backend.Backend.Rec;

import com.tencent.TIMConversationType;
import com.vellavia.starshunter.R;

import im.pager.ChatActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** H6: the hunter manages the applicants of an announcement. */
@RunWith(RobolectricTestRunner.class)
public class CandidatesActivityTest {

    static AnnouncementDetailActivity detail(String announceId) {
        final AnnouncementDetailActivity d = start(AnnouncementDetailActivity.class,
                new Intent(app(), AnnouncementDetailActivity.class).putExtra("id", announceId));
        // Waiting for the detail field makes the later button clicks act on an announcement whose
        // data has already loaded.
        idleUntil(() -> d.detail != null);
        return d;
    }

    private static int status(String announceId, String modelId) {
        // Entries in "parts" are keyed by model id; a model with no entry reads as 0.
        Rec p = (Rec) backend().announces.get(announceId).rec("parts").get(modelId);
        return p == null ? 0 : p.i("status");
    }

    @Test
    public void applicantsAreAcceptedInvitedAndFinallyPicked() {
        String t1 = model("13900000001").getToken(), t2 = model("13900000002").getToken();
        model("13900000003");
        model("13900000004");
        String m1 = id("13900000001"), m2 = id("13900000002"), m3 = id("13900000003"), m4 = id("13900000004");
        String ht = hunter("13800000001").getToken();
        String a = publish(ht, "1", "新品发布会", "2030-06-01");
        applies(t1, a);
        applies(t2, a);
        // Favouriting models 3 and 4 with state "1" puts them on the invite screen, which is why
        // that grid later waits for exactly two rows.
        post("Agent/LikeModel.php", "token", ht, "modelId", m3, "state", "1");
        post("Agent/LikeModel.php", "token", ht, "modelId", m4, "state", "1");

        AnnouncementDetailActivity d = detail(a);
        click(d, R.id.one_button); // 参与者名单
        final CandidatesActivity c = next(CandidatesActivity.class);
        final RecyclerView list = (RecyclerView) c.findViewById(R.id.refresh);
        // Before anything is accepted, only the two applicants are listed and the right button
        // stays hidden.
        idleUntil(() -> rows(list).size() == 2);
        assertEquals("终选", text(c, R.id.left_button));
        assertEquals(View.GONE, c.findViewById(R.id.right_button).getVisibility());
        assertEquals("模特已申请报名", text(rows(list).get(0), R.id.state));

        // Accepting the first applicant stores status 4 for m1, while m2 keeps status 1.
        tap(rows(list).get(0).findViewById(R.id.state)); // 接受第一位的报名
        idleUntil(() -> "邀请已发送".equals(toast()));
        assertEquals("等待确认", text(rows(list).get(0), R.id.state));
        assertEquals(4, status(a, m1));
        assertEquals(1, status(a, m2));

        click(c, R.id.right_icon); // 邀请收藏的模特
        InviteMyModelsActivity inv = next(InviteMyModelsActivity.class);
        final RecyclerView grid = (RecyclerView) inv.findViewById(R.id.refresh);
        idleUntil(() -> rows(grid).size() == 2);
        // Clicking the invite icon with nothing selected only shows a toast; both models are then
        // selected and the click is repeated.
        click(inv, R.id.right_icon);
        assertEquals("请选择要邀请的模特", toast());
        tap(rows(grid).get(0));
        tap(rows(grid).get(1));
        click(inv, R.id.right_icon);
        idleUntil(() -> "已发出邀请".equals(toast()));
        // After the invitations are sent, the grid empties, and both favourites get status 4, the
        // same value as the accepted applicant.
        assertEquals(0, rows(grid).size());
        assertEquals(4, status(a, m3));
        assertEquals(4, status(a, m4));

        // The model confirms through the backend rather than the UI. The list only shows this
        // after the screen is left and opened again, which gives a fresh CandidatesActivity
        // listing all four people.
        post("Announce/AnnounceInviteConfirmed.php", "token", t1, "announceId", a); // 模特确认参加
        click(c, R.id.left_icon); // 回到详情，再进名单
        assertTrue(c.isFinishing());
        click(d, R.id.one_button);
        final CandidatesActivity c2 = next(CandidatesActivity.class);
        final RecyclerView list2 = (RecyclerView) c2.findViewById(R.id.refresh);
        idleUntil(() -> rows(list2).size() == 4 && "您已确认模特入选".equals(text(rows(list2).get(0), R.id.state)));

        click(c2, R.id.left_button); // 终选：只列出已确认的模特
        FinalPickActivity pick = next(FinalPickActivity.class);
        // The final pick screen lists only the one model who confirmed.
        List<View> picks = rows((RecyclerView) pick.findViewById(R.id.refresh));
        assertEquals(1, picks.size());
        click(pick, R.id.right_button);
        assertEquals("请选择终选的模特", toast());
        tap(picks.get(0).findViewById(R.id.state));
        assertEquals("已选定", text(rows((RecyclerView) pick.findViewById(R.id.refresh)).get(0), R.id.state));
        click(pick, R.id.right_button);
        idleUntil(() -> pick.isFinishing());
        assertEquals("终选完毕，通告开始", toast());
        // Submitting the pick stores status 7 for m1 and state 3 for the announcement.
        assertEquals(7, status(a, m1));
        assertEquals(3, backend().announces.get(a).i("state"));

        // Back on the candidate list, the buttons change and only the picked model remains, now
        // with a pay view.
        returnTo(c2, pick);
        assertEquals("未开始签到", text(c2, R.id.left_button));
        assertEquals("补位邀请", text(c2, R.id.right_button));
        assertEquals("群组聊天", text(c2, R.id.right_icon));
        idleUntil(() -> rows(list2).size() == 1 && rows(list2).get(0).findViewById(R.id.pay) != null); // 只剩入选的
    }

    @Test
    public void aPickMadeBeforeCancellingCountsWhenTheFinalPickIsReopened() {
        String t1 = model("13900000001").getToken(), m1 = id("13900000001");
        String ht = hunter("13800000001").getToken();
        String a = publish(ht, "1", "新品发布会", "2030-06-01");
        applies(t1, a);
        accepted(ht, t1, m1, a);
        click(detail(a), R.id.one_button); // 参与者名单
        CandidatesActivity c = next(CandidatesActivity.class);
        idleUntil(() -> rows((RecyclerView) c.findViewById(R.id.refresh)).size() == 1);
        click(c, R.id.left_button); // 终选
        FinalPickActivity pick = next(FinalPickActivity.class);
        tap(rows((RecyclerView) pick.findViewById(R.id.refresh)).get(0).findViewById(R.id.state));
        click(pick, R.id.left_button); // 取消终选
        assertTrue(pick.isFinishing());

        click(c, R.id.left_button);
        FinalPickActivity again = next(FinalPickActivity.class);
        assertEquals("已选定", text(rows((RecyclerView) again.findViewById(R.id.refresh)).get(0), R.id.state));
        click(again, R.id.right_button);
        idleUntil(() -> again.isFinishing());
        assertEquals(7, status(a, m1));
    }

    @Test
    public void duringTheWorkTheHunterPaysSubstitutesAndEnds() {
        String t1 = model("13900000001").getToken(), t2 = model("13900000002").getToken(), t5 = model("13900000005").getToken();
        model("13900000004");
        // Only m1 gets a WeChat contact, so paying the first row copies "wx_m1" and paying the
        // second row shows the missing-account toast.
        post("Model/UpdateContact.php", "token", t1, "wechat", "wx_m1");
        String m1 = id("13900000001"), m2 = id("13900000002"), m4 = id("13900000004"), m5 = id("13900000005");
        String ht = hunter("13800000001").getToken();
        // The start date is today, so the announcement is already under way.
        String a = publish(ht, "1", "车展", today());
        applies(t1, a);
        applies(t5, a);
        applies(t2, a);
        accepted(ht, t1, m1, a);
        accepted(ht, t5, m5, a);
        // m1 and m5 are picked together as a comma-separated id list, so the list opened from the
        // right button shows only those two.
        picks(ht, a, m1 + "," + m5);
        post("Agent/LikeModel.php", "token", ht, "modelId", m4, "state", "1");

        click(detail(a), R.id.right_button); // 终选名单
        final CandidatesActivity c = next(CandidatesActivity.class);
        final RecyclerView list = (RecyclerView) c.findViewById(R.id.refresh);
        idleUntil(() -> rows(list).size() == 2); // 只有入选的两位
        assertEquals("结束通告", text(c, R.id.left_button));

        tap(rows(list).get(0).findViewById(R.id.pay));
        ClipboardManager cb = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("wx_m1", cb.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        tapInDialog(R.id.sure_button);
        tap(rows(list).get(1).findViewById(R.id.pay));
        assertEquals("该模特未填写微信账号", toast());
        // Rating is refused with a toast until the announcement has ended.
        tap(rows(list).get(0).findViewById(R.id.comment));
        assertEquals("通告未结束，还不能进行评价", toast());

        click(c, R.id.right_button); // 补位邀请：落选的、联系人、收藏的
        SubstitudeActivity sub = next(SubstitudeActivity.class);
        final ListView lv = (ListView) sub.findViewById(R.id.list_view);
        // The seven rows are made of section dividers at positions 0, 2 and 5, the unpicked
        // applicant at 1 and the favourite model at 6.
        idleUntil(() -> rows(lv).size() == 7);
        List<View> r = rows(lv);
        assertEquals("终选落榜", text(r.get(0), R.id.divider_text));
        assertEquals("模特0002", text(r.get(1), R.id.name));
        assertEquals("我的联系人", text(r.get(2), R.id.divider_text));
        assertEquals("我的收藏", text(r.get(5), R.id.divider_text));
        assertEquals("模特0004", text(r.get(6), R.id.name));
        tap(r.get(1).findViewById(R.id.state));
        idleUntil(() -> "已邀请".equals(text(rows(lv).get(1), R.id.state)));
        tap(rows(lv).get(6).findViewById(R.id.state));
        idleUntil(() -> "已邀请".equals(text(rows(lv).get(6), R.id.state)));
        // The "covers" list keeps the invited models in the order they were tapped: m2, then m4.
        assertEquals(java.util.Arrays.asList(m2, m4), backend().announces.get(a).<String>list("covers"));

        click(c, R.id.left_button); // 结束通告
        idleUntil(() -> "通告已结束".equals(text(c, R.id.left_button)));
        // Ending the announcement stores state 4 and unlocks rating, which opens CommentActivity
        // with the model's id.
        assertEquals(4, backend().announces.get(a).i("state"));
        tap(rows(list).get(0).findViewById(R.id.comment));
        assertEquals(m1, next(CommentActivity.class).getIntent().getStringExtra("id"));

        // The group chat intent carries the announcement's IM group id as "identify" and the Group
        // conversation type.
        click(c, R.id.right_icon);
        Intent chat = nextIntent();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(backend().announces.get(a).s("imGroupId"), chat.getStringExtra("identify"));
        assertEquals(TIMConversationType.Group, chat.getSerializableExtra("type"));
    }
}
