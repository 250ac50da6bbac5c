/*
 * Shows a paged list of the user's referred friends, with an avatar, a nickname and a registration
 * time on each row. A refresh asks for page 1 and replaces the list, and load-more asks for the
 * page after currentPage and adds its rows to the end. getList stores whether the request is a
 * refresh on the callback object, and the reply reads that flag to decide between replacing and
 * adding.
 */
package activity.temp;

import activity.RefreshListActivity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseRecyclerAdapter;
import base.BaseViewHolder;

import com.vellavia.starshunter.R;

import entity.RedFriendEntity;

import java.util.ArrayList;
import java.util.List;

import netrequest.NetRequest;
import netrequest.callbacks.RedListCallback;

import utils.ImageUtils;

public class InvitedFriendsListActivity extends RefreshListActivity {

    @Override
    protected int dividerHeight() {
        return 0;
    }

    @Override
    protected int dividerColor() {
        return R.color.transparent;
    }

    @Override
    public void onRefresh() {
        getList(true);
    }

    @Override
    public void onLoadMore() {
        getList(false);
    }

    @Override
    protected String setTitle() {
        return "推荐名单";
    }

    /**
     * Shared by the adapter, which reads it, and by the list callback, which fills it.
     */
    List<RedFriendEntity> items;
    LVAdapter adapter;
    @Override
    public void onCreate() {

        items=new ArrayList<>();
    }

    @Override
    protected void onViewDidload() {
        leftIcon.setOnClickListener(this);
        recycler.setAdapter(adapter =new LVAdapter());
        // The first load goes through the refresh path, so it asks for page 1 and sets currentPage
        // to 1.
        getList(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.left_icon:
                finish();
                break;
        }
    }

    RedListCallback redListCallback;
    /**
     * Number of the last page loaded, so load-more asks for currentPage + 1.
     */
    int currentPage=1;
    private void getList(boolean isRefresh)
    {
        // The callback is shared by refresh and load-more calls, but a request made while the last
        // one is still on its way gets a callback of its own, so each reply keeps its own flag.
        if(redListCallback ==null || redListCallback.isProcessing())
        redListCallback =new RedListCallback() {
            @Override
            public void success(List<RedFriendEntity> list) {
                // Both spinners are stopped because a callback may serve both refresh and
                // load-more.
                completeLoadMore();
                completeRefresh();

                // this.isRefresh is the flag stored on this callback object, not the getList
                // parameter.
                if(this.isRefresh)
                {
                    items.clear();
                    items.addAll(list);
                    adapter.notifyDataSetChanged();

                    // After a refresh the next load-more asks for page 2.
                    currentPage=1;
                }
                else
                {
                    items.addAll(list);
                    adapter.notifyDataSetChanged();
                    // The page number only moves forward on success, so a failed load-more asks
                    // for the same page again next time.
                    ++currentPage;
                }
            }

            @Override
            public void error(Throwable ex) {
                completeLoadMore();
                completeRefresh();
                showToast(R.string.alert_parse_error);
            }

            @Override
            public void onSateChanged(String state, String error) {
                completeLoadMore();
                completeRefresh();
                showToast(error);
            }
        };

        // The flag is set after the callback may have been replaced, so it always lands on the
        // object that this request uses.
        redListCallback.isRefresh=isRefresh;
        NetRequest.getRedList(getApp().getCurrentUser().getToken(),isRefresh?String.valueOf(1):String.valueOf(currentPage+1), redListCallback);
    }

    class LVAdapter extends BaseRecyclerAdapter
    {
        class ViewHolder extends BaseViewHolder
        {
            ImageView avatar;
            TextView name;
            TextView date;

            public ViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void onCreate() {

            }

            @Override
            public void updateUI() {
                RedFriendEntity item=items.get(position);
                ImageUtils.loadAvatar(InvitedFriendsListActivity.this,item.getAvatar(),avatar);
                name.setText(item.getNickname());
                // The label text is put in front of the registration time exactly as the server
                // sends it.
                date.setText("注册时间        "+item.getRegtime());
            }

            @Override
            public void initUI() {
                avatar=find(R.id.avatar);
                name=find(R.id.name);
                date=find(R.id.date);
            }

            /**
             * Rows react to nothing, since initUI never sets a click listener.
             */
            @Override
            public void onClick(View v) {

            }
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(getLayoutInflater().inflate(R.layout.item_red_friend,parent,false));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
