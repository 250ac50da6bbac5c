/*
 * A video-call command whose toString serialises it with Gson. That JSON string is what gets sent
 * as the custom message content.
 */
package im.entity;

import com.google.gson.Gson;

/**
 * 视频通话指令，作为自定义消息的内容发送：{"type":"facetime","roomNum":"房间号","order":"指令"}
 * 指令：0 结束，1 邀请，2 拒绝，3 同意
 */
public class FaceTimeJson {
    /**
     * Gson writes final fields too, so every command carries this type tag.
     */
    private final String type = "facetime";
    private String roomNum;
    private String order;

    public FaceTimeJson(String roomNum, String order) {
        this.roomNum = roomNum;
        this.order = order;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
