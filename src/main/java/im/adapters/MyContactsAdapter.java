/*
 * Binds a list of contacts into recycled rows that show avatar, name, phone, last message, time
 * and an unread badge. It also has an edit mode, toggled by setIsEdit, that swaps the remark area
 * and time for remark and delete buttons. Button actions go back to the owning ContactsActivity
 * and to ContactRemarkActivity. Avatar taps are reported to the supplied listener through each
 * row's ViewHolder.
 */
package im.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellavia.starshunter.R;

import im.entity.MyContacts;
import im.pager.ContactRemarkActivity;
import im.pager.ContactsActivity;
import im.utils.TimeUtil;

import java.util.ArrayList;

import utils.ImageUtils;

public class MyContactsAdapter extends BaseAdapter
{
	private LayoutInflater inflater ;
	private ArrayList<MyContacts> data ;
	private ContactsActivity context ;
	private final AvatarClickListenner avatarClickListenner;
	private boolean isEdit = false;
	/**
	 * Rebinds every visible row at once, so switching modes updates rows that are already on
	 * screen.
	 */
	public void setIsEdit(boolean isEdit){
		this.isEdit = isEdit ;
		notifyDataSetChanged();
	}
	public MyContactsAdapter(ArrayList<MyContacts> data ,ContactsActivity context ,final AvatarClickListenner avatarClickListenner)
	{
		this.data = data ;
		this.context = context ;
		this.avatarClickListenner = avatarClickListenner;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount()
	{
		return data.size();
	}
	@Override
	public Object getItem(int position)
	{
		return data.get(position);
	}
	@Override
	public long getItemId(int position)
	{
		// Ids are plain positions, so they are not stable when data changes.
		return position ;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Rows are built once and cached with a ViewHolder tag. Recycled rows skip the lookups
		// below.
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.item_mycontacts, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.avatar = (ImageView)convertView.findViewById(R.id.item_avatar);
			viewHolder.message = (TextView)convertView.findViewById(R.id.item_contact_message);
			viewHolder.name = (TextView)convertView.findViewById(R.id.item_contact_name);
			viewHolder.tel = (TextView)convertView.findViewById(R.id.item_contact_tel);
			viewHolder.time = (TextView)convertView.findViewById(R.id.item_contact_time);
			viewHolder.newMessage = (TextView) convertView.findViewById(R.id.item_new_message_point);
			viewHolder.editLayout = convertView.findViewById(R.id.contacts_item_edit_layout);
			viewHolder.remarkButton = convertView.findViewById(R.id.contacts_remark_button);
			viewHolder.deleteButton = convertView.findViewById(R.id.contacts_delete_button);
			viewHolder.contact_remark = convertView.findViewById(R.id.contact_remark);
			viewHolder.contact_remark_layout = convertView.findViewById(R.id.contact_remark_layout);
			viewHolder.avatarClickListenner = avatarClickListenner;
			convertView.setTag(viewHolder);
		}
		ViewHolder viewHolder = (ViewHolder)convertView.getTag();
		final MyContacts item = data.get(position);
		// Recycled holders are rebound here, so the avatar click reports this row's contact and
		// not the one previously shown.
		viewHolder.contact = item;
		ImageUtils.loadImage(context, item.getAvatar(),viewHolder.avatar);
		viewHolder.message.setText(item.getLastestMessage());
		viewHolder.name.setText(item.getNickname());
		viewHolder.tel.setText(item.getPhone());
		viewHolder.time.setText(TimeUtil.getTimeStr(item.getMessageTime()));
		viewHolder.contact_remark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The NORMAL passed to goToContactRemarkActivity here differs from the EDIT passed by
				// the edit-mode remark button below.
				ContactRemarkActivity.goToContactRemarkActivity(context,item.getUid(),ContactRemarkActivity.NORMAL,item.getAccount());
			}
		});
		// An empty string or "0" hides the badge. Any other value, such as "3", is shown as-is.
		if(item.getUnReadMessage().isEmpty()||item.getUnReadMessage().equals("0")){
			viewHolder.newMessage.setVisibility(View.GONE);
		}else{
			viewHolder.newMessage.setVisibility(View.VISIBLE);
			viewHolder.newMessage.setText(item.getUnReadMessage());
		}
		// Listeners are set again on each bind because a recycled row may belong to a different
		// contact. Delete asks ContactsActivity to show its dialog for this uid.
		if(isEdit){
			viewHolder.contact_remark_layout.setVisibility(View.INVISIBLE);
			viewHolder.time.setVisibility(View.INVISIBLE);
			viewHolder.editLayout.setVisibility(View.VISIBLE);
			viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					context.showDialog(item.getUid());
				}
			});
			viewHolder.remarkButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ContactRemarkActivity.goToContactRemarkActivity(context,item.getUid(),ContactRemarkActivity.EDIT,item.getAccount());
				}
			});
		}else{
			viewHolder.editLayout.setVisibility(View.GONE);
			viewHolder.contact_remark_layout.setVisibility(View.VISIBLE);
			viewHolder.time.setVisibility(View.VISIBLE);
		}
		// The holder is the avatar's listener and forwards taps together with the bound contact.
		viewHolder.avatar.setOnClickListener(viewHolder);
		return convertView;
	}
	
	public class ViewHolder implements View.OnClickListener{
		
		@Override
		public void onClick(View v){
			// Ignores clicks on any view but this row's avatar, and does nothing when no listener
			// was supplied.
			if(v == this.avatar && avatarClickListenner != null)
				avatarClickListenner.onAvatarClick(contact);
		}
		
		public MyContacts contact;
		public ImageView avatar;
		public TextView name;
		public TextView tel;
		public TextView message;
		public TextView time;
		public TextView newMessage;
		public View editLayout;
		public View contact_remark_layout ;
		public View remarkButton;
		public View deleteButton;
		public View contact_remark ;
		public AvatarClickListenner avatarClickListenner;
	}
	
	public interface AvatarClickListenner{
		void onAvatarClick(MyContacts contact);
	}
}
