/*
 * Shows a map page from a bundled HTML file in a WebView and runs in one of three modes chosen by
 * the launch extra "state". In mode 0 it only displays the map. Mode 1 lets the user pick a point.
 * Mode 2 sends a sign-up request from the confirm button. Java drives the page by loading
 * "javascript:" URLs that call setLocation and drawPoint. The page calls back through
 * JSInterface.send, which overwrites pointLat, pointLng and addressDetail. onClick reads those
 * fields to decide whether to return the picked point or start the sign-up request.
 */
package activity.temp;

import activity.ToolbarActivity;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseUIActivity;

import com.vellavia.starshunter.R;

import netrequest.NetRequest;
import netrequest.callbacks.ModelSignUpCallback;

public class MapActivity extends ToolbarActivity implements View.OnTouchListener{
    WebView map;
    /**
     * Mode read from the launch intent: 0 view only, 1 pick a point with the centre locator, 2
     * sign-up; any other value leaves every view at its layout default.
     */
    private int state;
    TextView confirm;
    String addressDetail;
    private ModelSignUpCallback modelSignUpCallback;
    ImageView locator;
    /**
     * The device position from the app's location; stays 0 when it is missing or unparsable, and 0
     * is treated as "no position" everywhere below.
     */
    double myLat,myLng;
    /**
     * The target point: first taken from the launch extras, later replaced each time the page
     * calls JSInterface.send.
     */
    double pointLat,pointLng;
    ImageButton location_button;


    /**
     * Starts the map for a result without a model id; in mode 2 the sign-up request would then
     * send a null modelId, so callers wanting mode 2 use the overload below.
     */
    public static void comeHere(BaseUIActivity from,double lat,double lng,int requestCode,int state){
        Intent it=new Intent(from,MapActivity.class);
        it.putExtra("lng",lng);
        it.putExtra("lat",lat);
        it.putExtra("state",state);
        from.startActivityForResult(it,requestCode);
    }

    public static void comeHere(BaseUIActivity from,double lat,double lng,int requestCode,String modelId,int state){
        Intent it=new Intent(from,MapActivity.class);
        it.putExtra("lng",lng);
        it.putExtra("lat",lat);
        it.putExtra("state",state);
        it.putExtra("modelId",modelId);
        from.startActivityForResult(it,requestCode);
    }

    @Override
    public void onCreate() {
        // Missing extras default to 0, which later suppresses drawPoint and, in mode 2, blocks the
        // sign-up button.
        pointLng=getIntent().getDoubleExtra("lng",0.0D);
        pointLat=getIntent().getDoubleExtra("lat",0.0D);
        state=getIntent().getIntExtra("state",0);
        System.err.println("------接收地址:"+pointLat+"  "+pointLng);
        // Double.valueOf throws on null or non-numeric text; catching it leaves myLat/myLng at 0
        // so the fixed fallback coordinates are used instead.
        try {
            myLat=Double.valueOf(getApp().location.getLat());
            myLng=Double.valueOf(getApp().location.getLng());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected int layoutResource() {
        return R.layout.activity_baidu_map;
    }

    @Override
    protected String setTitle() {
        return "地图";
    }

    @Override
    protected void initViews() {
        map=find(R.id.navigation_map_view);
        confirm=find(R.id.confirm);
        locator=find(R.id.center_locator);
        location_button=find(R.id.location_button);
        confirm.setOnClickListener(this);
        leftIcon.setOnClickListener(this);
        location_button.setOnClickListener(this);
        // Links open inside this WebView, and the JavaScript calls are issued only in
        // onPageFinished because the page's functions do not exist before the HTML has loaded.
        map.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);    //重写后，超链接页面仍在当前WebView中display
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // setLocation takes longitude first, then latitude, while drawPoint below takes
                // latitude first; keep these argument orders when editing the calls.
                if (myLat!=0&&myLng!=0){
                    map.loadUrl("javascript:setLocation("+myLng+","+myLat+")");
                }else
                    map.loadUrl("javascript:setLocation(113.270799,23.133345)");
                if (pointLat!=0&&pointLng!=0) {
                    map.loadUrl("javascript:drawPoint(" + pointLat + "," + pointLng + ")");
                    Log.e(TAG, "drawPoint: " + pointLat + " " + pointLng);
                }
            }

        });
        map.setWebChromeClient(new WebChromeClient());
        map.getSettings().setJavaScriptEnabled(true);
        // Exposes JSInterface to the page under the name "JavaScriptInterface"; the page's script
        // must use exactly this name to reach send().
        map.addJavascriptInterface(new JSInterface(),"JavaScriptInterface");
        map.loadUrl("file:///android_asset/baiduMap.html");

        // Only mode 1 listens for touches, so the locator bounce happens only when the user is
        // picking a point.
        switch (state){
            case 1:
                map.setOnTouchListener(this);
                break;
            case 2:
                confirm.setText("签到");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onViewDidload() {
        RelativeLayout.LayoutParams parmas = (RelativeLayout.LayoutParams) locator.getLayoutParams();
        // Centres the locator horizontally and puts its bottom edge on the map's vertical centre:
        // map 800x1000 and locator 60x80 give left 370 and top 420, so the bottom is at 500.
        int marginLeft = (map.getMeasuredWidth() - locator.getMeasuredWidth()) / 2;
        int marginTop = map.getMeasuredHeight() / 2 - locator.getMeasuredHeight();
        parmas.leftMargin = marginLeft;
        parmas.topMargin = marginTop;
        locator.setLayoutParams(parmas);
        switch (state){
            case 0:
                locator.setVisibility(View.GONE);
                confirm.setVisibility(View.GONE);
                break;
            case 1:
                locator.setVisibility(View.VISIBLE);
                break;
            case 2:
                locator.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void updateUI() {

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_icon:
                finish();
                break;
            case R.id.confirm:
                switch (state){
                    case 1:
                        // addressDetail is null until the page has called send at least once, so
                        // the picked point is returned only after a lookup has finished; the
                        // result keys are "lon" and "lan".
                        if (addressDetail!=null){
                            Intent it=new Intent();
                            it.putExtra("lon",pointLng);
                            it.putExtra("lan",pointLat);
                            it.putExtra("address",addressDetail);
                            setResult(RESULT_OK,it);
                            finish();
                        }else{
                            showToast("正在搜索地址信息...");
                        }
                        break;
                    case 2:
                        // Here pointLat/pointLng are the launch extras or the last point sent by
                        // the page; 0 in either one means no point yet.
                        if (pointLat==0||pointLng==0){
                            showToast("正在获取定位信息...");
                        }else{
                            mudolSignUp();
                         }
                        break;
                    default:
                        break;
                }
                break;
            case R.id.location_button:
                // Recentres the map on the device position, or on the same fallback coordinates as
                // onPageFinished when no position is known.
                if (myLat!=0&&myLng!=0){
                    map.loadUrl("javascript:setLocation("+myLng+","+myLat+")");
                }else
                    map.loadUrl("javascript:setLocation(113.270799,23.133345)");
                break;
        }
    }

    private void mudolSignUp() {
        // The callback is built once and reused for later taps, so repeated sign-ups share the
        // same handlers.
        if (modelSignUpCallback==null){
            modelSignUpCallback=new ModelSignUpCallback(){

                @Override
                public void start() {
                    showProgressDialog("正在签到...");
                }

                @Override
                public void success(String data) {
                    progressDialog.cancel();
                    showToast("签到成功");
                    Intent it=new Intent();
                    it.putExtra("lon",myLng);
                    it.putExtra("lan",myLat);
                    it.putExtra("address",addressDetail);
                    setResult(RESULT_OK);
                    finish();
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
        // Sends only the user token and the "modelId" extra; the coordinates checked in onClick
        // are not part of the request.
        NetRequest.modelSignUp(getApp().getCurrentUser().getToken(),getIntent().getStringExtra("modelId"),modelSignUpCallback);
    }

    /**
     * Bridge object whose send() the page's script calls with the point's coordinates and address
     * as strings.
     */
    public class JSInterface{

        @JavascriptInterface
        public void send(String lat,String lng,String address){
            System.err.println("-----收到坐标:lat="+lat+" lng="+lng+" address="+address);
            // Double.valueOf throws on non-numeric strings, so the page must send plain decimal
            // text.
            pointLat=Double.valueOf(lat);
            pointLng=Double.valueOf(lng);
            addressDetail=address;
            if (state==1){
                showToast("当前选定地址"+address);
            }

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // -50/2 is integer division, giving -25: the locator moves 25 pixels up over 500 ms, and
        // the listener then starts tAni2 to bring it back.
        final TranslateAnimation tAni1 = new TranslateAnimation(0, 0, 0, -50/2);
        tAni1.setDuration(500);

        final TranslateAnimation tAni2 = new TranslateAnimation(0, 0, -50/2, 0);
        tAni2.setDuration(500);

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // bounce the center locator up and back down when the touch ends
                tAni1.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        locator.startAnimation(tAni2);
                    }
                });

                locator.startAnimation(tAni1);
                break;
        }

        // Returning false leaves the event unconsumed, so the WebView still receives it and
        // panning keeps working.
        return false;
    }
}
