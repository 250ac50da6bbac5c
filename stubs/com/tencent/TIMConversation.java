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
     * Stores the message here as sent by the logged-in user; a C2C message is also stored in the
     * peer's conversation with the sender, as the peer will see it when logged in. The callback
     * and the message listeners are told on the main thread.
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
        if (type == TIMConversationType.C2C && !peer.equals(me)) {
            TIMConversation theirs = manager.conversation(peer, TIMConversationType.C2C, me);
            TIMMessage copy = new TIMMessage();
            copy.elems.addAll(msg.elems);
            copy.msgId = msg.msgId;
            copy.timestamp = msg.timestamp;
            copy.sender = me;
            copy.conversation = theirs;
            theirs.msgs.add(copy);
            theirs.unread++;
        }
        TIMManager.post(() -> {
            cb.onSuccess(msg);
            manager.notifyNewMessages(Collections.singletonList(msg));
        });
    }
}
