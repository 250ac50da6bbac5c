/*
 * Shows the red-envelope invite screen, with a text passed in by the caller and a QR code for a
 * share link built from the current user's id. The QR image and the save button both ask for
 * confirmation before saving the code to the gallery. Other controls open an instruction page, the
 * invited-friends list, or share the link. The link and the QR bitmap are made in onViewDidload,
 * and the share icon relies on that url.
 */
package activity.temp;

import activity.ToolbarActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellavia.starshunter.R;

import share.Share;

import utils.Utils;

public class RedEnvelopeGroupActivity extends ToolbarActivity {


    /**
     * cur is the text shown in needTv by initViews.
     */
    public static void comHere(Activity from, String cur) {
        Intent intent = new Intent(from, RedEnvelopeGroupActivity.class);
        intent.putExtra("cur", cur);
        from.startActivity(intent);
    }

    TextView needTv;
    TextView save;
    ImageView qrCode;
    TextView toCodesTv;
    TextView congratulationTv;
    TextView goInto;
    TextView friendList;

    String cur;

    @Override
    protected int layoutResource() {
        return R.layout.activity_red_envelope;
    }


    @Override
    protected String setTitle() {
        return string(R.string.red_envelope_group);
    }

    @Override
    protected void initViews() {
        needTv = find(R.id.need);
        save = find(R.id.save);
        qrCode = find(R.id.bar_code);
        toCodesTv = find(R.id.code);
        congratulationTv = find(R.id.congratulation);
        goInto = find(R.id.go_into);
        friendList = find(R.id.to_list);

        // Placeholder until onViewDidload sets the generated QR bitmap.
        qrCode.setImageResource(R.mipmap.icon_share_red_envelope);
        rightIcon.setCompoundDrawablesWithIntrinsicBounds(drawable(R.mipmap.icon_share), null, null, null);

        needTv.setText(cur);

        save.setOnClickListener(this);
        toCodesTv.setOnClickListener(this);
        leftIcon.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        friendList.setOnClickListener(this);
        qrCode.setOnClickListener(this);
    }

    @Override
    protected void onViewDidload() {
        // The QR code is drawn at the view's measured size, and url is kept for the share icon.
        url = "http://share.example/Redpacket/ShareReg.php?recommond4user=" + getApp().getCurrentUser().getUserId() +
                "&shareType=" + 2;
        qrCode.setImageBitmap(Utils.createQRImage(url, qrCode.getMeasuredWidth(), qrCode.getMeasuredHeight()));
    }

    @Override
    public void onCreate() {
        cur = getIntent().getStringExtra("cur");

    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_code:
            // A tap on the QR image falls through to the same save prompt as the save button.
            case R.id.save:
                getYesOrNoDialog("提示", "是否要保存该二维码到本地？", "是", "否", new OnYesOrNo() {
                    @Override
                    public void onAction(boolean yes, Dialog dialog) {
                        if (yes) {
                            // A null return means the save failed; otherwise the saved path is
                            // shown in the toast.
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
            case R.id.code:
                ComplaintInstructionActivity.comeHere(this, 2, 22);
                break;
            case R.id.to_list:
                startActivity(new Intent(this, InvitedFriendsListActivity.class));
                break;
            case R.id.left_icon:
                finish();
                break;
            case R.id.right_icon:
                // Shares the stored url with the same announcement text the other red-envelope
                // screen uses.
                Share.shareAnnouncement(this, "", "星觅又发红包啦，还等什么，快进红包群一起抢个够！", "百人红包群，万元红包雨！", url, R.mipmap.icon_share);
                break;
        }
    }

    String url;
}
