package im;

import static support.App.*;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.vellavia.starshunter.R;

import entity.UserEntity;

import im.pager.SystemMessagesActivity;

import java.nio.charset.StandardCharsets;

/** What the IM tests share: a user logged in to IM, incoming messages, list rows. */
public final class Im {
    /**
     * Only static helpers; never instantiated.
     */
    private Im() {
    }

    /** A hunter with a complete profile, logged in to the app and then to IM, as after login. */
    public static UserEntity imHunter(final String mobile) {
        UserEntity user = hunter(mobile);
        imLogIn();
        return user;
    }

    /** The app's user logs in to IM, as after login. */
    public static void imLogIn() {
        app().IMLogin();
        // The IM login user is the app user's phone number. Waiting for it makes later IM calls
        // run as this user.
        idleUntil(() -> app().getCurrentUser().getPhoneNumber().equals(TIMManager.getInstance().getLoginUser()));
    }

    /** The system conversation as the conversations tab opens it: the notices, newest first. */
    public static ListView systemMessages() {
        return (ListView) start(SystemMessagesActivity.class, new Intent(app(), SystemMessagesActivity.class)
                .putExtra("identify", "admin")).findViewById(R.id.listview);
    }

    public static TIMTextElem text(String s) {
        TIMTextElem e = new TIMTextElem();
        e.setText(s);
        return e;
    }

    public static TIMCustomElem custom(String json, String desc) {
        TIMCustomElem e = new TIMCustomElem();
        // The payload is sent as UTF-8 bytes, so JSON with Chinese text survives unchanged.
        e.setData(json.getBytes(StandardCharsets.UTF_8));
        e.setDesc(desc);
        return e;
    }

    /** A one-to-one message from sender arrives. */
    public static TIMMessage from(String sender, TIMElem elem) {
        // The sender is passed as both peer and sender, which makes it the one-to-one conversation
        // with that user.
        return TIMManager.deliver(TIMConversationType.C2C, sender, sender, elem);
    }

    /** Row i of a list as the list draws it. */
    public static View row(ListView list, int i) {
        // A null convertView builds a fresh row each call. Drawing a row this way can also trigger
        // adapter work such as loading the next page.
        return list.getAdapter().getView(i, null, list);
    }

    /** A tap on row i of a list. */
    public static void tap(ListView list, int i) {
        // Passes the freshly drawn row, its position and the adapter's id, as a real click would.
        list.performItemClick(row(list, i), i, list.getAdapter().getItemId(i));
    }
}
