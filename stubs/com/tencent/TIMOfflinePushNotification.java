// Stand-in for the Tencent IM SDK (old API): in-process, no server.
package com.tencent;

public class TIMOfflinePushNotification {
    private final String sender;

    public TIMOfflinePushNotification(String sender) {
        this.sender = sender;
    }

    public String getSenderIdentifier() {
        return sender;
    }
}
