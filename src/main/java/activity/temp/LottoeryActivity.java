/*
 * Shows a web page in a WebView by posting the current user's token to the target URL from the
 * intent. The "type" extra picks the title and whether a share icon appears: GAME shows a share
 * button with a fixed message, and any other value gives the activity title. Loading the page also
 * sets the app's sign flag.
 */
package activity.temp;

import activity.ToolbarActivity;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vellavia.starshunter.R;

import share.Share;

public class LottoeryActivity extends ToolbarActivity{

    private String target;

    /**
     * Holds the "type" extra, which is NORMAL unless a caller passes GAME.
     */
    private int webState;

    public static final int NORMAL=0;

    public static final int GAME=1;

    @Override
    protected int layoutResource() {
        return R.layout.activity_lottory;
    }

    @Override
    protected String setTitle() {
        String s;
        // default falls through to NORMAL, so an unknown type gets the activity title.
        switch (getIntent().getIntExtra("type", NORMAL)) {
            default:
            case NORMAL:
                s="活动";
                break;
            case GAME:
                s ="游戏";
                break;
        }
        return s;
    }

    @Override
    protected void initViews() {

        target=getIntent().getStringExtra("target");
        webState=getIntent().getIntExtra("type",NORMAL);

        web =find(R.id.web);
        leftIcon.setOnClickListener(this);

        // Only the game mode shows and wires the share icon, and in other modes the icon is
        // hidden.
        if(webState==GAME) {
            rightIcon.setCompoundDrawablesWithIntrinsicBounds(drawable(R.mipmap.icon_share), null, null, null);
            rightIcon.setOnClickListener(this);
        }
        else
            rightIcon.setVisibility(View.GONE);
        web.setWebViewClient(new WebViewClient() {
            @Override

            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling on an SSL error stops the page loading instead of going on with an
                // invalid certificate.
                handler.cancel();     //证书无效时中止连接
            }
        });

        WebSettings webSettings = web.getSettings();
        webSettings.setUseWideViewPort(true);						//设定支持viewport
        webSettings.setLoadWithOverviewMode(true);				//自适应屏幕
        webSettings.setJavaScriptEnabled(true);					//允许使用js
        webSettings.setBuiltInZoomControls(false);				//缩放开关
        webSettings.setSupportZoom(true);							//缩放功能开关

        // The POST body is a single form field, "token=<token>", turned into bytes with the
        // platform default charset.
        String postDate="token="+getApp().getCurrentUser().getToken();

        web.postUrl(target,postDate.getBytes());
        // The sign flag is set as soon as the load starts, not when the page finishes.
        getApp().setSign(true);

    }

    @Override
    protected void onViewDidload() {
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void updateUI() {

    }

    WebView web;

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.left_icon:
                finish();
                break;
            case R.id.right_icon:
                // Shares a fixed title, text and download link, with the share icon as the image.
                Share.shareAnnouncement(this, "", "我在玩星觅的扒衣抽奖小游戏，快来一起把TA扒光光，抽取丰富奖品！", "每天3次机会，我在这边坦荡荡地等你来哦！", "http://app-download.example/User/AppDownload.php", R.mipmap.icon_share);
                break;
        }
    }

    /**
     * Passes target and type as extras, which initViews and setTitle read back.
     */
    public static void comeHere(Context context, String target, int requestCode, int type) {

        Intent intent = new Intent(context, LottoeryActivity.class);
        intent.putExtra("target", target);
        intent.putExtra("type", type);

        context.startActivity(intent);
    }
}
