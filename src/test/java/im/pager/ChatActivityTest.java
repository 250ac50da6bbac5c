package im.pager;

import static activity.temp.ModelFixtures.pick;
import static activity.temp.ModelFixtures.publish;
import static im.Im.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static support.App.*;

import activity.home.MainActivity;
import activity.temp.ExtrasSetup;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import application.XingmiApplication;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.vellavia.starshunter.R;

import entity.UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /** The intent ChatActivity.navToChat starts. */
    public static Intent chat(String identify, String name, TIMConversationType type) {
        // Extras "identify", "name" and "type" are what ChatActivity reads. The type is passed as
        // a Serializable.
        return new Intent(app(), ChatActivity.class).putExtra("identify", identify).putExtra("name", name).putExtra("type", type);
    }

    static String line(ListView list, int i, int id) {
        return ((TextView) row(list, i).findViewById(id)).getText().toString();
    }

    @Test
    public void oneToOneChatShowsSendsAndReceivesText() {
        imHunter("13800000001");
        from("13800000002", text("在吗"));
        ChatActivity chat = start(ChatActivity.class, chat("13800000002", "模特0002", TIMConversationType.C2C));
        final ListView list = (ListView) chat.findViewById(R.id.chat_list);
        assertEquals("模特0002", text(chat, R.id.title));
        assertEquals("视频", text(chat, R.id.right_icon));
        // A message received before the chat opened is already listed.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("模特0002", line(list, 0, R.id.chat_item_sender));
        assertEquals("在吗", line(list, 0, R.id.chat_item_content));
        TIMConversation c = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "13800000002");
        // Opening the chat marks the conversation read.
        assertEquals(0, c.getUnreadMessageNum());

        type(chat, R.id.chat_input, "   ");
        click(chat, R.id.chat_send);
        // Whitespace-only input is not sent; the conversation still holds one message.
        assertEquals(1, c.getLastMsgs(10).size());

        type(chat, R.id.chat_input, "在的");
        click(chat, R.id.chat_send);
        idleUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("我", line(list, 1, R.id.chat_item_sender));
        assertEquals("在的", line(list, 1, R.id.chat_item_content));
        // A sent message clears the input.
        assertEquals("", text(chat, R.id.chat_input));
        TIMMessage sent = c.getLastMsgs(1).get(0);
        assertTrue(sent.isSelf());
        assertEquals("在的", ((TIMTextElem) sent.getElement(0)).getText());

        from("13800000002", text("好的"));
        idleUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("好的", line(list, 2, R.id.chat_item_content));
        // Messages arriving while the chat is open are marked read at once.
        assertEquals(0, c.getUnreadMessageNum());

        // Clearing the IM login user makes the next send fail.
        ReflectionHelpers.setField(TIMManager.getInstance(), "loginUser", null);
        type(chat, R.id.chat_input, "还在吗");
        click(chat, R.id.chat_send);
        idleUntil(() -> toast() != null && toast().startsWith("发送失败"));
        // A failed send shows a toast and adds no row.
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void aPickedModelSeesWhatTheHunterSaidInTheAnnouncementGroup() {
        UserEntity m = model("13900000002");
        String hunterToken = imHunter("13800000001").getToken();
        String id = publish(hunterToken, "春季走秀", "1", "1", "2099-01-01");
        pick(hunterToken, m.getToken(), id, m.getModelId());
        ChatActivity chat = start(ChatActivity.class, chat("announce" + id, "春季走秀", TIMConversationType.Group));
        // Group chats have no video button.
        assertNotEquals("视频", text(chat, R.id.right_icon));
        type(chat, R.id.chat_input, "明早九点集合");
        click(chat, R.id.chat_send);

        // The model is not logged in to IM while the hunter speaks, so the message must wait as
        // unread in the group.
        logIn("13900000002", XingmiApplication.ROLE_MODEL);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView tab = (ListView) NewConversationFragmentTest.conversationsTab(main).getView().findViewById(R.id.list);
        View group = ExtrasSetup.row(tab, "春季走秀");
        assertEquals("明早九点集合", ((TextView) group.findViewById(R.id.conversation_last_message)).getText().toString());
        assertEquals("1", ((TextView) group.findViewById(R.id.conversation_unread)).getText().toString());
        tap(tab, tab.getPositionForView(group));
        ChatActivity seen = next(ChatActivity.class);
        ListView list = (ListView) seen.findViewById(R.id.chat_list);
        assertEquals("春季走秀", text(seen, R.id.title));
        // Group messages name the sender by IM identity, the phone number, not by display name.
        assertEquals("13800000001", line(list, 0, R.id.chat_item_sender));
        assertEquals("明早九点集合", line(list, 0, R.id.chat_item_content));
    }
}
