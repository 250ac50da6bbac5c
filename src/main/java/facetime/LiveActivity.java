/*
 * Runs one video call page and its signalling: call orders travel as IM messages in a one-to-one
 * conversation through FaceTimeOrderUtils, and the page moves between calling, incoming and
 * talking states. The static methods open a caller or callee page, bring a running call back to
 * the front, or route a received order to the matching page. While open, the page is registered as
 * the application's liver and the app is marked busy; finish and onDestroy both undo that through
 * release. initUI depends on the peer, room and state that onCreate reads from the intent.
 */
package facetime;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import application.XingmiApplication;

import base.BaseUIActivity;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.vellavia.starshunter.R;

import facetime.utils.FaceTimeOrderUtils;
import facetime.utils.RingingHelper;

import java.util.Random;

/**
 * 视频通话页面。打开期间登记为 app.liver，应用处于忙碌状态（再来的邀请自动拒绝）。
 * 主叫发出邀请后等待；被叫响铃，接听发同意指令，拒绝发拒绝指令；挂断发结束指令。
 * 对方的指令由 MyMessageHelper 收到后交给 receiveOrder。音视频是设备，这里只显示通话状态
 */
public class LiveActivity extends BaseUIActivity {
    /**
     * The state decides which buttons show: the caller starts in CALLING, the callee in INCOMING,
     * and either one moves to TALKING once the call is accepted.
     */
    private static final int STATE_CALLING = 0;   //等待对方接听
    private static final int STATE_INCOMING = 1;  //来电
    private static final int STATE_TALKING = 2;   //通话中

    private String peer;
    private int roomNum;
    private int state;
    private TIMConversation conversation;
    private TextView stateText;
    private View agree;
    private View refuse;
    private View hangUp;

    /**
     * Shared by every order sent from this class; a failed send is only logged, and the page state
     * is neither changed nor rolled back.
     */
    private static final TIMValueCallBack<TIMMessage> orderCallback = new TIMValueCallBack<TIMMessage>() {
        @Override
        public void onError(int code, String desc) {
            Log.w("FaceTime_Order", "send failed: " + code + " " + desc);
        }

        @Override
        public void onSuccess(TIMMessage message) {
        }
    };

    /**
     * 主叫：向单聊的对方发起视频通话，房间号新生成
     */
    public static void comeHere(Context context, String peer) {
        // nextInt(900000) gives 0 to 899999, so adding 100000 makes a six-digit room from 100000
        // to 999999; rooms are random and not checked for reuse.
        open(context, peer, new Random().nextInt(900000) + 100000, true);
    }

    private static void open(Context context, String peer, int roomNum, boolean isCaller) {
        Intent intent = new Intent(context, LiveActivity.class);
        intent.putExtra("peer", peer);
        intent.putExtra("roomNum", roomNum);
        intent.putExtra("isCaller", isCaller);
        // Starting an activity from a non-Activity context, such as the application context
        // receiveOrder uses, requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 点聊天里的通话指令：这个房间的通话还开着就回到通话页面
     */
    public static void comeBack(Context context, String roomNum) {
        LiveActivity liver = XingmiApplication.getInstance().liver;
        // With no running call, or with a call in a different room, nothing happens;
        // REORDER_TO_FRONT brings the existing page forward instead of creating a second one.
        if (liver != null && String.valueOf(liver.roomNum).equals(roomNum)) {
            context.startActivity(new Intent(context, LiveActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        }
    }

    /**
     * 收到对方发来的通话指令 {"facetime", 房间号, 指令}：
     * 1 邀请（忙时直接拒绝，否则打开来电页面），其余指令交给同一房间的通话页面
     */
    public static void receiveOrder(String peer, String[] order) {
        XingmiApplication app = XingmiApplication.getInstance();
        // order[1] must be an integer string, or parseInt throws NumberFormatException before any
        // order is handled.
        int room = Integer.parseInt(order[1]);
        if ("1".equals(order[2])) {
            // A second invitation is refused on the spot with its own room number, so the call
            // already in progress keeps going.
            if (app.isFaceTimeBusy()) {
                FaceTimeOrderUtils.refuseFaceTimeInvate(TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer), room, orderCallback);
            } else {
                open(XingmiApplication.getContext(), peer, room, false);
            }
        } else if (app.liver != null && app.liver.roomNum == room && app.liver.peer.equals(peer)) {
            // Non-invite orders reach only the registered page whose room and peer both match, so
            // orders for ended or other calls are dropped.
            app.liver.onPeerOrder(order[2]);
        }
    }

    @Override
    public void onCreate() {
        peer = getIntent().getStringExtra("peer");
        roomNum = getIntent().getIntExtra("roomNum", 0);
        // A missing isCaller extra defaults to false, so such a page acts as the callee.
        state = getIntent().getBooleanExtra("isCaller", false) ? STATE_CALLING : STATE_INCOMING;
        conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer);
        // Once registered, orders for this room reach this page and any new invitation is refused.
        app.setLiver(this);
        app.setIsFaceTimeBusy(true);
    }

    @Override
    protected int contentViewResource() {
        return R.layout.activity_live;
    }

    @Override
    public void initUI() {
        ((TextView) find(R.id.live_peer)).setText(peer);
        stateText = find(R.id.live_state);
        agree = find(R.id.live_agree);
        refuse = find(R.id.live_refuse);
        hangUp = find(R.id.live_hang_up);
        agree.setOnClickListener(this);
        refuse.setOnClickListener(this);
        hangUp.setOnClickListener(this);
        // The caller sends its invite when the layout is built; the callee only rings and waits
        // for a tap.
        if (state == STATE_CALLING) {
            FaceTimeOrderUtils.startFaceTimeInvate(conversation, roomNum, orderCallback);
        } else {
            RingingHelper.getInstance().playFaceTimeSound(1, -1);
        }
        updateUI();
    }

    @Override
    protected void onViewDidload() {

    }

    @Override
    public void updateUI() {
        if (state == STATE_CALLING) {
            stateText.setText("等待对方接听…");
        } else if (state == STATE_INCOMING) {
            stateText.setText("邀请你视频通话");
        } else {
            stateText.setText("通话中");
        }
        agree.setVisibility(state == STATE_INCOMING ? View.VISIBLE : View.GONE);
        refuse.setVisibility(state == STATE_INCOMING ? View.VISIBLE : View.GONE);
        hangUp.setVisibility(state == STATE_INCOMING ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.live_agree:
                // Stops ringing before telling the peer, then switches to talking locally without
                // waiting for a reply.
                RingingHelper.getInstance().stopCurrentVoice();
                FaceTimeOrderUtils.agreeFaceTimeInvate(conversation, roomNum, orderCallback);
                state = STATE_TALKING;
                updateUI();
                break;
            case R.id.live_refuse:
                FaceTimeOrderUtils.refuseFaceTimeInvate(conversation, roomNum, orderCallback);
                finish();
                break;
            case R.id.live_hang_up:
                FaceTimeOrderUtils.overFaceTimeInvate(conversation, roomNum, orderCallback);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back never just closes: an incoming call is refused and any other state hangs up, so an
        // order is always sent to the peer.
        onClick(state == STATE_INCOMING ? refuse : hangUp);
    }

    // 对方同意：开始通话；对方拒绝或结束：关闭页面
    private void onPeerOrder(String order) {
        // Replies to our invite: "3" starts talking, "2" and "0" show a toast and close, and any
        // other text is ignored.
        if ("3".equals(order)) {
            state = STATE_TALKING;
            updateUI();
        } else if ("2".equals(order)) {
            showToast(R.string.chat_refuse_face_time);
            finish();
        } else if ("0".equals(order)) {
            showToast(R.string.chat_over_face_time);
            finish();
        }
    }

    @Override
    public void finish() {
        // Release runs before the base class finishes, so busy is cleared as soon as the page
        // starts closing; onDestroy calls it again, and by then it only stops the sound.
        release();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        release();
    }

    // 通话结束：停止响铃，应用不再忙
    private void release() {
        RingingHelper.getInstance().stopCurrentVoice();
        // The registration is cleared only if it is still this page, so a late release from an old
        // page cannot mark a newer call as idle.
        if (app.liver == this) {
            app.setLiver(null);
            app.setIsFaceTimeBusy(false);
        }
    }
}
