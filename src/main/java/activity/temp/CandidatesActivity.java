/*
 * Lists the models who applied to one announcement and lets the hunter act on them, with toolbar
 * and bottom buttons that depend on the announcement's state. The state comes in through the
 * intent, either set directly by the caller or derived from a fetched announcement detail and the
 * user's role. onCreate reads it, and it then drives updateUI, the row layout chosen by the
 * adapter and the filter in getList. Returns from the final-pick and comment screens, and a
 * successful end-announcement request, change the state or reload the list. The shared items list
 * is refilled by getList and read by the adapter rows and the click handlers.
 */
package activity.temp;

import activity.RefreshListActivity;
import activity.ToolbarActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import application.XingmiApplication;

import base.BaseRecyclerAdapter;
import base.BaseViewHolder;

import com.vellavia.starshunter.R;
import com.tencent.TIMConversationType;

import entity.AnnounceDetailEntity;
import entity.AttendentEntity;

import im.pager.ChatActivity;

import java.util.ArrayList;
import java.util.List;

import netrequest.NetRequest;
import netrequest.callbacks.GetAnnounceDetailCallback;
import netrequest.callbacks.GetAttendentsCallback;
import netrequest.callbacks.HunterConfirmApplyCallback;
import netrequest.callbacks.HunterEndAnnounceCallback;

import utils.AnnounceStateUtils;
import utils.ImageUtils;

import view.LinearDrawableView;

/**
 * 报名模特列表
 */

public class CandidatesActivity extends RefreshListActivity {

    /**
     * Backing list for the adapter; getList replaces its contents on each successful response, and
     * the final-pick action reads it for status 5 entries.
     */
    List<AttendentEntity> items;
    private LVAdapter adapter;
    String announceId;
    /**
     * Set to -1 when the intent lacks the extra; then no case in updateUI or getItemViewType
     * matches, so rows use the plain layout, while getList still filters to status 7 because -1 is
     * not STATE_UNSTART.
     */
    int state; //哪个状态跳转过来的页面
    public static final int STATE_UNSTART = 0;//未开始
    public static final int STATE_UNSIGN = 1;//未开始签到
    public static final int STATE_SIGNING = 2;//签到中
    public static final int STATE_FINISHED = 3;//签到结束

    /**
     * Row view types that onCreateViewHolder maps to row layouts.
     */
    private final int TYPE_SELECTED = 1;
    private final int TYPE_BACKUP = 2;
    private final int TYPE_NORMAL = 3;

    /**
     * onCreate reads announceId and state back from these extras, and the group-chat action reads
     * imGroupId and name.
     */
    public static void comeHere(Activity from, String announceId, String imGroupId, String name, int state, int requestCode) {
        Intent it = new Intent(from, CandidatesActivity.class);
        it.putExtra("announceId", announceId);
        it.putExtra("state", state);
        it.putExtra("imGroupId", imGroupId);
        it.putExtra("name", name);
        from.startActivityForResult(it, requestCode);
    }

    /**
     * Opens nothing immediately: the screen starts only after the announcement detail request
     * succeeds, and nothing happens on a null id or a failed request.
     */
    public static void comeHere(Activity from, String announceId, int role) {
        getAnnounceDetail(from, announceId, role);
    }

    private static void getAnnounceDetail(final Activity from, final String id, final int role) {
        if (id == null) return;
        GetAnnounceDetailCallback getAnnounceDetailCallback = new GetAnnounceDetailCallback() {
            @Override
            public void success(AnnounceDetailEntity detail) {
                // getState turns the detail and role into a state, and detailToCandidates maps
                // that onto this screen's STATE_ constants; request code 0 is not handled by
                // onActivityResult.
                comeHere(from, id, detail.getImGroupId(), detail.getTitle(), AnnounceStateUtils.detailToCandidates(AnnounceStateUtils.getState(detail, role)), 0);
            }

            @Override
            public void error(Throwable ex) {

            }

            @Override
            public void onSateChanged(String state, String error) {

            }
        };
        // Uses the token of the application's current user.
        NetRequest.getAnnounceDetail(XingmiApplication.getInstance().getCurrentUser().getToken(), id, getAnnounceDetailCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results act; onActivityResult handles request codes 1 and 87 and ignores the
        // rest.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // A confirmed final pick moves the screen out of UNSTART: the buttons change and
                    // the list reloads with only the picked models in the row layout with actions.
                    state = STATE_UNSIGN;
                    updateUI();
                    getList();
                    break;
                // 87 is the request code given to CommentActivity below, so the list is reloaded
                // after a comment screen returns OK.
                case 87:
                    getList();
                    break;
            }
        }
    }

    private View bottomContainer;
    private TextView singleButton;
    private TextView rightButton;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_icon:
                finish();
                break;
            case R.id.right_icon:
                // In UNSTART the right icon opens the invite screen; in the later states it opens
                // the group chat, using the group id and name passed to comeHere.
                switch (state) {
                    case STATE_UNSTART:
                        InviteMyModelsActivity.comeHere(this, announceId, 0);
                        break;
                    case STATE_UNSIGN:
                    case STATE_SIGNING:
                    case STATE_FINISHED:
                        ChatActivity.navToChat(this, getIntent().getStringExtra("imGroupId"), getIntent().getStringExtra("name"), TIMConversationType.Group);
                        break;
                }
                break;
            case R.id.left_button:
                switch (state) {
                    case STATE_UNSTART:
                        // Only attendants with status 5, which rows label as confirmed as
                        // selected, go to the final pick; request code 1 makes onActivityResult
                        // switch to STATE_UNSIGN.
                        List<AttendentEntity> raw = new ArrayList<>();
                        for (AttendentEntity att : items) {
                            if (att.getStatus() == 5) {
                                raw.add(att);
                            }
                        }
                        FinalPickActivity.comeHere(this, raw, announceId, 1);
                        break;
                    // The left button acts only in UNSTART and SIGNING; in UNSIGN and FINISHED it
                    // is drawn greyed and clicks do nothing.
                    case STATE_SIGNING:
                        hunterEndAnnounce();
                        break;
                }
                break;
            case R.id.right_button:
                // The right button is visible only in UNSIGN and SIGNING.
                SubstitudeActivity.comeHere(this, announceId, 77);
                break;
        }
    }


    @Override
    protected int dividerHeight() {
        // Rows are drawn with no divider and no item decorations.
        return 0;
    }

    @Override
    protected int dividerColor() {
        return color(R.color.system_white);
    }

    @Override
    protected List<RecyclerView.ItemDecoration> addDecor() {
        return null;
    }

    @Override
    public void onRefresh() {
        getList();
    }

    @Override
    public void onLoadMore() {
        // There is no paging: the load-more request is completed at once, and onViewDidload also
        // disables loading more.
        completeLoadMore();
    }

    @Override
    protected String setTitle() {
        return string(R.string.candidate_title);
    }

    @Override
    protected void setUI() {
        super.setUI();
        leftIcon.setText("");
        leftIcon.setCompoundDrawablesWithIntrinsicBounds(drawable(R.mipmap.back_arrow), null, null, null);
        leftIcon.setOnClickListener(this);
        rightIcon.setOnClickListener(this);

        // The bottom bar is inflated without attaching and then added to the content view by hand;
        // it must exist before updateUI runs, because updateUI writes to both buttons.
        bottomContainer = getLayoutInflater().inflate(R.layout.child_bottom_two_buttons, (ViewGroup) myContent(), false);
        singleButton = find(R.id.left_button, bottomContainer);
        singleButton.setOnClickListener(this);
        rightButton = find(R.id.right_button, bottomContainer);
        rightButton.setOnClickListener(this);
        ((ViewGroup) myContent()).addView(bottomContainer);
        updateUI();
    }

    @Override
    public void updateUI() {
        // Clears any icon so the right toolbar item shows only text.
        rightIcon.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        switch (state) {
            case STATE_UNSTART:
                singleButton.setBackgroundResource(R.drawable.selector_round_rectangle_from_yellow_to_darker_yellow);
                singleButton.setText("终选");
                // The right button is shown in UNSIGN and SIGNING and hidden in UNSTART and
                // FINISHED.
                rightButton.setVisibility(View.GONE);
                rightIcon.setText(R.string.candidate_invite);
                break;
            case STATE_UNSIGN:
                singleButton.setBackgroundResource(R.drawable.shape_round_rectangle_unable_grey);
                singleButton.setText("未开始签到");
                rightIcon.setText("群组聊天");
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setText("补位邀请");
                break;
            case STATE_SIGNING:
                singleButton.setBackgroundResource(R.drawable.selector_round_rectangle_from_trans_white_to_white);
                singleButton.setText("结束通告");
                rightIcon.setText("群组聊天");
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setText("补位邀请");
                break;
            case STATE_FINISHED:
                singleButton.setBackgroundResource(R.drawable.shape_round_rectangle_unable_grey);
                singleButton.setText("通告已结束");
                rightButton.setVisibility(View.GONE);
                rightIcon.setText("群组聊天");
                break;
        }
    }

    @Override
    protected void onViewDidload() {
        // The adapter must exist before the first getList response, because its success handler
        // calls notifyDataSetChanged.
        adapter = new LVAdapter();
        recycler.setLoadingMoreEnabled(false);
        recycler.setAdapter(adapter);
        getList();
    }

    @Override
    public void onCreate() {
        items = new ArrayList<>();
        announceId = getIntent().getStringExtra("announceId");
        state = getIntent().getIntExtra("state", -1);
    }

    GetAttendentsCallback getAttendentsCallback;

    private void getList() {
        // The callback is created once and reused, and it reads state when the response arrives,
        // so the reload after a final pick already filters by STATE_UNSIGN.
        if (getAttendentsCallback == null) {
            getAttendentsCallback = new GetAttendentsCallback() {
                @Override
                public void success(List<AttendentEntity> attendents) {

                    completeRefresh();
                    // Outside UNSTART only status 7 entries are kept. The loop runs backward so a
                    // removal does not shift entries it has not checked yet: statuses [7,5,7] give
                    // i=2 kept, i=1 removed, i=0 kept, leaving [7,7].
                    if (state != CandidatesActivity.STATE_UNSTART) {
                        for (int i = attendents.size() - 1; i >= 0; i--) {
                            System.err.println("-------------status:" + attendents.get(i).getStatus());
                            if (7 != attendents.get(i).getStatus()) {
                                attendents.remove(i);
                            }
                        }
                    }
                    // The contents are replaced in place, so the adapter keeps reading the same
                    // list object.
                    items.clear();
                    items.addAll(attendents);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void error(Throwable ex) {
                    // Each outcome ends the refresh indicator, whether the request succeeded or
                    // failed.
                    completeRefresh();
                    showToast(R.string.alert_parse_error);
                }

                @Override
                public void onSateChanged(String state, String error) {
                    completeRefresh();
                    showToast(error);
                }
            };
        }
        NetRequest.getAttendentsList(getApp().getCurrentUser().getToken(), announceId, getAttendentsCallback);
    }

    HunterConfirmApplyCallback hunterConfirmApplyCallback;

    private void confirmApply(final AttendentEntity people) {
        // One callback is reused for every confirmation. The target attendant is stored on it
        // before each request, and on success that attendant gets status 4, which rows show as
        // awaiting confirmation. A second request sent before the first returns replaces the
        // stored target.
        if (hunterConfirmApplyCallback == null) {
            hunterConfirmApplyCallback = new HunterConfirmApplyCallback() {
                @Override
                public void start() {
                    showProgressDialog("正在发起邀请");
                }

                @Override
                public void success(String data) {
                    progressDialog.cancel();
                    showToast("邀请已发送");
                    attendentEntity.setStatus(4);
                    attendentEntity = null;
                    adapter.notifyDataSetChanged();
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
        hunterConfirmApplyCallback.attendentEntity = people;
        // The request identifies the model by its agent id, not its model id.
        NetRequest.confirmApply(getApp().getCurrentUser().getToken(), announceId, people.getAgentid(), hunterConfirmApplyCallback);
    }

    HunterEndAnnounceCallback hunterEndAnnounceCallback;

    private void hunterEndAnnounce() {
        if (hunterEndAnnounceCallback == null) {
            hunterEndAnnounceCallback = new HunterEndAnnounceCallback() {
                @Override
                public void start() {
                    showProgressDialog("正在结束通告...");
                }

                @Override
                public void success(String data) {
                    progressDialog.cancel();
                    showToast("通告已结束");
                    // Success moves the screen to FINISHED without reloading the list; the comment
                    // check in the rows reads this state, so comments become possible from this
                    // point on.
                    state = STATE_FINISHED;
                    updateUI();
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
        NetRequest.endAnnounce(getApp().getCurrentUser().getToken(), announceId, hunterEndAnnounceCallback);
    }

    class LVAdapter extends BaseRecyclerAdapter {

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View contentView = null;
            switch (viewType) {
                // The view type picks the layout: the row with actions for picked models, or the
                // plain candidate row.
                case TYPE_SELECTED:
                    contentView = getLayoutInflater().inflate(R.layout.item_candidates_with_actions, parent, false);
                    break;
                case TYPE_BACKUP:
                    contentView = getLayoutInflater().inflate(R.layout.child_back_up, parent, false);
                    break;
                case TYPE_NORMAL:
                    contentView = getLayoutInflater().inflate(R.layout.item_candidates, parent, false);
                    break;
            }
            return new ViewHolder(contentView);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            int i = TYPE_NORMAL;
            switch (state) {
                case CandidatesActivity.STATE_UNSIGN:
                case CandidatesActivity.STATE_SIGNING:
                case CandidatesActivity.STATE_FINISHED:
                    i = TYPE_SELECTED;
                    break;
            }
            return i;
        }

        class ViewHolder extends BaseViewHolder {

            /**
             * initUI fills these with find, and a view missing from the inflated layout leaves its
             * field null, which is why the code checks before using several of them.
             */
            ImageView avatar, pay, delete, comment;
            /**
             * This state is a TextView that hides the activity's int state; the activity's value
             * is reached through CandidatesActivity.this.state.
             */
            TextView name, state;
            View gap;
            LinearDrawableView stars;

            public ViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void onCreate() {

            }

            @Override
            public void updateUI() {

                final AttendentEntity item = items.get(position);

                ImageUtils.loadAvatar(CandidatesActivity.this, item.getAvatar(), avatar);
                name.setText(item.getNickname());
                stars.setNumber(item.getLevel());
                if (delete != null) {
                    // Only the layout with actions has this view, and its icon shows whether the
                    // model has signed in.
                    delete.setImageResource(item.isSign() ? R.mipmap.icon_hecked : R.mipmap.icon_not_sign);
                }
                // Status values not listed here leave the text as it was.
                if (state != null) {
                    switch (item.getStatus()) {
                        case 4:
                            state.setText("等待确认");
                            break;
                        case 1:
                        case 2:
                        case 3:
                            state.setText("模特已申请报名");
                            break;
                        case 5:
                            state.setText("您已确认模特入选");
                            break;
                        case 6:
                            state.setText("已拒绝");
                            break;
                    }
                }
            }

            @Override
            public void initUI() {
                avatar = find(R.id.avatar);
                pay = find(R.id.pay);
                comment = find(R.id.comment);
                delete = find(R.id.delete);
                name = find(R.id.name);
                stars = find(R.id.stars);
                gap = find(R.id.gap);
                state = find(R.id.state);

                avatar.setOnClickListener(this);
                // A non-null pay view is taken to mean that the comment and delete views are
                // present as well.
                if (pay != null) {
                    pay.setOnClickListener(this);
                    comment.setOnClickListener(this);
                    delete.setOnClickListener(this);
                }
                if (state != null) {
                    state.setOnClickListener(this);
                }
            }

            @Override
            public void onClick(View v) {
                final AttendentEntity item = items.get(position);
                switch (v.getId()) {
                    case R.id.avatar:
                        StarsDetailActivity.comeHere(CandidatesActivity.this,
                                item.getModelId(), true);
                        break;
                    case R.id.comment:
                        // A model can be commented on only once, and only after the announcement
                        // has finished; request code 87 reloads the list when the comment screen
                        // returns OK.
                        if (item.isCommented()) {
                            showToast("您已经评论过他/她了");
                        } else if (CandidatesActivity.this.state != STATE_FINISHED) {
                            showToast("通告未结束，还不能进行评价");
                        } else {
                            CommentActivity.comeHere(CandidatesActivity.this,
                                    item.getModelId(), announceId, item.getNickname(), true, 87);
                        }
                        break;
                    case R.id.state:
                        // Tapping the status acts only for status 1, a model who has applied, and
                        // sends the invite through confirmApply.
                        switch (item.getStatus()) {
                            case 1:
                                confirmApply(item);
                                break;
                        }
                        break;
                    case R.id.pay:
                        // The WeChat account is copied to the clipboard and a dialog tells the
                        // hunter to pay in WeChat; an empty account shows a toast instead.
                        String wechatAccount = item.getWechat();
                        if (TextUtils.isEmpty(wechatAccount)) {
                            showToast("该模特未填写微信账号");
                        } else {
                            ClipboardManager cbm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            cbm.setPrimaryClip(ClipData.newPlainText("text", item.getWechat()));
                            getYesDialog("提示", "收款人信息已复制到剪切板，请到微信进行付款", new ToolbarActivity.OnYes() {
                                @Override
                                public void onAction(Dialog dialog) {
                                    dialog.cancel();
                                }
                            }).show();
                        }
                        break;
                }

            }
        }
    }

}
