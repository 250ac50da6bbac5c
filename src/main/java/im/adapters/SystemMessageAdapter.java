/*
 * Shows system messages in a list with a time and an unread dot, and asks its listener for more
 * whenever the last row is bound. The message and unread lists are held by reference, so changes
 * the owner makes to them appear on the next redraw.
 */
package im.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellavia.starshunter.R;

import im.model.Message;
import im.utils.TimeUtil;

import java.util.List;

/**
 * 系统消息列表，未读的消息带标记；显示到最后一行时通知加载更多
 */
public class SystemMessageAdapter extends BaseAdapter {
    private final List<Message> messages;
    private final List<String> unreadIds;
    private final LayoutInflater inflater;
    private OnLastItemVisibleListenner listenner;

    public SystemMessageAdapter(List<Message> messages, List<String> unreadIds, Context context, OnLastItemVisibleListenner listenner) {
        this.messages = messages;
        this.unreadIds = unreadIds;
        this.listenner = listenner;
        inflater = LayoutInflater.from(context);
    }

    /** 不再通知加载更多 */
    public void removeListenner() {
        listenner = null;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_system_message, parent, false);
        }
        Message item = messages.get(position);
        ((TextView) convertView.findViewById(R.id.system_message_content)).setText(item.getSummary());
        ((TextView) convertView.findViewById(R.id.system_message_time)).setText(TimeUtil.getTimeStr(item.getMessage().timestamp()));
        // A null unread list marks nothing as unread; otherwise a message is unread when its ID is
        // in the list, checked with a linear contains.
        boolean unread = unreadIds != null && unreadIds.contains(item.getMessage().getMsgId());
        // INVISIBLE instead of GONE keeps the dot's space, so the text lines up across rows.
        convertView.findViewById(R.id.system_message_unread).setVisibility(unread ? View.VISIBLE : View.INVISIBLE);
        // Fires every time the last row is bound, redraws included, so the listener must cope with
        // repeated calls; removeListenner stops it.
        if (position == messages.size() - 1 && listenner != null) {
            listenner.lastItemIsVisible();
        }
        return convertView;
    }

    public interface OnLastItemVisibleListenner {
        void lastItemIsVisible();
    }
}
