/*
 * Binds conversations into list rows and fills in their display names and avatars on demand.
 * getView only shows what each Conversation already holds; updateAvatar looks up a missing
 * identity, writes it into the Conversation, and calls notifyDataSetChanged so the rows are
 * redrawn. One-to-one lookups use the server user-info request and are remembered in a static map
 * shared by every adapter instance. Group lookups ask the IM group manager for the group name each
 * time.
 */
package im.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import application.XingmiApplication;

import com.tencent.TIMConversationType;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMValueCallBack;
import com.vellavia.starshunter.R;

import entity.UserEntity;

import im.entity.IdentifyEntity;
import im.model.Conversation;
import im.utils.TimeUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import netrequest.NetRequest;
import netrequest.callbacks.UserInfoWithAccountCallback;

import utils.ImageUtils;

/**
 * 会话列表：头像、名字、最后一条消息、时间、未读数
 */
public class ConversationAdapter extends ArrayAdapter<Conversation> {
    // IM 账号 -> 用户资料，查过一次就不再请求
    private static final Map<String, IdentifyEntity> identities = new HashMap<>();
    private final int resource;

    public ConversationAdapter(Context context, int resource, List<Conversation> objects) {
        super(context, resource, objects);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a new view has its child views found once and kept in a ViewHolder
        // tag, and later reuse reads them back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.conversation_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.conversation_name);
            holder.message = (TextView) convertView.findViewById(R.id.conversation_last_message);
            holder.time = (TextView) convertView.findViewById(R.id.conversation_time);
            holder.unread = (TextView) convertView.findViewById(R.id.conversation_unread);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Conversation item = getItem(position);
        ImageUtils.loadAvatar(getContext(), item.getAvatar(), holder.avatar);
        holder.name.setText(item.getName());
        holder.message.setText(item.getLastMessageSummary());
        holder.time.setText(TimeUtil.getTimeStr(item.getLastMessageTime()));
        long unread = item.getUnreadNum();
        holder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        // Unread counts above 99 are capped in the text: 7 shows "7", 150 shows "99+", and 0 hides
        // the badge.
        holder.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
        return convertView;
    }

    /**
     * 填上会话的名字和头像：单聊查对方资料，群聊查群名
     */
    public void updateAvatar(final Conversation conversation) {
        String identify = conversation.getIdentify();
        if (conversation.getType() == TIMConversationType.C2C) {
            // A cached identity is applied at once, with no request and no notifyDataSetChanged,
            // so the row changes on its next redraw.
            IdentifyEntity known = identities.get(identify);
            if (known != null) {
                setIdentity(conversation, known);
                return;
            }
            UserEntity user = XingmiApplication.getInstance().getCurrentUser();
            // Without a signed-in user there is no token, so the lookup is skipped and the
            // conversation keeps its current name.
            if (user == null) {
                return;
            }
            NetRequest.getUserInfoWithAccount(user.getToken(), identify, new UserInfoWithAccountCallback() {
                @Override
                public void success(List<IdentifyEntity> identifyList) {
                    if (identifyList == null) {
                        return;
                    }
                    for (IdentifyEntity item : identifyList) {
                        // Every returned account is cached, not only the one asked for; only the
                        // entry whose account equals this conversation's identify is applied.
                        identities.put(item.getAccount(), item);
                        if (conversation.getIdentify().equals(item.getAccount())) {
                            setIdentity(conversation, item);
                        }
                    }
                    // Called even when no entry matched. Errors and state changes are ignored,
                    // which leaves the row as it was.
                    notifyDataSetChanged();
                }

                @Override
                public void error(Throwable ex) {
                }

                @Override
                public void onSateChanged(String state, String err) {
                }
            });
        } else if (conversation.getType() == TIMConversationType.Group) {
            // Groups only get a name: the avatar is left unchanged, and nothing is cached, so each
            // call asks again.
            TIMGroupManager.getInstance().getGroupFTDetailInfo(Collections.singletonList(identify), new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
                @Override
                public void onError(int code, String desc) {
                }

                @Override
                public void onSuccess(List<TIMGroupDetailInfo> infos) {
                    // Only the first result is used, matching the single ID requested; an empty
                    // result leaves the name unchanged.
                    if (!infos.isEmpty()) {
                        conversation.setName(infos.get(0).getGroupName());
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Overwrites both the name and the avatar with the looked-up nickname and avatar.
     */
    private void setIdentity(Conversation conversation, IdentifyEntity identity) {
        conversation.setName(identity.getNickname());
        conversation.setAvatar(identity.getAvatar());
    }

    private static class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView message;
        TextView time;
        TextView unread;
    }
}
