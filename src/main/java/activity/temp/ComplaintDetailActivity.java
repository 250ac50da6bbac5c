/*
 * Shows one complaint (appeal) loaded from the server and offers actions that depend on the
 * viewer's role and the appeal's numeric status. comeHere starts the screen with "type" and
 * "appealId" extras, and onCreate reads them. onViewDidload then requests the detail, and the
 * success callback stores it in detail and calls updateUI. updateUI fills the text views,
 * refreshes the photo strip and lets checkState pick which button bar to show. Button clicks go
 * through onClick to handlers that switch on the same status codes as checkState, so both must
 * change together. The cancel and confirm requests close the screen when they succeed.
 */
package activity.temp;

import activity.ToolbarActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseRecyclerAdapter;
import base.BaseViewHolder;

import com.vellavia.starshunter.R;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import entity.ComplaintDetailEntity;

import netrequest.NetRequest;
import netrequest.callbacks.ConfirmGuaranteeCallback;
import netrequest.callbacks.GetComplaintDetailCallback;
import netrequest.callbacks.HunterCancelComplaintCallback;
import netrequest.callbacks.ModelCancelComplaintCallback;

import share.Share;

import utils.ImageUtils;
import utils.Utils;

public class ComplaintDetailActivity extends ToolbarActivity {
    TextView announceNumberTv, announcePosterTv, announceTypeTv, addressTv, workTimeTv, reasonTv,
            whoTv, contactTv, identityTv, detailTv, resultTv;
    /**
     * Read by checkState and by all three click handlers. While true, the single button confirms
     * the guarantee and the left and right handlers do nothing.
     */
    boolean isGuarantor = false;
    /**
     * type holds only "1" or "2" when the screen is opened through comeHere, and it is passed
     * unchanged to the detail request. appealId is sent with every request this screen makes.
     */
    String type, appealId;
    View oneButton, twoButton;
    TextView singleButton, leftButton, rightButton;
    RecyclerView recycler;
    LVAdapter adapter;

    /**
     * Null until the first detail request succeeds. updateUI, the click handlers and the gallery
     * adapter all read it, and the adapter tolerates null.
     */
    ComplaintDetailEntity detail;
    /**
     * Each callback is created on first use and then reused, so repeated clicks do not allocate
     * new listeners.
     */
    GetComplaintDetailCallback getComplaintDetailCallback;
    ModelCancelComplaintCallback modelCancelComplaintCallback;
    HunterCancelComplaintCallback hunterCancelComplaintCallback;
    ConfirmGuaranteeCallback confirmGuaranteeCallback;

    /**
     * Maps the caller's type before passing it on: "3" becomes "2", and any other value becomes
     * "1". For example, "1" stays "1" and "3" becomes "2". type must not be null, because equals
     * is called on it. The screen is started for a result under requestCode.
     */
    public static void comeHere(Activity from, String type, String appealId, int requestCode) {
        Intent it = new Intent(from, ComplaintDetailActivity.class);
        it.putExtra("type", type.equals("3") ? "2" : "1");
        it.putExtra("appealId", appealId);
        from.startActivityForResult(it, requestCode);
    }

    @Override
    protected int layoutResource() {
        return R.layout.activity_complaint_detail;
    }

    @Override
    protected String setTitle() {
        return string(R.string.complaint_detail);
    }

    @Override
    protected void initViews() {
        announceNumberTv = find(R.id.announce_number);
        announcePosterTv = find(R.id.announce_poster);
        announceTypeTv = find(R.id.announce_type);
        addressTv = find(R.id.announce_address);
        workTimeTv = find(R.id.announce_work_time);
        reasonTv = find(R.id.complaint_reason);
        whoTv = find(R.id.announce_who);
        contactTv = find(R.id.announce_contact);
        identityTv = find(R.id.announce_identity);
        detailTv = find(R.id.announce_detail);
        resultTv = find(R.id.complaint_result);

        oneButton = find(R.id.bottom_bar);
        twoButton = find(R.id.two_button_bar);

        singleButton = find(R.id.one_button);
        leftButton = find(R.id.left_button);
        rightButton = find(R.id.right_button);

        // All four views send their clicks to this activity's onClick. leftIcon is inherited from
        // ToolbarActivity and acts as the back control there.
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        leftIcon.setOnClickListener(this);
        singleButton.setOnClickListener(this);

        recycler = find(R.id.gallery);
        // Photos scroll sideways in one row.
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // A transparent divider 10 dp wide works only as a gap between photos. Nothing visible is
        // drawn.
        Paint paint = new Paint();
        paint.setStrokeWidth(Utils.dip2px(this, 10));
        paint.setColor(color(R.color.transparent));
        paint.setAntiAlias(true);
        recycler.addItemDecoration(new VerticalDividerItemDecoration.Builder(this).paint(paint).build());
        recycler.setAdapter(adapter = new LVAdapter());
    }

    @Override
    protected void onViewDidload() {
        // The fetch starts only once the views have been looked up, so updateUI can write into
        // them when the response arrives.
        getComplaintDetail();
    }

    @Override
    public void onCreate() {
        type = getIntent().getStringExtra("type");
        appealId = getIntent().getStringExtra("appealId");
        // With no appealId, the screen starts in guarantor mode (isGuarantor). It then offers only the
        // single "confirm guarantee" action.
        if(TextUtils.isEmpty(appealId)){
            isGuarantor = true;
        }
    }

    @Override
    public void updateUI() {
        // If the appeal belongs to someone other than the logged-in user, switch to guarantor
        // mode. isGuarantor is only ever set to true, never back, so a later refresh cannot leave
        // guarantor mode.
        if(!detail.getUserId().equals(app.getCurrentUser().getUserId())){
            isGuarantor = true;
        }
        // Every field gets a fixed label prefix, while the description and audit result are shown
        // bare.
        announceNumberTv.setText("通告编号：" + detail.getAnnounceId());
        announcePosterTv.setText("发布者：" + detail.getPublisher());
        // Only the exact announce type "1" chooses the first label. Any other value, including
        // null, chooses the second.
        announceTypeTv.setText("通告类型：" + ("1".equals(detail.getAnnounceType()) ? "模特申诉" : "经纪人申诉"));
        addressTv.setText("地址：" + detail.getAddress());
        workTimeTv.setText("工作日期：" + detail.getWorkTime());
        reasonTv.setText("申诉原因：" + detail.reason());
        whoTv.setText("申诉人：" + detail.getAppealer());
        contactTv.setText("联系方式：" + detail.getContact());
        identityTv.setText("身份证：" + detail.getIdentify());
        detailTv.setText(detail.getDescription());
        resultTv.setText(detail.getAuditResult());
        // Makes the gallery recount its items from the new detail's photo list.
        adapter.notifyDataSetChanged();

        // Must run after isGuarantor is settled above, because it picks which button bar to show from
        // isGuarantor.
        checkState();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_icon:
                finish();
                break;
            // The share icon gets this listener only in checkState's status 1 branch, so this case
            // is reached only after an appeal in that status has been shown.
            case R.id.right_icon:
                Share.shareAnnouncement(this, detail.getAppealId(), "我在星觅进行预赔申述，邀请你成为我的诚信担保人，快来给我爱的支持！",
                        "我被欺负了，快来成为我的奥特曼，一起击退大怪兽",
                        "http://share-host.example/Redpacket/ShareReg.php?recommond4user=" + getApp().getCurrentUser().getUserId() + "&shareType=1", R.mipmap.icon_logo_background);
                break;
            case R.id.one_button:
                onSingleCliked();
                break;
            case R.id.left_button:
                onLeftClick();
                break;
            case R.id.right_button:
                onRightClick();
                break;
        }
    }

    /**
     * Guarantors always confirm. Owners act by status: 4 and 10 reopen the model complaint form, 5
     * and 11 reopen the hunter form, both in edit mode, and 8 opens payment selection. Any other
     * status does nothing.
     */
    private void onSingleCliked() {
        if(isGuarantor){
            confirmGuarantee();
        } else {
            switch (detail.getStatus()) {
                case 4: // 重新申诉 模特
                    ModelPostComplaintActivity.comeHere(this, detail, true, REQUEST_TO_RE);
                    break;
                case 5: // 重新申诉 经纪人
                    HunterPostComplaintActivity.comeHere(this, detail, true, REQUEST_TO_RE);
                    break;
                case 8:
                    PaymentSelectionActivity.comeHere(this, appealId, REQUEST_TO_FILL);
                    break;
                case 10:
                    ModelPostComplaintActivity.comeHere(this, detail, true, REQUEST_TO_RE);
                    break;
                case 11:
                    HunterPostComplaintActivity.comeHere(this, detail, true, REQUEST_TO_RE);
                    break;
            }
        }
    }

    /**
     * Owner only. Status 1 opens the process instructions, 2 cancels through the model endpoint, 3
     * cancels through the hunter endpoint, and 8 opens payment selection. Other statuses do
     * nothing.
     */
    private void onLeftClick() {
        if(!isGuarantor) {
            switch (detail.getStatus()) {
                case 1: // 查看申述流程
                    startActivity(new Intent(this, ComplaintInstructionActivity.class));
                    break;
                case 2: // 取消申诉
                    modelCancelComplaint();
                    break;
                case 3: // 取消申诉
                    hunterCancelComplaint();
                    break;
                case 8: // 填写收款账号
                    PaymentSelectionActivity.comeHere(this, appealId, REQUEST_TO_FILL);
                    break;
            }
        }
    }

    /**
     * Owner only. Status 1 opens the invite-guarantor screen with this appeal's id. Statuses 2 and
     * 3 both open the same customer-service screen.
     */
    private void onRightClick() {
        if(!isGuarantor) {
            switch (detail.getStatus()) {
                case 1: // 邀请担保人
                    InviteGuarantorActivity.comeHere(this, detail.getAppealId(), REQUEST_TO_INVITE);
                    break;
                case 2: // 客服介入
                case 3: // 客服介入
                    ChangeOrderActivity.comHere(this, "客服介入");
                    break;
            }
        }
    }

    /**
     * Guarantors always see the single-button bar. For owners the share icon is hidden first and
     * shown again only for status 1, so it does not stay visible after a refresh lands on another
     * status.
     */
    private void checkState() {
        if(isGuarantor){
            oneButton.setVisibility(View.VISIBLE);
            twoButton.setVisibility(View.GONE);
            singleButton.setText("确认担保");
        } else {
            int state = detail.getStatus();
            System.err.println("------State:" + state);
            rightIcon.setVisibility(View.INVISIBLE);
            switch (state) {
                case 1: // 邀请担保人
                    oneButton.setVisibility(View.GONE);
                    twoButton.setVisibility(View.VISIBLE);
                    leftButton.setText("查看申述流程");
                    rightButton.setText("邀请担保人");
                    rightIcon.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable(R.mipmap.icon_share), null);
                    rightIcon.setVisibility(View.VISIBLE);
                    rightIcon.setOnClickListener(this);
                    // Overwrites the audit result that updateUI just set, so status 1 always shows
                    // the waiting message.
                    resultTv.setText("正在等待担保人确认中");
                    break;
                case 2:
                case 3:
                    oneButton.setVisibility(View.GONE);
                    twoButton.setVisibility(View.VISIBLE);
                    leftButton.setText("取消申诉");
                    rightButton.setText("客服介入");
                    // Only status 2 replaces the audit result. Status 3 keeps the text set by
                    // updateUI.
                    if (state == 2)
                        resultTv.setText("后台管理员已经受理此申述，请耐心等待");
                    break;
                case 4: // 重新申诉 模特
                case 5: // 重新申诉 经纪人
                case 10:
                case 11:
                    oneButton.setVisibility(View.VISIBLE);
                    twoButton.setVisibility(View.GONE);
                    singleButton.setText("重新申诉");
                    break;
                // Statuses 6, 7 and 9 hide both bars, leaving no actions. Any status not listed
                // keeps whatever visibility the bars already had.
                case 6:
                    oneButton.setVisibility(View.GONE);
                    twoButton.setVisibility(View.GONE);
                    break;
                case 7:
                    oneButton.setVisibility(View.GONE);
                    twoButton.setVisibility(View.GONE);
                    break;
                case 8:
                    oneButton.setVisibility(View.VISIBLE);
                    twoButton.setVisibility(View.GONE);
                    singleButton.setText("填写收款账号");
                    break;
                case 9:
                    oneButton.setVisibility(View.GONE);
                    twoButton.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * On success the response replaces detail and the whole screen is redrawn. A failed parse
     * shows a generic error toast, and a state change shows the message text it carries.
     */
    private void getComplaintDetail() {
        if (getComplaintDetailCallback == null) {
            getComplaintDetailCallback = new GetComplaintDetailCallback() {
                @Override
                public void success(ComplaintDetailEntity detail) {
                    ComplaintDetailActivity.this.detail = detail;
                    ComplaintDetailActivity.this.updateUI();
                }

                @Override
                public void error(Throwable ex) {
                    showToast(R.string.alert_parse_error);
                }

                @Override
                public void onSateChanged(String state, String error) {
                    showToast(error);
                }
            };
        }
        // Sends the current user's token together with the mapped type and appealId.
        NetRequest.getComplaintDetail(getApp().getCurrentUser().getToken(), type, appealId, getComplaintDetailCallback);
    }

    /**
     * The progress dialog opened in start is closed on every outcome. Only success closes the
     * screen, so after a failure the user stays here and can retry.
     */
    private void modelCancelComplaint() {
        if (modelCancelComplaintCallback == null) {
            modelCancelComplaintCallback = new ModelCancelComplaintCallback() {
                @Override
                public void start() {
                    showProgressDialog("正在取消...");
                }

                @Override
                public void success(String data) {
                    progressDialog.cancel();
                    showToast("取消成功");
                    finish();
                }

                @Override
                public void error(Throwable ex) {
                    progressDialog.cancel();
                    showToast(R.string.alert_parse_error);
                }

                @Override
                public void onSateChanged(String state, String error) {
                    progressDialog.cancel();
                    showToast(error);
                }
            };
        }
        // The appeal is identified only by appealId, without type.
        NetRequest.modelCancelComplaint(getApp().getCurrentUser().getToken(), appealId, modelCancelComplaintCallback);
    }

    /**
     * Same flow as modelCancelComplaint, but the request goes to the hunter cancel endpoint.
     * checkState's status 3 leads here, status 2 to the model one.
     */
    private void hunterCancelComplaint() {
        if (hunterCancelComplaintCallback == null) {
            hunterCancelComplaintCallback = new HunterCancelComplaintCallback() {
                @Override
                public void start() {
                    showProgressDialog("正在取消...");
                }

                @Override
                public void success(String data) {
                    progressDialog.cancel();
                    showToast("取消成功");
                    finish();
                }

                @Override
                public void error(Throwable ex) {
                    progressDialog.cancel();
                    showToast(R.string.alert_parse_error);
                }

                @Override
                public void onSateChanged(String state, String error) {
                    progressDialog.cancel();
                    showToast(error);
                }
            };
        }
        NetRequest.hunterCancelComplaint(getApp().getCurrentUser().getToken(), appealId, hunterCancelComplaintCallback);
    }

    /**
     * Same dialog and finish pattern as the cancel requests. Success shows a confirmation toast
     * and closes the screen.
     */
    private void confirmGuarantee() {
        if (confirmGuaranteeCallback == null) {
            confirmGuaranteeCallback = new ConfirmGuaranteeCallback() {
                @Override
                public void start() {
                    showProgressDialog("正在处理i...");
                }

                @Override
                public void success(String data) {
                    progressDialog.cancel();
                    showToast("确认成功");
                    finish();
                }

                @Override
                public void error(Throwable ex) {
                    progressDialog.cancel();
                    showToast(R.string.alert_parse_error);
                }

                @Override
                public void onSateChanged(String state, String error) {
                    progressDialog.cancel();
                    showToast(error);
                }
            };
        }
        // Sends the appealId taken from the launching intent.
        NetRequest.confirmGuarantee(getApp().getCurrentUser().getToken(), appealId, confirmGuaranteeCallback);
    }

    /**
     * Reads the activity's detail directly. It shows one cell per photo, or a single placeholder
     * cell when detail is null or has no photos. For example, 3 photos give 3 cells of type 0, and
     * no photos give 1 cell of type 1.
     */
    class LVAdapter extends BaseRecyclerAdapter {
        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 0 inflates the photo layout. Anything else inflates the no-data layout.
            return viewType == 0 ? new ViewHolder(getLayoutInflater().inflate(R.layout.child_gallery_img, parent, false))
                    : new ViewHolder(getLayoutInflater().inflate(R.layout.item_default_no_data, parent, false));
        }

        @Override
        public int getItemCount() {
            // Once detail is set, getPhoto() must return a non-null list, because its size is read
            // without a null check.
            return detail != null && detail.getPhoto().size() != 0 ? detail.getPhoto().size() : 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Uses the same test as getItemCount, so the count and the view types always agree.
            return detail != null && detail.getPhoto().size() != 0 ? 0 : 1;
        }

        class ViewHolder extends BaseViewHolder {
            ImageView img;

            public ViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void onCreate() {

            }

            @Override
            public void updateUI() {
                // Only photo cells load an image. The photo list entry at this position is its
                // URL.
                if (LVAdapter.this.getItemViewType(position) == 0)
                    ImageUtils.loadImage(ComplaintDetailActivity.this, detail.getPhoto().get(position), img);
            }

            @Override
            public void initUI() {
                img = find(R.id.gallery_img);

                // In the placeholder layout the item's root view is the TextView itself. It is
                // stretched to the full screen width so the hint fills the strip.
                if (LVAdapter.this.getItemViewType(position) == 1) {
                    TextView hint = (TextView) itemView;
                    ViewGroup.LayoutParams params = hint.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.width = Utils.getScreenWidth(ComplaintDetailActivity.this);
                    hint.setLayoutParams(params);
                    hint.setText("您还未上传任何视频");
                } else {
                    // Photo cells only widen their image to the parent. The height stays as the
                    // layout defines it.
                    ViewGroup.LayoutParams params = img.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    img.setLayoutParams(params);
                }
            }

            @Override
            public void onClick(View v) {

            }
        }
    }

    /**
     * Request codes that tag the re-complaint, payment and invite screens opened by the click
     * handlers, so their results can be told apart.
     */
    final int REQUEST_TO_RE = 66, REQUEST_TO_FILL = 67, REQUEST_TO_INVITE = 68;
}
