/*
 * A lazily created singleton that holds the conversation list and a total unread count. On
 * creation it registers itself as a message listener and loads the list. Every new message batch
 * triggers a full reload: invalid and empty conversations are skipped, the rest are sorted newest
 * first, the unread total is recomputed, and the UI listener is called.
 */
package im.presenters;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import im.model.Conversation;
import im.model.NomalConversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 会话列表：从 IM 读出有消息的会话，新消息到达时重新读取并通知界面
 */
public class ConversationHelper implements TIMMessageListener {
    private static ConversationHelper instance;
    /**
     * Final, and handed out by getConversationList, so holders of it see it cleared and refilled
     * in place on each reload.
     */
    private final List<Conversation> conversationList = new ArrayList<>();
    private UpdateUIListenner listenner;
    private long unreadNum;

    public static ConversationHelper getInstance() {
        if (instance == null) {
            instance = new ConversationHelper();
        }
        return instance;
    }

    private ConversationHelper() {
        TIMManager.getInstance().addMessageListener(this);
        // This first load runs before any UI listener can be set, so it calls no listener.
        loadConversation();
    }

    public List<Conversation> getConversationList() {
        return conversationList;
    }

    public void setUpdateUIListenner(UpdateUIListenner listenner) {
        this.listenner = listenner;
    }

    public void loadConversation() {
        conversationList.clear();
        TIMManager manager = TIMManager.getInstance();
        long count = manager.getConversationCount();
        for (long i = 0; i < count; i++) {
            TIMConversation item = manager.getConversationByIndex(i);
            // Conversations with no last message are left out of the list.
            if (item.getType() == TIMConversationType.Invalid || item.getLastMsgs(1).isEmpty()) {
                continue;
            }
            NomalConversation conversation = new NomalConversation(item);
            conversationList.add(conversation);
            if (listenner != null) {
                listenner.updateAvatar(conversation);
            }
        }
        // Uses Conversation.compareTo, so entries are ordered by last-message time, newest first.
        Collections.sort(conversationList);
        updateUnreadNum();
        if (listenner != null) {
            // Called once per reload, after sorting and counting, while updateAvatar is called
            // once for each entry added.
            listenner.udpateUI();
        }
    }

    /** 重新统计全部未读数 */
    public void updateUnreadNum() {
        long num = 0;
        for (Conversation item : conversationList) {
            num += item.getUnreadNum();
        }
        unreadNum = num;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        loadConversation();
        return false;
    }

    public interface UpdateUIListenner {
        void udpateUI();

        void updateAvatar(Conversation conversation);
    }
}
