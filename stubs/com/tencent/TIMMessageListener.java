// Stand-in for the Tencent IM SDK (old API): in-process, no server.
package com.tencent;

import java.util.List;

public interface TIMMessageListener {
    /** Returning true stops the message from reaching the listeners added after this one. */
    boolean onNewMessages(List<TIMMessage> msgs);
}
