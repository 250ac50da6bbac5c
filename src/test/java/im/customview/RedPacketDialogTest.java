/*
 * Covers group red packets. member builds a model who qualifies for the red-packet group, open
 * taps the newest packet in the group chat, and participants waits for the participant list to
 * load. The tests cover grabbing a packet and viewing who took one. They also cover a packet
 * already emptied by someone else, a packet this user already grabbed, and an account without
 * WeChat bound. The last test pages through a long participant list and checks that each page is
 * requested once.
 */
package im.customview;

import static activity.temp.ExtrasSetup.invitee;
import static im.Im.imLogIn;
import static im.Im.row;
import static im.Im.tap;
import static org.junit.Assert.*;
import static support.App.*;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.TIMConversationType;
import com.vellavia.starshunter.R;

import backend.Backend.Rec;

import entity.UserEntity;

import im.pager.ChatActivity;
import im.pager.ChatActivityTest;
import im.pager.RedpacketParticipantListActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RedPacketDialogTest {

    /** A model who invited three friends and entered the red-packet group, with WeChat bound or not. */
    static UserEntity member(String mobile, boolean wx) {
        UserEntity u = model(mobile);
        for (int i = 1; i <= 3; i++) invitee("137" + mobile.substring(4) + i, u.getUserId());
        post("Redpacket/GetMyGroup.php", "token", u.getToken());
        post("Redpacket/EnterGroupAccess.php", "token", u.getToken(), "groupId", "1");
        backend().userByMobile(mobile).set("wxBind", wx ? "1" : "0");
        return u;
    }

    /** The app's user opens the group chat and taps the newest red packet the operator sent there. */
    static RedPacketDialog open() {
        imLogIn();
        ChatActivity chat = start(ChatActivity.class, ChatActivityTest.chat("redgroup1", "红包群", TIMConversationType.Group));
        ListView list = (ListView) chat.findViewById(R.id.chat_list);
        // The last row is the newest message, so the dialog opened is for the latest packet sent.
        tap(list, list.getCount() - 1);
        return next(RedPacketDialog.class);
    }

    static RedpacketParticipantListActivity participants(final String describe) {
        final RedpacketParticipantListActivity l = next(RedpacketParticipantListActivity.class);
        // The describe line is set only once the list data arrives, so matching it both waits for
        // the load and checks the summary.
        idleUntil(() -> describe.equals(text(l, R.id.redpacket_describe)));
        return l;
    }

    @Test
    public void memberGrabsARedPacketAndSeesWhoGotOne() {
        member("13900000002", true);
        // 1000 is split into 2 packets, and the assertions expect 5.00 each and 10.00 in total.
        // The amount is therefore in hundredths of the displayed unit.
        backend().sendRedpacket("1", "星觅运营", 1000, 2, "恭喜发财");
        final RedPacketDialog d = open();
        idleUntil(() -> d.findViewById(R.id.get_redpacket).getVisibility() == View.VISIBLE);
        assertEquals("5.00元", text(d, R.id.redpacket_money));
        assertEquals(View.GONE, d.findViewById(R.id.not_get_redpacket).getVisibility());
        click(d, R.id.redpacket_open_weixin);
        // The test device has no WeChat installed, so the open-WeChat button can only produce the
        // not-installed toast.
        assertEquals("未发现您的手机有安装微信，请安装后再试", toast());

        click(d, R.id.redpacket_open_detail);
        RedpacketParticipantListActivity l = participants("2个红包共10.00元");
        assertEquals("星觅运营", text(l, R.id.title_redpacket_sender_name));
        ListView rows = (ListView) l.findViewById(R.id.listview);
        // Only one of the two packets has been taken, so the list holds a single row.
        assertEquals(1, rows.getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("模特0002", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("5.00元", ((TextView) row.findViewById(R.id.money)).getText().toString());
    }

    @Test
    public void grabbedEmptyOrUnboundPacketsTakeTheirOwnWay() {
        UserEntity other = member("13900000003", true);
        UserEntity unbound = member("13900000004", false);
        member("13900000002", true);
        // A single packet of 300 is grabbed straight away by another member, so the packet is
        // already empty when the dialog opens.
        String one = backend().sendRedpacket("1", "星觅运营", 300, 1, "先到先得");
        post("Redpacket/GrabRedpacket.php", "token", other.getToken(), "groupId", "1", "redpacketId", one);

        final RedPacketDialog none = open(); // someone else took the only one
        idleUntil(() -> none.findViewById(R.id.not_get_redpacket).getVisibility() == View.VISIBLE);
        assertEquals("红包已经被抢完了", toast());
        click(none, R.id.no_redpacket_more_detail_button);
        participants("1个红包共3.00元");

        String two = backend().sendRedpacket("1", "星觅运营", 600, 2, "人人有份");
        // The current user grabs through the backend before opening, so the dialog skips to the
        // participant list and finishes itself.
        post("Redpacket/GrabRedpacket.php", "token", app().getCurrentUser().getToken(), "groupId", "1", "redpacketId", two);
        RedPacketDialog again = open(); // grabbed before: straight to the list
        participants("2个红包共6.00元");
        assertTrue(again.isFinishing());

        // The user is switched to the member with wxBind "0". The earlier packets are still in the
        // group chat, so open reaches the newest one, and the refusal toast closes the dialog.
        logIn(unbound.getPhoneNumber(), 1);
        RedPacketDialog refused = open(); // the packets waited for her in the group chat
        idleUntil(refused::isFinishing);
        assertEquals("红包错误，请确认您绑定的微信账号已经关注了，“示例服务”官方公众号。", toast());
    }

    @Test
    public void aLongListOfParticipantsLoadsEveryPageOnce() {
        post("Redpacket/GetMyGroup.php", "token", model("13900000002").getToken());
        // 3100 over 31 packets is 100 each, which matches the amount written into every grab
        // record below.
        String id = backend().sendRedpacket("1", "星觅运营", 3100, 31, "人人有份");
        List<Rec> grabs = backend().packets.get(id).list("grabs");
        // Registers users 13700000010 to 13700000040, 31 in all, and appends a grab for each
        // directly, so the list has 31 rows to page through.
        for (int i = 10; i <= 40; i++) {
            register("137000000" + i, "123456");
            grabs.add(new Rec().set("uid", backend().userByMobile("137000000" + i).s("id")).set("amount", 100).set("time", "2020-01-01 10:00:" + i));
        }
        RedpacketParticipantListActivity l = start(RedpacketParticipantListActivity.class,
                new Intent(app(), RedpacketParticipantListActivity.class).putExtra("redPackId", id));
        ListView rows = (ListView) l.findViewById(R.id.listview);
        assertEquals(10, rows.getCount());
        // Row 9 is the last one on the first page of 10, and drawing it starts the next load.
        // Drawing it again before settling must not load that page twice; the exact count of 20
        // checks this.
        row(rows, 9);
        row(rows, 9); // 最后一行又画了一次，下一页还在路上
        settled(l);
        assertEquals(20, rows.getCount());
        row(rows, 19);
        settled(l);
        row(rows, 29);
        settled(l);
        // After the third load all 31 grabs are listed.
        assertEquals(31, rows.getCount());
    }
}
