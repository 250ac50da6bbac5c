// Stand-in for the Tencent IM SDK (old API): in-process, no server.
package com.tencent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class TIMMessage {
    private static final AtomicLong seq = new AtomicLong();

    final List<TIMElem> elems = new ArrayList<>();
    /**
     * Ids come from a counter in this process and times from the local clock, not the IM server.
     */
    String msgId = "msg-" + seq.incrementAndGet();
    long timestamp = System.currentTimeMillis() / 1000;
    TIMConversation conversation;
    String sender;
    boolean self;

    /** Returns 0 when the element was added. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elems.add(elem);
        return 0;
    }

    public long getElementCount() {
        return elems.size();
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    public String getMsgId() {
        return msgId;
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return timestamp;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public String getSender() {
        return sender;
    }

    public boolean isSelf() {
        return self;
    }
}
