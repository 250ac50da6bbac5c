/*
 * A lazily created singleton that registers itself with the IM manager for new messages and user
 * status. loginIM logs in with the current user's phone number and sig; on success it records the
 * id in UserInfo and reloads the conversation list. logout clears the id first and reloads after
 * the SDK confirms. For each incoming batch, admin C2C messages are stored as unread system
 * messages, peers' facetime orders go to the call page, and the sound plays once if any message
 * came from someone else. A forced offline opens a dialog page.
 */
package im.presenters;

import activity.home.LoginActivity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import application.XingmiApplication;

import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMUserStatusListener;
import com.tencent.qcloud.presentation.business.LoginBusiness;

import entity.UserEntity;

import facetime.LiveActivity;
import facetime.utils.RingingHelper;

import im.customview.DialogActivity;
import im.model.UserInfo;
import im.utils.CustomJsonExchange;

import java.util.List;

import sqlite.SystemInfo;

/**
 * IM 登录、登出；记下未读系统消息；被挤下线时提示
 */
public class MyMessageHelper implements TIMMessageListener, TIMUserStatusListener {
    private static final String TAG = "MyMessageHelper";
    private static MyMessageHelper instance;

    /**
     * context is not used. The first call creates the instance and registers both listeners.
     */
    public static MyMessageHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MyMessageHelper();
        }
        return instance;
    }

    private MyMessageHelper() {
        TIMManager.getInstance().addMessageListener(this);
        TIMManager.getInstance().setUserStatusListener(this);
    }

    /**
     * 用手机号和 sig 登录 IM
     */
    public void loginIM() {
        final String identify = XingmiApplication.getInstance().getCurrentUser().getPhoneNumber();
        LoginBusiness.loginIm(identify, XingmiApplication.getInstance().getCurrentUser().getSig(), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "IM 登录失败：" + code + " " + desc);
            }

            @Override
            public void onSuccess() {
                // The id is recorded only on success. On error only a log line is written, and
                // UserInfo keeps its previous value.
                UserInfo.getInstance().setId(identify);
                ConversationHelper.getInstance().loadConversation();
            }
        });
    }

    public void logout() {
        // Cleared at once, before the SDK result, so the id is null even if logout then fails.
        UserInfo.getInstance().setId(null);
        LoginBusiness.logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "IM 登出失败：" + code + " " + desc);
            }

            @Override
            public void onSuccess() {
                ConversationHelper.getInstance().loadConversation();
            }
        });
    }

    /**
     * 清除登录信息，回到登录页（清空页面栈）
     */
    public void clearIMdata2LoginPager() {
        XingmiApplication.getInstance().IMLogout();
        XingmiApplication.loginFinish = false;
        Context context = XingmiApplication.getContext();
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK is needed to start an activity from the application context. CLEAR_TASK drops
        // all existing pages, so back cannot return to them.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    // admin 发来的单聊消息是系统消息，记为未读；对方发来的视频通话指令交给通话页面
    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        UserEntity user = XingmiApplication.getInstance().getCurrentUser();
        // Without a current user there is no phone number to key the unread records, so the whole
        // batch is ignored.
        if (user == null) {
            return false;
        }
        boolean received = false;
        for (TIMMessage item : list) {
            // Becomes true if any message in the batch is from someone else, so a batch plays the
            // sound at most once.
            received |= !item.isSelf();
            // Admin C2C messages are recorded under the user's phone number and the message id,
            // and are not checked for call orders.
            if ("admin".equals(item.getSender()) && item.getConversation().getType() == TIMConversationType.C2C) {
                XingmiApplication.getInstance().dbHelper.insertUnreadMsg(new SystemInfo(user.getPhoneNumber(), item.getMsgId()));
            } else if (!item.isSelf() && item.getConversation().getType() == TIMConversationType.C2C && item.getElement(0) instanceof TIMCustomElem) {
                // Only peers' C2C messages whose first element is custom are parsed. The first
                // entry of the result is compared with the "facetime" tag that FaceTimeJson
                // writes.
                String[] order = CustomJsonExchange.getSystemOrder(((TIMCustomElem) item.getElement(0)).getData());
                if (order != null && "facetime".equals(order[0])) {
                    LiveActivity.receiveOrder(item.getSender(), order);
                }
            }
        }
        // 新消息的提示音和震动，按用户的设置
        if (received) {
            RingingHelper.getInstance().playMessageSound(5, 0);
        }
        // Returns false so other message listeners still receive the batch.
        return false;
    }

    @Override
    public void onForceOffline() {
        // The application context is used because this callback has no activity.
        DialogActivity.comeHere(XingmiApplication.getContext());
    }
}
