/*
 * Lists the user's contacts so some can be picked as guarantors and invited for the appeal id
 * passed in the intent. Opening or refreshing the screen calls getFriends, which replaces items
 * and clears chosen. Tapping a row's circle toggles that entry in chosen, and the right toolbar
 * button calls invite, which sends the chosen ids joined by getIds. items and chosen are created
 * in onViewDidload; the adapter and callbacks read them directly, so both must exist before any
 * fetch completes.
 */
package activity.temp;

import activity.RefreshListActivity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseRecyclerAdapter;
import base.BaseUIActivity;
import base.BaseViewHolder;

import com.vellavia.starshunter.R;

import entity.GuarantorEntity;

import java.util.ArrayList;
import java.util.List;

import netrequest.NetRequest;
import netrequest.callbacks.GetFriendListCallback;
import netrequest.callbacks.ModelInviteGuarantorsCallback;

import utils.ImageUtils;

public class InviteGuarantorActivity extends RefreshListActivity {
	/**
	 * items backs the list; chosen holds the entries the user ticked, in tap order, and is what
	 * invite sends.
	 */
	List<GuarantorEntity> items, chosen;
	GetFriendListCallback getFriendListCallback;
	ModelInviteGuarantorsCallback modelInviteGuarantorsCallback;
	LVAdapter adapter;
	String appealId;
	
	/**
	 * Started for a result with the caller's request code; onCreate reads appealId back from the
	 * intent.
	 */
	public static void comeHere(BaseUIActivity from, String appealId, int requestCode){
		Intent it = new Intent(from, InviteGuarantorActivity.class);
		it.putExtra("appealId", appealId);
		from.startActivityForResult(it, requestCode);
	}
	@Override
	public void onCreate() {
		appealId = getIntent().getStringExtra("appealId");

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_icon:
			finish();
			break;
		case R.id.right_icon:
			invite();
			break;
		}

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
	public void onRefresh() {
		getFriends();
	}

	@Override
	public void onLoadMore() {
		
	}

	@Override
	protected void onViewDidload() {
		items = new ArrayList<GuarantorEntity>();
		chosen = new ArrayList<GuarantorEntity>();
		// Load-more stays off, matching the empty onLoadMore; the whole list comes from one
		// request.
		recycler.setLoadingMoreEnabled(false);
		this.rightIcon.setText("确认邀请");
		rightIcon.setOnClickListener(this);
		leftIcon.setOnClickListener(this);
		adapter = new LVAdapter();
		recycler.setAdapter(adapter);
		recycler.setLoadingMoreEnabled(false);
		getFriends();
	}
	

	@Override
	protected String setTitle() {
		return "找担保人";
	}
		

	class LVAdapter extends BaseRecyclerAdapter{

		@Override
		public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ViewHolder(getLayoutInflater().inflate(R.layout.item_person_with_circle, parent, false));
		}

		@Override
		public int getItemCount() {
			return items.size();
		}
		
		class ViewHolder extends BaseViewHolder{

			ImageView avatar, circle;
			TextView name;
			
			public ViewHolder(View itemView) {
				super(itemView);
			}

			@Override
			public void onCreate() {
				
			}

			@Override
			public void updateUI() {
				GuarantorEntity item = items.get(position);
				ImageUtils.loadAvatar(InviteGuarantorActivity.this, item.getAvatar(), avatar);
				// Each bind restores the circle's selected state from the entity, so recycled rows
				// show the right tick and the click handler can rely on the view's state.
				circle.setSelected(item.isSelected());
				name.setText(item.getName());
			}

			@Override
			public void initUI() {
				avatar = find(R.id.avatar);
				circle = find(R.id.circle);
				name = find(R.id.name);
				circle.setOnClickListener(this);
			}

			@Override
			public void onClick(View v) {
				// position indexes items. A tap sets the entity flag and the view together, then
				// adds the entity to chosen or removes it; because the view mirrors the flag, an
				// entry is added at most once per selection.
				GuarantorEntity item = items.get(position);
				if(v == circle){
					if(v.isSelected()){
						item.setSelected(false);
						v.setSelected(false);
						chosen.remove(item); 
					}else{
						item.setSelected(true);
						v.setSelected(true);
						chosen.add(item);
					}		
				}				
			}	
			
						
		}		
		
	}
	
	private void getFriends(){
		if(getFriendListCallback==null){
			getFriendListCallback = new GetFriendListCallback() {
				
				@Override
				public void success(List<GuarantorEntity> guarantors) {
					// A refresh replaces the whole list and drops every earlier selection, since
					// the old entity objects are no longer shown.
					items.clear();
					chosen.clear();
					items.addAll(guarantors);
					adapter.notifyDataSetChanged();
					completeRefresh();
				}
				
				@Override
				public void onSateChanged(String state, String error) {
					showToast(error);
					completeRefresh();				
				}
				
				@Override
				public void error(Throwable ex) {
					showToast(R.string.alert_parse_error);
					completeRefresh();
				}
			};
		}
		NetRequest.getMyContacts(this.getApp().getCurrentUser().getToken(), getFriendListCallback);
	}
	
	private void invite(){
		// Nothing is sent when no guarantor is chosen.
		if(chosen.size()==0){
			this.showToast("请选择邀请的担保人");
			return;
		}
		if(modelInviteGuarantorsCallback==null){
			modelInviteGuarantorsCallback = new ModelInviteGuarantorsCallback() {

				@Override
				public void start() {
					showProgressDialog("正在邀请...");
					
				}

				@Override
				public void onSateChanged(String state, String error) {
					progressDialog.cancel();
					showToast(error);
				}

				@Override
				public void error(Throwable ex) {
					progressDialog.cancel();
					showToast(R.string.alert_parse_error);
				}

				@Override
				public void success(String data) {
					// The screen stays open after a successful invite.
					progressDialog.cancel();
					showToast("邀请成功");
				}
			};
		}
		NetRequest.inviteGaurantess(getApp().getCurrentUser().getToken(), appealId, getIds(), modelInviteGuarantorsCallback);
	}
	
	private String getIds(){
		
		// Joins the chosen ids with commas and no trailing separator. Ids 3 and 7 give "3,7"; an
		// empty list would give an empty string, but invite never calls this then.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < chosen.size(); i++) {
			GuarantorEntity ge = chosen.get(i);
			sb.append(ge.getId());
			if(i!=chosen.size()-1){
				sb.append(",");
			}
		}
		return sb.toString();
	}

}
