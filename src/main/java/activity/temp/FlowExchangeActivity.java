/*
 * Lets the user exchange a mobile data package by picking a carrier tab, choosing the small or
 * 500MB size, and entering a phone number and an amount. The tab listener and the size clicks both
 * write the shared flow and carrier fields. Switching carrier tabs changes the small size between
 * 200 and 150. The exchange button validates both inputs and sends the token, phone, amount, flow
 * and carrier through NetRequest.exchangeFlow. The screen closes on success.
 */
package activity.temp;

import activity.ToolbarActivity;

import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vellavia.starshunter.R;

import netrequest.NetRequest;
import netrequest.callbacks.ExchangeFlowCallback;

import utils.Utils;

/**
 * 流量兑换
 */

public class FlowExchangeActivity extends ToolbarActivity implements TabLayout.OnTabSelectedListener {

    EditText phoneEt;
    EditText amountEt;
    TextView exchangeButton;
    TextView twoFlow;
    TextView fiveFlow;
    TabLayout tab;

    /**
     * Size in megabytes sent as the flow argument: "150", "200" or "500". The small-size value
     * depends on which carrier tab is selected.
     */
    String flow;
    /**
     * Carrier label sent with the request; onTabSelected keeps it equal to the text of the
     * selected tab.
     */
    String carrier;

    ExchangeFlowCallback exchangeFlowCallback;

    String phone;
    String number;

    @Override
    protected int layoutResource() {
        return R.layout.activity_flow_exchange;
    }

    @Override
    protected String setTitle() {
        return string(R.string.flow_exchange);
    }

    @Override
    protected void initViews() {
        phoneEt = find(R.id.phone_et);
        amountEt = find(R.id.number_of_exchange);
        exchangeButton = find(R.id.one_button);
        twoFlow = find(R.id.two_mb);
        fiveFlow = find(R.id.five_mb);
        fiveFlow.setText("500MB");
        tab = find(R.id.provider_tab);

        tab.setTabGravity(TabLayout.GRAVITY_FILL);
        tab.setTabMode(TabLayout.MODE_FIXED);
        // The listener is attached before the tabs are added, so any selection made while adding
        // them already reaches onTabSelected and updates carrier and the size labels.
        tab.setOnTabSelectedListener(this);
        tab.addTab(tab.newTab().setText("电信"));
        tab.addTab(tab.newTab().setText("移动"));
        tab.addTab(tab.newTab().setText("联通"));

        exchangeButton.setText(R.string.flow_exchange_exchange);

        leftIcon.setOnClickListener(this);
        exchangeButton.setOnClickListener(this);
        twoFlow.setOnClickListener(this);
        fiveFlow.setOnClickListener(this);
        // Starts with the small size chosen: this runs the two_mb branch of onClick, which sets
        // flow and marks that view as selected.
        twoFlow.performClick();
    }

    @Override
    protected void onViewDidload() {

    }

    @Override
    public void onCreate() {
        flow = "200";
        carrier = "电信";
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
            case R.id.one_button:
                checkParams();
                break;
            case R.id.two_mb:
                flow = "200";
                // Tab position 1 offers 150MB instead of 200MB as its small size, matching the
                // label onTabSelected shows for it.
                if(tab.getSelectedTabPosition() == 1) {
                    flow = "150";
                }
                twoFlow.setSelected(true);
                fiveFlow.setSelected(false);
                break;
            case R.id.five_mb:
                flow = "500";
                twoFlow.setSelected(false);
                fiveFlow.setSelected(true);
                break;
        }
    }

    private void checkParams() {
        // Both fields are read before the test below, so each one is checked on every press rather
        // than stopping at the first empty one.
        phone = Utils.checkInputEmptyAndNotify(phoneEt, "兑换手机号码不能为空");
        number = Utils.checkInputEmptyAndNotify(amountEt, "兑换数量不能为空");

        if(TextUtils.isEmpty(number) || TextUtils.isEmpty(phone))
            return;

        // The callback is built on the first valid press and reused for every later request.
        if (exchangeFlowCallback == null)
            exchangeFlowCallback = new ExchangeFlowCallback() {
                @Override
                public void success(String data) {
                    showToast("兑换成功");
                    finish();
                }

                @Override
                public void error(Throwable ex) {
                    showToast("兑换失败");
                }

                @Override
                public void onSateChanged(String state, String error) {
                    showToast(error);
                }
            };
        NetRequest.exchangeFlow(
                getApp().getCurrentUser().getToken(),
                phone,
                number,
                flow,
                carrier,
                exchangeFlowCallback
        );

    }

    /**
     * Keeps flow in step with the carrier. With the small size chosen on tab 0, flow is "200";
     * switching to tab 1 turns it into "150", and switching on to tab 2 turns it back into "200".
     * A "500" choice is left untouched by every tab.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        switch (tab.getPosition()) {
            case 0:
                carrier = "电信";
                if("150".equals(flow))
                    flow = "200";
                twoFlow.setText("200MB");
                fiveFlow.setText("500MB");
                break;
            case 1:
                carrier = "移动";
                if("200".equals(flow))
                    flow = "150";
                twoFlow.setText("150MB");
                fiveFlow.setText("500MB");
                break;
            case 2:
                carrier = "联通";
                if("150".equals(flow))
                    flow = "200";
                twoFlow.setText("200MB");
                fiveFlow.setText("500MB");
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
