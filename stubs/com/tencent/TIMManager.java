// Stand-in for the Tencent IM SDK (old API): in-process, no server. Conversations and messages are
// kept in memory per IM user; one user is logged in at a time.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    private final Map<String, List<TIMConversation>> stores = new HashMap<>();
    private final List<TIMMessageListener> listeners = new ArrayList<>();
    private TIMOfflinePushListener offlinePushListener;
    private TIMUserStatusListener userStatusListener;
    private String loginUser;

    public static TIMManager getInstance() {
        return instance;
    }

    /** Runs r on the main thread, where the SDK delivers its callbacks. */
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void login(String identifier, String userSig, final TIMCallBack cb) {
        // Any non-empty sig passes in this stub, while the Tencent IM SDK fails the login when its
        // server rejects the sig.
        if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            post(() -> cb.onError(6017, "invalid identifier or user sig"));
            return;
        }
        loginUser = identifier;
        post(cb::onSuccess);
    }

    public void logout(TIMCallBack cb) {
        loginUser = null;
        post(cb::onSuccess);
    }

    public String getLoginUser() {
        return loginUser;
    }

    TIMConversation conversation(String user, TIMConversationType type, String peer) {
        List<TIMConversation> store = stores.get(user);
        if (store == null) {
            store = new ArrayList<>();
            stores.put(user, store);
        }
        for (TIMConversation c : store) {
            if (c.getType() == type && c.getPeer().equals(peer)) {
                return c;
            }
        }
        TIMConversation c = new TIMConversation(type, peer);
        store.add(c);
        return c;
    }

    private List<TIMConversation> store() {
        List<TIMConversation> store = stores.get(loginUser);
        return store == null ? Collections.<TIMConversation>emptyList() : store;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return conversation(loginUser, type, peer);
    }

    public long getConversationCount() {
        return store().size();
    }

    public TIMConversation getConversationByIndex(long index) {
        return store().get((int) index);
    }

    public boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        for (TIMConversation c : store()) {
            if (c.getType() == type && c.getPeer().equals(peer)) {
                return store().remove(c);
            }
        }
        return false;
    }

    public void addMessageListener(TIMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    void notifyNewMessages(List<TIMMessage> msgs) {
        for (TIMMessageListener l : new ArrayList<>(listeners)) {
            if (l.onNewMessages(msgs)) {
                break;
            }
        }
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    public void setOfflinePushListener(TIMOfflinePushListener listener) {
        offlinePushListener = listener;
    }

    /**
     * Stores a copy of msg, unread, in the recipient's conversation (type, peer), and tells the
     * listeners when the recipient is the one logged in; a user who is not waits for it there.
     */
    TIMMessage receive(String recipient, TIMConversationType type, String peer, TIMMessage msg) {
        TIMConversation c = conversation(recipient, type, peer);
        TIMMessage copy = new TIMMessage();
        copy.elems.addAll(msg.elems);
        copy.msgId = msg.msgId;
        copy.timestamp = msg.timestamp;
        copy.sender = msg.sender;
        copy.conversation = c;
        c.msgs.add(copy);
        c.unread++;
        if (Objects.equals(recipient, loginUser)) {
            notifyNewMessages(Collections.singletonList(copy));
        }
        return copy;
    }

    /** Hands msg on from its sender: to the peer of a C2C conversation, or to every other member of a group. */
    void route(TIMConversationType type, String peer, TIMMessage msg) {
        if (type == TIMConversationType.Group) {
            for (String member : TIMGroupManager.getInstance().members(peer)) {
                if (!member.equals(msg.sender)) {
                    receive(member, type, peer, msg);
                }
            }
        } else if (!peer.equals(msg.sender)) {
            receive(peer, type, msg.sender, msg);
        }
    }

    /**
     * The IM server's side, for the app's backend in this process: a message from sender to peer
     * (a user, or a group's members), handed on on the main thread.
     */
    public static void send(String sender, TIMConversationType type, String peer, TIMElem elem) {
        final TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        msg.sender = sender;
        post(() -> instance.route(type, peer, msg));
    }

    /**
     * An incoming message for the logged-in user: from sender in the conversation (type, peer)
     * (for C2C the peer is the sender). Stored as unread and handed to the message listeners.
     */
    public static TIMMessage deliver(TIMConversationType type, String peer, String sender, TIMElem elem) {
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        msg.sender = sender;
        return instance.receive(instance.loginUser, type, peer, msg);
    }

    /** A push the server sends while the app is offline: handed to the offline push listener. */
    public static void pushOffline(String sender) {
        if (instance.offlinePushListener != null) {
            instance.offlinePushListener.handleNotification(new TIMOfflinePushNotification(sender));
        }
    }

    /**
     * The logged-in account signed in on another device: this session is logged out and the user
     * status listener is told on the main thread.
     */
    public static void forceOffline() {
        instance.loginUser = null;
        final TIMUserStatusListener l = instance.userStatusListener;
        if (l != null) {
            post(l::onForceOffline);
        }
    }
}
