/*
 * Builds face-time control messages and sends them over a TIM conversation. Each public method
 * passes the room number, its own order code string and a description resource to generateOrder.
 * generateOrder wraps a FaceTimeJson in a custom element, adds it to a new message and sends it.
 * Delivery is reported later through the caller's callback.
 */
package facetime.utils;

import android.util.Log;

import application.XingmiApplication;

import com.vellavia.starshunter.R;
import com.tencent.TIMConversation;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import im.entity.FaceTimeJson;

public class FaceTimeOrderUtils {

    // 发送对应的指令

    public static boolean startFaceTimeInvate(TIMConversation convn, int roomNub, TIMValueCallBack<TIMMessage> callback) {
        return generateOrder(convn, roomNub, "1", R.string.chat_invite_face_time, callback);
    }

    public static boolean overFaceTimeInvate(TIMConversation convn, int roomNub, TIMValueCallBack<TIMMessage> callback) {
        return generateOrder(convn, roomNub, "0", R.string.chat_over_face_time, callback);
    }


    public static boolean refuseFaceTimeInvate(TIMConversation convn, int roomNub, TIMValueCallBack<TIMMessage> callback) {
        return generateOrder(convn, roomNub, "2", R.string.chat_refuse_face_time, callback);

    }

    public static boolean agreeFaceTimeInvate(TIMConversation convn, int roomNub, TIMValueCallBack<TIMMessage> callback) {
        return generateOrder(convn, roomNub, "3", R.string.chat_busy_face_time, callback);
    }


    /**
     * Returns true only when the element cannot be added, in which case nothing is sent; false
     * means sendMessage was called, with the outcome arriving later through callback.
     */
    private static boolean generateOrder(TIMConversation convn, int roomNub, String orderSet, int msg, TIMValueCallBack<TIMMessage> callback) {
        // The room number travels as a decimal string, so 1024 becomes "1024".
        FaceTimeJson order = new FaceTimeJson(roomNub + "", orderSet);
        TIMCustomElem elem = new TIMCustomElem();
        // The payload is the JSON text from toString, encoded with the platform default charset.
        elem.setData(order.toString().getBytes());
        // The description is this order's resource string, resolved through the application
        // context.
        elem.setDesc(XingmiApplication.getContext().getString(msg));
        TIMMessage message = new TIMMessage();
        if (message.addElement(elem) != 0) {
            Log.w("FaceTime_Order", "startFaceTime: addElement failed");
            return true;
        }
        convn.sendMessage(message, callback);
        return false;
    }
}
