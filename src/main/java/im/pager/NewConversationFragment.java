package im.pager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;

import application.XingmiApplication;

import base.BaseFragment;
import base.BaseUIActivity;

import com.vellavia.starshunter.R;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

import im.adapters.ConversationAdapter;
import im.customview.NotifyDialog;
import im.customview.ScrollListView;
import im.customview.ViewPagerScroller;
import im.model.Conversation;
import im.presenters.ConversationHelper;

import java.util.ArrayList;

import netrequest.NetRequest;
import netrequest.RequestCallback;

import org.json.JSONArray;
import org.json.JSONException;

import utils.ImageUtils;
import utils.InnerAppJumpUtils;

import view.BannerWrapper;

public class NewConversationFragment extends BaseFragment implements ConversationHelper.UpdateUIListenner {
    private  final String TAG = "ConversationFragment";
    private ConversationAdapter adapter;
    private View view;
    private ScrollListView listView;
    private ConversationHelper converHelper;
    private ViewPager pager;
    private ArrayList<BannerWrapper.BannerItem> items;
    private BannerWrapper banner;
    private JSONArray ja;
    private Conversation longCChioce;
    private NotifyDialog longClickDialog;
    private ScrollView ScrollBody;
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding the fragment only changes the root view's visibility, and `view` is kept across
        // view re-creation, so the same inflated tree is shown again when the fragment returns.
        view.setVisibility(hidden ? View.INVISIBLE:View.VISIBLE);
    }

    public static NewConversationFragment newInstance(){
        return new NewConversationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        items = new ArrayList<>();
        // The banner request starts before any view exists; its success callback builds the banner
        // from `pager`, which is only assigned in onCreateView, so the pager must be set up before
        // the response arrives.
        HttpBannerInfo();
        converHelper = ConversationHelper.getInstance();
        // The shared ConversationHelper calls back into this fragment through udpateUI and
        // updateAvatar, and both of those use `adapter`, which is created in onCreateView.
        converHelper.setUpdateUIListenner(this);
    }

    @Override
    public void onResume(){
        super.onResume();
        // `adapter` is created in onCreateView, which runs before onResume, so it is not null
        // here.
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){


        // The root view is inflated only once and reused. Each later call still rebinds the list
        // and pager and builds a new adapter.
        if(view == null) {
            view = inflater.inflate(R.layout.fragment_new_conversation, container, false);
        }
        listView = (ScrollListView)view.findViewById(R.id.list);

        // The adapter shares the helper's conversation list, so positions in the click handlers
        // index that same list.
        adapter = new ConversationAdapter(getActivity(),R.layout.item_conversation, converHelper.getConversationList()); //初始化适配器
        listView.setAdapter(adapter); // 填充数据
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转到聊天页面
                converHelper.getConversationList().get(position).navToDetail(getActivity());
                // The conversation's messages are marked read after the chat screen is opened. The
                // unread total is then recomputed before the list is redrawn.
                converHelper.getConversationList().get(position).readAllMessage();
                converHelper.updateUnreadNum();

                adapter.notifyDataSetChanged();
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The long-pressed conversation is stored so the confirm dialog's listener can
                // tell which one to delete.
                longCChioce = converHelper.getConversationList().get(position);
                showLongClickDialog();
                return true;
            }
        });

        updateAllAvatar();
        adapter.notifyDataSetChanged();

        //幻灯片
        pager = (ViewPager) view.findViewById(R.id.pager);
        ViewPagerScroller scroller = new ViewPagerScroller(getActivity());
        // A 2000 ms page-change animation on the banner pager.
        scroller.setScrollDuration(2000);
        scroller.initViewPagerScroll(pager);

        ScrollBody = (ScrollView)view.findViewById(R.id.scroll_body);
        view.findViewById(R.id.contacts_entry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ContactsActivity.class));
            }
        });


        return view;
    }

    private void updateAllAvatar(){
        for(Conversation item : converHelper.getConversationList()){
            adapter.updateAvatar(item);
        }
    }

    private  void showLongClickDialog(){
        if(longClickDialog == null){
            longClickDialog = new NotifyDialog();
        }
        // The dialog instance is reused across long presses, and the listener reads `longCChioce`
        // when the yes button is clicked.
        longClickDialog.show("确认删除会话信息？",getActivity().getSupportFragmentManager(),dialogListener);
    }
    View.OnClickListener dialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()){
                case R.id.dialog_yes:
                    if(longCChioce!=null){
                       TIMConversationType type =  longCChioce.getType();
                        // Deletion maps System conversations to C2C and Invalid ones to Group
                        // before calling the SDK.
                        if(type == TIMConversationType.System){
                            type = TIMConversationType.C2C;
                        }
                        if(type == TIMConversationType.Invalid){
                            type = TIMConversationType.Group;
                        }
                        TIMManager.getInstance().deleteConversationAndLocalMsgs(type,longCChioce.getIdentify());
                        // The list is reloaded from the SDK after the delete, so the adapter then
                        // redraws the refreshed data.
                        converHelper.loadConversation();
                        adapter.notifyDataSetChanged();
                    }
                    longClickDialog.dismiss();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * 获取幻灯片图片数据
     */
    private void HttpBannerInfo() {
        NetRequest.getScoreMallsImgs(XingmiApplication.getInstance().getCurrentUser().getToken(),
                "1", new RequestCallback() {
                    @Override
                    public void success(String data) {
                        Log.i(TAG, "success: " + data);
                        // The fragment may have left its activity before the reply arrives.
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            ja = new JSONArray(data);

                            // Each banner entry needs both "img" and "link". If one entry is bad,
                            // the exception ends the loop, but the items parsed before it stay in
                            // the list.
                            for (int i=0; i<ja.length(); i++) {
                                items.add(new BannerItem(ja.getJSONObject(i).getString("img"),
                                        ja.getJSONObject(i).getString("link")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The banner is built even when parsing fails, so it may start with an
                        // empty or partial item list.
                        banner = new BannerWrapper(pager, items);
                        banner.start();
                    }

                    @Override
                    public void error(Throwable ex) {
                    }

                    @Override
                    public void onSateChanged(String state, String message) {
                    }
                });
    }

    class BannerItem extends BannerWrapper.BannerItem {
        ImageView img;

        public BannerItem(int resourceId) {
            // The item view is inflated against the pager with attachToRoot false, so the banner
            // wrapper decides when to add it.
            setItemView(getActivity().getLayoutInflater().inflate(resourceId, pager, false));
            img = (ImageView) getItemView().findViewById(R.id.img);
        }

        public BannerItem(String url, final String link) {
            setItemView(getActivity().getLayoutInflater().inflate(R.layout.child_banner_item, pager, false));
            img = (ImageView) getItemView().findViewById(R.id.img);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are passed to the in-app jump helper with the entry's link. The host
                    // context is assumed to be a BaseUIActivity.
                    InnerAppJumpUtils.jump((BaseUIActivity)getContext(), link, 1);
                }
            });
            ImageUtils.loadImage(getActivity(), url, img);
        }
    }

    @Override
    public void udpateUI() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateAvatar(Conversation conversation) {
        adapter.updateAvatar(conversation);
    }
}
