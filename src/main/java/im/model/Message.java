/*
 * Wraps a TIM message. It exposes sender, the self flag and a display summary taken from the first
 * element, and it sorts by timestamp, newest first.
 */
package im.model;

import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

/**
 * 一条消息，按时间排序时新的在前
 */
public class Message implements Comparable<Message> {
    private TIMMessage message;

    Message(TIMMessage message) {
        this.message = message;
    }

    public TIMMessage getMessage() {
        return message;
    }

    public String getSender() {
        return message.getSender();
    }

    public boolean isSelf() {
        return message.isSelf();
    }

    /**
     * 显示的内容：文本消息的文字，自定义消息的描述
     */
    public String getSummary() {
        // Only element 0 is read. MessageFactory refuses messages with no elements, so messages
        // built through it always have one.
        TIMElem elem = message.getElement(0);
        if (elem.getType() == TIMElemType.Text) {
            return ((TIMTextElem) elem).getText();
        }
        if (elem.getType() == TIMElemType.Custom && ((TIMCustomElem) elem).getDesc() != null) {
            return ((TIMCustomElem) elem).getDesc();
        }
        // Used for any other element type, and for custom elements without a description.
        return "[新消息]";
    }

    @Override
    public int compareTo(Message another) {
        // Only the sign of the timestamp difference is returned, so the long is never cast to int.
        long diff = another.message.timestamp() - message.timestamp();
        return diff > 0 ? 1 : (diff < 0 ? -1 : 0);
    }
}
