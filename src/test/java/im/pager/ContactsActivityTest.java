/*
 * Exercises a hunter's contacts screen with one model friend. Rows show the friend's latest
 * message and unread count and follow new messages, and tapping a row opens the one-to-one chat.
 * The right icon switches on edit mode, which reveals per-row buttons to add a remark, view it
 * read-only, or delete the contact. Results are checked on screen, in the fake backend's contact
 * records and in the messaging friendship manager. A second test taps edit while the backend is
 * held locked.
 */
package im.pager;

import static im.Im.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static support.App.*;

import activity.home.MainActivity;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend.Rec;

import com.tencent.TIMConversationType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMManager;
import com.vellavia.starshunter.R;

import entity.UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {

    /**
     * Reads the text of a row's child view by id. It throws ClassCastException if that view is not
     * a TextView.
     */
    static String field(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void contactsWithLastMessagesChatRemarkAndDelete() {
        UserEntity friend = model("13800000002");
        UserEntity me = hunter("13800000001");
        // The friendship is created on the backend before the home screen starts, so the contacts
        // list has something to load.
        post("Chat/AddFriend.php", "token", me.getToken(), "friendId", friend.getUserId());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> "13800000001".equals(TIMManager.getInstance().getLoginUser()));
        from("13800000002", text("明天见"));
        NewConversationFragmentTest.conversationsTab(main).getView().findViewById(R.id.contacts_entry).performClick();
        ContactsActivity contacts = next(ContactsActivity.class);
        final ListView list = (ListView) contacts.findViewById(R.id.contacts_list);
        // The adapter is set only after the contacts arrive, so null is checked before the count.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = row(list, 0);
        assertEquals("模特0002", field(row, R.id.item_contact_name));
        assertEquals("明天见", field(row, R.id.item_contact_message));
        assertEquals("1", field(row, R.id.item_new_message_point));
        // The per-row edit controls stay hidden until edit mode is on.
        assertEquals(View.GONE, row.findViewById(R.id.contacts_item_edit_layout).getVisibility());
        from("13800000002", text("还在吗"));
        idleUntil(() -> "还在吗".equals(field(row(list, 0), R.id.item_contact_message)));
        // The unread badge goes from 1 to 2 with the second message, and the last-message text is
        // replaced.
        assertEquals("2", field(row(list, 0), R.id.item_new_message_point));

        tap(list, 0);
        ChatActivity chat = next(ChatActivity.class);
        assertEquals("13800000002", chat.getIntent().getStringExtra("identify"));
        assertEquals(TIMConversationType.C2C, chat.getIntent().getSerializableExtra("type"));

        // 编辑：备注
        click(contacts, R.id.right_icon);
        row = row(list, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.contacts_item_edit_layout).getVisibility());
        row.findViewById(R.id.contacts_remark_button).performClick();
        ContactRemarkActivity remark = next(ContactRemarkActivity.class);
        click(remark, R.id.chat_remark_pic); // 点了图片又取消：只存文字
        tapInDialog(R.id.choose_image_selection_03);
        type(remark, R.id.chat_remark_name, "小美");
        type(remark, R.id.chat_remark_phone, "13900000000");
        click(remark, R.id.chat_remark_comfirm);
        idleUntil(() -> "备注更新成功".equals(toast()));
        Rec saved = backend().userByMobile("13800000001").rec("contacts").rec(friend.getUserId());
        assertEquals("小美", saved.s("remark"));
        assertEquals("13900000000", saved.s("phone"));
        assertEquals("", saved.s("mold")); // 没选图片就不传图片
        // The remark must also reach the messaging friendship manager, not only the backend.
        assertEquals("小美", TIMFriendshipManager.getInstance().getFriendRemark("13800000002"));

        // 查看备注：只读
        click(contacts, R.id.right_icon);
        row(list, 0).findViewById(R.id.contact_remark).performClick();
        final ContactRemarkActivity view = next(ContactRemarkActivity.class);
        idleUntil(() -> "小美".equals(text(view, R.id.chat_remark_name)));
        assertEquals("13900000000", text(view, R.id.chat_remark_phone));
        assertFalse(view.findViewById(R.id.chat_remark_name).isEnabled());
        assertEquals(View.GONE, view.findViewById(R.id.bottom_bar).getVisibility());

        // 编辑：删除
        click(contacts, R.id.right_icon);
        row(list, 0).findViewById(R.id.contacts_delete_button).performClick();
        // The delete button shows a confirmation; the latest dialog is that one, and its yes
        // button confirms.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_yes).performClick();
        idleUntil(() -> list.getAdapter().getCount() == 0);
        // Deleting must also empty the hunter's contacts record in the backend.
        assertEquals(0, backend().userByMobile("13800000001").rec("contacts").size());
    }

    @Test
    public void editTappedBeforeTheContactsArriveDoesNothing() {
        hunter("13800000001");
        ContactsActivity contacts;
        // The screen is built and edit is tapped while this thread holds the backend's monitor.
        // Anything in the backend that synchronizes on it therefore waits until the block ends.
        // After settling, the button must still carry its initial label.
        synchronized (backend()) { // 联系人还在路上
            contacts = Robolectric.buildActivity(ContactsActivity.class).setup().get();
            contacts.findViewById(R.id.right_icon).performClick();
        }
        assertEquals("编辑", text(settled(contacts), R.id.right_icon));
    }
}
