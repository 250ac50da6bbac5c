/*
 * Shows a hunter's or model's credit center, with a header of tags, a star row, level text and an
 * order total, and a list of received comments below it. comeHere stores the id under an extra key
 * chosen by the role, plus an isModel flag, and onCreate reads them back. onViewDidload and
 * onRefresh fetch the detail for that role through NetRequest. The success callback stores the
 * entity, rebuilds the header and replaces the adapter through updateUI, then ends the refresh.
 * The inner adapter reads the same stored entity and isModel flag, shows one placeholder row when
 * there are no comments, and opens the comment detail page when a comment row is tapped.
 */
package activity.temp;

import activity.RefreshListActivity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import base.BaseRecyclerAdapter;
import base.BaseUIActivity;
import base.BaseViewHolder;

import com.vellavia.starshunter.R;

import entity.CommentItemEntity;
import entity.HunterCreditCenterEntity;
import entity.ModelCreditCenterEntity;

import java.util.ArrayList;
import java.util.List;

import netrequest.NetRequest;
import netrequest.callbacks.GetHunterCreditCenterCallback;
import netrequest.callbacks.GetModelCreditCenterCallback;

import utils.Utils;

import view.FlowLayout;
import view.LinearDrawableView;

/**猎人或模特的信用中心*/
public class CreditCenterActivity extends RefreshListActivity {

    /**猎人原始详情*/
    HunterCreditCenterEntity detail;

    /**模特原始详情*/
    ModelCreditCenterEntity modelDetail;

    /**猎人的callback*/
    GetHunterCreditCenterCallback getHunterCreditCenterCallback;

    /**模特的callback*/
    GetModelCreditCenterCallback getModelCreditCenterCallback;


    /**猎人或者模特的id*/
    String id;

    /**是否是模特*/
    boolean isModel = false;

    /**自定义的头部布局*/
    private View header;

    /**标签容器*/
    private FlowLayout tagContainer;

    /**标签*/
    private List<TextView> tags;

    /**等级*/
    private TextView level;

    /**平均多少星*/
    private TextView averageStars;

    /**多个星星*/
    private LinearDrawableView stars;

    /**共接单*/
    private TextView totalOrders;

    /**主要的适配器*/
    private LVAdapter adapter;

    /**跳到信用详情页面的入口*/
    public static void comeHere(BaseUIActivity from, String id, boolean isModel) {
        Intent it = new Intent(from, CreditCenterActivity.class);
        // The id goes under "modelId" or "agentId", so the reader must pick the key that matches
        // the isModel flag stored next to it.
        if (isModel) it.putExtra("modelId", id);
        else it.putExtra("agentId", id);
        it.putExtra("isModel", isModel);
        from.startActivity(it);
    }

    @Override
    protected int dividerHeight() {
        return 0;
    }

    @Override
    protected int dividerColor() {
        return 0;
    }

    @Override
    public void onCreate() {
        // The flag is read first because it decides which extra key holds the id; a missing flag
        // falls back to the hunter path.
        isModel = getIntent().getBooleanExtra("isModel", false);
        if (isModel) {
            id = getIntent().getStringExtra("modelId");
        } else {
            id = getIntent().getStringExtra("agentId");
        }
    }

    @Override
    protected View addHeader() {
        // Inflated with recycler as parent only for its layout params, and not attached, so the
        // returned view can be added by the base class as the list header.
        header = getLayoutInflater().inflate(R.layout.child_credit_center_header, recycler, false);
        return header;
    }

    @Override
    protected void setUI() {
        // The list must exist before updateUI runs; on the first call detail and modelDetail are
        // still null, so nothing is drawn until a response arrives.
        tags = new ArrayList<>();
        leftIcon.setOnClickListener(this);
        tagContainer = find(R.id.tags_container, header);
        level = find(R.id.level_title, header);
        averageStars = find(R.id.average_stars, header);
        stars = find(R.id.stars, header);
        totalOrders = find(R.id.total_orders, header);
        updateUI();
    }

    @Override
    public void updateUI() {
        // Only the entity for the current role is ever fetched, so at most one of the two branches
        // runs. Each branch clears the old tag views first, so a pull-to-refresh replaces the tags
        // instead of adding duplicates.
        if (detail != null) {
            tags.clear();
            tagContainer.removeAllViews();
            for (int i = 0; i < detail.getTags().size(); i++) {
                tags.add(createTag(detail.getTags().get(i)));
            }
            for (int i = 0; i < tags.size(); i++) {
                tagContainer.addView(tags.get(i));
            }
            // A new adapter is set so item count and view types are recomputed from the freshly
            // stored entity.
            recycler.setAdapter(adapter = new LVAdapter());
            stars.setNumber(detail.getStars());
            averageStars.setText(detail.getLevel());
            // For example, an ordernum of 12 shows "共接单：12单".
            totalOrders.setText("共接单：" + detail.getOrdernum() + "单");
        }
        if (modelDetail != null) {
            tags.clear();
            tagContainer.removeAllViews();
            for (int i = 0; i < modelDetail.getTags().size(); i++) {
                tags.add(createTag(modelDetail.getTags().get(i)));
            }
            for (int i = 0; i < tags.size(); i++) {
                tagContainer.addView(tags.get(i));
            }
            recycler.setAdapter(adapter = new LVAdapter());
            stars.setNumber(modelDetail.getStars());
            averageStars.setText(modelDetail.getLevel());
            totalOrders.setText("共接单：" + modelDetail.getOrdernum() + "单");
        }
    }

    @Override
    protected List<RecyclerView.ItemDecoration> addDecor() {
        return null;
    }

    @Override
    public void onRefresh() {
        // Refresh re-requests the whole detail for the same role; no page index is involved.
        if (isModel) {
            getModelCreditDetail();
        } else {
            getCreditDetail();
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more is turned off in onViewDidload, so any load-more state is closed at once.
        completeLoadMore();
    }

    @Override
    protected String setTitle() {
        return string(R.string.credit_center_title);
    }

    @Override
    protected void onViewDidload() {
        // The page comes from one request without paging, so loading more is disabled.
        recycler.setLoadingMoreEnabled(false);
        // Clears the back icon's text; clicks on it still reach onClick and finish the activity.
        leftIcon.setText("");
        rightIcon.setVisibility(View.INVISIBLE);
        if (isModel) {
            getModelCreditDetail();
        } else {
            getCreditDetail();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_icon:
                finish();
                break;
        }
    }

    private TextView createTag(String tag) {
        // Inflating with tagContainer as parent gives the view margin layout params, which the
        // cast on the next line relies on; the 10dp top and right margins space the tags apart in
        // the flow layout.
        TextView tv = (TextView) getLayoutInflater().inflate(R.layout.child_tag, tagContainer, false);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
        params.topMargin = Utils.dip2px(this, 10);
        params.rightMargin = Utils.dip2px(this, 10);
        tv.setLayoutParams(params);
        tv.setText(tag);
        return tv;
    }

    /**猎人信用中心详情*/
    private void getCreditDetail() {
        // The callback is created once and reused on every refresh. Each of its three paths calls
        // completeRefresh, so the refresh indicator stops whether the request succeeds, fails to
        // parse, or reports a state error.
        if (getHunterCreditCenterCallback == null) {
            getHunterCreditCenterCallback = new GetHunterCreditCenterCallback() {
                @Override
                public void success(HunterCreditCenterEntity entity) {
                    detail = entity;
                    updateUI();
                    completeRefresh();
                }

                @Override
                public void error(Throwable ex) {
                    showToast(R.string.alert_parse_error);
                    completeRefresh();
                }

                @Override
                public void onSateChanged(String state, String error) {
                    showToast(error);
                    completeRefresh();
                }
            };
        }
        // Sends the signed-in user's token with the hunter id read in onCreate.
        NetRequest.getHunterCreditCenter(getApp().getCurrentUser().getToken(), id, getHunterCreditCenterCallback);
    }

    /**模特信用中心详情*/
    private void getModelCreditDetail() {
        // Same lazy, reused callback as the hunter version, but it stores the result in
        // modelDetail.
        if (getModelCreditCenterCallback == null) {
            getModelCreditCenterCallback = new GetModelCreditCenterCallback() {
                @Override
                public void success(ModelCreditCenterEntity entity) {
                    modelDetail = entity;
                    updateUI();
                    completeRefresh();
                }

                @Override
                public void error(Throwable ex) {
                    showToast(R.string.alert_parse_error);
                    completeRefresh();
                }

                @Override
                public void onSateChanged(String state, String error) {
                    showToast(error);
                    completeRefresh();
                }
            };
        }
        NetRequest.getModelCreditCenter(getApp().getCurrentUser().getToken(), id, getModelCreditCenterCallback);
    }

    class LVAdapter extends BaseRecyclerAdapter {

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 0 gets the comment row layout; any other type gets the no-data layout.
            return viewType == 0 ? new ViewHolder(getLayoutInflater().inflate(R.layout.item_comment, parent, false))
                    : new ViewHolder(getLayoutInflater().inflate(R.layout.item_default_no_data, parent, false));
        }

        @Override
        public int getItemCount() {
            // The count follows the current role's comment list. For example, a model with 3
            // comments gives 3, while a null entity or a null or empty list gives 1 for the
            // placeholder row.
            return isModel ? (modelDetail == null || modelDetail.getComment() == null || modelDetail.getComment().size() == 0) ? 1 : modelDetail.getComment().size() :
                    (detail == null || detail.getComment() == null || detail.getComment().size() == 0) ? 1 : detail.getComment().size();
        }

        @Override
        public int getItemViewType(int position) {
            // The type depends only on whether the list is empty, not on position, so either every
            // row is a comment or the single row is the placeholder.
            return isModel ? (modelDetail == null || modelDetail.getComment() == null || modelDetail.getComment().size() == 0) ? 1 : 0 :
                    (detail == null || detail.getComment() == null || detail.getComment().size() == 0) ? 1 : 0;
        }

        class ViewHolder extends BaseViewHolder {

            /**活动名称*/
            TextView announce;

            /**评论人*/
            TextView name;

            /**评论内容*/
            TextView content;

            /**时间*/
            TextView time;

            /**几个星星*/
            LinearDrawableView stars;

            public ViewHolder(View itemView) {
                super(itemView);
                // The holder handles clicks on the whole row itself.
                itemView.setOnClickListener(this);
            }

            @Override
            public void onCreate() {

            }

            @Override
            public void updateUI() {
                // A found announcement view marks a holder built from the comment layout;
                // otherwise the item view is cast to TextView to show the no-comments text.
                if (announce != null) {
                    CommentItemEntity comment;
                    if (isModel) {
                            // position comes from BaseViewHolder and indexes the same list that
                            // getItemCount measured.
                            comment = modelDetail.getComment().get(position);
                    } else {
                        comment = detail.getComment().get(position);
                    }
                    name.setText(comment.getCommenter());
                    content.setText(comment.getContent());
                    announce.setText(comment.getTitle());
                    time.setText(comment.getTime());
                    stars.setNumber(comment.getLevel());
                } else {
                    ((TextView) itemView).setText("还未收到评论");
                }
            }

            @Override
            public void initUI() {
                announce = find(R.id.announcement_name);
                name = find(R.id.commenter_name);
                content = find(R.id.comment_content);
                time = find(R.id.time);
                stars = find(R.id.stars);
            }

            @Override
            public void onClick(View v) {
                // Placeholder rows ignore clicks; comment rows open the detail page for that
                // comment's id, passing the role flag along.
                if (announce != null) {
                    if (v == itemView) {
                        CommentItemEntity comment;
                        if (isModel) {
                            comment = modelDetail.getComment().get(position);
                        } else {
                            comment = detail.getComment().get(position);
                        }
                        CommentDetailActivity.comeHere(CreditCenterActivity.this, comment.getCommentId(), isModel);
                    }
                }
            }
        }
    }
}
