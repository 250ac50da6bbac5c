/*
 * Collects recipient details and an exchange quantity for one product, shows the star-coin cost as
 * the quantity is typed, and submits the exchange request. The product comes from the app's bridge
 * data in onCreate, and initViews and checkParams both read it through detail, so that load must
 * happen first. A text watcher keeps curScore equal to the quantity times the product's per-item
 * credit. The exchange button runs checkParams, which validates the fields and compares curScore
 * against the integer balance in score before it sends the request through a lazily built
 * callback.
 */
package activity.temp;

import activity.ToolbarActivity;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vellavia.starshunter.R;

import entity.GoodsDetailEntity;

import java.math.BigInteger;

import netrequest.NetRequest;
import netrequest.callbacks.ExchangeGoodsCallback;

import utils.Utils;

public class GoodsReceptionActivity extends ToolbarActivity {

    EditText receiverEt;
    EditText addressEt;
    EditText phoneNumberEt;
    EditText numberEt;
    TextView totalAmountTv;
    TextView exchangeButton;
    View addressTop;

    TextView totalBalanceTv;

    /**
     * Filled on each button press by checkParams; for flow goods the three recipient fields are
     * set to empty strings, so the request still receives non-null values.
     */
    String receiver, address, contactPhone, numberOfExchange;
    ExchangeGoodsCallback exchangeGoodsCallback;

    GoodsDetailEntity detail;

    /**
     * Integer form of the balance, read once in initViews; the cost check in checkParams compares
     * against this copy.
     */
    int score;
    /**
     * Total cost of the typed quantity, kept as a BigInteger so that a long quantity cannot
     * overflow; it stays zero until a non-empty quantity is typed.
     */
    BigInteger curScore = BigInteger.ZERO;

    @Override
    protected int layoutResource() {
        return R.layout.activity_goods_reception;
    }

    @Override
    protected String setTitle() {
        return string(R.string.goods_reception);
    }

    @Override
    protected void initViews() {
        receiverEt = find(R.id.receiver_et);
        addressEt = find(R.id.address_et);
        phoneNumberEt = find(R.id.contact_phone_et);
        numberEt = find(R.id.exchange_amount_et);
        totalAmountTv = find(R.id.total_star_bi_et);
        totalBalanceTv = find(R.id.total_star_bi_balance_et);
        exchangeButton = find(R.id.one_button);
        addressTop = find(R.id.address_top);

        exchangeButton.setText(R.string.goods_reception_exchange);

        leftIcon.setOnClickListener(this);
        exchangeButton.setOnClickListener(this);

        // The label takes the balance as text from the app, while score keeps the integer form
        // used for comparison.
        totalBalanceTv.setText(getApp().getScore());
        score = getApp().getScoreWithInteger();

        numberEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = numberEt.getText().toString().trim();
                if (!TextUtils.isEmpty(str)) {
                    // Only empty input is skipped; the number keyboard gives digits only, and
                    // BigInteger holds a quantity of any length without overflowing.
                    BigInteger cur = new BigInteger(str);
                    // Example: typing 3 for a product worth 50 credits gives 150, which appears in
                    // the total label at once.
                    curScore = cur.multiply(BigInteger.valueOf(detail.getCreditWithInt()));
                    totalAmountTv.setText(String.valueOf(curScore));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Flow goods need no shipping address
        if (detail.isFlow()) {
            addressTop.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onViewDidload() {

    }

    @Override
    public void onCreate() {
        // initViews dereferences detail, so this must have stored it first; the cast assumes the
        // previous screen left a GoodsDetailEntity as bridge data.
        detail = (GoodsDetailEntity) getApp().getBridgeData();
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
        }
    }

    private void checkParams() {
        // Flow goods skip the recipient fields entirely, and only the quantity is read.
        if (detail.isFlow()) {
            receiver = "";
            address = "";
            contactPhone = "";
            numberOfExchange = Utils.checkInputEmptyAndNotify(numberEt, "兑换数量不能为空");
        } else {
            receiver = Utils.checkInputEmptyAndNotify(receiverEt, "收货人名字不能为空");
            address = Utils.checkInputEmptyAndNotify(addressEt, "收货地址不能为空");
            contactPhone = Utils.checkInputEmptyAndNotify(phoneNumberEt, "联系电话不能为空");
            numberOfExchange = Utils.checkInputEmptyAndNotify(numberEt, "兑换数量不能为空");
            // The phone format is checked only for non-flow goods; a mismatch marks the field and
            // returns before any cost check or request.
            if (!Utils.isPhoneMatched(contactPhone)) {
                phoneNumberEt.setError("无效的手机号");
                return;
            }
        }

        // Flow goods have no recipient details, so only their quantity is checked.
        if (detail.isFlow() ? Utils.checkAllNull(numberOfExchange) : Utils.checkAllNull(new String[]{receiver, contactPhone, numberOfExchange})) {
            // With a balance of 100, a quantity of 3 at 50 credits (cost 150) is refused here,
            // while 2 (cost 100) passes because an equal cost is allowed.
            if (curScore.compareTo(BigInteger.valueOf(score)) > 0) {
                showToast("星币余额不足");
            } else {
                // The callback is built on the first valid press and reused afterwards, so
                // repeated submissions share the same handlers.
                if (null == exchangeGoodsCallback) {
                    exchangeGoodsCallback = new ExchangeGoodsCallback() {
                        @Override
                        public void success(String data) {
                            showToast("兑换成功");
                            getYesDialog("提示", "您的兑换申请已经提交后台处理\n请耐心等待客服联系", new OnYes() {
                                @Override
                                public void onAction(Dialog dialog) {
                                    dialog.cancel();
                                    // The caller gets RESULT_OK, and the screen closes only after
                                    // the user dismisses the confirmation dialog.
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }).show();
                        }

                        @Override
                        public void error(Throwable ex) {
                            showToast("兑换失败");
                        }

                        @Override
                        public void onSateChanged(String state, String error) {
                            // A state change shows the error text it carries as a toast.
                            showToast(error);
                        }
                    };
                }
                // The cost sent is the client-side total computed by the text watcher, together
                // with the traffic and product ids from detail.
                NetRequest.exchangeGoods(getApp().getCurrentUser().getToken(), receiver, address, contactPhone, numberOfExchange, String.valueOf(curScore), detail.getTrafficId(), detail.getProductId(), exchangeGoodsCallback);
            }
        }
    }
}
