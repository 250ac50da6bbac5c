/*
 * Shows the user's accumulated flow balance in a list header and, below it, the goods the user has
 * exchanged. getFlow runs on every resume and on each refresh; it fills the header text and stores
 * the balance in the app. getMyGoods runs on load and on each refresh and replaces items
 * wholesale. The header's exchange button opens FlowExchangeActivity, and tapping a row opens that
 * product's detail page.
 */
package activity.temp;

import activity.RefreshListActivity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseRecyclerAdapter;
import base.BaseViewHolder;

import com.vellavia.starshunter.R;

import entity.MyGoodsEntity;

import java.util.ArrayList;
import java.util.List;

import netrequest.NetRequest;
import netrequest.callbacks.GetMyExchangeGoodsCallback;
import netrequest.callbacks.GetMyFlowCallback;

import utils.ImageUtils;

public class MyExchangeActivity extends RefreshListActivity {
    LVAdapter adapter;
    List<MyGoodsEntity> items;
    TextView exchangeState;
    TextView clickToExchange;

    /**
     * Fetching here updates the header each time the screen comes back to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getFlow();
    }

    @Override
    protected int dividerHeight() {
        return 0;
    }

    @Override
    protected int dividerColor() {
        return color(R.color.transparent);
    }

    @Override
    public void onRefresh() {
        // Both requests go out together, but only the goods callbacks end the refresh animation,
        // so it stops when the goods reply arrives, whatever the flow reply does.
        getFlow();
        getMyGoods();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected String setTitle() {
        return string(R.string.my_exchange);
    }

    @Override
    protected View addHeader() {
        // Header views are kept in fields so the flow callback can write to exchangeState later.
        View header = getLayoutInflater().inflate(R.layout.child_my_exchange_header, recycler, false);
        exchangeState = (TextView) header.findViewById(R.id.my_flow_state);
        clickToExchange = (TextView) header.findViewById(R.id.click_exchange);
        clickToExchange.setOnClickListener(this);
        return header;
    }

    @Override
    protected void onViewDidload() {
        leftIcon.setOnClickListener(this);
        items = new ArrayList<>();
        // The goods list arrives in one reply, so paging stays off and onLoadMore does nothing.
        recycler.setLoadingMoreEnabled(false);
        recycler.setAdapter(adapter = new LVAdapter());
        getMyGoods();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_icon:
                finish();
                break;
            case R.id.click_exchange:
                startActivity(new Intent(this, FlowExchangeActivity.class));
                break;
        }
    }

    /**
     * Last flow balance parsed in getFlow; it is 0 until a reply parses successfully.
     */
    int current = 0;

    class LVAdapter extends BaseRecyclerAdapter {

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(getLayoutInflater().inflate(R.layout.item_my_exchange, parent, false));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class ViewHolder extends BaseViewHolder {
            ImageView img;
            TextView name;
            TextView detail;
            TextView amount;
            TextView date;

            public ViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void onCreate() {

            }

            @Override
            public void updateUI() {
                MyGoodsEntity item = items.get(position);
                name.setText(item.getProductName());
                detail.setText(item.getProductDesc());
                // Count of this product exchanged, shown with the 个 unit suffix.
                amount.setText(item.getExchangedNum() + "个");
                date.setText(item.getExchangedTime());
                ImageUtils.loadImage(MyExchangeActivity.this,item.getImg(), img);
            }

            @Override
            public void initUI() {
                img = find(R.id.img);
                name = find(R.id.goods_name);
                detail = find(R.id.goods_detail);
                amount = find(R.id.amount);
                date = find(R.id.date);
                itemView.setOnClickListener(this);
            }


            @Override
            public void onClick(View v) {
                if(v == itemView) {
                    GoodsDetailExchangeActivity.comeHere(MyExchangeActivity.this, items.get(position).getProductId(), 0);
                }
            }
        }

    }


    GetMyFlowCallback getMyFlowCallback;

    private void getFlow() {
        // The callback is created on the first call and reused for every later fetch.
        if(getMyFlowCallback == null) {
            getMyFlowCallback = new GetMyFlowCallback() {

                @Override
                public void success(String data) {
                    try {
                        // Integer.valueOf throws for a null, empty or non-integer reply such as
                        // "12.5"; the catch then shows the default header text, and nothing is
                        // saved. A reply of "007" is shown and saved as 7.
                        current = Integer.valueOf(data);
                        // The same value fills both slots of the message, e.g. 30 shows 30M
                        // cumulative and 30M current.
                        exchangeState.setText("累计" + current + "M" + "可以兑换，当前积累：" + current + "M");
                        getApp().saveFlow(String.valueOf(current));
                    } catch (Exception e) {
                        exchangeState.setText(R.string.my_exchange_my_flow_state);
                    }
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
        NetRequest.getScoreOrFlow(getApp().getCurrentUser().getToken(), "2", getMyFlowCallback);
    }

    GetMyExchangeGoodsCallback getMyExchangeGoodsCallback;

    private void getMyGoods() {
        if (getMyExchangeGoodsCallback == null) {
            getMyExchangeGoodsCallback = new GetMyExchangeGoodsCallback() {
                @Override
                public void success(List<MyGoodsEntity> goods) {
                    completeRefresh();
                    // Each reply replaces the whole list rather than appending to it.
                    items.clear();
                    items.addAll(goods);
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
        NetRequest.getMyGoods(getApp().getCurrentUser().getToken(), getMyExchangeGoodsCallback);
    }
}
