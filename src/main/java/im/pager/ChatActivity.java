/*
 * The chat screen for one conversation, opened by navToChat with peer id, display name and type as
 * intent extras. onCreate reads the extras that initViews depends on. initViews loads the latest
 * 50 messages, marks them read and registers a message listener, which onDestroy removes. Incoming
 * messages for this type and peer, and sent messages the SDK confirms, both go through addMessage,
 * which skips empty and already-listed messages. Tapping a custom-element message routes to the
 * page its data names. Only C2C chats get a video-call button.
 */
package im.pager;

import activity.ToolbarActivity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;
import com.vellavia.starshunter.R;

import facetime.LiveActivity;

import im.model.Message;
import im.model.MessageFactory;
import im.utils.CustomJsonExchange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 单聊、群聊。点自定义消息（红包、邀请等）打开对应页面
 */
public class ChatActivity extends ToolbarActivity implements AdapterView.OnItemClickListener {
    private String identify;
    private String name;
    private TIMConversationType type;
    /**
     * Set in initViews. sendText and the listener both use it, so neither may run before
     * initViews.
     */
    private TIMConversation conversation;
    /**
     * Kept oldest first. The adapter reads it directly, so notifyDataSetChanged must follow each
     * change.
     */
    private List<Message> messageList = new ArrayList<>();
    private ChatAdapter adapter;
    private ListView listView;
    private EditText input;

    public static void navToChat(Context context, String identify, String name, TIMConversationType type) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("identify", identify);
        intent.putExtra("name", name);
        // The enum travels as a Serializable extra and is cast back in onCreate.
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void onCreate() {
        identify = getIntent().getStringExtra("identify");
        name = getIntent().getStringExtra("name");
        type = (TIMConversationType) getIntent().getSerializableExtra("type");
    }

    @Override
    protected int layoutResource() {
        return R.layout.activity_chat;
    }

    @Override
    protected String setTitle() {
        return name;
    }

    @Override
    protected void onViewDidload() {

    }

    @Override
    protected void initViews() {
        leftIcon.setOnClickListener(this);
        // 单聊可以发起视频通话
        if (type == TIMConversationType.C2C) {
            rightIcon.setText("视频");
            rightIcon.setOnClickListener(this);
        }
        find(R.id.chat_send).setOnClickListener(this);
        input = find(R.id.chat_input);
        listView = find(R.id.chat_list);
        adapter = new ChatAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        conversation = TIMManager.getInstance().getConversation(type, identify);
        // 取最近 50 条，旧的在上
        List<TIMMessage> last = conversation.getLastMsgs(50);
        // The reversal puts the oldest message at index 0, and later messages are appended at the
        // end.
        Collections.reverse(last);
        for (TIMMessage item : last) {
            addMessage(item);
        }
        // Marks the whole conversation as read, since its messages are now on screen.
        conversation.setReadMessage();
        adapter.notifyDataSetChanged();
        TIMManager.getInstance().addMessageListener(msgListener);
    }

    private void addMessage(TIMMessage item) {
        Message message = MessageFactory.getMessage(item);
        if (message == null) {
            return;
        }
        // Linear scan by message id, so a message already in the list is not added a second time.
        for (Message m : messageList) {
            if (m.getMessage().getMsgId().equals(item.getMsgId())) {
                return;
            }
        }
        messageList.add(message);
    }

    private TIMMessageListener msgListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> list) {
            boolean changed = false;
            for (TIMMessage item : list) {
                TIMConversation c = item.getConversation();
                // Only messages whose conversation matches this screen's type and peer are added.
                if (c != null && c.getType() == type && c.getPeer().equals(identify)) {
                    addMessage(item);
                    changed = true;
                }
            }
            if (changed) {
                conversation.setReadMessage();
                adapter.notifyDataSetChanged();
            }
            // Returning false lets the other registered message listeners receive the same batch.
            return false;
        }
    };

    private void sendText() {
        // Trimmed first, so blank or whitespace-only input sends nothing.
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        // The input is cleared as soon as the send starts. On failure only a toast with the SDK
        // description appears.
        input.setText("");
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                showToast("发送失败：" + desc);
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                // The sent message appears only after the SDK confirms it, not while it is
                // sending.
                addMessage(msg);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_icon:
                finish();
                break;
            case R.id.chat_send:
                sendText();
                break;
            case R.id.right_icon:
                // The right icon gets a click listener only in C2C chats, so this case always
                // starts a call with the peer id.
                LiveActivity.comeHere(this, identify);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes messageList directly, and only the first element is checked for custom
        // data.
        TIMElem elem = messageList.get(position).getMessage().getElement(0);
        if (elem instanceof TIMCustomElem) {
            CustomJsonExchange.toTargetPage(this, CustomJsonExchange.getSystemOrder(((TIMCustomElem) elem).getData()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in initViews, so this finished screen stops receiving and
        // updating its adapter.
        TIMManager.getInstance().removeMessageListener(msgListener);
    }

    /**
     * An adapter over messageList that uses one row layout for every message and reuses rows
     * through convertView. The row's root must be a LinearLayout, because its gravity is set to
     * right for own messages and left for others.
     */
    private class ChatAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messageList.size();
        }

        @Override
        public Object getItem(int position) {
            return messageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.item_chat_message, parent, false);
            }
            Message item = messageList.get(position);
            // The label is "我" for own messages, the chat name in one-to-one chats, and otherwise
            // the raw sender id.
            String sender;
            if (item.isSelf()) {
                sender = "我";
            } else if (type == TIMConversationType.C2C) {
                sender = name;
            } else {
                sender = item.getSender();
            }
            ((TextView) convertView.findViewById(R.id.chat_item_sender)).setText(sender);
            ((TextView) convertView.findViewById(R.id.chat_item_content)).setText(item.getSummary());
            ((LinearLayout) convertView).setGravity(item.isSelf() ? Gravity.RIGHT : Gravity.LEFT);
            return convertView;
        }
    }
}
