/*
 * Shows the current user's blacklist in a pull-to-refresh list and lets each row be released.
 * getBlackList fetches the whole list with the user's token and replaces the contents of list,
 * which the adapter reads by position. removeFromList asks the server to drop one uid and, on
 * success, calls getBlackList again so the rows match the server. Both network callbacks are
 * created on first use and then reused for later requests.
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

import entity.BlackedFriendEntity;

import java.util.ArrayList;
import java.util.List;

import netrequest.NetRequest;
import netrequest.callbacks.GetBlackListCallback;
import netrequest.callbacks.RemoveFromBlackListCallback;

import utils.ImageUtils;

public class BlackListActivity extends RefreshListActivity {
	List<BlackedFriendEntity> list;
	LVAdapter adapter;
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
		getBlackList();
	}

	@Override
	public void onLoadMore() {
		getBlackList();
	}
	@Override
	protected String setTitle() {
		return string(R.string.black_list);
	}

	@Override
	public void onCreate() {
		list=new ArrayList<BlackedFriendEntity>();
	}

	@Override
	protected void onViewDidload() {
		leftIcon.setOnClickListener(this);
		recycler.setLoadingMoreEnabled(false);
		recycler.setAdapter(adapter=new LVAdapter());
		getBlackList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_icon:
			finish();
			break;

		default:
			break;
		}
	}
	private void getBlackList(){
		if(getBlackListCallback==null){
			getBlackListCallback=new GetBlackListCallback() {
				@Override
				public void success(List<BlackedFriendEntity> data) {
					list.clear();
					list.addAll(data);
					adapter.notifyDataSetChanged();
					completeRefresh();
					completeLoadMore();
				}
				@Override
				public void error(Throwable ex) {
					showToast(R.string.alert_no_data_error);
					completeRefresh();
					completeLoadMore();
				}
				@Override
				public void onSateChanged(String state, String error) {
					showToast(error);
					completeRefresh();
					completeLoadMore();
				}
			};
		}
		NetRequest.getMyBlackList(getApp().getCurrentUser().getToken(), getBlackListCallback);
	}

	/**
	 * Built lazily in getBlackList and removeFromList and then reused, so every request after the
	 * first uses the same listener.
	 */
	GetBlackListCallback getBlackListCallback;
	RemoveFromBlackListCallback removeFromBlackListCallback;
	private void removeFromList(String id){
		if(removeFromBlackListCallback==null){
			removeFromBlackListCallback=new RemoveFromBlackListCallback() {
				@Override
				public void start() {
					// The progress dialog opened here is cancelled in each of the outcomes below.
					showProgressDialog("正在解除黑名单...");
				}
				@Override
				public void success(String data) {
					showToast("已经解除");
					progressDialog.cancel();
					// The row isn't removed locally; the list is refetched from the server so the
					// removal shows.
					getBlackList();
				}
				@Override
				public void error(Throwable ex) {
					showToast(R.string.alert_no_data_error);
					progressDialog.cancel();
				}
				@Override
				public void onSateChanged(String state, String error) {
					showToast(error);
					progressDialog.cancel();
				}
			};
		}
		NetRequest.removeFromBlackList(getApp().getCurrentUser().getToken(), id, removeFromBlackListCallback);
	}
	/**
	 * Reads the activity's list directly, so calling notifyDataSetChanged after the list changes
	 * is what keeps the rows in sync.
	 */
	class LVAdapter extends BaseRecyclerAdapter{

		@Override
		public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ViewHolder(getLayoutInflater().inflate(R.layout.item_black_list, parent, false));
		}

		@Override
		public int getItemCount() {
			return list.size();
		}
		class ViewHolder extends BaseViewHolder{

			public ViewHolder(View itemView) {
				super(itemView);
			}
			ImageView avatar;
			TextView name,release;
			@Override
			public void onCreate() {
				
			}

			@Override
			public void updateUI() {
				ImageUtils.loadAvatar(BlackListActivity.this, list.get(position).getAvatar(), avatar);
				name.setText(list.get(position).getNickname());
			}

			@Override
			public void initUI() {
				avatar=find(R.id.avatar);
				name=find(R.id.name);
				release=find(R.id.release_button);
				release.setOnClickListener(this);
			}

			/**
			 * Only the release button reacts, and it passes this row's uid to removeFromList.
			 */
			@Override
			public void onClick(View v) {
				if(release==v){
					removeFromList(list.get(position).getUid());
				}
			}
			
		}
		
	}

}
