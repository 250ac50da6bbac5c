/*
 * A mutable record whose public fields are filled after construction; only identify is set here.
 */
package im.entity;

/**
 * 某个会话的最后一条消息和未读数
 */
public class LastMessage {
    public String identify;
    public String message;
    public long time;
    public String unReadMessage;

    public LastMessage(String identify) {
        this.identify = identify;
    }
}
