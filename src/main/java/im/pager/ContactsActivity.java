/*
 * Lists the user's contacts, each joined with the last IM message and unread count of its
 * conversation and shown in sorted order. getHttpContacts loads the list from the server from
 * initViews, on every resume, on pull-to-refresh and after a deletion. On success it refills
 * listContact, drops the current user's own entry and calls getLastMessageFrist. That method scans
 * every IM conversation into listMessage, and updateMessageToContact then attaches messages to
 * contacts, sorts them and binds or refreshes the adapter. A message listener, registered in
 * initViews and removed in onDestroy, refreshes one entry while this activity is on top. Adapter
 * callbacks open a role choice from a contact's avatar or a confirm-and-delete dialog.
 */
package im.pager;

import activity.ToolbarActivity;
import activity.temp.HunterDetailActivity;
import activity.temp.StarsDetailActivity;

import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vellavia.starshunter.R;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMElemType;
import com.tencent.TIMFriendFutureItem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter;
import com.tencent.qcloud.presentation.viewfeatures.FriendshipMessageView;

import im.adapters.MyContactsAdapter;
import im.entity.LastMessage;
import im.entity.MyContacts;
import im.model.Conversation;
import im.model.FriendshipConversation;
import im.utils.IMCustomUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import netrequest.NetRequest;
import netrequest.RequestCallback;
import netrequest.callbacks.GetContactsCallback;

/**
 * 所有联系人
 */
public class ContactsActivity extends ToolbarActivity implements SwipeRefreshLayout.OnRefreshListener, FriendshipMessageView,MyContactsAdapter.AvatarClickListenner{

    private ListView listView;
    private MyContactsAdapter adapter;
    private SwipeRefreshLayout refreshListView;

    /**
     * conversationList and friendshipConversation are written only by onGetFriendshipLastMessage,
     * and that list holds at most one FriendshipConversation.
     */
    private List<Conversation> conversationList = new ArrayList<>();
    private FriendshipConversation friendshipConversation;
    private FriendshipManagerPresenter friendshipManagerPresenter;
    /**
     * Null until the first server reply, then the same list object is cleared and refilled, so the
     * adapter built from it keeps seeing current data.
     */
    private ArrayList<MyContacts> listContact;
    private ArrayList<LastMessage> listMessage;
    /**
     * Set by showTwoChoiceDialog so its button handlers can close it; showDialog uses its own
     * local dialog instead.
     */
    private Dialog choiceDialog;


    @Override
    public void onCreate() {
        // If no contacts have loaded yet, updateMessageToContact starts getHttpContacts, whose
        // success calls this method again with the list present.
        getLastMessageFrist();
    }

    @Override
    protected void onViewDidload() {

    }
    @Override
    protected int layoutResource() {
        return R.layout.activity_contacts;
    }

    @Override
    protected String setTitle() {
        return "我的联系人";
    }

    @Override
    public void updateUI() {

    }

    @Override
    protected void initViews() {
        leftIcon.setOnClickListener(this);
        rightIcon.setText(getString(R.string.edit_all_contacts));
        rightIcon.setOnClickListener(this);

        friendshipManagerPresenter = new FriendshipManagerPresenter(this);
        listView=find(R.id.contacts_list);

        refreshListView=find(R.id.refresh_layout);
        refreshListView.setOnRefreshListener(this);
        getHttpContacts();

        // Registered here and removed in onDestroy, so messages stop arriving once the activity is
        // gone.
        TIMManager.getInstance().addMessageListener(msgListener);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes listContact directly, which matches the rows because the
                // adapter wraps this same sorted list.
                ChatActivity.navToChat(ContactsActivity.this,listContact.get(position).getAccount(),
                        listContact.get(position).getNickname(), TIMConversationType.C2C);
            }
        });

    }

    private void getHttpContacts() {
        NetRequest.getMyContacts(getApp().getCurrentUser().getToken(), new GetContactsCallback() {
            @Override
            public void success(String data) {
                // A TypeToken is needed because Gson cannot recover the generic element type of
                // ArrayList from a class literal.
                Type lt = new TypeToken<ArrayList<MyContacts>>() {}.getType();
                if(listContact==null) {
                    listContact = new ArrayList<MyContacts>();
                }
                listContact.clear();
                listContact.addAll((ArrayList<MyContacts>) new Gson().fromJson(data, lt));
                // The loop breaks right after removing the user's own entry; removing and then
                // iterating on with for-each would throw ConcurrentModificationException.
                for(MyContacts item:listContact) {
                    if(item.getUid().equals(app.getCurrentUser().getUserId())) {
                        listContact.remove(item);
                        break;
                    }
                }
                if (listContact != null) {
                    getLastMessageFrist();
                }
            }

            @Override
            public void error(Throwable ex) {
                showToast(R.string.network_default);
            }

            @Override
            public void onSateChanged(String state, String errorMsg) {
                showToast(R.string.network_default);
            }
        });
    }

    //将最后一条消息关联到联系人并刷新列表
    private void updateMessageToContact() {
        if(listContact==null) {
            getHttpContacts();
        }else{
            // Pairs each contact with each message by account and identify, so a later matching
            // message overwrites an earlier one. Contacts with no match keep whatever lastMessage
            // they already had; on the new-message path listMessage holds one entry, so only that
            // contact changes.
            for(MyContacts contact:listContact) {
                String account=contact.getAccount();
                for(LastMessage message:listMessage) {
                    if(account.equals(message.identify)) {
                        contact.lastMessage=message;
                    }
                }
            }
            // Order comes from MyContacts's own compareTo.
            Collections.sort(listContact);
            // The adapter is created on the first load only; later loads just notify it, since it
            // shares listContact.
            if(adapter==null) {
                adapter =new MyContactsAdapter(listContact,this,this);
                listView.setAdapter(adapter);

            }else
            {
                adapter.notifyDataSetChanged();
            }
            // Ends the pull-to-refresh spinner once the list is bound.
            refreshListView.setRefreshing(false);
        }

    }
    private TIMMessageListener msgListener=new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> list) {
            Log.d(TAG,"new messge listnener:"+list.size());
            // Updates happen only while this screen is on top and contacts exist; otherwise the
            // next onResume reloads everything.
            if(IMCustomUtil.isTopActivity(ContactsActivity.this,ContactsActivity.class.getSimpleName())) {
                if(listContact!=null) {
                    getLastMessageForNewMessage(list);
                }
            }
            return false;
        }
    };

    private void getLastMessageFrist() {
        TIMConversation conversation ;
        LastMessage mMessage;
        if(listMessage==null) {
            listMessage=new ArrayList<LastMessage>();
        }else
        {
            listMessage.clear();
        }
        long cnt=   TIMManager.getInstance().getConversationCount();
        // Walks the conversations by index from 0 up to the count reported by the IM manager.
        for(long i=0;i<cnt;i++) {
            conversation=TIMManager.getInstance().getConversationByIndex(i);
            mMessage =  new LastMessage(conversation.getPeer());
            mMessage.unReadMessage=""+conversation.getUnreadMessageNum();
            // A conversation without a message, or whose last message has no elements, is skipped
            // and so contributes no unread count. A non-text first element leaves message unset,
            // but the time is still recorded.
            List<TIMMessage> lasMessage=conversation.getLastMsgs(1);
            if(lasMessage.size()==0)
                continue;
            if(lasMessage.get(0).getElementCount()==0)
                continue;

            if(lasMessage.get(0).getElement(0).getType()== TIMElemType.Text)
                mMessage.message=((TIMTextElem)lasMessage.get(0).getElement(0)).getText();

            mMessage.time=lasMessage.get(0).timestamp();
            listMessage.add(mMessage);
        }
        updateMessageToContact();
    }

    /**
     * Only the first message of the batch is used, and listMessage is replaced by that single
     * entry before the merge.
     */
    private void getLastMessageForNewMessage(List<TIMMessage> list) {
        LastMessage mMessage;
        if(listMessage==null) {
            listMessage=new ArrayList<LastMessage>();
        }else
        {
            listMessage.clear();
        }
        // list.get(0) is read before the size check below, so an empty list would throw here.
        mMessage =new LastMessage(list.get(0).getConversation().getPeer());
        // The unread count is stored as text; for example, 3 unread becomes "3".
        mMessage.unReadMessage=""+list.get(0).getConversation().getUnreadMessageNum();
        List<TIMMessage> lasMessage=list;
        if(lasMessage.size()==0)
            return;
        if(lasMessage.get(0).getElementCount()==0)
            return;
        if(lasMessage.get(0).getElement(0).getType()== TIMElemType.Text)
            mMessage.message=((TIMTextElem)lasMessage.get(0).getElement(0)).getText();

        mMessage.time=lasMessage.get(0).timestamp();
        listMessage.add(mMessage);
        updateMessageToContact();

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_icon:
                finish();
                break;
            case R.id.right_icon:
                // Toggles edit mode by comparing the button label; adapter is null until the first
                // load finishes, and until then the button does nothing.
                if(adapter==null) {
                    break;
                }
                // The mode is read from the button label, so the two strings the label switches
                // between must differ.
                if(rightIcon.getText().equals(getString(R.string.edit_all_contacts))){
                    adapter.setIsEdit(true);
                    rightIcon.setText(getString(R.string.done));
                }else {
                    adapter.setIsEdit(false);
                    rightIcon.setText(getString(R.string.edit_all_contacts));
                }
                break;
            default:break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made on other screens, such as an edited
        // remark or a new contact.
        getHttpContacts();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        TIMManager.getInstance().removeMessageListener(msgListener);

    }

    @Override
    public void onRefresh() {
        getHttpContacts();
    }

    /**
     * The delete request is sent only on yes, while the dialog is cancelled either way; a
     * successful delete reloads the list from the server.
     */
    public void showDialog(final String friendId) {
        Dialog choiceDialog = getYesOrNoDialog(getString(R.string.hint),
                getString(R.string.contacts_delete_dialog_title),
                getString(R.string.profile_del),
                getString(R.string.cancel),
                new OnYesOrNo() {
                    @Override
                    public void onAction(boolean yes, Dialog dialog) {
                        if(yes) {
                            NetRequest.removeContacts(app.getCurrentUser().getToken(), friendId, new RequestCallback() {
                                @Override
                                public void success(String data) {
                                    showToast(R.string.profile_del_succeed);
                                    getHttpContacts();
                                }

                                @Override
                                public void error(Throwable ex) {
                                    showToast(R.string.profile_del_fail);
                                }

                                @Override
                                public void onSateChanged(String state, String errorMsg) {
                                    showToast(R.string.profile_del_fail);
                                }
                            });
                        }
                        dialog.cancel();
                    }
                });
        choiceDialog.show();
    }


    @Override
    public void onGetFriendshipLastMessage(TIMFriendFutureItem message, long unreadCount) {
        // The conversation is created on the first callback and then only updated, so the list
        // never gets a second friendship entry.
        if(friendshipConversation == null){
            friendshipConversation = new FriendshipConversation(message);
            conversationList.add(friendshipConversation);
        }else{
            friendshipConversation.setLastMessage(message);
        }
        friendshipConversation.setUnreadCount(unreadCount);
        Collections.sort(conversationList);
    }

    @Override
    public void onGetFriendshipMessage(List<TIMFriendFutureItem> message) {

    }
    public void showTwoChoiceDialog(final MyContacts contact) {
        // Offers two detail screens for the same contact: the agent screen with the nickname and
        // agent id, or the model screen with the model id.
        View layoutView = View.inflate(this, R.layout.dialog_with_two_choice_center, null);
        TextView onebutton = (TextView) layoutView.findViewById(R.id.one_button);
        onebutton.setText("经纪人");
        onebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button closes the dialog before navigating, through the field set below.
                choiceDialog.cancel();
                HunterDetailActivity.comeHere(ContactsActivity.this,contact.getNickname(), contact.getAgentId(),true);
            }
        });
        TextView twobutton = (TextView) layoutView.findViewById(R.id.two_button);
        twobutton.setText("模特");
        twobutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choiceDialog.cancel();
                StarsDetailActivity.comeHere(ContactsActivity.this,contact.getModelId(),true);
            }
        });
        // Stored in the field before showing, because the click handlers above read it only when a
        // button is pressed.
        choiceDialog = createBottomUpDialog(layoutView);
        choiceDialog.show();
    }

    @Override
    public void onAvatarClick(MyContacts contact) {
        showTwoChoiceDialog(contact);
    }
}
