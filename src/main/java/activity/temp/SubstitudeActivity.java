package activity.temp;

import activity.ToolbarActivity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import base.BaseUIActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vellavia.starshunter.R;

import entity.AttendentEntity;
import entity.CollectedModelEntity;

import im.entity.MyContacts;

import java.util.ArrayList;
import java.util.List;

import netrequest.NetRequest;
import netrequest.RequestCallback;
import netrequest.callbacks.GetCollectedModelsCallback;
import netrequest.callbacks.GetContactsCallback;
import netrequest.callbacks.GetLosersCallback;

import utils.ImageUtils;

import view.LinearDrawableView;

public class SubstitudeActivity extends ToolbarActivity implements SwipeRefreshLayout.OnRefreshListener {
    SwipeRefreshLayout swiper;
    ListView lv;
    LVAdapter adapter;
    /**
     * Backing lists, created empty in onCreate and afterwards only cleared and refilled by the
     * request callbacks. The adapter's count, view types and row lookups all depend on the sizes
     * of all three, so none may be null once the adapter is attached.
     */
    List<AttendentEntity> items;
    List<MyContacts> contacts;
    List<CollectedModelEntity> collects;

    /**
     * Each callback field is built on first use and then reused, so repeated requests share one
     * instance.
     */
    GetLosersCallback callback;
    /**
     * Announcement id read from the launch intent, sent with the loser request and with every
     * invite.
     */
    String announceId;

    /**
     * Starts this screen for a result, putting the announcement id under the same key onCreate
     * reads back; the request code is passed straight through.
     */
    public static void comeHere(BaseUIActivity from, String aid, int req) {
        Intent it = new Intent(from, SubstitudeActivity.class);
        it.putExtra("announceId", aid);
        from.startActivityForResult(it, req);
    }

    @Override
    protected int layoutResource() {
        return R.layout.activity_substitude;
    }

    @Override
    protected String setTitle() {
        return "临时补位";
    }

    @Override
    protected void initViews() {
        swiper = find(R.id.swiper);
        lv = find(R.id.list_view);

        swiper.setOnRefreshListener(this);

        leftIcon.setOnClickListener(this);
    }

    @Override
    protected void onViewDidload() {
        // The adapter is attached before the first request, so the notifyDataSetChanged calls in
        // the callbacks act on a list that is already showing it.
        lv.setAdapter(adapter = new LVAdapter());

        // Starts the three-step load; contacts and collected models follow from the success
        // callbacks.
        getLosers();
    }

    @Override
    public void onCreate() {
        items = new ArrayList<>();
        contacts = new ArrayList<>();
        collects = new ArrayList<>();

        announceId = getIntent().getStringExtra("announceId");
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
    public void onRefresh() {
    }

    /**
     * Fetches the announcement's losers with the current user's token and replaces items with
     * them. On success it starts getContacts. On error or a state change it only logs, so the
     * contacts and collected lists are not fetched in that round.
     */
    private void getLosers() {
        if (callback == null) {
            callback = new GetLosersCallback() {
                @Override
                public void onSuccessed(List<AttendentEntity> attendents) {
                    // Clearing and refilling keeps the same list instance, which the adapter reads
                    // directly instead of holding its own copy.
                    items.clear();
                    items.addAll(attendents);
                    adapter.notifyDataSetChanged();

                    getContacts();
                }

                @Override
                public void error(Throwable ex) {
                    System.err.println("---------" + ex.toString());
                }

                @Override
                public void onSateChanged(String state, String error) {
                    System.err.println("---------" + error);
                }
            };
        }
        NetRequest.getLosers(getApp().getCurrentUser().getToken(), announceId, callback);
    }

    GetContactsCallback getContactsCallback;

    /**
     * Fetches the user's contacts as a JSON string and parses it with Gson into MyContacts
     * objects. The TypeToken carries the generic element type, which a plain class literal would
     * lose.
     */
    private void getContacts() {
        if (getContactsCallback == null) {
            getContactsCallback = new GetContactsCallback() {
                @Override
                public void success(String data) {
                    List<MyContacts> conts = new Gson().fromJson(data, new TypeToken<ArrayList<MyContacts>>() {
                    }.getType());
                    contacts.clear();
                    contacts.addAll(conts);
                    adapter.notifyDataSetChanged();

                    // Last link in the chain; it runs only after the contacts were parsed and
                    // applied.
                    getCollects();
                }

                @Override
                public void error(Throwable ex) {
                    System.err.println("---------" + ex.toString());
                }

                @Override
                public void onSateChanged(String state, String error) {
                    System.err.println("---------" + error);
                }
            };
        }
        NetRequest.getMyContacts(getApp().getCurrentUser().getToken(), getContactsCallback);
    }

    RequestCallback inviteCallback;

    /**
     * Sends an invite for one person id to this announcement. The progress dialog opened in start
     * is cancelled on success, error and state change. On success the whole chain reloads, so the
     * tapped row then shows its new invited state.
     */
    private void inviteModel(String mid) {
        if (inviteCallback == null) {
            inviteCallback = new RequestCallback() {
                @Override
                public void start() {
                    showProgressDialog("正在邀请...");
                }

                @Override
                public void success(String data) {
                    progressDialog.cancel();
                    showToast("邀请成功");

                    getLosers();
                }

                @Override
                public void error(Throwable ex) {
                    progressDialog.cancel();
                    System.err.println("---------------" + ex.toString());
                }

                @Override
                public void onSateChanged(String state, String error) {
                    progressDialog.cancel();
                    System.err.println("---------------" + error);
                }
            };
        }
        NetRequest.inviteSubstitude(getApp().getCurrentUser().getToken(), announceId, mid, inviteCallback);
    }

    GetCollectedModelsCallback getCollectedModelsCallback;

    /**
     * Final fetch of the chain. Unlike the other two steps, its failures are shown to the user as
     * toasts instead of only being logged.
     */
    private void getCollects() {
        if (getCollectedModelsCallback == null) {
            getCollectedModelsCallback = new GetCollectedModelsCallback() {
                @Override
                public void success(List<CollectedModelEntity> models) {
                    collects.clear();
                    collects.addAll(models);
                    adapter.notifyDataSetChanged();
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
        NetRequest.getCollectedModelList(getApp().getCurrentUser().getToken(), getCollectedModelsCallback);
    }

    /**
     * Flattens the three lists into one run of positions: heading, losers, heading, contacts,
     * heading, collected models. For example, with 2 losers, 3 contacts and 1 collected model:
     * position 0 is a heading, 1-2 are losers, 3 is a heading, 4-6 are contacts, 7 is a heading, 8
     * is the collected model, and the count is 9.
     */
    class LVAdapter extends BaseAdapter {

        @Override
        public int getViewTypeCount() {
            // The three headings share one layout but get separate type ids; type 3 covers every
            // person row.
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            // Headings sit at 0, items.size()+1 and items.size()+1+contacts.size()+1; every other
            // position is a person row. With the example sizes this gives types 0, 1 and 2 at
            // positions 0, 3 and 7.
            return position == 0 ? 0 : position == items.size() + 1 ? 1 : position == (items.size() + 1 + contacts.size() + 1) ? 2 : 3;
        }

        @Override
        public int getCount() {
            // Three headings plus the three list sizes: 2+1+1+3+1+1 = 9 in the example.
            return items.size() + 1 + 1 + contacts.size() + 1 + collects.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns null for every position; rows read the lists directly through their stored
            // position.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder vh = null;
            // ListView hands back a recycled view only of the same view type, so a reused view's
            // tag already holds a holder whose bound fields match that type.
            if (view == null) {
                switch (getItemViewType(i)) {
                    case 0:
                        view = SubstitudeActivity.this.getLayoutInflater().inflate(R.layout.child_list_text_divider, viewGroup, false);
                        vh = new ViewHolder(view, i);
                        break;
                    case 1:
                        view = SubstitudeActivity.this.getLayoutInflater().inflate(R.layout.child_list_text_divider, viewGroup, false);
                        vh = new ViewHolder(view, i);
                        break;
                    case 2:
                        view = SubstitudeActivity.this.getLayoutInflater().inflate(R.layout.child_list_text_divider, viewGroup, false);
                        vh = new ViewHolder(view, i);
                        break;
                    case 3:
                        view = SubstitudeActivity.this.getLayoutInflater().inflate(R.layout.item_candidates, viewGroup, false);
                        vh = new ViewHolder(view, i);
                        break;
                }
            } else {
                vh = (ViewHolder) view.getTag();
            }

            // The holder keeps the position for both update and its click handler, so the position
            // must be reset each time the view is reused.
            vh.position = i;
            vh.update();
            return view;
        }

        class ViewHolder implements View.OnClickListener {
            TextView name, state;
            LinearDrawableView stars;
            ImageView avatar;

            TextView dividerTv;

            View itemView;
            int position;

            public void update() {
                // Loser rows: the index is the position minus one for the leading heading.
                if (position > 0 && position <= items.size()) {
                    AttendentEntity star = items.get(position - 1);
                    name.setText(star.getNickname());
                    stars.setNumber(star.getLevel());
                    ImageUtils.loadImage(null, star.getAvatar(), avatar);

                    if (star.isInvited()) {
                        state.setText("已邀请");
                        state.setBackgroundResource(R.drawable.shape_round_rectangle_unable_grey);
                    } else {
                        state.setText("邀请");
                        state.setBackgroundResource(R.drawable.shape_round_rectangle_transparent_solid_white_stroke);
                    }
                } else if (position > items.size() + 1 && position < items.size() + 1 + contacts.size() + 1) {
                    // Contacts are read from the end. With 2 losers and 3 contacts, position 4
                    // gives 2+1+3+1-4-1 = 2, the last contact, and position 6 gives index 0, so
                    // contacts appear in reverse order.
                    MyContacts mc = contacts.get(items.size() + 1 + contacts.size() + 1 - position - 1);
                    name.setText(mc.getNickname());
                    try {
                        // The remark is parsed as the star count; a remark that is not an integer,
                        // or is null, falls back to 5 stars.
                        stars.setNumber(Integer.valueOf(mc.getRemark()));
                    } catch (Exception e) {
                        stars.setNumber(5);
                    }
                    ImageUtils.loadImage(null, mc.getAvatar(), avatar);

                    if (mc.isInvited()) {
                        state.setText("已邀请");
                        state.setBackgroundResource(R.drawable.shape_round_rectangle_unable_grey);
                    } else {
                        state.setText("邀请");
                        state.setBackgroundResource(R.drawable.shape_round_rectangle_transparent_solid_white_stroke);
                    }
                } else if (position > items.size() + 1 + contacts.size() + 1 && position < getCount()) {
                    // Collected models are also read from the end. With count 9, position 8 gives
                    // 9-8-1 = 0; with more models, the first row after the heading shows the last
                    // model.
                    CollectedModelEntity model = collects.get(getCount() - position - 1);
                    name.setText(model.getNickname());
                    try {
                        stars.setNumber(model.getLevel());
                    } catch (Exception e) {
                        stars.setNumber(5);
                    }
                    ImageUtils.loadImage(null, model.getFilename(), avatar);

                    if (model.isInvited()) {
                        state.setText("已邀请");
                        state.setBackgroundResource(R.drawable.shape_round_rectangle_unable_grey);
                    } else {
                        state.setText("邀请");
                        state.setBackgroundResource(R.drawable.shape_round_rectangle_transparent_solid_white_stroke);
                    }
                } else if (position == 0) {
                    dividerTv.setText("终选落榜");
                } else if (position == items.size() + 1) {
                    dividerTv.setText("我的联系人");
                } else {
                    dividerTv.setText("我的收藏");
                }
            }

            /**
             * Binds only the views of its own layout: heading holders set dividerTv and leave the
             * row fields null, so update must only touch fields that match the type at its
             * position. The holder stores itself as the view's tag so getView can find it on
             * reuse.
             */
            public ViewHolder(View view, int pos) {
                itemView = view;
                position = pos;

                itemView.setTag(this);
                switch (getItemViewType(pos)) {
                    case 0:
                        dividerTv = find(R.id.divider_text, itemView);
                        break;
                    case 1:
                        dividerTv = find(R.id.divider_text, itemView);
                        break;
                    case 2:
                        dividerTv = find(R.id.divider_text, itemView);
                        break;
                    case 3:
                        name = find(R.id.name, itemView);
                        state = find(R.id.state, itemView);
                        stars = find(R.id.stars, itemView);
                        avatar = find(R.id.avatar, itemView);

                        // A tap on the state label sends an invite; a tap on the avatar opens the
                        // detail screen.
                        state.setOnClickListener(this);
                        avatar.setOnClickListener(this);
                        break;
                }
            }

            @Override
            public void onClick(View view) {
                // The branch is chosen from the holder's current position, using the same offsets
                // as update, and rows already marked invited ignore the tap.
                if (state == view) {
                    if (position > 0 && position <= items.size()) {
                        AttendentEntity star = items.get(position - 1);
                        // Each source sends its own id with the invite: agent id for losers, uid
                        // for contacts, model id for collected models.
                        if (!star.isInvited())
                            inviteModel(star.getAgentid());
                    } else if (position > items.size() + 1 && position < items.size() + 1 + contacts.size() + 1) {
                        MyContacts mc = contacts.get(items.size() + 1 + contacts.size() + 1 - position - 1);
                        if (!mc.isInvited())
                            inviteModel(mc.getUid());
                    } else if (position > items.size() + 1 + contacts.size() + 1 && position < getCount()) {
                        CollectedModelEntity model = collects.get(getCount() - position - 1);
                        if (!model.isInvited())
                            inviteModel(model.getModelId());
                    }
                } else if (avatar == view) {
                    if (position > 0 && position <= items.size()) {
                        // Opens the detail screen with the loser's model id, while the invite
                        // above sends the agent id instead.
                        StarsDetailActivity.comeHere(SubstitudeActivity.this, items.get(position - 1).getModelId());
                    } else if (position > items.size() + 1 && position < getCount()) {

                    }
                }
            }
        }
    }

}
