/*
 * Tests the video call screen: calls started from a chat, incoming calls, answers, refusals and
 * hang-ups on either side. Each step travels as a custom IM message that carries a room number and
 * an order code. The assertions use "1" to invite, "3" to accept, "2" to refuse and "0" to hang
 * up. Incoming orders are delivered with from(), and lastSent reads back what the app sent. Every
 * finished call must leave the app not busy and holding no liver.
 */
package facetime;

import static im.Im.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.App.*;

import android.media.SoundPool;
import android.os.Looper;
import android.view.View;

import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.vellavia.starshunter.R;

import facetime.utils.RingingHelper;

import im.pager.ChatActivity;
import im.pager.ChatActivityTest;
import im.utils.CustomJsonExchange;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {
    static final String PEER = "13800000002";

    /**
     * room and order are spliced into the JSON unescaped, so they must not contain quotes.
     */
    static TIMCustomElem order(String room, String order) {
        return custom("{\"type\":\"facetime\",\"roomNum\":\"" + room + "\",\"order\":\"" + order + "\"}", "视频通话");
    }

    /** The last call order the app sent to peer: {room, order}. */
    static String[] lastSent(String peer) {
        // Takes the newest message of the C2C conversation with peer and asserts that the app sent
        // it. It then decodes the payload with getSystemOrder, whose field 0 must be "facetime",
        // and returns fields 1 and 2.
        TIMMessage m = TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer).getLastMsgs(1).get(0);
        assertTrue(m.isSelf());
        String[] o = CustomJsonExchange.getSystemOrder(((TIMCustomElem) m.getElement(0)).getData());
        assertEquals("facetime", o[0]);
        return new String[]{o[1], o[2]};
    }

    /**
     * The state that every ended call must leave behind.
     */
    static void assertFree() {
        assertFalse(app().isFaceTimeBusy());
        assertNull(app().liver);
    }

    @Test
    public void callFromAChatWaitsTalksAndHangsUp() {
        imHunter("13800000001");
        ChatActivity chat = start(ChatActivity.class, ChatActivityTest.chat(PEER, "模特0002", TIMConversationType.C2C));
        click(chat, R.id.right_icon);
        LiveActivity live = next(LiveActivity.class);
        // The app chooses the room, so the test reads it back from the invite instead of fixing
        // it.
        String room = lastSent(PEER)[0];
        assertEquals("1", lastSent(PEER)[1]);
        assertEquals(app().getString(R.string.chat_invite_face_time), ((TIMCustomElem) TIMManager.getInstance()
                .getConversation(TIMConversationType.C2C, PEER).getLastMsgs(1).get(0).getElement(0)).getDesc());
        assertTrue(app().isFaceTimeBusy());
        assertEquals("等待对方接听…", text(live, R.id.live_state));
        assertEquals(View.GONE, live.findViewById(R.id.live_agree).getVisibility());

        // The peer accepts in the same room. The state text is awaited because the screen updates
        // only after queued work has run.
        from(PEER, order(room, "3"));
        idleUntil(() -> "通话中".equals(text(live, R.id.live_state)));

        click(live, R.id.live_hang_up);
        assertEquals("0", lastSent(PEER)[1]);
        assertTrue(live.isFinishing());
        assertFree();
    }

    @Test
    public void incomingCallRingsIsAnsweredAndABusyAppRefusesASecond() {
        imHunter("13800000001");
        from(PEER, order("424242", "1"));
        LiveActivity live = next(LiveActivity.class);
        assertEquals(PEER, text(live, R.id.live_peer));
        assertEquals("邀请你视频通话", text(live, R.id.live_state));
        assertTrue(app().isFaceTimeBusy());
        // The ringtone is played from the SoundPool held in the helper's sp field. The test marks
        // R.raw.gd as loaded and lets one second of main-looper time pass before it checks that
        // the sound was played.
        SoundPool pool = ReflectionHelpers.getField(RingingHelper.getInstance(), "sp");
        shadowOf(pool).notifyResourceLoaded(R.raw.gd, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.gd));

        // A second invite while busy must not start another screen. The app is expected to refuse
        // that caller with "2" in the caller's own room, 555555.
        from("13800000003", order("555555", "1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("555555", lastSent("13800000003")[0]);
        assertEquals("2", lastSent("13800000003")[1]);

        click(live, R.id.live_agree);
        assertEquals("424242", lastSent(PEER)[0]);
        assertEquals("3", lastSent(PEER)[1]);
        assertEquals("通话中", text(live, R.id.live_state));
        assertTrue(app().isFaceTimeBusy());

        // 对方挂断
        from(PEER, order("424242", "0"));
        idleUntil(live::isFinishing);
        assertEquals(app().getString(R.string.chat_over_face_time), toast());
        assertFree();
    }

    @Test
    public void refusalsOnEitherSideEndTheCall() {
        imHunter("13800000001");
        from(PEER, order("111111", "1"));
        LiveActivity live = next(LiveActivity.class);
        click(live, R.id.live_refuse);
        assertEquals("2", lastSent(PEER)[1]);
        assertTrue(live.isFinishing());
        assertFree();

        // Second half: this side calls, and the peer's "2" in the room taken from the invite must
        // close the calling screen with the refuse toast.
        ChatActivity chat = start(ChatActivity.class, ChatActivityTest.chat(PEER, "模特0002", TIMConversationType.C2C));
        click(chat, R.id.right_icon);
        final LiveActivity calling = next(LiveActivity.class);
        from(PEER, order(lastSent(PEER)[0], "2"));
        idleUntil(calling::isFinishing);
        assertEquals(app().getString(R.string.chat_refuse_face_time), toast());
        assertFree();
    }
}
