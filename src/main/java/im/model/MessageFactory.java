/*
 * Builds Message wrappers only for non-null messages that have at least one element, and returns
 * null otherwise.
 */
package im.model;

import com.tencent.TIMMessage;

public class MessageFactory {

    /**
     * 没有内容的消息返回 null
     */
    public static Message getMessage(TIMMessage message) {
        if (message == null || message.getElementCount() == 0) {
            return null;
        }
        return new Message(message);
    }
}
