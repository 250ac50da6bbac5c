/*
 * Shows one announcement in detail and lets the viewer act on it through buttons chosen by a state
 * code. The detail comes either from bridge data held by the application or from
 * NetRequest.getAnnounceDetail, and every refresh runs through updateUI. updateUI first calls
 * checkState, which rebuilds the top panel and button bar through initUIByState, then calls
 * createJob and createComments to rebuild the job cards and comment lists inside the shared body
 * container. onClick reads the state again through AnnounceStateUtils.getState and sends each tap
 * to a network action or another screen; most actions reload the detail on success instead of
 * patching the views. Photo uploads pass a path through tempPath and a compressed cache file to
 * uploadImage.
 */
package activity.temp;

import activity.ToolbarActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import application.XingmiApplication;

import base.BaseRecyclerAdapter;
import base.BaseViewHolder;

import com.vellavia.starshunter.R;
import com.tencent.TIMConversationType;
import com.umeng.socialize.UMShareAPI;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import entity.AnnounceDetailEntity;
import entity.CommentItemEntity;
import entity.JobEntity;

import im.pager.ChatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import netrequest.NetRequest;
import netrequest.callbacks.GetAnnounceDetailCallback;
import netrequest.callbacks.HunterEndAnnounceCallback;
import netrequest.callbacks.ModelCollectAnnounceCallback;
import netrequest.callbacks.ModelConfirmInviteCallback;
import netrequest.callbacks.ModelRefuseCallback;
import netrequest.callbacks.ModelRegisterAnnounceCallback;
import netrequest.callbacks.ModelSignUpCallback;
import netrequest.callbacks.UploadAnnounceImageCallback;

import share.Share;

import utils.AnnounceStateUtils;
import utils.ImageUtils;
import utils.Utils;

import view.LinearDrawableView;

/**
 * The screen keeps one mutable detail and swaps whole view groups in and out of the body container
 * each time it is refreshed. Views found inside the swapped groups must be looked up again after
 * every swap.
 */
public class AnnouncementDetailActivity extends ToolbarActivity {
    /* ------------ others's flag----------------- */
    public static final int PREVIEW = 79;// 预览
    /**
     * Model role after an appeal has been filed. Its top panel offers only a chat shortcut and
     * shows no bottom buttons.
     */
    public static final int MODEL_COMPLAINTED = 80;
    public static final int MODEL_END_FIRST_COMMENTED = 81;//经济人未申诉已评价完成待接单
    public static final int MODEL_END_FIRST_UNCOMMENT = 82;//经纪人未申诉未评论待接单
    public static final int HUNTER_END_FIRST_COMMENTED = 83;//猎手未申诉结束已评论
    public static final int HUNTER_END_FIRST_UNCOMMENT = 84;//猎手未申诉结束未评论
    public static final int MODEL_GOING_FIRST_SIGNED = 85;//经纪人进行中已经签到
    public static final int MODEL_GOING_FIRST_NOTSIGN = 86;//经纪人进行中未签到
    public static final int MODEL_GOING_FIRST_UNSIGN = 87;//经纪人进行中不能签到
    public static final int HUNTER_GOING_FIRST_SIGN = 88;//猎手进行中已经签到
    public static final int HUNTER_GOING_FIRST_UNSIGN = 89;//猎手进行中不能签到
    /**
     * Model role whose invitation has already been confirmed. It shows a disabled confirmed
     * button.
     */
    public static final int MODEL_POSTING_FIRST_INVITED = 90;
    /**
     * Model role with a pending invitation. It shows refuse and confirm buttons, but only while
     * the detail's own state is 2.
     */
    public static final int MODEL_POSTING_FIRST_INVITING = 91;
    public static final int MODEL_POSTING_FIRST_REGISTERED = 92;//经纪人报名后状态
    public static final int MODEL_POSTING_FIRST_UNREGISTER = 93;//经济人未报名状态
    public static final int HUNTER_POSTING_FIRST = 94;//猎手第一次发单报名中
    /**
     * Model role in the later posting phase. It gets the collect and complaint top panel and no
     * bottom buttons.
     */
    public static final int MODEL_POSTING_SECOND = 95;
    public static final int HUNTER_POSTING_SECOND = 97;//猎手报名中后续时间
    public static final int HUNTER_CHECKING_FIRST = 96;//猎手第一次发单审核中
    public static final int HUNTER_CHECKING_SECOND = 98;//猎手审核中后续
    /**
     * Hunter role whose posting failed review. Its single button reopens the posting editor with
     * the current detail.
     */
    public static final int HUNTER_FAILED_CHECKING_FIRST_AND_SECOND = 99;

    /* ---------------request code----------------- */
    final int REQUEST_TO_TAKE_PHOTO = 55;
    final int REQUEST_TO_CHOOSE_PHOTO = 56;
    final int REQUEST_TO_COMMENT = 57;
    final int REQUEST_TO_COMPLAINT = 58;//经纪人申诉
    final int REQUEST_TO_HUNTER_COMPLAINT = 59;//猎头申诉
    /**
     * Request code for the sign-in map opened by modelSignUp. A successful result reloads the
     * detail so the signed state shows.
     */
    final int SIGN_MAP = 779;

    /**
     * Announcement id read from the launch intent. Fetching, registering and collecting do nothing
     * useful without it.
     */
    String id;// announce id
    /**
     * The current announcement. It is null until bridge data or the first fetch supplies it, and
     * updateUI draws nothing while it is null.
     */
    AnnounceDetailEntity detail;
    /**
     * Holders for the job cards now inside body. createJob removes their views before it builds
     * new ones.
     */
    ArrayList<JobHolder> jobs;
    /************
     * header
     ***********/
    NestedScrollView scroll;
    TextView picturePrefix;
    RecyclerView imgRecycler;
    LVAdapter adapter;
    /************
     * body
     ***********/
    View body;
    ImageView avatar;
    /**
     * These text views live in the body or in the current top panel. checkState or initUIByState
     * binds them on every refresh, so they are null before the first updateUI that has a detail.
     */
    TextView nameTv, titleTv, attrsTv, addressTv, startTimeTv, workloadTv, interviewNeedTv, detailTv, numberOfViewsTv, viewMapTv, announceIdTv;// 通告上的文字
    LinearDrawableView stars;// 星星
    // two button
    View ontButton, twoButton;
    TextView singleButton, leftButton, rightButton;
    View contactBody;// 联系方式
    TextView qqTv, wechatTv, phoneTv, feedback; // 联系方式和反馈
    /**
     * top is the state-specific panel kept at index 0 of body. collect and complaint point into
     * the panel of the latest state that had them.
     */
    View top, collect, complaint;

    /**
     * Labels for job cards, one per position, loaded from the post_announce_jobs string array in
     * onCreate.
     */
    String[] jobTitles;
    /**
     * Role used for state lookups. It comes from the intent's role extra, or from the application
     * role when the extra is absent.
     */
    private int tempRole;
    /**
     * When true, every fetched detail is forced into PREVIEW state before it is drawn.
     */
    private boolean needPreview = false;
    /**
     * Compressed copy of the picked photo waiting to be uploaded. It is deleted and cleared after
     * every server reply, so a non-null value means an upload is pending or being retried.
     */
    File compressed;
    /**
     * Local path of the photo to upload. takePhoto sets it before the camera opens, and the
     * gallery result sets it from the returned URI.
     */
    String tempPath;
    /**
     * Each network callback is created the first time it is needed and then reused for later
     * requests of the same kind.
     */
    GetAnnounceDetailCallback getAnnounceDetailCallback;
    ModelRegisterAnnounceCallback modelRegisterAnnounceCallback;
    ModelSignUpCallback modelSignUpCallback;
    UploadAnnounceImageCallback uploadAnnounceImageCallback;
    ModelRefuseCallback modelRefuseCallback;
    ModelConfirmInviteCallback modelConfirmInviteCallback;
    HunterEndAnnounceCallback hunterEndAnnounceCallback;
    ModelCollectAnnounceCallback modelCollectAnnounceCallback;
    ImageView complaintToChat;
    ImageView chatImg, tousuImg;
    ImageView leftImg, rightImg;
    TextView wannaEdit;
    /**
     * Opens the screen for an announcement id only. The role then falls back to the application
     * role and preview is off.
     */
    public static void comeHere(Activity from, String announceId) {
        Intent it = new Intent(from, AnnouncementDetailActivity.class);
        it.putExtra("id", announceId);
        from.startActivity(it);
    }

    /**
     * Also passes a role, so the state is worked out for that role instead of the logged-in role.
     */
    public static void comeHere(Activity from, String announceId, int role) {
        Intent it = new Intent(from, AnnouncementDetailActivity.class);
        it.putExtra("id", announceId);
        it.putExtra("role", role);
        from.startActivity(it);
    }

    /**
     * With needPreview true, every fetched detail is shown in PREVIEW state, which hides both
     * button groups.
     */
    public static void comeHere(Activity from, String announceId, int role, boolean needPreview) {
        Intent it = new Intent(from, AnnouncementDetailActivity.class);
        it.putExtra("id", announceId);
        it.putExtra("role", role);
        it.putExtra("needPreview", needPreview);
        from.startActivity(it);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TO_TAKE_PHOTO:// take photo
                    // The camera writes to the path that takePhoto returned earlier into tempPath,
                    // so no data from the intent is needed here.
                    uploadImage();
                    break;
                case REQUEST_TO_CHOOSE_PHOTO:// select photos
                    // The gallery returns a content URI, which Utils.getUrlPath turns into a file
                    // path. An empty path stops the upload and shows a toast.
                    tempPath = Utils.getUrlPath(this, data.getData());
                    if (TextUtils.isEmpty(tempPath)) {
                        showToast("图片地址获取失败");
                    } else {
                        uploadImage();
                    }
                    break;
                case REQUEST_TO_COMMENT:
                    // Returning from commenting, complaining or signing in changes the server
                    // state, so the detail is fetched again and the UI is rebuilt.
                    getAnnounceDetail();
                    break;
                case REQUEST_TO_COMPLAINT:
                    getAnnounceDetail();
                    break;
                case SIGN_MAP:
                    getAnnounceDetail();
                    break;
            }
        }
    }

    @Override
    protected int layoutResource() {
        return R.layout.activity_announcement_detail;
    }

    @Override
    protected String setTitle() {
        return string(R.string.announcement_detail);
    }

    @Override
    protected void initViews() {
        jobs = new ArrayList<>();
        comments = new ArrayList<>();
        scroll = find(R.id.scroll_parent);
        picturePrefix = find(R.id.pictures_prefix);
        imgRecycler = find(R.id.gallery);
        body = find(R.id.body);
        ontButton = find(R.id.one);
        twoButton = find(R.id.two);
        singleButton = find(R.id.one_button);
        leftButton = find(R.id.left_button);
        rightButton = find(R.id.right_button);
        contactBody = find(R.id.contact_detail);
        qqTv = find(R.id.qq_et);
        wechatTv = find(R.id.wechat_et);
        phoneTv = find(R.id.phone_number_et);
        feedback = find(R.id.feedback);

        // The toolbar's right icon becomes the share button and its left icon becomes back. Both
        // are handled in onClick.
        rightIcon.setCompoundDrawablesWithIntrinsicBounds(drawable(R.mipmap.icon_share), null, null, null);
        rightIcon.setOnClickListener(this);
        leftIcon.setOnClickListener(this);
        imgRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // A transparent paint with a 10 dp stroke is used as the divider, so it only adds spacing
        // between gallery images.
        Paint paint = new Paint();
        paint.setStrokeWidth(Utils.dip2px(this, 10));
        paint.setColor(color(R.color.transparent));
        paint.setAntiAlias(true);
        imgRecycler.addItemDecoration(new VerticalDividerItemDecoration.Builder(this).paint(paint).build());
        imgRecycler.setAdapter(adapter = new LVAdapter());
        updateUI();
    }

    @Override
    protected void onViewDidload() {
        if (detail == null)
            getAnnounceDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (detail != null)
            getAnnounceDetail();
    }

    @Override
    public void onCreate() {
        jobTitles = getResources().getStringArray(R.array.post_announce_jobs);
        Object data = getApp().getBridgeData();
        if (data != null)
            detail = (AnnounceDetailEntity) data;
        needPreview = getIntent().getBooleanExtra("needPreview", false);
        id = getIntent().getStringExtra("id");
    }

    @Override
    public void updateUI() {
        if (detail != null) {
            checkState();
            createJob();
            createComments();
            ImageUtils.loadAvatar(this, detail.getAvatar(), avatar);
            nameTv.setText(detail.getPosterName());
            stars.setNumber(detail.getStars());
            // The star count is filled in but the stars stay invisible.
            stars.setVisibility(View.INVISIBLE);
            titleTv.setText(detail.getTitle());
            attrsTv.setText(detail.getAttr());
            addressTv.setText(detail.getWorkLocation());
            startTimeTv.setText(detail.getStartTime());
            workloadTv.setText(detail.getWorkPeriod());
            interviewNeedTv.setText(detail.needInterview() ? "需要" : "不需要");
            detailTv.setText(detail.getDescription());
            announceIdTv.setText("单号：" + detail.getSn_num());
            // Contact details are hidden for first-hand announcements and shown for all others.
            contactBody.setVisibility(detail.isFirstHand() ? View.GONE : View.VISIBLE);
            // The model role hides the fail-reason text, but the text is still set on the next line.
            if (getApp().role == XingmiApplication.ROLE_MODEL) feedback.setVisibility(View.GONE);
            feedback.setText(detail.getFailReason());
            // With no images, both the gallery label and the gallery are hidden. Otherwise the
            // adapter is told to redraw from detail's image list.
            if (detail.getImgs() == null || detail.getImgs().size() == 0) {
                picturePrefix.setVisibility(View.GONE);
                imgRecycler.setVisibility(View.GONE);
            } else {
                picturePrefix.setVisibility(View.VISIBLE);
                imgRecycler.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
            // collect is null until a state with a collect view has been shown. Its icon switches
            // between the collected and not-collected drawables.
            if (collect != null) {
                ((TextView) collect).setCompoundDrawablesWithIntrinsicBounds(drawable(detail.isCollected() ? R.mipmap.icon_collects : R.mipmap.icon_collect), null, null, null);
            }
            qqTv.setText(detail.getQq());
            wechatTv.setText(detail.getWechat());
            phoneTv.setText(detail.getMobile());
            numberOfViewsTv.setText(detail.getNumberOfRead() + "人查看");
            // Scrolls back to the top after each rebuild, because views above the current position
            // may have been replaced.
            scroll.smoothScrollTo(0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar:
                // The role check uses the application role while the state uses tempRole. For
                // example, a model in MODEL_GOING_FIRST_SIGNED (85, below 93) opens the hunter
                // page with true, while MODEL_POSTING_FIRST_UNREGISTER (93) opens it with false.
                if (getApp().role == XingmiApplication.ROLE_MODEL && AnnounceStateUtils.getState(detail, tempRole) < MODEL_POSTING_FIRST_UNREGISTER)
                    HunterDetailActivity.comeHere(AnnouncementDetailActivity.this, detail.getHunterInfo().getNickname(), detail.getAgentId(), true, false);
                else
                    HunterDetailActivity.comeHere(AnnouncementDetailActivity.this, detail.getHunterInfo().getNickname(), detail.getAgentId(), false, false);
                break;
            case R.id.comment_item_body:
                // Comment rows carry their entity as a tag, set in createCommentItem. The boolean
                // tells the next screen whether the comment is one of the model comments, shown as
                // given, rather than one of the hunter comments, shown as received.
                CommentItemEntity comment = (CommentItemEntity) v.getTag();
                CommentDetailActivity.comeHere(this, comment.getCommentId(), detail.getModelComments().contains(comment));
                break;
            case R.id.left_button:
                // Left button: commenting in the model going and ended-without-comment states,
                // ending the announcement for a signed hunter, and refusing a pending invitation.
                // Other states do nothing here.
                switch (AnnounceStateUtils.getState(detail, tempRole)) {
                    case MODEL_GOING_FIRST_NOTSIGN:
                    case MODEL_GOING_FIRST_SIGNED:
                    case MODEL_END_FIRST_UNCOMMENT:
                        CommentActivity.comeHere(this, detail.getAgentId(), detail.getId(), detail.getPosterName(), false, REQUEST_TO_COMMENT);
                        break;
                    case HUNTER_GOING_FIRST_SIGN:
                        hunterEndAnnounce();
                        break;
                    case MODEL_POSTING_FIRST_INVITING:
                        refuseInvite();
                        break;
                }
                break;
            case R.id.right_button:
                // Right button: signing in or uploading site photos for a model, confirming an
                // invitation, or opening the candidate list. The list opens with a different
                // CandidatesActivity state constant and number for signing, not yet signable and
                // finished.
                switch (AnnounceStateUtils.getState(detail, tempRole)) {
                    case MODEL_GOING_FIRST_NOTSIGN:
                        modelSignUp();
                        break;
                    case MODEL_GOING_FIRST_SIGNED:
                        showChooseImageDialog();
                        break;
                    case HUNTER_END_FIRST_COMMENTED:
                    case HUNTER_END_FIRST_UNCOMMENT:
                        CandidatesActivity.comeHere(this, detail.getId(), detail.getImGroupId(), detail.getTitle(), CandidatesActivity.STATE_FINISHED, 3);
                        break;
                    case MODEL_POSTING_FIRST_INVITING:
                        confirmInvite();
                        break;
                    case HUNTER_GOING_FIRST_SIGN:
                        CandidatesActivity.comeHere(this, detail.getId(), detail.getImGroupId(), detail.getTitle(), CandidatesActivity.STATE_SIGNING, 2);
                        break;
                    case HUNTER_GOING_FIRST_UNSIGN:
                        CandidatesActivity.comeHere(this, detail.getId(), detail.getImGroupId(), detail.getTitle(), CandidatesActivity.STATE_UNSIGN, 1);
                        break;
                }
                break;
            case R.id.one_button:
                // The single button repeats some right-button actions, because initUIByState shows
                // either the single button or the pair depending on the state.
                switch (AnnounceStateUtils.getState(detail, tempRole)) {
                    case MODEL_GOING_FIRST_NOTSIGN:
                        modelSignUp();
                        break;
                    case HUNTER_GOING_FIRST_SIGN:
                        CandidatesActivity.comeHere(this, detail.getId(), detail.getImGroupId(), detail.getTitle(), CandidatesActivity.STATE_SIGNING, 2);
                        break;
                    case MODEL_GOING_FIRST_SIGNED:
                        showChooseImageDialog();
                        break;
                    case HUNTER_END_FIRST_UNCOMMENT:
                        CandidatesActivity.comeHere(this, detail.getId(), detail.getImGroupId(), detail.getTitle(), CandidatesActivity.STATE_FINISHED, 3);
                        break;
                    case MODEL_END_FIRST_COMMENTED:
                        CandidatesActivity.comeHere(this, detail.getId(), detail.getImGroupId(), detail.getTitle(), CandidatesActivity.STATE_FINISHED, 3);
                        break;
                    case MODEL_POSTING_FIRST_UNREGISTER:
                        // Registering requires a completed model profile. Without one, the dialog
                        // offers to open the profile screen instead, and registerForAnnounce is
                        // called only after a second confirmation.
                        if (!getApp().getCurrentUser().getModelInfo().isPerfected()) {
                            getYesOrNoDialog("提示", "您尚未完善个人资料，\n要去完善吗？", "是", "否", new OnYesOrNo() {
                                @Override
                                public void onAction(boolean yes, Dialog dialog) {
                                    if (yes) RegisterModelProfileActivity.comeHere(AnnouncementDetailActivity.this, "完善资料");
                                    dialog.cancel();
                                }
                            }).show();
                        } else {
                            getYesOrNoDialog("提示", "您确定要报名吗？", "是", "否", new OnYesOrNo() {
                                @Override
                                public void onAction(boolean yes, Dialog dialog) {
                                    if (yes) registerForAnnounce();
                                    dialog.cancel();
                                }
                            }).show();
                        }
                        break;
                    case HUNTER_POSTING_FIRST:
                        CandidatesActivity.comeHere(this, detail.getId(), detail.getImGroupId(), detail.getTitle(), CandidatesActivity.STATE_UNSTART, 0);
                        break;
                    case HUNTER_FAILED_CHECKING_FIRST_AND_SECOND:
                        // Converts the failed detail into a post entity so the posting screen
                        // opens prefilled for editing.
                        PostAnnouncementActivity.comeHere(this, 886, AnnounceDetailEntity.toPostAnnounceEntity(detail));
                        break;
                }
                break;
            case R.id.right_chat:
            // Three chat entry points across the different top panels all open the announcement's
            // group conversation.
            case R.id.complaint_chat:
            case R.id.right_img:
                ChatActivity.navToChat(this, detail.getImGroupId(), detail.getTitle(), TIMConversationType.Group);
                break;
            case R.id.right_icon:
                // Shares the announcement with fixed text and a link that carries the current
                // user's id.
                Share.shareAnnouncement(this, detail.getId(), "星觅通告有预赔担保，我刚发了新单，快来看看吧！", "星觅通告有预赔担保，让你接单更放心。", "http://share.example/Redpacket/ShareReg.php?recommond4user=" + getApp().getCurrentUser().getUserId() + "&shareType=0", R.mipmap.icon_logo_background);
                break;
            case R.id.left_icon:
                finish();
                break;
            case R.id.left_img:
                // A hunter may appeal only once. After isHunterAppeal turns true, a toast is shown
                // instead.
                if (!detail.isHunterAppeal()) HunterPostComplaintActivity.comeHere(AnnouncementDetailActivity.this, id, REQUEST_TO_HUNTER_COMPLAINT);
                else showToast("您已经申诉过了");
                break;
            case R.id.left_tousu:
            case R.id.complaint_announce:
                // First-hand announcements use the model appeal flow, allowed once and only in
                // MODEL_GOING_FIRST_SIGNED, MODEL_END_FIRST_UNCOMMENT and
                // MODEL_END_FIRST_COMMENTED. Other announcements go to the transferred complaint
                // screen.
                if (detail.isFirstHand()) {
                    if (!detail.isModelAppeal()) {
                        switch (AnnounceStateUtils.getState(detail, tempRole)) {
                            case MODEL_GOING_FIRST_SIGNED:
                            case MODEL_END_FIRST_UNCOMMENT:
                            case MODEL_END_FIRST_COMMENTED:
                                // This appeal requires real-name verification. Unverified users
                                // are offered the identity check screen and the complaint screen
                                // is not opened.
                                if (!getApp().getCurrentUser().isUserAuth()) {
                                    getYesOrNoDialog("提示", "预赔申述需要实名认证，是否立即实名认证？", "是", "否", new OnYesOrNo() {
                                        @Override
                                        public void onAction(boolean yes, Dialog dialog) {
                                            if (yes) IdentityCheckActivity.comeHere(AnnouncementDetailActivity.this, getApp().getCurrentUser().isUserAuth());
                                            dialog.cancel();
                                        }
                                    }).show();
                                } else {
                                    ModelPostComplaintActivity.comeHere(this, detail.getId(), detail.getHunterInfo().getNickname(), "1", detail.getWorkLocation(), detail.getStartTime(), REQUEST_TO_COMPLAINT);
                                }
                                break;
                        }
                    } else {
                        showToast("您已经申诉过了");
                    }
                } else {
                    TransferredComplaintActivity.comeHere(this, detail.getId(), 33);
                }
                break;
            case R.id.collection_announce:
                collectAnnounce();
                break;
            case R.id.collections:
                collectAnnounce();
                break;
            case R.id.attrs:
                ComplaintInstructionActivity.comeHere(this, 1, 36);
                break;
            case R.id.view_map:
                try {
                    // Coordinates are stored as strings. A missing or malformed value throws,
                    // which shows the toast saying the location was not marked. Note that latitude
                    // is passed before longitude.
                    double lng = Double.valueOf(detail.getLng());
                    double lat = Double.valueOf(detail.getLat());
                    MapActivity.comeHere(this, lat, lng, 778, 0);
                } catch (Exception ex) {
                    showToast("经纪人未标记位置");
                }
                break;
            case R.id.wanna_edit: // 我要改单
                ChangeOrderActivity.comHere(this, "我要改单");
                break;
            case R.id.choose_image_selection_01:// take photo
                // takePhoto returns the file path the camera will write to. It is kept so the
                // REQUEST_TO_TAKE_PHOTO result can upload it.
                tempPath = takePhoto(REQUEST_TO_TAKE_PHOTO);
                break;
            case R.id.choose_image_selection_02:// select photos
                chooseImageFromGallery(REQUEST_TO_CHOOSE_PHOTO);
                break;
            case R.id.choose_image_selection_03:// cancel
                // The three choose_image ids belong to the photo source dialog opened by
                // showChooseImageDialog.
                chooseImageDialog.cancel();
                break;

        }
    }

    /** 根据状态加载不同的视图 */
    private void initUIByState(int state) {
        // Each call removes the old top panel, inflates a new one for the state without attaching
        // it, adjusts the two button groups and finally inserts the panel at index 0 of body. A
        // state outside these cases adds the previous top view back unchanged.
        System.err.println("-----------通告状态:" + state);
        ((ViewGroup) body).removeView(top);
        // 上一个状态可能禁用了按钮，刷新后先恢复，需要禁用的状态再禁用
        singleButton.setEnabled(true);
        leftButton.setEnabled(true);
        switch (state) {
            case PREVIEW:// 预览
                // Preview hides both button groups, so nothing on the screen can be acted on.
                top = getLayoutInflater().inflate(R.layout.child_announcement_detail_state_preview, (ViewGroup) body, false);
                ontButton.setVisibility(View.GONE);
                twoButton.setVisibility(View.GONE);
                break;
            case MODEL_COMPLAINTED:
                top = getLayoutInflater().inflate(R.layout.child_announcement_detail_complaint, (ViewGroup) body, false);
                // The chat icon lives inside the newly inflated panel, so it is looked up within
                // top, not in the activity.
                complaintToChat = find(R.id.complaint_chat, top);
                complaintToChat.setOnClickListener(this);
                ontButton.setVisibility(View.GONE);
                twoButton.setVisibility(View.GONE);
                break;
            case HUNTER_END_FIRST_COMMENTED:// 猎手未申诉结束已评论
                top = getLayoutInflater().inflate(R.layout.child_announcement_detail_top_two_img, (ViewGroup) body, false);
                leftImg = find(R.id.left_img, top);
                rightImg = find(R.id.right_img, top);
                rightImg.setOnClickListener(this);
                leftImg.setVisibility(View.GONE);
                ontButton.setVisibility(View.GONE);
                twoButton.setVisibility(View.VISIBLE);
                // The left button only shows that the announcement is over. It is disabled and
                // greyed, while the right button opens the final list.
                leftButton.setEnabled(false);
                leftButton.setBackgroundResource(R.drawable.shape_round_rectangle_unable_grey);
                rightButton.setOnClickListener(this);
                rightButton.setText("终选名单");
                leftButton.setText("通告已结束");
                break;
            case MODEL_END_FIRST_COMMENTED: // 经纪人互评完成进入此状态
                top = getLayoutInflater().inflate(R.layout.child_announcement_detail_model_top_two_img, (ViewGroup) body, false);
                tousuImg = find(R.id.left_tousu, top);
                chatImg = find(R.id.right_chat, top);
                tousuImg.setOnClickListener(this);
                chatImg.setOnClickListener(this);
                ontButton.setVisibility(View.GONE);
                twoButton.setVisibility(View.VISIBLE);
                // Both buttons are greyed for this state, and no listener is added here.
                leftButton.setText("已评论");
                rightButton.setText("已结束");
                rightButton.setBackgroundResource(R.drawable.shape_round_rectangle_unable_grey);
                leftButton.setBackgroundResource(R.drawable.shape_round_rectangle_unable_grey);
                break;
            case MODEL_END_FIRST_UNCOMMENT:
                top = getLayoutInflater().inflate(R.layout.child_announcement_detail_model_top_two_img, (ViewGroup) body, false);
                tousuImg = find(R.id.left_tousu, top);
                chatImg = find(R.id.right_chat, top);
                tousuImg.setOnClickListener(this);
                chatImg.setOnClickListener(this);
                ontButton.setVisibility(View.GONE);
                twoButton.setVisibility(View.VISIBLE);
                leftButton.setText("评价");
                // Only the left button gets a listener, leading to the comment screen. The right
                // button is greyed as ended.
                leftButton.setOnClickListener(this);
                rightButton.setText("已结束");
                rightButton.setBackgroundResource(R.drawable.shape_round_rectangle_unable_grey);
                break;
            case MODEL_GOING_FIRST_SIGNED:// 经纪人进行中且已签到
                top = getLayoutInflater().inflate(R.layout.child_announcement_detail_model_top_two_img, (ViewGroup) body, false);
                tousuImg = find(R.id.left_tousu, top);
                chatImg = find(R.id.right_chat, top);
                tousuImg.setOnClickListener(this);
                chatImg.setOnClickListener(this);
                ontButton.setVisibility(View.VISIBLE);
                twoButton.setVisibility(View.GONE);
                // A signed-in model can upload site photos through the single button, which leads
                // to showChooseImageDialog.
                singleButton.setText("上传现场照");
                singleButton.setOnClickListener(this);
                break;
            case HUNTER_END_FIRST_UNCOMMENT:// 猎手未申诉结束未评论
                top = getLayoutInflater().inflate(R.layout.child_announcement_detail_top_two_img, (ViewGroup) body, false);
                leftImg = find(R.id.left_img, top);
                leftImg.setVisibility(View.GONE);
                rightImg = find(R.id.right_img, top);
                rightImg.setOnClickListener(this);
                ontButton.setVisibility(View.GONE);
                twoButton.setVisibility(View.VISIBLE);
                leftButton.setEnabled(false);
                leftButton.setBackgroundResource(R.drawable.shape_round_rectangle_unable_grey);
                rightButton.setOnClickListener(this);
                rightButton.setText("终选名单");
                leftButton.setText("通告已结束");
                break;
            case MODEL_GOING_FIRST_NOTSIGN:// 经纪人进行中未签到
                top = getLayoutInflater().inflate(R.layout.child_announcement_detail_model_top_two_img, (ViewGroup) body, false);
                tousuImg = find(R.id.left_tousu, top);
                chatImg = find(R.id.right_chat, top);
                tousuImg.setOnClickListener(this);
                // The complaint icon still gets a listener but stays invisible until the model has
                // signed in.
                tousuImg.setVisibility(View.INVISIBLE);
                chatImg.setOnClickListener(this);
                ontButton.setVisibility(View.VISIBLE);
                twoButton.setVisibility(View.GONE);
                // Uses the hunter info's sign flag. When it is set, the button reads signed and
                // greyed; otherwise tapping it starts sign-in through modelSignUp.
                if (detail.getHunterInfo().isSign()) {
                    singleButton.setText("已签到");
                    singleButton.setBackgroundResource(R.drawable.shape_round_rectangle_unable_grey);
                } else {
                    singleButton.setText("签到");
                    singleButton.setOnClickListener(this);
                }
                break;
            case MODEL_GOING_FIRST_UNSIGN:// 经纪人进行中不能签到
                top = getLayoutInflater().inflate(R.layout.child_announcement_detail_model_top_two_img, (ViewGroup) body, false);
                tousuImg = find(R.id.left_tousu, top);
                chatImg = find(R.id.right_chat, top);
                tousuImg.setOnClickListener(this);
                tousuImg.setVisibility(View.INVISIBLE);
                chatImg.setOnClickListener(this);
                tousuImg.setVisibility(View.INVISIBLE);
                ontButton.setVisibility(View.VISIBLE);
                twoButton.setVisibility(View.GONE);
                // The label tells when sign-in opens, using the start time, and the button stays
                // disabled until the state changes.
                singleButton.setText(detail.getStartTime() + "开始签到");
                singleButton.setEnabled(false);
                singleButton.setBackgroundResource(R.drawable.shape_round_rectangle_transparent_solid_white_stroke);
                singleButton.setOnClickListener(this);
                break;
            case HUNTER_GOING_FIRST_SIGN:// 猎手进行中已经签到
                top = getLayoutInflater().inflate(R.layout.child_announcement_detail_top_two_img, (ViewGroup) body, false);
                leftImg = find(R.id.left_img, top);
                rightImg = find(R.id.right_img, top);
                leftImg.setOnClickListener(this);
                leftImg.setVisibility(View.GONE);
                rightImg.setOnClickListener(this);
                ontButton.setVisibility(View.GONE);
                twoButton.setVisibility(View.VISIBLE);
                // A signed hunter can end the announcement with the left button, which calls
                // hunterEndAnnounce, or open the final list with the right button.
                leftButton.setBackgroundResource(R.drawable.selector_round_rectangle_from_trans_white_to_white);
                leftButton.setOnClickListener(this);
                rightButton.setOnClickListener(this);
                rightButton.setText("终选名单");
                leftButton.setText("结束通告");
                break;
            case HUNTER_GOING_FIRST_UNSIGN:// 猎手进行中不能签到
                top = getLayoutInflater().inflate(R.layout.child_announcement_detail_top_two_img, (ViewGroup) body, false);
                leftImg = find(R.id.left_img, top);
                rightImg = find(R.id.right_img, top);
                leftImg.setOnClickListener(this);
                leftImg.setVisibility(View.GONE);
                rightImg.setOnClickListener(this);
                ontButton.setVisibility(View.GONE);
                twoButton.setVisibility(View.VISIBLE);
                leftButton.setEnabled(false);
                leftButton.setBackgroundResource(R.drawable.shape_round_rectangle_unable_grey);
                rightButton.setOnClickListener(this);
                rightButton.setText("终选名单");
                // Before sign-in opens, the disabled left button shows the start time, and only
                // the final list is available.
                leftButton.setText(detail.getStartTime() + "开始签到");
                break;
            case MODEL_POSTING_FIRST_INVITED:
                top = getLayoutInflater().inflate(R.layout.child_announcement_detail_state_normal_top, (ViewGroup) body, false);
                collect = find(R.id.collections, top);
                collect.setOnClickListener(this);
                ontButton.setVisibility(View.VISIBLE);
                twoButton.setVisibility(View.GONE);
                singleButton.setText("已确认");
                singleButton.setEnabled(false);
                singleButton.setBackgroundResource(R.drawable.selector_selected_round_rectangle_from_trans_white_to_white);
                break;
            case MODEL_POSTING_FIRST_INVITING:
                top = getLayoutInflater().inflate(R.layout.child_announcement_detail_state_normal_top, (ViewGroup) body, false);
                collect = find(R.id.collections, top);
                collect.setOnClickListener(this);
                // The refuse and confirm pair appears only while the detail's state is 2. Any
                // other value shows a greyed single button saying the final selection is done.
                if (2 != detail.getState()) {
                    ontButton.setVisibility(View.VISIBLE);
                    twoButton.setVisibility(View.GONE);
                    singleButton.setBackgroundResource(R.drawable.shape_round_rectangle_unable_grey);
                    singleButton.setText("通告已终选");
                } else {
                    ontButton.setVisibility(View.GONE);
                    twoButton.setVisibility(View.VISIBLE);
                    leftButton.setOnClickListener(this);
                    rightButton.setOnClickListener(this);
                    leftButton.setText("拒绝参加");
                    rightButton.setText("确认参加");
                }
                break;
            case MODEL_POSTING_FIRST_REGISTERED:// 已报名
                top = getLayoutInflater().inflate(R.layout.child_announcement_detail_state_normal_top, (ViewGroup) body, false);
                collect = find(R.id.collections, top);
                collect.setOnClickListener(this);
                ontButton.setVisibility(View.VISIBLE);
                twoButton.setVisibility(View.GONE);
                // A listener is attached, but the button is disabled and shows that the user has
                // registered.
                singleButton.setOnClickListener(this);
                singleButton.setEnabled(false);
                singleButton.setBackgroundResource(R.drawable.shape_round_rectangle_unable_grey);
                singleButton.setText("已报名");
                break;
            case MODEL_POSTING_FIRST_UNREGISTER:
                top = getLayoutInflater().inflate(R.layout.child_announcement_detail_state_normal_top, (ViewGroup) body, false);
                collect = find(R.id.collections, top);
                collect.setOnClickListener(this);
                ontButton.setVisibility(View.VISIBLE);
                twoButton.setVisibility(View.GONE);
                // Same state-2 rule as the invitation case: the register button is live only while
                // the state is 2.
                if (2 != detail.getState()) {
                    singleButton.setBackgroundResource(R.drawable.shape_round_rectangle_unable_grey);
                    singleButton.setText("通告已终选");
                } else {
                    singleButton.setOnClickListener(this);
                    singleButton.setBackgroundResource(R.drawable.selector_rectangle_from_yellow_to_darker_yellow);
                    singleButton.setText("报名");
                }
                break;
            case HUNTER_POSTING_FIRST:
                top = getLayoutInflater().inflate(R.layout.child_announcement_detail_state_checking_top, (ViewGroup) body, false);
                wannaEdit = find(R.id.wanna_edit, top);
                wannaEdit.setOnClickListener(this);
                ontButton.setVisibility(View.VISIBLE);
                twoButton.setVisibility(View.GONE);
                // The single button opens the participant list with
                // CandidatesActivity.STATE_UNSTART.
                singleButton.setOnClickListener(this);
                singleButton.setBackgroundResource(R.drawable.selector_rectangle_from_yellow_to_darker_yellow);
                singleButton.setText("参与者名单");
                break;
            case MODEL_POSTING_SECOND:
                top = getLayoutInflater().inflate(R.layout.child_announcement_detail_state_on_going_top, (ViewGroup) body, false);
                collect = find(R.id.collection_announce, top);
                complaint = find(R.id.complaint_announce, top);
                // The complaint entry is present but invisible in this state. Collecting still
                // works.
                complaint.setVisibility(View.INVISIBLE);
                collect.setOnClickListener(this);
                complaint.setOnClickListener(this);
                ontButton.setVisibility(View.GONE);
                twoButton.setVisibility(View.GONE);
                break;
            case HUNTER_POSTING_SECOND:
                top = getLayoutInflater().inflate(R.layout.child_announcement_detail_state_checking_top, (ViewGroup) body, false);
                wannaEdit = find(R.id.wanna_edit, top);
                wannaEdit.setOnClickListener(this);
                ontButton.setVisibility(View.GONE);
                twoButton.setVisibility(View.GONE);
                break;

            case HUNTER_CHECKING_FIRST:
                top = getLayoutInflater().inflate(R.layout.child_announcement_detail_state_checking_top, (ViewGroup) body, false);
                wannaEdit = find(R.id.wanna_edit, top);
                wannaEdit.setOnClickListener(this);
                ontButton.setVisibility(View.VISIBLE);
                twoButton.setVisibility(View.GONE);
                // Both review states show the same disabled reviewing button. Only the first phase
                // shows the button group at all.
                singleButton.setBackgroundResource(R.drawable.shape_round_rectangle_unable_grey);
                singleButton.setText("正在审核中...");
                singleButton.setEnabled(false);
                break;
            case HUNTER_CHECKING_SECOND:
                top = getLayoutInflater().inflate(R.layout.child_announcement_detail_state_checking_top, (ViewGroup) body, false);
                wannaEdit = find(R.id.wanna_edit, top);
                wannaEdit.setOnClickListener(this);
                ontButton.setVisibility(View.VISIBLE);
                twoButton.setVisibility(View.GONE);
                singleButton.setBackgroundResource(R.drawable.shape_round_rectangle_unable_grey);
                singleButton.setText("正在审核中...");
                singleButton.setEnabled(false);
                break;
            case HUNTER_FAILED_CHECKING_FIRST_AND_SECOND:
                top = getLayoutInflater().inflate(R.layout.child_announcement_detail_state_preview, (ViewGroup) body, false);
                ontButton.setVisibility(View.VISIBLE);
                twoButton.setVisibility(View.GONE);
                singleButton.setText("重新编辑");
                singleButton.setOnClickListener(this);
                break;
        }
        // These two views sit in the state panel, so they must be found again after each swap. A
        // panel without these ids leaves the fields null.
        numberOfViewsTv = find(R.id.number_of_clicks, top);
        announceIdTv = find(R.id.announce_id, top);
        ((ViewGroup) body).addView(top, 0);
    }

    private void checkState() {
        // A role passed in the intent overrides the application role. A missing extra reads as -1,
        // which selects the application role.
        tempRole = getIntent().getIntExtra("role", -1);
        if (tempRole == -1) tempRole = getApp().role;
        initUIByState(AnnounceStateUtils.getState(detail, tempRole));
        // 必须写在 initUIByState 函数之后，防止空指针异常
        numberOfViewsTv = find(R.id.number_of_clicks, top);
        // The remaining body views sit outside the state panel but are bound again on every call
        // along with their click listeners, so updateUI can always rely on them.
        nameTv = find(R.id.name);
        titleTv = find(R.id.announce_title);
        attrsTv = find(R.id.attrs);
        addressTv = find(R.id.address_detail);
        viewMapTv = find(R.id.view_map);
        startTimeTv = find(R.id.start_time);
        workloadTv = find(R.id.work_load);
        interviewNeedTv = find(R.id.interview_need);
        detailTv = find(R.id.description);
        avatar = find(R.id.avatar);
        stars = find(R.id.stars);
        attrsTv.setOnClickListener(this);
        avatar.setOnClickListener(this);
        viewMapTv.setOnClickListener(this);
    }

    private void getAnnounceDetail() {
        // A null id skips the request entirely. A successful reply replaces detail and redraws the
        // whole screen.
        if (id != null) {
            if (getAnnounceDetailCallback == null) getAnnounceDetailCallback = new GetAnnounceDetailCallback() {
                @Override
                public void success(AnnounceDetailEntity detail) {
                    // The parameter hides the field of the same name, so the field is set through
                    // the outer instance.
                    AnnouncementDetailActivity.this.detail = detail;
                    // Preview mode overrides whatever state the server returned, so PREVIEW is
                    // what AnnounceStateUtils sees next.
                    if (needPreview) detail.setState(PREVIEW);
                    updateUI();

                }

                @Override
                public void error(Throwable ex) {
                    // A failed request keeps the old detail and only shows a toast.
                    showToast(R.string.alert_parse_error);
                }

                @Override
                public void onSateChanged(String state, String error) {
                    showToast(error);
                }
            };
            NetRequest.getAnnounceDetail(getApp().getCurrentUser().getToken(), id, getAnnounceDetailCallback);
        }
    }

    private void registerForAnnounce() {
        // Every outcome closes the progress dialog opened in start. Only success reloads the
        // detail, so the button turns into the registered state.
        if (modelRegisterAnnounceCallback == null) modelRegisterAnnounceCallback = new ModelRegisterAnnounceCallback() {
            @Override
            public void start() {
                showProgressDialog("正在申请...");
            }

            @Override
            public void success(String data) {
                progressDialog.cancel();
                showToast("申请成功");
                getAnnounceDetail();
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
        // Registration is sent with the intent's id, not detail's id.
        NetRequest.modelRegisterForAnnounce(getApp().getCurrentUser().getToken(), id, modelRegisterAnnounceCallback);
    }

    private void modelSignUp() {
        // Unparsable coordinates fall back to 0.0 silently, so the map still opens. Its SIGN_MAP
        // result later triggers a reload.
        double lng = 0.0;
        double lat = 0.0;
        try {
            lng = Double.valueOf(detail.getLng());
            lat = Double.valueOf(detail.getLat());
        } catch (Exception ex) {
        }
        MapActivity.comeHere(AnnouncementDetailActivity.this, lat, lng, SIGN_MAP, detail.getId(), 2);
    }

    private void uploadImage() {
        // Each server reply deletes the compressed file and clears the field, so the next photo is
        // compressed fresh.
        if (uploadAnnounceImageCallback == null) uploadAnnounceImageCallback = new UploadAnnounceImageCallback() {
            @Override
            public void start() {
                showProgressDialog("正在上传...");
            }

            @Override
            public void success(String data) {
                progressDialog.cancel();
                // The local path is added to the image list so the gallery shows the new photo at
                // once, without waiting for a reload.
                detail.getImgs().add(tempPath);
                adapter.notifyDataSetChanged();
                compressed.delete();
                compressed = null;
                showToast("上传成功..");
            }

            @Override
            public void error(Throwable ex) {
                progressDialog.cancel();
                showToast(R.string.alert_parse_error);
                // A failed upload drops its file too, so the next photo is not sent in its place.
                compressed.delete();
                compressed = null;
            }

            @Override
            public void onSateChanged(String state, String error) {
                progressDialog.cancel();
                showToast(error);
                compressed.delete();
                compressed = null;
            }
        };
        // first check the file is compressed
        if (compressed == null) {
            compressed = new File(getApp().cacheDir(), System.currentTimeMillis() + ".jpg");
            Utils.compressImageAndWriteToFile(tempPath, compressed.getPath(), 600, 800);
        }
        // If compression produced no file or an empty one, the method returns without a request
        // and without a message, and the next photo is compressed afresh.
        if (!compressed.exists() || compressed.length() <= 0) {
            compressed = null;
            return;
        }
        // Logs the size in whole kilobytes using integer division; for example, 153,700 bytes
        // prints as 150kb.
        System.err.println("------图片大小:" + (compressed.length() / 1024) + "kb");
        NetRequest.uploadAnnounceImage(getApp().getCurrentUser().getToken(), detail.getId(), compressed, uploadAnnounceImageCallback);
    }

    private void refuseInvite() {
        // Refusing an invitation reloads on success, so the pending refuse and confirm pair is
        // replaced by whatever the new state shows.
        if (modelRefuseCallback == null) modelRefuseCallback = new ModelRefuseCallback() {
            @Override
            public void start() {
                showProgressDialog("正在提交..");
            }

            @Override
            public void success(String data) {
                progressDialog.cancel();
                showToast("已拒绝");
                getAnnounceDetail();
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
        NetRequest.modelRefuse(getApp().getCurrentUser().getToken(), detail.getId(), modelRefuseCallback);
    }

    private void confirmInvite() {
        if (modelConfirmInviteCallback == null) modelConfirmInviteCallback = new ModelConfirmInviteCallback() {
            @Override
            public void start() {
                showProgressDialog("正在提交..");
            }

            @Override
            public void success(String data) {
                progressDialog.cancel();
                showToast("已确认");
                getAnnounceDetail();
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
        // Confirmation sends the current user's model id along with the announcement id.
        NetRequest.modelConfirmInvite(getApp().getCurrentUser().getToken(), detail.getId(), getApp().getCurrentUser().getModelId(), modelConfirmInviteCallback);
    }

    private void hunterEndAnnounce() {
        // Ending the announcement closes this screen on success instead of reloading it.
        if (hunterEndAnnounceCallback == null) hunterEndAnnounceCallback = new HunterEndAnnounceCallback() {
            @Override
            public void start() {
                showProgressDialog("正在结束..");
            }

            @Override
            public void success(String data) {
                progressDialog.cancel();
                showToast("通告已结束");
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
        NetRequest.endAnnounce(getApp().getCurrentUser().getToken(), detail.getId(), hunterEndAnnounceCallback);
    }

    private void collectAnnounce() {
        // The callback is built with the activity, and only its success handler is overridden
        // here.
        if (modelCollectAnnounceCallback == null)
            modelCollectAnnounceCallback = new ModelCollectAnnounceCallback(AnnouncementDetailActivity.this) {
                @Override
                public void success() {
                    // The toast reads detail before the reload. A detail that was collected sends
                    // "0" and shows the un-collect message; one that was not collected sends "1"
                    // and shows the collect message.
                    showToast(detail.isCollected() ? "取消收藏成功" : "收藏成功");
                    getAnnounceDetail();
                }
            };
        NetRequest.modelCollectAnnounce(getApp().getCurrentUser().getToken(), id, detail.isCollected() ? "0" : "1", modelCollectAnnounceCallback);
    }

    /* ------------------ 生成评论和通告内容 -------------------------- */
    private View createCommentItem(CommentItemEntity comment, ViewGroup parent) {
        // Builds one comment row. The entity is stored as its tag so onClick can open that
        // comment's detail.
        View item = getLayoutInflater().inflate(R.layout.item_comment_in_announce_detail, parent, false);
        TextView title = (TextView) item.findViewById(R.id.announcement_name);
        TextView name = (TextView) item.findViewById(R.id.commenter_name);
        TextView time = (TextView) item.findViewById(R.id.time);
        TextView content = (TextView) item.findViewById(R.id.comment_content);
        LinearDrawableView stars = (LinearDrawableView) item.findViewById(R.id.stars);
        title.setText(comment.getTitle());
        name.setText(comment.getCommenter());
        time.setText(comment.getTime());
        content.setText(comment.getContent());
        stars.setNumber(comment.getLevel());
        item.setTag(comment);
        return item;
    }

    /**
     * Section titles and rows added by createComments are kept so the next rebuild can remove
     * exactly those views from body.
     */
    TextView receiveCommentsTitle;
    TextView postCommentsTitle;
    List<View> comments;

    private void createComments() {
        // Removes the titles and rows from the previous rebuild before adding new ones, so
        // repeated refreshes do not stack duplicate comments.
        ViewGroup con = (ViewGroup) body;
        // 如果之前已经请示过了，就需要把之前的评论和标题给删掉
        if (receiveCommentsTitle != null) con.removeView(receiveCommentsTitle);
        if (postCommentsTitle != null) con.removeView(postCommentsTitle);
        for (View v : comments) con.removeView(v);
        comments.clear();

        /* 猎手的评论 */
        if (detail.getHunterComments() != null && detail.getHunterComments().size() > 0) {
            receiveCommentsTitle = (TextView) getLayoutInflater().inflate(R.layout.child_big_text, con, false);
            receiveCommentsTitle.setText("收到评论");
            con.addView(receiveCommentsTitle);
            for (CommentItemEntity comment : detail.getHunterComments()) {
                View v = createCommentItem(comment, con);
                v.setOnClickListener(this);
                comments.add(v);
                con.addView(v);
            }
        }
        /* 经纪人的评论 */
        if (detail.getModelComments() != null && detail.getModelComments().size() > 0) {
            postCommentsTitle = (TextView) getLayoutInflater().inflate(R.layout.child_big_text, con, false);
            postCommentsTitle.setText("给出评论");
            con.addView(postCommentsTitle);
            for (CommentItemEntity comment : detail.getModelComments()) {
                View v = createCommentItem(comment, con);
                v.setOnClickListener(this);
                comments.add(v);
                con.addView(v);
            }
        }
    }

    private void createJob() {
        // Views from the previous rebuild are removed first. New cards are created each time, so
        // views hidden on an old card have no effect.
        for (int i = 0; i < jobs.size(); i++) ((ViewGroup) body).removeView(jobs.get(i).itemView);
        jobs.clear();
        // i is the insertion index in body and j is the job index. Starting i at 1 places the
        // cards right after the top panel at index 0; for example, two jobs are inserted at 1 and
        // 2.
        for (int i = 1, j = 0; i < detail.getJobs().size() + 1; i++, j++) {
            View item = getLayoutInflater().inflate(R.layout.child_announce_job, (ViewGroup) body, false);
            // The cast to LinearLayout.LayoutParams assumes body is a LinearLayout. Inflating with
            // body as parent gives the card params of that type.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) item.getLayoutParams();
            params.leftMargin = Utils.dip2px(this, 10);
            params.rightMargin = Utils.dip2px(this, 10);
            params.topMargin = Utils.dip2px(this, 15);
            item.setLayoutParams(params);
            JobHolder holder = new JobHolder(item);
            holder.update(detail.getJobs().get(j), j);
            jobs.add(holder);
            ((ViewGroup) body).addView(item, i);
        }
    }

    /***************
     * recycler view
     **********************************/
    class LVAdapter extends BaseRecyclerAdapter {

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 1 uses the no-data layout and type 0 uses a gallery image.
            return viewType == 1 ? new ViewHolder(getLayoutInflater().inflate(R.layout.item_default_no_data, parent, false)) : new ViewHolder(getLayoutInflater().inflate(R.layout.child_gallery_img, parent, false));
        }

        @Override
        public int getItemViewType(int position) {
            // Type depends only on whether the list has images, so every position has the same
            // type.
            return detail != null && detail.getImgs() != null && detail.getImgs().size() != 0 ? 0 : 1;
        }

        @Override
        public int getItemCount() {
            // Returns the image count, or 1 for the placeholder when detail or its list is null or
            // empty.
            return detail != null && detail.getImgs() != null && detail.getImgs().size() != 0 ? detail.getImgs().size() : 1;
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
                // Only image items load a picture, using the inherited position as the index into
                // detail's image list.
                if (LVAdapter.this.getItemViewType(position) == 0) {
                    ImageUtils.loadImage(AnnouncementDetailActivity.this, detail.getImgs().get(position), img);
                }
            }

            @Override
            public void initUI() {
                // The placeholder branch casts the whole item to a TextView, so the no-data
                // layout's root must be a TextView. It is given a fixed height of 300 dp.
                img = find(R.id.gallery_img);
                if (LVAdapter.this.getItemViewType(position) == 1) {
                    TextView tv = (TextView) itemView;
                    ViewGroup.LayoutParams params = tv.getLayoutParams();
                    params.height = Utils.dip2px(AnnouncementDetailActivity.this, 300);
                    tv.setLayoutParams(params);
                    tv.setText("没有上传场景示例");
                } else {
                    ViewGroup.LayoutParams params = img.getLayoutParams();
                    params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    img.setLayoutParams(params);
                }
            }

            @Override
            public void onClick(View v) {
                // Opens the tapped image in full view, using the same position index as updateUI.
                if (v == img) ImageDetailActivity.comeHere(AnnouncementDetailActivity.this, detail.getImgs().get(position));
            }
        }
    }

    /**************
     * Job
     **********************************/
    class JobHolder {
        View itemView;
        TextView jobIndex;
        TextView attrs;
        TextView salary;
        /**
         * The seven parameter fields in fixed display order. The job's parameter list is matched
         * to them by position.
         */
        List<TextView> paramsTv;

        JobHolder(View itemView) {
            this.itemView = itemView;
            paramsTv = new ArrayList<>();
            jobIndex = find(R.id.job_index);
            attrs = find(R.id.requirements);
            salary = find(R.id.salary);
            paramsTv.add(find(R.id.status));
            paramsTv.add(find(R.id.weight));
            paramsTv.add(find(R.id.chest));
            paramsTv.add(find(R.id.shoes));
            paramsTv.add(find(R.id.yao_wei));
            paramsTv.add(find(R.id.tun_wei));
            paramsTv.add(find(R.id.zhao_bei));
        }

        void update(JobEntity job, int index) {
            // The card label is chosen by the job's position in the list, not by anything stored
            // in the job.
            jobIndex.setText(jobTitles[index]);
            attrs.setText(job.getAttr());
            salary.setText("薪酬:" + job.getPayment());
            List<String> paramList = job.getParams();
            int i = 0;
            // Fills one field per parameter and hides the rest. For example, three parameters fill
            // fields 0 to 2 and hide fields 3 to 6; parameters beyond the seventh are not shown.
            for (; i < paramsTv.size(); i++) if (i < paramList.size()) paramsTv.get(i).setText(paramList.get(i));
            else paramsTv.get(i).setVisibility(View.GONE);
            // An empty list shows only the first field, with the text "无" (none), and hides the
            // others.
            if (paramList.size() == 0) {
                paramsTv.get(0).setVisibility(View.VISIBLE);
                paramsTv.get(0).setText("无");
                for (i = 1; i < paramsTv.size(); i++) paramsTv.get(i).setVisibility(View.GONE);
            }
        }

        <T extends View> T find(int id) {
            // Looks up within this card only. The unchecked cast trusts the caller's type.
            return (T) itemView.findViewById(id);
        }
    }

}
