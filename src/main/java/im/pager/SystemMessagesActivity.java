package im.pager;

import activity.ToolbarActivity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.vellavia.starshunter.R;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import im.adapters.SystemMessageAdapter;
import im.model.Message;
import im.model.MessageFactory;
import im.utils.CustomJsonExchange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import sqlite.SystemInfo;

public class SystemMessagesActivity extends ToolbarActivity  implements AdapterView.OnItemClickListener {
    private ListView listview;
    private LinkedList<Message> messageList = new LinkedList<>();
    private SystemMessageAdapter adapter;
    private List<String> unReadMsg;
    private String identify;
    private TIMConversation conversation;

    public static void navToSystemMessage(Context context, String sysAdmin) {
        Intent intent = new Intent(context, SystemMessagesActivity.class);
        intent.putExtra("identify", sysAdmin);
        context.startActivity(intent);
    }

    @Override
    protected int layoutResource() {
        return R.layout.activity_system_messages;
    }

    @Override
    protected String setTitle() {
        return "系统消息";
    }

    @Override
    protected void onViewDidload() {

    }

    @Override
    protected void initViews() {
        leftIcon.setOnClickListener(this);
        listview = find(R.id.listview);


        // The adapter receives `unReadMsg` as it is at this point, which is the list loaded in
        // onCreate.
        adapter = new SystemMessageAdapter(messageList, unReadMsg, this, new SystemMessageAdapter.OnLastItemVisibleListenner() {
            @Override
            public void lastItemIsVisible() {
                // Each time the last item becomes visible, the window grows by 50 and the last
                // `currentCounts` messages are fetched again.
                currentCounts += 50;
                List<TIMMessage> msgs = conversation.getLastMsgs(currentCounts);
                // If the fetch returns no more than before, there is nothing new. Unread ids that
                // are not among the fetched messages are then removed from the database, and the
                // load-more listener is detached.
                if(msgs.size() <= currentCounts - 50){
                    Toast.makeText(SystemMessagesActivity.this,"没有更多消息了",Toast.LENGTH_SHORT).show();
                    //清除未读消息
                    List<String> tempList = new ArrayList<>();
                    tempList.addAll(unReadMsg);
                    for(TIMMessage item : msgs){
                        if(tempList.contains(item.getMsgId())){
                            tempList.remove(item.getMsgId());
                        }
                    }
                    for(String item : tempList){
                        app.dbHelper.deleteUnreadMsg(new SystemInfo(app.getCurrentUser().getPhoneNumber(),item));

                    }

                    adapter.removeListenner();
                    return;
                }
                // The new batch runs from the previous window size to the last message. For
                // example, with 120 messages and a window of 100, indexes 50 to 99 are added.
                List<TIMMessage> data = msgs.subList(currentCounts - 50,msgs.size());
                for (TIMMessage item : data) {
                    messageList.addLast(MessageFactory.getMessage(item));
                }
                adapter.notifyDataSetChanged();
            }
        });
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
        identify = getIntent().getStringExtra("identify");
        TIMManager.getInstance().addMessageListener(msgListener);

        conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, identify);//获取对应的会话

        // The first load takes up to 50 messages and sorts them with Message's natural ordering.
        List<TIMMessage> systemList = conversation.getLastMsgs(currentCounts);
        if (systemList != null) {
            for (TIMMessage item : systemList) {
                messageList.add(MessageFactory.getMessage(item));
            }
            Collections.sort(messageList);
            adapter.notifyDataSetChanged();
        }
    }

    private int currentCounts = 50;

    //增量获取
    private TIMMessageListener msgListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> list) {
            for (TIMMessage item : list) {
                Message message = MessageFactory.getMessage(item);
                // Only messages whose sender is "admin" are added to the list.
                if (message != null && message.getSender().equals("admin")) {
                    messageList.addFirst(message);
                }
            }

            if(unReadMsg == null){
                unReadMsg =  new ArrayList<>();
            }


            // The unread ids are cleared and refilled in place rather than replaced, so the list
            // object the adapter was given stays the same.
            unReadMsg.clear();
            unReadMsg.addAll(app.dbHelper.getUnreadMsg());




            Collections.sort(messageList);
            adapter.notifyDataSetChanged();
            // Returning false lets other message listeners also receive these messages.
            return false;
        }
    };

    @Override
    public void onCreate() {
        unReadMsg = app.dbHelper.getUnreadMsg();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TIMManager.getInstance().removeMessageListener(msgListener);
    }


    @Override
    public void updateUI() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_icon:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Message item = messageList.get(position);

        // The in-memory unread id is removed only when the database delete reports success.
        if(app.dbHelper.deleteUnreadMsg(new SystemInfo(app.getCurrentUser().getPhoneNumber(),item.getMessage().getMsgId()))){
            unReadMsg.remove(item.getMessage().getMsgId());
            adapter.notifyDataSetChanged();
        }


        // Only the first element is checked. If it is a custom element, its data is turned into a
        // navigation order.
        if(item.getMessage().getElementCount() > 0){
            TIMElem elem = item.getMessage().getElement(0);
            if(elem instanceof  TIMCustomElem){
                TIMCustomElem target = (TIMCustomElem)elem;
                String [] order = CustomJsonExchange.getSystemOrder(target.getData());
                CustomJsonExchange.toTargetPage(this,order);
            }
        }
    }
}
