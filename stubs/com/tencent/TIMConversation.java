// Stand-in for the Tencent IM SDK (old API): in-process, no server.
package com.tencent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    final List<TIMMessage> msgs = new ArrayList<>();
    long unread;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public long getUnreadMessageNum() {
        return unread;
    }

    /** Marks every message of this conversation read. */
    public void setReadMessage() {
        unread = 0;
    }

    /** The newest count messages, newest first. */
    public List<TIMMessage> getLastMsgs(long count) {
        List<TIMMessage> last = new ArrayList<>(msgs.subList((int) Math.max(0, msgs.size() - count), msgs.size()));
        Collections.reverse(last);
        return last;
    }

    /**
     * Stores the message here as sent by the logged-in user, and unread with the peer of a C2C
     * conversation or every other member of a group, as they will see it when logged in. The
     * callback and the message listeners are told on the main thread.
     */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        final TIMManager manager = TIMManager.getInstance();
        String me = manager.getLoginUser();
        if (me == null) {
            TIMManager.post(() -> cb.onError(6014, "not logged in"));
            return;
        }
        msg.sender = me;
        msg.self = true;
        msg.conversation = this;
        msg.timestamp = System.currentTimeMillis() / 1000;
        msgs.add(msg);
        manager.route(type, peer, msg);
        TIMManager.post(() -> {
            cb.onSuccess(msg);
            manager.notifyNewMessages(Collections.singletonList(msg));
        });
    }
}
