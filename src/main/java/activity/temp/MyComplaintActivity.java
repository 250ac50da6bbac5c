/*
 * Lists the user's complaints under status tabs, with pull-to-refresh and page-by-page loading.
 * Selecting a tab sets state and reloads from page 1. loadData sends the token, state and page
 * number, and records on the callback whether the reply should replace items or be appended.
 * currentPage counts the pages already shown and moves only when a reply succeeds. Rows turn each
 * complaint's type and status codes into text, and a tap opens the detail screen or, through the
 * plat_engage button, a follow-up screen chosen by status.
 */
package activity.temp;

import activity.TabsSingleListActivity;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import base.BaseRecyclerAdapter;
import base.BaseViewHolder;

import com.vellavia.starshunter.R;

import entity.ComplaintInListEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import netrequest.NetRequest;
import netrequest.callbacks.GetComplaintListCallback;

public class MyComplaintActivity extends TabsSingleListActivity {
    /**
     * Request code handed to the detail screen when a row is opened.
     */
    final int REQUEST_TO_DETAIL = 0;
    List<ComplaintInListEntity> items;
    LVAdapter adapter;

    /**
     * Rows are separated by a transparent gap 15 high.
     */
    @Override
    protected int dividerHeight() {
        return 15;
    }

    @Override
    protected int dividerColor() {
        return color(R.color.transparent);
    }

    @Override
    protected List<String> tabTiles() {
        return Arrays.asList(getResources().getStringArray(R.array.my_complaint_tabs));
    }

    @Override
    protected String setTitle() {
        return string(R.string.my_complaint);
    }

    @Override
    protected void onViewDidload() {
        // items is created before the adapter is attached, because getItemCount reads it.
        items = new ArrayList<>();
        leftIcon.setOnClickListener(this);
        recycler.setAdapter(adapter = new LVAdapter());
        loadData(true);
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
     * Advanced only inside success, so a failed load more asks for the same page again on the next
     * try.
     */
    int currentPage = 1; //标识list中的当前页号
    String state = "1"; //当前的申诉单状态

    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    public void onLoadMore() {
        loadData(false);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // 切换tab，去更新页面
        state = String.valueOf(tab.getPosition() + 1);
        // State codes are tab positions plus one, so the third tab requests "3"; the reload starts
        // again from page 1 and replaces the previous tab's rows.
        loadData(true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    GetComplaintListCallback getComplaintListCallback;

    // isRefresh为拉取数据的标识字段，此标识字段决定了是更新数据还是新增数据，不使用删除数据
    private void loadData(boolean isRefresh) {
        // A request made while the last one is still on its way gets a callback of its own, so
        // each reply keeps its own flag.
        if(getComplaintListCallback == null || getComplaintListCallback.isProcessing()) {
            getComplaintListCallback = new GetComplaintListCallback() {
                @Override
                public void success(List<ComplaintInListEntity> complaints) {
                    completeRefresh();
                    completeLoadMore();
                    // The flag is read from this callback instance, not from a loadData argument,
                    // so it stays tied to the request that used this instance.
                    if(this.isRefresh) {    // 刷新列表数据
                        currentPage = 1;
                        items.clear();
                        items.addAll(complaints);
                        adapter.notifyDataSetChanged();
                    } else {           // 新增列表数据，往尾部添加
                        // An empty page still advances currentPage; e.g. after pages 1 and 2, an
                        // empty third reply sets it to 3, and the next load more asks for 4.
                        currentPage ++; //此处表示当前数据集即为currentPage + 1的数据，所以要+1
                        items.addAll(complaints);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void error(Throwable ex) {
                    completeRefresh();
                    completeLoadMore();

                    showToast(R.string.alert_parse_error);
                }

                @Override
                public void onSateChanged(String state, String error) {
                    completeRefresh();
                    completeLoadMore();
                    showToast(error);
                }
            };
        }
        getComplaintListCallback.isRefresh = isRefresh;    // 标识本次拉取数据的操作,改值在一个回调中只能唯一确定，不能中途改变
        // A refresh always requests page "1"; a load more asks for the page after currentPage,
        // e.g. "2" when one page is shown.
        NetRequest.getMyComplaint(getApp().getCurrentUser().getToken(), state,
                isRefresh ? String.valueOf(1) : String.valueOf(currentPage + 1), getComplaintListCallback);
    }

    class LVAdapter extends BaseRecyclerAdapter {

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(getLayoutInflater().inflate(R.layout.item_my_complaint, parent, false));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class ViewHolder extends BaseViewHolder {
            TextView complaintNumber;
            TextView complaintStartTime;
            TextView complaintType;
            TextView announcePoster;
            TextView announceNumber;
            TextView platEngage;
            TextView state;

            public ViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void onCreate() {

            }

            @Override
            public void updateUI() {
                // Type codes 1 to 3 and status codes 1 to 6 each set their own text; platEngage is
                // first reset to the intervention label, so only statuses 3 and 6 show the
                // re-appeal label.
                ComplaintInListEntity item = items.get(position);
                complaintNumber.setText("申诉单号：" + item.getAppealId());
                complaintStartTime.setText("发起时间：" + item.getCreateAt());
                announceNumber.setText("通告编号：" + item.getAnnounceId());
                announcePoster.setText("通告发布者：" + item.getPublisher());
                platEngage.setText("客服介入");
                String type = item.getAppealType();
                if("1".equals(type)) {
                    complaintType.setText("申诉类型：薪酬未结算");
                } else if("2".equals(type)) {
                    complaintType.setText("申诉类型：克扣薪酬");
                } else if("3".equals(type)) {
                    complaintType.setText("申诉类型：经纪人申诉");
                }
                // Status also decides the platEngage button: it is INVISIBLE, keeping its space,
                // for 1, 4 and 5, and visible for 2, 3 and 6.
                if("1".equals(item.getStatus())) {
                    state.setText("担保确认中");
                    platEngage.setVisibility(View.INVISIBLE);
                } else if("2".equals(item.getStatus())) {
                    state.setText("审核中");
                    platEngage.setVisibility(View.VISIBLE);
                } else if("3".equals(item.getStatus())) {
                    state.setText("未通过");
                    platEngage.setText("重新申诉");
                    platEngage.setVisibility(View.VISIBLE);
                } else if("4".equals(item.getStatus())) {
                    state.setText("申诉中");
                    platEngage.setVisibility(View.INVISIBLE);
                } else if ("5".equals(item.getStatus())) {
                    state.setText("已结束-成功");
                    platEngage.setVisibility(View.INVISIBLE);
                } else if ("6".equals(item.getStatus())) {
                    state.setText("已结束-失败");
                    platEngage.setText("重新申诉");
                    platEngage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void initUI() {
                complaintNumber = find(R.id.complaint_number);
                complaintStartTime = find(R.id.complaint_date);
                complaintType = find(R.id.complaint_type);
                announcePoster = find(R.id.announce_poster);
                announceNumber = find(R.id.announce_number);
                platEngage = find(R.id.plat_engage);
                state = find(R.id.state);
                itemView.setOnClickListener(this);
                // The row and the button share one onClick, which tells them apart by comparing
                // view references.
                platEngage.setOnClickListener(this);
            }


            @Override
            public void onClick(View v) {
                if(v == itemView) {
                    // 进入申诉详情
                    ComplaintDetailActivity.comeHere(MyComplaintActivity.this, items.get(position).getAppealType(),
                            items.get(position).getAppealId(), REQUEST_TO_DETAIL);
                } else if(v == platEngage) {
                    // 平台介入，按钮可见性在updateUI中处理，此处只做跳转处理
                    ComplaintInListEntity item = items.get(position);
                    // Only statuses 2, 3 and 6 lead anywhere; the other statuses return at once,
                    // matching the cases where updateUI hides the button.
                    if("1".equals(item.getStatus())) {
                        return;
                    } else if("2".equals(item.getStatus())) {
                        // Statuses 2 and 3 both open ChangeOrderActivity with the same
                        // intervention title.
                        ChangeOrderActivity.comHere(MyComplaintActivity.this, "客服介入");
                    } else if("3".equals(item.getStatus())) {

                        ChangeOrderActivity.comHere(MyComplaintActivity.this, "客服介入");
                    } else if("4".equals(item.getStatus())) {

                        return;
                    } else if("5".equals(item.getStatus())) {

                        return;
                    } else if("6".equals(item.getStatus())) {
                        // Status 6 opens ModelPostComplaintActivity with this complaint's
                        // announcement ID, publisher and creation time.
                        ModelPostComplaintActivity.comeHere(MyComplaintActivity.this,
                                item.getAnnounceId(),item.getPublisher(),"1","",item.getCreateAt(),88);
                    }
                }
            }
        }
    }
}
