/*
 * Shows the red-envelope group screen. It holds a QR code for a share link built from the current
 * user's id, with actions to save that code, share the link, open the invited-friends list and
 * enter the group chat. Entering the chat needs a WeChat binding; without one, a dialog offers to
 * start the binding through Share.apiSendScope. The chat is opened by looking up the IM group
 * passed as imGroupId, and only a group owned by "admin" is opened. The share link is built in
 * onViewDidload, and the share buttons use it.
 */
package activity.temp;

import activity.ToolbarActivity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseUIActivity;

import com.vellavia.starshunter.R;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMValueCallBack;

import im.model.NomalConversation;

import java.util.Arrays;
import java.util.List;

import netrequest.callbacks.BindWxOpenIdCallback;

import share.Share;

import utils.Utils;

public class ReadyRedActivity extends ToolbarActivity {


    /**
     * imGroupId is the IM group id that enterRedGroupChatActivity looks up.
     */
    public static void comeHere(BaseUIActivity from, String groupId, String imGroupId) {
        Intent it = new Intent(from, ReadyRedActivity.class);
        it.putExtra("groupId", groupId);
        it.putExtra("imGroupId", imGroupId);
        from.startActivity(it);
    }

    TextView goToRedGroup;
    TextView contunueShare;
    ImageView qrCode;
    TextView toList;

    @Override
    protected int layoutResource() {
        return R.layout.activity_red_envelope_ready;
    }

    @Override
    protected String setTitle() {
        return "红包群";

    }

    @Override
    protected void initViews() {
        goToRedGroup = find(R.id.go_into);
        contunueShare = find(R.id.continue_share);
        toList = find(R.id.to_list);
        qrCode = find(R.id.bar_code);

        // A placeholder image that onViewDidload replaces with the generated QR code.
        qrCode.setImageResource(R.mipmap.icon_share_red_envelope);
        qrCode.setOnClickListener(this);
        rightIcon.setCompoundDrawablesWithIntrinsicBounds(drawable(R.mipmap.icon_share), null, null, null);
        leftIcon.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        goToRedGroup.setOnClickListener(this);
        contunueShare.setOnClickListener(this);
        toList.setOnClickListener(this);
    }

    @Override
    protected void onViewDidload() {
        // The QR bitmap is sized to the view's measured width and height, so it is made once
        // layout is done. url is kept for the share actions.
        url = "http://share.example/Redpacket/ShareReg.php?recommond4user=" + getApp().getCurrentUser().getUserId() +
                "&shareType=" + 2;
        qrCode.setImageBitmap(Utils.createQRImage(url, qrCode.getMeasuredWidth(), qrCode.getMeasuredHeight()));
    }

    @Override
    public void onCreate() {
        groupId = getIntent().getStringExtra("groupId");
        imGroupId = getIntent().getStringExtra("imGroupId");
    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_code:
                getYesOrNoDialog("提示", "是否要保存该二维码到本地？", "是", "否", new OnYesOrNo() {
                    @Override
                    public void onAction(boolean yes, Dialog dialog) {
                        if (yes) {
                            // Saves the image the view currently shows. A null result means the
                            // save failed; otherwise the returned path is shown.
                            String url = saveImageToGallery(qrCode, "星觅", "红包群二维码");
                            if (url == null) {
                                showToast("保存失败");
                            } else {
                                showToast("保存成功" + url);
                            }
                        }
                        dialog.cancel();
                    }
                }).show();
                break;
            case R.id.go_into:
                // An empty or "0" WeChat binding flag counts as unbound, so the binding dialog is
                // shown instead of the chat.
                if (app.getCurrentUser().getWxBind().isEmpty() || app.getCurrentUser().getWxBind().equals("0")) {
                    getYesOrNoDialog("提示", CONTENT,
                            "暂不绑定", "立即绑定",
                            new OnYesOrNo() {
                                @Override
                                public void onAction(boolean yes, Dialog dialog) {
                                    // The dialog's negative button is the bind-now choice, so a
                                    // false answer starts the binding.
                                    if (!yes) {
                                        Share.apiSendScope(ReadyRedActivity.this);
                                    }
                                    dialog.cancel();
                                }
                            }).show();
                } else {
                    enterRedGroupChatActivity();
                }
                break;
            case R.id.to_list:
                startActivity(new Intent(this, InvitedFriendsListActivity.class));
                break;
            case R.id.continue_share:
                // The continue-share button and the toolbar share icon send the same announcement
                // using the stored url.
                Share.shareAnnouncement(this, "", "星觅又发红包啦，还等什么，快进红包群一起抢个够！", "百人红包群，万元红包雨！", url, R.mipmap.icon_share);
                break;

            case R.id.left_icon:
                finish();
                break;
            case R.id.right_icon:
                Share.shareAnnouncement(this, "", "星觅又发红包啦，还等什么，快进红包群一起抢个够！", "百人红包群，万元红包雨！", url, R.mipmap.icon_share);
                break;
        }
    }

    BindWxOpenIdCallback bindWxOpenIdCallback;

    String url;
    String groupId;
    String imGroupId;

    /**
     * Message for the dialog shown when WeChat is not bound.
     */
    private final String CONTENT = "因红包发至微信，所以需要绑定微信，并且关注微信公众号，用来接收红包群众抢到的红包哦，公众号名称已经复制在了剪贴板，直接粘贴名称搜索公众号";


    /**
     * Opens the group chat. It wraps the IM conversation for imGroupId, then fetches the group
     * details. For each returned group whose owner is "admin", it names the conversation after
     * that group and navigates to it. An empty list does nothing, and an error shows the SDK's
     * message in a toast.
     */
    private void enterRedGroupChatActivity() {
        TIMConversation redGroupConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, imGroupId);
        NomalConversation conversation = new NomalConversation(redGroupConversation);
        TIMGroupManager.getInstance().getGroupFTDetailInfo(Arrays.asList(imGroupId), new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
            @Override
            public void onError(int i, String s) {
                Toast.makeText(ReadyRedActivity.this, s, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfo> timGroupDetailInfos) {
                if (timGroupDetailInfos.size() == 0) return;
                for (TIMGroupDetailInfo groupInfo : timGroupDetailInfos) {
                    if (groupInfo.getGroupOwner().equals("admin")) {
                        conversation.setName(groupInfo.getGroupName());
                        conversation.navToDetail(ReadyRedActivity.this);
                    }
                }

            }
        });

    }
}
