package im.pager;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseActivity;

import com.vellavia.starshunter.R;

import im.entity.RedpacketMember;

import java.util.ArrayList;
import java.util.List;

import netrequest.NetRequest;
import netrequest.callbacks.RedDetialCallback;

import utils.ImageUtils;

public class RedpacketParticipantListActivity extends BaseActivity implements View.OnClickListener {

    private String redpacketId;

    public static void comeHere(Context context, String redPackId){
        Intent intent  = new Intent(context,RedpacketParticipantListActivity.class);
        intent.putExtra("redPackId",redPackId);
        context.startActivity(intent);
    }

    private ListView listView;
    private List<RedpacketMember> listData;
    private InnerAdapter adapter;

    private TextView redpacket_describe;
    private TextView title_redpacket_sender_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redpacket_participant_list);
        redpacketId = getIntent().getStringExtra("redPackId");
        listData = new ArrayList<>();
        initView();
        adapter = new InnerAdapter();
        listView.setAdapter(adapter);

        getRedPacketDetail(1);

    }

    private void initView(){
        findViewById(R.id.left_icon).setOnClickListener(this);
        findViewById(R.id.right_icon).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listview);
        redpacket_describe = (TextView) findViewById(R.id.redpacket_describe);
        title_redpacket_sender_name = (TextView) findViewById(R.id.title_redpacket_sender_name);
    }

    private int pageSize;
    private boolean haveMore = true;

    private RedDetialCallback callback;

    private void getRedPacketDetail(final int page){
        callback = new RedDetialCallback() {
            @Override
            public void success(String count, String total, String name, List<RedpacketMember> list) {

                if(page == 1){
                    redpacket_describe.setText(count + "个红包共"+ total + "元");
                    title_redpacket_sender_name.setText(name);
                    listData.clear();
                    listData.addAll(list);
                    adapter.notifyDataSetChanged();

                    // The first page sets the page size. If the first page has at least 10
                    // entries, the size is the number loaded; otherwise it is 10. For example, 4
                    // entries give a size of 10 and haveMore becomes false, while 12 entries give
                    // a size of 12.
                    pageSize = list.size() >= 10 ? listData.size() : 10;//不足10个则页容量为10，否则为抢红包的人数
                    if(list.size() < pageSize){
                        haveMore = false;
                    }
                    // After the first page the paging counter is reset, so the next load asks for
                    // page 2.
                    currentPage = 1;
                }else {
                    // For a later page, haveMore becomes false when the page just returned is
                    // shorter than the page size.
                    if(list.size() < pageSize){
                        haveMore = false;
                    }

                    listData.addAll(list);
                    adapter.notifyDataSetChanged();
                    // currentPage only advances when a later page succeeds, so a failed request
                    // leaves the counter where it was.
                    currentPage++;
                }
            }

            @Override
            public void error(Throwable ex) {
                Toast.makeText(RedpacketParticipantListActivity.this,"数据异常",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSateChanged(String state, String message) {
                Toast.makeText(RedpacketParticipantListActivity.this,message,Toast.LENGTH_SHORT).show();
            }
        };
        // Each call replaces `callback` with a new one, and only the latest callback is kept in
        // the field.
        NetRequest.getRedpacketDetail(redpacketId, page, callback);
    }

    private int currentPage = 1;

    protected class InnerAdapter extends BaseAdapter{

        LayoutInflater inflater;
        public InnerAdapter() {
            inflater = LayoutInflater.from(RedpacketParticipantListActivity.this);
        }

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if(convertView == null){
                convertView = inflater.inflate(R.layout.item_redpacket_participant_member, null);
                ViewHolder holder = new ViewHolder();
                holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
                holder.money = (TextView) convertView.findViewById(R.id.money);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.the_best = convertView.findViewById(R.id.the_best);
                convertView.setTag(holder);
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();
            final RedpacketMember data = listData.get(position);



            ImageUtils.loadImage(RedpacketParticipantListActivity.this,data.getAvatar(),holder.avatar);
            holder.name.setText(data.getNickName());
            holder.money.setText(data.getAmount() + "元");
            holder.time.setText(data.getRecieveTime());
            // The "best" marker goes on row 0, which relies on the server sending the best entry
            // first.
            holder.the_best.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

            // Drawing the last row triggers the next page while more pages are expected and no
            // request is still waiting for its reply, so redrawing that row asks only once.
            if(position == listData.size() -1 && haveMore && !callback.isProcessing()){
                getRedPacketDetail(currentPage + 1);
            }

            return convertView;
        }
    }

    protected class ViewHolder{
        ImageView avatar;
        TextView name;
        TextView money,time;
        View the_best;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_icon:
                finish();
                break;
            case R.id.right_icon:
                connectToWeiXin();
                break;
        }
    }

    private void connectToWeiXin(){
        try {
            Intent intent = new Intent();
            // This opens the WeChat launcher activity directly. If WeChat is not installed,
            // startActivity throws ActivityNotFoundException, which is caught below to show a
            // toast.
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this,"未发现您的手机有安装微信，请安装后再试",Toast.LENGTH_LONG).show();
        }
    }
}
