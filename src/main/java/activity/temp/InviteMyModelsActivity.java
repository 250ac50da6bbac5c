/*
 * Shows the user's collected models in a two-column grid, lets them tick models, and sends each
 * ticked model an invitation for the announcement id passed in the intent. getModels loads the
 * list on first display and on pull-to-refresh, replacing items and dropping any ticks. Each grid
 * tile toggles its entity's selected flag and keeps toInvite in step with it. The right toolbar
 * icon starts notifyModels, which sends one request at a time and removes each invited model from
 * both lists before sending the next. Both network callbacks are built on first use and then
 * reused for later requests.
 */
package activity.temp;

import activity.RefreshGridActivity;
import activity.ToolbarActivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseRecyclerAdapter;
import base.BaseUIActivity;
import base.BaseViewHolder;

import com.vellavia.starshunter.R;

import entity.CollectedModelEntity;

import java.util.ArrayList;
import java.util.List;

import netrequest.NetRequest;
import netrequest.callbacks.GetCollectedModelsCallback;
import netrequest.callbacks.NotifyModelToApplyCallback;

import utils.ImageUtils;
import utils.Utils;

import view.LinearDrawableView;

public class InviteMyModelsActivity extends RefreshGridActivity {


    /**
     * Opens this screen for a result and passes the announcement id as the "announceId" extra,
     * which onCreate reads back.
     */
    public static void comeHere(BaseUIActivity from, String announceId, int requestCode) {

        Intent it=new Intent(from,InviteMyModelsActivity.class);
        it.putExtra("announceId",announceId);
        from.startActivityForResult(it,requestCode);
    }

    @Override
    public void onClick(View v) {
        // The left icon closes the screen and the right icon, labelled as the invite button in
        // onViewDidload, starts the invitation chain.
        switch (v.getId())
        {
            case R.id.left_icon:
                finish();
                break;
            case R.id.right_icon:
                notifyModels();
                break;
        }
    }


    @Override
    protected int spanCount() {
        return 2;
    }

    @Override
    protected int verticalSpace() {
        return 10;
    }

    @Override
    protected int horizontalSpace() {
        return 10;
    }

    @Override
    protected int spaceColor() {
        return color(R.color.transparent);
    }

    @Override
    protected String setTitle() {
        return string(R.string.my_collection_title);
    }

    /**
     * 已选中待邀请的项集合
     */
    private List<CollectedModelEntity> toInvite;

    /**
     * 表格子项
     */
    private List<CollectedModelEntity> items;

    /**
     * 适配器
     */
    private SGAdapter adapter;

    /**
     * 宽度
     */
    private int tileWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        toInvite = new ArrayList<>();
        items = new ArrayList<>();
        // announceId is read once here and then sent with every invitation request in
        // notifyModels.
        announceId=getIntent().getStringExtra("announceId");
    }

    @Override
    protected void onViewDidload() {
        leftIcon.setText("");
        leftIcon.setOnClickListener(this);
        leftIcon.setCompoundDrawablesWithIntrinsicBounds(drawable(R.mipmap.back_arrow),null,null,null);
        // Removes any drawable from the right icon so it shows only its text.
        rightIcon.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        rightIcon.setText("邀请");
        rightIcon.setOnClickListener(this);

        int screenWidth=Utils.getScreenWidth(this);

        // The whole list comes back in one request, so paging is turned off and onLoadMore does
        // nothing.
        recycler.setLoadingMoreEnabled(false);

        // Width of one tile: the screen width less 30dp, split between two columns. For example, a
        // 1080px screen at density 3 gives (1080 - 90) / 2 = 495px.
        tileWidth=(screenWidth-Utils.dip2px(this,30))/2;
        recycler.setAdapter(adapter =new SGAdapter());

        getModels();
    }

    @Override
    public void onRefresh() {
        //刷新
        getModels();
    }

    @Override
    public void onLoadMore() {
        //加载更多
    }

    /**
     * Grid adapter over items, which it reads through the enclosing activity, so it always shows
     * whatever items holds when notifyDataSetChanged is called.
     */
    class SGAdapter extends BaseRecyclerAdapter
    {
        class ViewHolder extends BaseViewHolder
        {
            private ImageView img;
            private LinearDrawableView star;
            private TextView name;
            private ImageView hook;

            public ViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void onCreate() {

            }

            @Override
            public void updateUI() {
                // position is the row index kept by BaseViewHolder, so the holder always reads the
                // entity that is currently bound to it.
                CollectedModelEntity item=items.get(position);
                ImageUtils.loadAvatar(InviteMyModelsActivity.this,item.getFilename(),img);
                name.setText(item.getNickname());
                star.setNumber(item.getLevel());
                hook.setVisibility(View.VISIBLE);
                // The hook's selected state comes from the entity flag, so ticks survive recycling
                // when a tile is bound again.
                hook.setSelected(item.isSelected());
            }

            @Override
            public void initUI() {
                img=find(R.id.img);
                star=find(R.id.stars);
                name=find(R.id.name);
                hook=find(R.id.hook);

                ViewGroup.LayoutParams params=img.getLayoutParams();
                // Image height is 1.2 times the tile width, so 495px wide gives a height of 594px.
                params.height=(int)(tileWidth*1.2);
                img.setLayoutParams(params);
                // Five stars is only a starting value, because updateUI replaces it with the
                // model's level.
                star.setNumber(5);

                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if(v==itemView)
                {
                    CollectedModelEntity item=items.get(position);
                    // The entity's selected flag and the toInvite list change together, so toInvite
                    // always holds exactly the ticked items.
                    item.setSelected(!item.isSelected());
                    v.setSelected(item.isSelected());

                    if(item.isSelected())
                    toInvite.add(item);
                    else
                    toInvite.remove(item);
                }
            }
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(getLayoutInflater().inflate(R.layout.item_model_with_stars,parent,false));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * 获取模特
     */
    GetCollectedModelsCallback getCollectedModelsCallback;
    /**
     * Fetches the collected models with the current user's token, and runs for both the first load
     * and pull-to-refresh.
     */
    private void getModels()
    {
        if(getCollectedModelsCallback ==null)
        getCollectedModelsCallback =new GetCollectedModelsCallback() {
            @Override
            public void success(List<CollectedModelEntity> models) {
                // Each outcome stops the refresh spinner first, so the spinner never stays on
                // after a reply.
                completeRefresh();

                // Clearing toInvite together with items stops selections from the old list being
                // invited after a refresh.
                items.clear();
                toInvite.clear();
                items.addAll(models);
                adapter.notifyDataSetChanged();

                // An empty result shows a hint dialog whose only button closes it.
                if(items.size()==0)
                    getYesDialog("提示", "可在模特首页中收藏模特后，邀请模特接通告", new ToolbarActivity.OnYes() {
                        @Override
                        public void onAction(Dialog dialog) {
                            dialog.cancel();
                        }
                    }).show();
            }

            @Override
            public void error(Throwable ex) {
                completeRefresh();
                showToast(R.string.alert_parse_error);
            }

            @Override
            public void onSateChanged(String state, String error) {
                completeRefresh();
                showToast(error);
            }
        };

        NetRequest.getCollectedModelList(getApp().getCurrentUser().getToken(), getCollectedModelsCallback);
    }

    /**
     * 邀请模特
     */
    NotifyModelToApplyCallback notifyModelToApplyCallback;
    String announceId;
    /**
     * Sends an invite for toInvite.get(0) only. Each success removes that model and calls this
     * method again, so toInvite is used up like a queue until it is empty.
     */
    private void notifyModels()
    {
        // An empty selection sends nothing. Chained calls never reach this branch, because success
        // only recurses while toInvite is non-empty.
        if(toInvite.size()==0)
        {
            showToast("请选择要邀请的模特");
            return;
        }

        // The callback is created once and then reused for every request in the chain.
        if(notifyModelToApplyCallback ==null)
        notifyModelToApplyCallback =new NotifyModelToApplyCallback() {
            @Override
            public void start() {
                showProgressDialog("正在邀请...");
            }

            @Override
            public void success(String data) {
                //成功
                items.remove(toInvite.get(0));
                toInvite.remove(0);
                adapter.notifyDataSetChanged();

                if(toInvite.size()==0)
                {
                    // The progress dialog is closed only once the queue is empty, so it stays up
                    // for the whole chain.
                    progressDialog.cancel();
                    showToast("已发出邀请");
                }
                else
                {
                    // The flag is cleared before this same callback object is handed to the next
                    // request.
                    isProcessing = false;
                    notifyModels();
                }
            }

            // On failure the chain stops. Models not yet sent stay in toInvite, so pressing invite
            // again resumes with the one that failed.
            @Override
            public void error(Throwable ex) {
                progressDialog.cancel();
                showToast(R.string.alert_parse_error);
            }

            @Override
            public void onSateChanged(String state, String error) {
                // A state reply closes the dialog and shows the message it carries, and the chain
                // stops as it does on error.
                progressDialog.cancel();
                showToast(error);
            }
        };

        // Invites only the head of the queue, identified by its model id, for the announcement
        // this screen was opened with.
        NetRequest.notifyModelToApply(getApp().getCurrentUser().getToken(),announceId,toInvite.get(0).getModelId(), notifyModelToApplyCallback);
    }
}
