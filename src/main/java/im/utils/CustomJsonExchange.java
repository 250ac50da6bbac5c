package im.utils;

import activity.temp.AnnouncementDetailActivity;
import activity.temp.ComplaintDetailActivity;

import android.app.Activity;

import facetime.LiveActivity;

import im.customview.InvateDialogActivity;
import im.customview.RedPacketDialog;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义消息（系统消息、红包、邀请、视频通话指令）的内容是 JSON，"type" 区分种类：
 * announce {announceId}：通告详情；invite {announceId}：补位邀请；
 * complaint {complaintType, appealId}：申诉详情；redpacket {groupId, redpacketId}：红包；
 * facetime {roomNum, order}：视频通话指令（见 FaceTimeJson）。
 * 解析结果是 {type, 各字段按上面的顺序}。
 */
public class CustomJsonExchange {

    public static String[] getSystemOrder(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(new String(data, Charset.forName("UTF-8")));
            String type = json.getString("type");
            switch (type) {
                case "announce":
                case "invite":
                    return new String[]{type, json.getString("announceId")};
                case "complaint":
                    return new String[]{type, json.getString("complaintType"), json.getString("appealId")};
                case "redpacket":
                    return new String[]{type, json.getString("groupId"), json.getString("redpacketId")};
                case "facetime":
                    return new String[]{type, json.getString("roomNum"), json.getString("order")};
                default:
                    return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 打开自定义消息对应的页面；视频通话指令回到还开着的通话页面（来电由 MyMessageHelper 直接打开）
     */
    public static void toTargetPage(Activity activity, String[] order) {
        if (order == null) {
            return;
        }
        switch (order[0]) {
            case "announce":
                AnnouncementDetailActivity.comeHere(activity, order[1]);
                break;
            case "invite":
                InvateDialogActivity.comeHere(activity, order[1]);
                break;
            case "complaint":
                ComplaintDetailActivity.comeHere(activity, order[1], order[2], 0);
                break;
            case "redpacket":
                RedPacketDialog.comHere(activity, order[1], order[2]);
                break;
            case "facetime":
                LiveActivity.comeBack(activity, order[1]);
                break;
        }
    }
}
