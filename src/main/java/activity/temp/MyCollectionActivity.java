/*
 * Shows the signed-in user's collected models in a two-column grid and lets the user unfavourite
 * several at once. getModels fetches the whole list into items on start and on pull-to-refresh,
 * with paging switched off. The right toolbar button turns on an edit mode in which tapping a tile
 * marks its model and adds it to deletes. Pressing that button again hands deletes to
 * deCollectModels, which sends one cancel request per model in order, each success starting the
 * next. The activity, its callbacks and the adapter share items and deletes, and the adapter reads
 * isEditable and tileWidth when binding.
 */
package activity.temp;

import activity.RefreshGridActivity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseRecyclerAdapter;
import base.BaseViewHolder;

import com.vellavia.starshunter.R;

import entity.CollectedModelEntity;

import java.util.ArrayList;
import java.util.List;

import netrequest.NetRequest;
import netrequest.callbacks.CollectModelCallback;
import netrequest.callbacks.GetCollectedModelsCallback;

import utils.ImageUtils;
import utils.Utils;

import view.LinearDrawableView;

public class MyCollectionActivity extends RefreshGridActivity {
    private SGAdapter adapter;

    /**
     * Grid geometry for the refresh-grid base: two columns with gaps of 10 in both directions,
     * drawn in a transparent colour.
     */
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

    private int tileWidth;
    /**
     * True while the grid is in selection mode; the toolbar buttons and every tile's hook depend
     * on it, so each change is followed by notifyDataSetChanged.
     */
    private boolean isEditable = false;
    /**
     * Backing list for SGAdapter; each successful fetch replaces its contents, and each successful
     * cancellation removes one entry.
     */
    private List<CollectedModelEntity> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both lists are created once here, because the callbacks only clear and refill them and
        // never assign new ones.
        deletes = new ArrayList<>();
        items = new ArrayList<>();
    }

    protected void onViewDidload() {
        // 设置左右按钮的图片和文字
        leftIcon.setText("");
        leftIcon.setOnClickListener(this);
        leftIcon.setCompoundDrawablesWithIntrinsicBounds(drawable(R.mipmap.back_arrow), null, null, null);
        rightIcon.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        rightIcon.setText(R.string.my_collection_edition);
        rightIcon.setOnClickListener(this);


        int width = Utils.getScreenWidth(this);

        // The whole collection comes back in one reply, so onLoadMore is never needed.
        recycler.setLoadingMoreEnabled(false);

        // Tile width for two columns, minus 30dp of total spacing; e.g. a 1080px screen at 3x
        // density gives (1080 - 90) / 2 = 495. The image is later sized to 1.2 times this width.
        tileWidth = (width - Utils.dip2px(this, 30)) / 2;
        recycler.setAdapter(adapter = new SGAdapter());
        getModels();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_icon:  //返回
                // In edit mode the back button only leaves edit mode; chosen models keep their
                // selected flag and stay in deletes, so they show as ticked again when edit mode
                // is next entered.
                if (isEditable) {
                    isEditable = false;
                    leftIcon.setCompoundDrawablesWithIntrinsicBounds(drawable(R.mipmap.back_arrow), null, null, null);
                    leftIcon.setText("");
                    rightIcon.setText(R.string.my_collection_edition);
                    adapter.notifyDataSetChanged();
                } else {
                    finish();
                }
                break;
            case R.id.right_icon: //编辑/提交按钮
                // The second press in edit mode submits the marked models; the first press only
                // swaps the toolbar to the back and submit labels.
                if (isEditable) {
                    deCollectModels();
                } else {
                    isEditable = true;
                    leftIcon.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    leftIcon.setText("返回");
                    rightIcon.setText("提交");
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        getModels();
    }

    @Override
    public void onLoadMore() {
        // 不要定义，这里不使用
    }

    /**
     * Created on the first fetch and reused for every refresh after it.
     */
    GetCollectedModelsCallback getCollectedModelsCallback; // 拉取数据的回调函数

    private void getModels() {
        if (getCollectedModelsCallback == null) {
            getCollectedModelsCallback = new GetCollectedModelsCallback() {
                @Override
                public void success(List<CollectedModelEntity> models) {
                    completeRefresh();
                    // A fresh list drops any pending selection, so deletes is emptied together
                    // with items.
                    items.clear();
                    deletes.clear();
                    items.addAll(models);
                    adapter.notifyDataSetChanged();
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
        }
        NetRequest.getCollectedModelList(getApp().getCurrentUser().getToken(), getCollectedModelsCallback);
    }


    /**
     * Models chosen for removal, in tap order; deCollectModels always sends the head of this list.
     */
    private List<CollectedModelEntity> deletes;

    CollectModelCallback collectModelCallback;

    /**
     * Sends only the head of deletes and relies on the callback to continue: each success removes
     * that model from items and deletes, then calls back in here until deletes is empty. E.g. with
     * A, B and C marked, three requests go out one after another, and the dialog closes with a
     * toast after C. An error stops the chain and leaves the unsent models in deletes, so if A
     * succeeds and B fails, B and C stay marked for the next submit.
     */
    private void deCollectModels() {
        if(deletes.size() == 0) {
            showToast("未选择要取消的模特");
        } else {
            if(collectModelCallback == null) {
                collectModelCallback = new CollectModelCallback(this) { // 取消收藏的回调函数
                    @Override
                    public void start() {
                        showProgressDialog("正在提交...");
                    }

                    @Override
                    public void success(String data) {
                        items.remove(deletes.get(0));  //移除已经取消收藏的模特
                        deletes.remove(0);
                        adapter.notifyDataSetChanged();
                        if(deletes.size() == 0) {     //如果没有需要删除的数据，则取消Dialog，告知本次取消成功
                            progressDialog.cancel();
                            showToast("取消成功");
                        } else {    // 若有多个数据要提交，则重复该操作
                            // isProcessing is cleared before the same callback instance is used
                            // for the next request.
                            isProcessing = false;
                            deCollectModels();
                        }
                    }


                    @Override
                    public void success() {

                    }

                    @Override
                    public void error(Throwable ex) {
                        progressDialog.cancel();
                        showToast(R.string.alert_parse_error);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onSateChanged(String state, String error) {
                        progressDialog.cancel();
                        showToast(error);
                        adapter.notifyDataSetChanged();
                    }
                };
            }

            NetRequest.hunterCollectModel(getApp().getCurrentUser().getToken(), deletes.get(0).getModelId(), "0", collectModelCallback);
        }
    }

    class SGAdapter extends BaseRecyclerAdapter {

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SGAdapter.ViewHolder(getLayoutInflater().inflate(R.layout.item_model_with_stars, parent, false));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class ViewHolder extends BaseViewHolder {
            private LinearDrawableView star;
            private ImageView img;
            private ImageView hook;
            private TextView name;

            public ViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void onCreate() {
            }

            /**
             * Runs on every bind: the hook shows only in edit mode, and its ticked state copies
             * the model's selected flag, so a recycled tile always shows its current model's
             * state.
             */
            @Override
            public void updateUI() {
                CollectedModelEntity model = items.get(position);
                ImageUtils.loadAvatar(MyCollectionActivity.this, model.getFilename(), img);
                name.setText(model.getNickname());
                star.setNumber(model.getLevel());
                if (isEditable) {
                    hook.setVisibility(View.VISIBLE);
                } else {
                    hook.setVisibility(View.GONE);
                }
                hook.setSelected(model.isSelected());
            }

            @Override
            public void initUI() {
                img = find(R.id.img);
                star = find(R.id.stars);
                name = find(R.id.name);
                hook = find(R.id.hook);

                ViewGroup.LayoutParams params = img.getLayoutParams();
                // Height is 1.2 times the shared tileWidth, e.g. 495 gives 594 pixels; the 5 stars
                // set next are replaced by the model's level in updateUI.
                params.height = (int) (tileWidth * 1.2);
                img.setLayoutParams(params);
                star.setNumber(5);
                itemView.setOnClickListener(this);
            }


            @Override
            public void onClick(View v) {
                if(v == itemView) {
                    if(isEditable) {
                        CollectedModelEntity item = items.get(position);
                        // The new selection is taken from the model, not from the item view,
                        // whose state a recycled view carries over; the view follows it and the
                        // model is then added to or removed from deletes to match.
                        item.setSelected(!item.isSelected());
                        v.setSelected(item.isSelected());
                        if(item.isSelected()) {
                            deletes.add(item);
                        } else {
                            deletes.remove(item);
                        }
                    } else {
                        // Outside edit mode a tap opens the model's detail page instead of
                        // toggling the selection.
                        StarsDetailActivity.comeHere(MyCollectionActivity.this,items.get(position).getModelId());
                    }
                }
            }
        }
    }
}
