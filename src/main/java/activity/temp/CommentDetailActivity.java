/*
 * Shows one saved comment, with its star level, text, creation time and tags, loaded from either
 * the model or the hunter comment-detail endpoint. onCreate reads the comment id and the isModel
 * flag, onViewDidload sends the matching request, and the request's success callback stores the
 * entity and calls updateUI to redraw. Error and state callbacks only show a toast, and no
 * progress dialog is shown while loading.
 */
package activity.temp;

import activity.ToolbarActivity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import base.BaseUIActivity;

import com.vellavia.starshunter.R;

import entity.HunterCommentDetailEntity;
import entity.ModelCommentDetailEntity;

import netrequest.NetRequest;
import netrequest.callbacks.GetHunterCommentDetailCallback;
import netrequest.callbacks.GetModelCommentDetailCallback;

import utils.Utils;

import view.FlowLayout;
import view.LinearDrawableView;

/*
 * 评论详情页
 *
 * 此页面 从 评论经纪人 和 评论模特 两个地方跳转进来，请求的接口不同
 *
 */
public class CommentDetailActivity extends ToolbarActivity {
    /**
     * Displays the comment's level through setNumber.
     */
    private LinearDrawableView stars;
    private FlowLayout tagsContainer;
    private TextView commentContent;
    private TextView time;

    String commentId;

    GetModelCommentDetailCallback getModelCommentDetailCallback;
    GetHunterCommentDetailCallback getHunterCommentDetailCallback;

    ModelCommentDetailEntity detail;
    HunterCommentDetailEntity hunterDetail;

    //默认是评论模特的
    boolean isModel = true;

    /**
     * A missing isModel extra defaults to true in onCreate, selecting the model endpoint.
     */
    public static void comeHere(BaseUIActivity from, String commentId, boolean isModel) {
        Intent it = new Intent(from, CommentDetailActivity.class);
        it.putExtra("commentId", commentId);
        it.putExtra("isModel", isModel);
        from.startActivity(it);
    }

    @Override
    protected int layoutResource() {
        return R.layout.activity_comment_detail;
    }

    @Override
    protected String setTitle() {
        return getString(R.string.comment_detail_title);
    }

    @Override
    protected void initViews() {
        leftIcon.setOnClickListener(this);

        stars = find(R.id.stars);

        tagsContainer = find(R.id.tags_container);

        commentContent = find(R.id.comment_content);

        time = find(R.id.time);
    }

    @Override
    protected void onViewDidload() {
        // Only one request is made per launch, so at most one of detail and hunterDetail gets
        // filled.
        if (isModel) {
            getCommentDetail();
        } else {
            getHunterCommentDetail();
        }
    }

    @Override
    public void onCreate() {
        commentId = getIntent().getStringExtra("commentId");
        isModel = getIntent().getBooleanExtra("isModel", true);
    }

    /**
     * May run while both entities are still null, in which case nothing changes; each branch
     * clears the tag container first so a repeated call does not duplicate tags.
     */
    @Override
    public void updateUI() {
        if (detail != null) {
            tagsContainer.removeAllViews();
            stars.setNumber(detail.getLevel());
            commentContent.setText(detail.getContent());
            time.setText(detail.getCreate_datetime());
            // Adds one tag view per string in the entity's tag list, in list order.
            for (int i = 0; i < detail.getTags().size(); i++) {
                tagsContainer.addView(createTag(detail.getTags().get(i)));
            }
        }

        if (hunterDetail != null) {
            tagsContainer.removeAllViews();
            stars.setNumber(hunterDetail.getLevel());
            commentContent.setText(hunterDetail.getContent());
            time.setText(hunterDetail.getCreate_datetime());
            for (int i = 0; i < hunterDetail.getTags().size(); i++) {
                tagsContainer.addView(createTag(hunterDetail.getTags().get(i)));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_icon:
                finish();
                break;
        }
    }

    /**
     * The callback is created once and reused; its start does nothing, so the screen stays
     * unchanged until success, error or a state change arrives.
     */
    private void getHunterCommentDetail() {
        if (getHunterCommentDetailCallback == null) {
            getHunterCommentDetailCallback = new GetHunterCommentDetailCallback() {
                @Override
                public void start() {

                }

                @Override
                public void success(HunterCommentDetailEntity entity) {
                    // Stores the hunter entity and redraws through the hunterDetail branch of
                    // updateUI.
                    hunterDetail = entity;
                    updateUI();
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
        NetRequest.getHunterCommentDetail(getApp().getCurrentUser().getToken(),
                commentId, getHunterCommentDetailCallback);
    }

    private void getCommentDetail() {
        if (getModelCommentDetailCallback == null) {
            getModelCommentDetailCallback = new GetModelCommentDetailCallback() {
                @Override
                public void start() {

                }

                @Override
                public void success(ModelCommentDetailEntity entity) {
                    // Stores the model entity and redraws through the detail branch of updateUI.
                    detail = entity;
                    updateUI();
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
        NetRequest.getCommentDetail(getApp().getCurrentUser().getToken(),
                commentId, getModelCommentDetailCallback);
    }

    private TextView createTag(String tag) {
        // Inflates with the container as parent but without attaching, so the MarginLayoutParams
        // cast below holds; each tag gets a 10dp top and right margin.
        TextView tv = (TextView) getLayoutInflater().inflate(R.layout.child_tag, tagsContainer, false);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
        params.topMargin = Utils.dip2px(this, 10);
        params.rightMargin = Utils.dip2px(this, 10);
        tv.setLayoutParams(params);
        tv.setOnClickListener(this);
        tv.setText(tag);
        return tv;
    }
}
