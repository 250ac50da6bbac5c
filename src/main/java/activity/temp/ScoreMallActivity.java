/*
 * Shows the points mall: a banner header above a two-column grid of goods, plus a bottom bar with
 * the current balance and a link to past exchanges. A load starts from onViewDidload or a
 * pull-to-refresh, and two requests run side by side. The banner-image request fills items and,
 * only when it succeeds, starts the goods request. The goods request fills goods and then builds
 * or rebuilds the adapter and the banner. The balance request runs on its own and only updates the
 * bottom bar text and the app's saved value. Each callback is created once and reused for every
 * later refresh.
 */
package activity.temp;

import activity.RefreshGridActivity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseRecyclerAdapter;
import base.BaseViewHolder;

import com.vellavia.starshunter.R;

import entity.AdImageEntity;
import entity.GoodsEntity;

import java.util.ArrayList;
import java.util.List;

import netrequest.NetRequest;
import netrequest.callbacks.GetScoreImgsCallback;

import utils.ImageUtils;
import utils.InnerAppJumpUtils;
import utils.Utils;
import utils.callback.GetGoodsCallback;
import utils.callback.GetScoreOrFlowCallback;

import view.BannerWrapper;

public class ScoreMallActivity extends RefreshGridActivity{
    /**
     * Null until the first goods response succeeds, which is why onDestroy checks it before
     * stopping.
     */
    BannerWrapper banner;
    TextView currentBalance,myExchange;
    /**
     * Half the usable grid width in pixels, set in onViewDidload; each goods image is 1.2 times
     * this tall.
     */
    int height;
    ViewPager pager;
    GVAdapter adapter;
    /**
     * Banner pages rebuilt from each banner-image response; a new BannerWrapper is handed this
     * list after the goods arrive.
     */
    ArrayList<BannerWrapper.BannerItem> items;
    ArrayList<GoodsEntity> goods;
    GetScoreImgsCallback getScoreImgsCallback;
    GetGoodsCallback getGoodsCallback;
    GetScoreOrFlowCallback getScoreCallback;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (banner!=null){
            banner.stop();
        }
    }
    @Override
    protected int spanCount() {
        return 2;
    }
    @Override
    protected View addHeader() {
        // Inflated against contentView without attaching, so the layout params match that parent
        // and the grid base class can place the returned header itself.
        ViewGroup pagercontainer=(ViewGroup)getLayoutInflater().inflate(R.layout.child_banner,(ViewGroup)contentView,false);
        pager=(ViewPager)pagercontainer.findViewById(R.id.pager);
        return pagercontainer;
    }
    @Override
    protected void initViews() {
        super.initViews();
        // The bottom bar is added to outerContainer rather than the grid, so it stays fixed while
        // the goods scroll.
        View bottomBar=getLayoutInflater().inflate(R.layout.child_score_mall_bottom,outerContainer,false);
        myExchange=(TextView)bottomBar.findViewById(R.id.my_exchange);
        currentBalance=(TextView)bottomBar.findViewById(R.id.current_star_bi);
        myExchange.setOnClickListener(this);
        outerContainer.addView(bottomBar);
        leftIcon.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_icon:
                finish();
                break;
            case R.id.my_exchange:
                startActivity(new Intent(this,MyExchangeActivity.class));
                break;
        }
    }
    @Override
    protected int verticalSpace() {
        return 10;
    }
    @Override
    protected int horizontalSpace() {
        return 10;
    }
    @Override
    protected int spaceColor() {
        return color(R.color.transparent);
    }
    @Override
    protected String setTitle() {
        return string(R.string.score_mall);
    }
    @Override
    public void onRefresh() {
        getBannerImg();
        getScore();
    }
    /**
     * Goods come back as a single list with no paging, so loading more only stops the indicator.
     */
    @Override
    public void onLoadMore() {
        completeLoadMore();
    }
    @Override
    protected void onViewDidload() {
        items=new ArrayList<>();
        goods=new ArrayList<>();
        int screenWidth= Utils.getScreenWidth(this);
        // Two columns share the screen width after removing Utils.dip2px(this,30). If the screen
        // is 1080 and that call returns 90, then (1080-90)/2 = 495, and the image height becomes
        // 594.
        height=(screenWidth- Utils.dip2px(this,30))/2;
        getBannerImg();
        getScore();
    }
    private void getBannerImg(){
        // The callback is cached in a field so repeated refreshes reuse one instance instead of
        // allocating a new one each time.
        if (getScoreImgsCallback==null) {
            getScoreImgsCallback = new GetScoreImgsCallback() {
                @Override
                public void success(List<AdImageEntity> imgs) {
                    // The old pages are cleared first so a refresh replaces the banner instead of
                    // appending duplicates.
                    items.clear();
                    for (AdImageEntity ad : imgs) {
                        items.add(new BannerItem(ad.getImgUrl(), ad.getUrl()));
                    }
                    // Goods are only requested after the banner data is in, so a failure here
                    // leaves the grid and banner untouched.
                    getGoods();
                }
                @Override
                public void error(Throwable ex) {
                    // Both indicators are stopped here because this failure also ends the chain
                    // before getGoods could stop them.
                    completeRefresh();
                    completeLoadMore();
                    showToast(R.string.alert_parse_error);
                }
                @Override
                public void onSateChanged(String state, String error) {
                    completeRefresh();
                    completeLoadMore();
                    showToast(error);
                }
            };
        }
        NetRequest.getScoreMallsImgs(getApp().getCurrentUser().getToken(),"2",getScoreImgsCallback);
    }
    private void getGoods(){
        if (getGoodsCallback==null){
            getGoodsCallback=new GetGoodsCallback() {
                @Override
                public void success(List<GoodsEntity> good) {
                    // Ends the refresh/load-more chain that getBannerImg started.
                    completeRefresh();
                    completeLoadMore();
                    goods.clear();
                    goods.addAll(good);
                    // On the first success the adapter and banner are created. On later successes
                    // the grid is notified, and the running banner is stopped before a new one
                    // wraps the refreshed items, so two banners never drive the pager at once.
                    if (adapter==null){
                        recycler.setAdapter(adapter=new GVAdapter());
                        banner=new BannerWrapper(pager,items);
                        banner.start();
                    }else{
                        adapter.notifyDataSetChanged();
                        banner.stop();
                        banner=new BannerWrapper(pager,items);
                        banner.start();
                    }
                }
                @Override
                public void error(Throwable ex) {
                    completeRefresh();
                    completeLoadMore();
                    showToast(R.string.alert_parse_error);
                }
                @Override
                public void onSateChanged(String state, String error) {
                    completeRefresh();
                    completeLoadMore();
                    showToast(error);
                }
            };
        }
        NetRequest.getGoodsList(getApp().getCurrentUser().getToken(),getGoodsCallback);
    }
    private void getScore(){
        if (getScoreCallback==null){
            getScoreCallback=new GetScoreOrFlowCallback() {
                @Override
                public void success(String data) {
                    // The balance string from the server is shown as is after a fixed label and is
                    // also stored through the app object.
                    currentBalance.setText("当前星币:"+data);
                    getApp().saveScore(data);
                }
                @Override
                public void error(Throwable ex) {
                    showToast("获取积分失败");
                }
                @Override
                public void onSateChanged(String state, String error) {
                    showToast(error);
                }
            };
        }
        NetRequest.getScoreOrFlow(getApp().getCurrentUser().getToken(),"1",getScoreCallback);
    }
    /**
     * One banner page: it inflates its own view into the pager's layout params, loads the image at
     * construction time and opens toUrl through InnerAppJumpUtils when tapped.
     */
    class BannerItem extends BannerWrapper.BannerItem implements View.OnClickListener{
        ImageView img;
        String imgUrl,toUrl;
        public BannerItem(String imgUrl,String url){
            this.imgUrl=imgUrl;
            this.toUrl=url;
            setItemView(getLayoutInflater().inflate(R.layout.child_banner_item,pager,false));
            img=(ImageView)getItemView().findViewById(R.id.img);
            img.setOnClickListener(this);
            ImageUtils.loadImage(ScoreMallActivity.this,imgUrl,img);
        }
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.img:
                    InnerAppJumpUtils.jump(ScoreMallActivity.this,toUrl, 1);
                    break;
            }
        }
    }
    class GVAdapter extends BaseRecyclerAdapter{
        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(getLayoutInflater().inflate(R.layout.item_model,parent,false));
        }
        @Override
        public int getItemCount() {
            return goods.size();
        }
        class ViewHolder extends BaseViewHolder{
            ImageView img;
            TextView price;
            public ViewHolder(View itemView) {
                super(itemView);
            }
            @Override
            public void onCreate() {
            }
            @Override
            public void updateUI() {
                // position indexes the goods list directly, so goods must not change without
                // notifying the adapter.
                GoodsEntity item=goods.get(position);
                ImageUtils.loadImage(ScoreMallActivity.this,item.getImg(),img);
                price.setText("星币:"+item.getCredit());
            }
            @Override
            public void initUI() {
                img=find(R.id.img);
                price=find(R.id.name);
                // The image height is fixed once per holder from the activity's height field, so
                // every card has the same image height whatever the picture size.
                ViewGroup.LayoutParams params=img.getLayoutParams();
                params.height=(int)(height*1.2);
                img.setLayoutParams(params);
                itemView.setOnClickListener(this);
            }
            @Override
            public void onClick(View v) {
                if (v==itemView){
                    // Opens the detail screen for the tapped item's product id, passing 0 as the
                    // last argument.
                    GoodsDetailExchangeActivity.comeHere(ScoreMallActivity.this,goods.get(position).getProductId(),0);
                }
            }
        }
    }
}
