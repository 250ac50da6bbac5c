/*
 * Daily check-in screen: a four-column grid of day cells and one check-in button. The day list is
 * fetched again on every resume and every pull-to-refresh, and the app object is also asked for
 * its sign state on resume. On a tap, the button first checks the app's signed-today flag, then
 * uses getSignDay to find the next unsigned day. A type "2" day opens the lottery screen; any
 * other day is posted as a check-in. A successful check-in sets the app flag and reloads the grid.
 */
package activity.temp;

import activity.ToolbarActivity;

import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseRecyclerAdapter;
import base.BaseViewHolder;
import base.Refreshable;

import com.vellavia.starshunter.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import entity.SignEntity;

import java.util.ArrayList;
import java.util.List;

import netrequest.NetRequest;
import netrequest.callbacks.GetSignDataCallback;
import netrequest.callbacks.UserSignInCallback;

import utils.Utils;

import xrecyclerview.XRecyclerView;

/**
 * 签到
 */
public class SignInActivity extends ToolbarActivity implements Refreshable{
    XRecyclerView recycler;
    TextView confirmButton;
    GVAdapter adapter;
    GridLayoutManager gm;
    List<SignEntity> items;
    GetSignDataCallback getSignDataCallback;
    UserSignInCallback userSignInCallback;
    /**
     * Side length in pixels of each square cell, set in onViewDidload before the adapter is
     * attached.
     */
    int width;
    @Override
    protected int layoutResource() {
        return R.layout.activity_sign_in;
    }
    @Override
    protected String setTitle() {
        return string(R.string.sign_in);
    }
    @Override
    protected void initViews() {
    }
    @Override
    protected void onViewDidload() {
        recycler=find(R.id.refresh);
        confirmButton=find(R.id.one_button);
        leftIcon.setOnClickListener(this);
        confirmButton.setText(R.string.sign_in);
        confirmButton.setOnClickListener(this);
        // The grid is wired up here, not in initViews, which is empty; the adapter is attached
        // last, after width is known.
        recycler.setLayoutManager(gm=new GridLayoutManager(this, spanCount(),GridLayoutManager.VERTICAL,false));
        recycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                SignInActivity.this.onRefresh();
            }
            @Override
            public void onLoadMore() {
                SignInActivity.this.onLoadMore();
            }
        });
        List<RecyclerView.ItemDecoration> decors=addDecor();
        for (RecyclerView.ItemDecoration decor:decors){
            recycler.addItemDecoration(decor);
        }
        // Left padding uses horizontalSpace and bottom padding uses verticalSpace; the top and
        // right get none.
        recycler.setPadding(Utils.dip2px(this,horizontalSpace()),0,0,Utils.dip2px(this,verticalSpace()));
        // Removes Utils.dip2px(this,15) and Utils.dip2px(this,40) from the screen width and splits
        // the rest four ways. With 1080, 45 and 120 this gives 915/4 = 228 in integer division.
        width=(Utils.getScreenWidth(this)-Utils.dip2px(this,15)-Utils.dip2px(this,40))/4;
        // Check-in days come as one full list, so pulling up for more is turned off.
        recycler.setLoadingMoreEnabled(false);
        recycler.setAdapter(adapter=new GVAdapter());
    }
    @Override
    protected void onResume() {
        super.onResume();
        getSignData();
        getApp().getSignState();
    }
    @Override
    public void onCreate() {
        // items is created here; getSignData skips its request while items is still null.
        items = new ArrayList<>();
    }
    @Override
    public void updateUI() {
    }
    @Override
    public void completeRefresh() {
        recycler.refreshComplete();
    }
    @Override
    public void completeLoadMore() {
        recycler.loadMoreComplete();
    }
    @Override
    public void onRefresh() {
        getSignData();
    }
    @Override
    public void onLoadMore() {
    }
    protected int spanCount() {
        return 4;
    }
    protected int verticalSpace() {
        return 5;
    }
    protected int horizontalSpace() {
        return 5;
    }
    /**
     * Both dividers are transparent and only add spacing. Their thickness comes from each paint's
     * stroke width: horizontalSpace between rows and verticalSpace between columns.
     */
    protected List<RecyclerView.ItemDecoration> addDecor(){
        ArrayList<RecyclerView.ItemDecoration> decors=new ArrayList<>();
        Paint paint=new Paint();
        paint.setStrokeWidth(Utils.dip2px(this,horizontalSpace()));
        paint.setColor(color(R.color.transparent));
        paint.setAntiAlias(true);
        decors.add(new HorizontalDividerItemDecoration.Builder(this).paint(paint).build());
        Paint columnPaint=new Paint();
        columnPaint.setStrokeWidth(Utils.dip2px(this,verticalSpace()));
        columnPaint.setColor(color(R.color.transparent));
        columnPaint.setAntiAlias(true);
        decors.add(new VerticalDividerItemDecoration.Builder(this).paint(columnPaint).build());
        return decors;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_icon:
                finish();
                break;
            case R.id.one_button:
                // The app-level flag is checked before the list, so a day already checked in gets
                // the toast without scanning items.
                if (getApp().isSign()){
                    showToast("您今天已签过到");
                }else{
                    SignEntity sign=getSignDay();
                    if (sign==null){
                        showToast("您已完成所有签到...");
                        return;
                    }
                    // A type "2" day sends the user to the lottery screen with GAME mode instead
                    // of calling userSignIn.
                    if ("2".equals(sign.getType())){
                        LottoeryActivity.comeHere(this,"http://lottery.example/User/Lottery.php",1,LottoeryActivity.GAME);
                    }else{
                        userSignIn(getSignDay());
                    }
                }
                break;
        }
    }
    /**
     * Scans from the end for the last signed day and returns the day right after it. If the last
     * day is signed it returns null, which means all days are done. If none is signed it returns
     * the first day, and an empty list gives null. For signed flags [true,true,false,false], the
     * scan stops at index 1 and returns index 2.
     */
    private SignEntity getSignDay(){
        SignEntity se=null;
        for (int i= items.size()-1;i>=0;i--){
            SignEntity temp= items.get(i);
            if (!temp.isSigned())
                continue;
            if (i== items.size()-1){
                return se;
            }
            se= items.get(i+1);
            break;
        }
        if (se==null&& items.size()>0) {
            se = items.get(0);
        }
        if (items.size()>0){
            System.err.println("-----"+se.getDay());
        }
        return se;
    }
    private void getSignData(){
        if (items!=null) {
            if (getSignDataCallback == null) {
                getSignDataCallback = new GetSignDataCallback() {
                    @Override
                    public void success(List<SignEntity> data) {
                        // The server list replaces the local one completely, then the whole grid
                        // is redrawn.
                        completeRefresh();
                        items.clear();
                        items.addAll(data);
                        adapter.notifyDataSetChanged();
                    }
                    @Override
                    public void error(Throwable ex) {
                        completeRefresh();
                        showToast(R.string.alert_parse_error);
                    }
                    @Override
                    public void onSateChanged(String state, String error) {
                        completeRefresh();
                        showToast(error);
                    }
                };
            }
            NetRequest.getSignData(getApp().getCurrentUser().getToken(), getSignDataCallback);
        }
    }
    private void userSignIn(SignEntity sign){
        if (userSignInCallback==null){
            userSignInCallback=new UserSignInCallback() {
                @Override
                public void start() {
                    showProgressDialog("正在处理..");
                }
                @Override
                public void success(String data) {
                    progressDialog.cancel();
                    // Sets the app flag before reloading, so a second tap is stopped by the isSign
                    // check even before the new list arrives.
                    getApp().setSign(true);
                    showToast("签到成功!");
                    getSignData();
                }
                @Override
                public void error(Throwable ex) {
                    progressDialog.cancel();
                    showToast(R.string.alert_parse_error);
                }
                @Override
                public void onSateChanged(String state, String error) {
                    progressDialog.cancel();
                    showToast(error);
                }
            };
        }
        // Only the chosen day's id and the user token are sent; the callback is created on the
        // first check-in and reused.
        NetRequest.userSignIn(getApp().getCurrentUser().getToken(),sign.getId(),userSignInCallback);
    }
    class GVAdapter extends BaseRecyclerAdapter{
        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(getLayoutInflater().inflate(R.layout.child_sign_in_item,parent,false));
        }
        @Override
        public int getItemCount() {
            return items.size();
        }
        class ViewHolder extends BaseViewHolder{
            ImageView background,cover,lips;
            TextView day,amount;
            public ViewHolder(View itemView) {
                super(itemView);
                // Relies on inflate with a parent having given the item view layout params, which
                // are overwritten to make the cell a square of width by width.
                ViewGroup.LayoutParams params=itemView.getLayoutParams();
                params.width=width;
                params.height=width;
                itemView.setLayoutParams(params);
            }
            @Override
            public void onCreate() {
            }
            @Override
            public void updateUI() {
                SignEntity item= items.get(position);
                day.setText(item.getDay());
                amount.setText(item.getName());
                // A signed day shows the lips image and hides the cover; an unsigned day does the
                // reverse.
                if (item.isSigned()){
                    lips.setVisibility(View.VISIBLE);
                    cover.setVisibility(View.INVISIBLE);
                }else{
                    lips.setVisibility(View.INVISIBLE);
                    cover.setVisibility(View.VISIBLE);
                }
                // Type "1" shows coins, "3" shows flows and "2" shows a present. Any other type
                // leaves the background as it was.
                if ("1".equals(item.getType())) {
                    background.setImageResource(R.mipmap.icon_coins);
                }else if ("3".equals(item.getType())){
                    background.setImageResource(R.mipmap.icon_flows);
                }else if ("2".equals(item.getType())){
                    background.setImageResource(R.mipmap.icon_present);
                }
            }
            @Override
            public void initUI() {
                background=find(R.id.img_background);
                day=find(R.id.number_of_day);
                amount=find(R.id.amount);
                day=find(R.id.number_of_day);
                cover=find(R.id.shadow);
                lips=find(R.id.lips);
            }
            @Override
            public void onClick(View v) {
            }
        }
    }
}
