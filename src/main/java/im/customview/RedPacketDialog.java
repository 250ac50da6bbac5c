/*
 * Shows a red packet popup for a group chat. On open it fetches the packet info with the user's
 * token, the group id and the packet id behind a non-cancelable spinner, then picks a view from a
 * state code. A parsed reply yields state 1, which shows the packet panel with the amount divided
 * by 100. A server state of 2 shows the no-more panel, and 3 or a network error closes the popup.
 * If the reply says the user already grabbed the packet, the participant list opens instead. The
 * detail buttons open that same list, and the other button launches the WeChat app.
 */
package im.customview;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import application.XingmiApplication;

import base.BaseActivity;

import com.vellavia.starshunter.R;
import com.tencent.qcloud.tlslibrary.service.TLSService;

import im.pager.RedpacketParticipantListActivity;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import netrequest.NetRequest;
import netrequest.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketDialog extends BaseActivity implements View.OnClickListener {

    /**
     * These are filled by getState from the reply; money first holds the raw amount and is then
     * replaced by its formatted text.
     */
    private String groupId, redpacketId, memberRedpacketId, money, sendernick, wishing;

    private View get_redpacket, not_get_redpacket;

    private TextView redpacket_title, redpacket_money;

    /**
     * A value of 1 sends the user to the participant list instead of showing the amount.
     */
    private int hasGrab;

    private ProgressDialog progressDialog;

    public static void comHere(Context context, String groupId, String redpacketId) {
        Intent intent = new Intent(context, RedPacketDialog.class);
        intent.putExtra("groupId", groupId);
        // The extra keys must match the ones read in onCreate.
        intent.putExtra("redpacketId", redpacketId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_red_packet_dialog);
        setFinishOnTouchOutside(true);
        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupId");
        redpacketId = intent.getStringExtra("redpacketId");
        initView();
        // initView must run first because the request callbacks write into the views it looks up.
        getRedpacketInfo();
    }

    private void initView() {
        findViewById(R.id.redpacket_open_detail).setOnClickListener(this);
        findViewById(R.id.redpacket_open_weixin).setOnClickListener(this);
        findViewById(R.id.no_redpacket_more_detail_button).setOnClickListener(this);
        findViewById(R.id.cancel_button).setOnClickListener(this);
        redpacket_money = (TextView) findViewById(R.id.redpacket_money);
        redpacket_title = (TextView) findViewById(R.id.redpacket_title);
        get_redpacket = findViewById(R.id.get_redpacket);
        not_get_redpacket = findViewById(R.id.not_get_redpacket);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.redpacket_open_weixin:
                connectToWeiXin("tencent_tls_ui_wxlogin");
                break;
            case R.id.redpacket_open_detail:
            // Both detail buttons fall through to the same participant list.
            case R.id.no_redpacket_more_detail_button:
                openRedpacketList();
                break;
            case R.id.cancel_button:
                finish();
                break;
        }
    }

    private void openRedpacketList() {
        RedpacketParticipantListActivity.comeHere(RedPacketDialog.this, redpacketId);
    }

    private void connectToWeiXin(String openid) {
        try {
            Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            // no launch intent means WeChat is not installed
            if (intent == null) throw new ActivityNotFoundException();
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, "未发现您的手机有安装微信，请安装后再试", Toast.LENGTH_LONG).show();
        }
    }

    private void getWXOpenid() {
        TLSService.getInstance().loginWX(this);
    }

    private void getRedpacketInfo() {
        showProgressDialog("请稍后");
        NetRequest.getRedpacketInfo(XingmiApplication.getInstance().getCurrentUser().getToken(), groupId, redpacketId, new RequestCallback() {
            @Override
            public void success(String data) {
                // getState changes the default of 1 only on a parse failure (to 3), so a parsed
                // reply always asks for the packet panel.
                int state = 1;
                state = getState(data, state);
                // The spinner is cancelled before setUI, which may finish the activity.
                progressDialog.cancel();
                setUI(state);
            }

            @Override
            public void error(Throwable ex) {
                Toast.makeText(RedPacketDialog.this, getString(R.string.network_default), Toast.LENGTH_SHORT).show();
                progressDialog.cancel();
                // A network error is treated as state 3 and closes the popup.
                setUI(3);
            }

            @Override
            public void onSateChanged(String state, String error) {
                // The state is compared as the string "3" to pick a fixed hint; any other state
                // shows the server's error text.
                if (state.equals("3"))
                    Toast.makeText(RedPacketDialog.this,"红包错误，请确认您绑定的微信账号已经关注了，“示例服务”官方公众号。",Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(RedPacketDialog.this, error, Toast.LENGTH_SHORT).show();
                progressDialog.cancel();
                // The state string is parsed and routed; values other than 1 to 3 leave both
                // panels hidden and the popup open.
                setUI(Integer.parseInt(state));
            }
        });
    }

    // parses the red packet info; returns 3 when the data can't be read, otherwise the given state
    private int getState(String data, int state) {
        try {
            JSONObject json = new JSONObject(data);
            money = json.getString("amount");
            wishing = json.getString("wishing");
            sendernick = json.getString("sendernick");
            memberRedpacketId = json.getString("memberRedpacketId");
            // A missing key or malformed JSON lands in the catch below and yields 3.
            hasGrab = json.getInt("hasGrab");
            if (hasGrab == 1) {
                // A packet that was already grabbed jumps straight to the participant list and
                // closes this popup.
                openRedpacketList();
                finish();
            } else {
                // Example: an amount of "1250" gives 1250 / 100 = 12.5, formatted as "12.50" plus
                // the currency suffix. Dividing an integer by 100 always terminates, so
                // BigDecimal.divide cannot throw here.
                int number = Integer.parseInt(money);
                DecimalFormat myformat = new DecimalFormat("0.00");
                money = myformat.format(new BigDecimal(number).divide(new BigDecimal(100))) + "元";
                redpacket_money.setText(money);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.network_default), Toast.LENGTH_SHORT).show();
            state = 3;
        }
        return state;
    }

    /**
     * Same lazy single-instance spinner as in the other dialogs: it is created once, then only its
     * message changes.
     */
    public Dialog showProgressDialog(String string) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(string);
        progressDialog.show();
        return progressDialog;
    }

    // 1:有红包 2:没有红包了 3:失败
    private void setUI(int i) {
        // Any value outside 1 to 3 falls through without changing the UI.
        switch (i) {
            case 1:
                get_redpacket.setVisibility(View.VISIBLE);
                break;
            case 2:
                not_get_redpacket.setVisibility(View.VISIBLE);
                break;
            case 3:
                finish();
                break;
        }
    }
}
