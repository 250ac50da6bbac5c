/*
 * Collects a payment account for an appeal and submits it. comeHere passes the appeal id as an
 * extra and starts the screen for a result. Tapping the Alipay or WeChat icon relabels the form
 * and sets paymentType. The confirm button validates both fields, then sends them with the user's
 * token and the appeal id. Only a successful reply sets RESULT_OK and closes the screen; errors
 * show a toast and leave the form open.
 */
package activity.temp;

import activity.ToolbarActivity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseUIActivity;

import com.vellavia.starshunter.R;

import netrequest.NetRequest;
import netrequest.callbacks.ComplaintFillPaymentInfoCallback;

import utils.Utils;

public class PaymentSelectionActivity extends ToolbarActivity {

	TextView accountTv, nicknameTv, confirmButton;
	EditText accountEt, nicknameEt;
	ImageView aliIcon, wechatIcon;
	/**
	 * "1" matches the Alipay icon and "2" the WeChat icon in onClick; without an icon tap the type
	 * stays "1".
	 */
	String paymentType = "1";
	String account, nickname, appealId;
	ComplaintFillPaymentInfoCallback complaintFillPaymentInfoCallback;

	public static void comeHere(BaseUIActivity from, String appealId,
			int requestCode) {
		Intent it = new Intent(from, PaymentSelectionActivity.class);
		it.putExtra("appealId", appealId);
		from.startActivityForResult(it, requestCode);
	}

	@Override
	protected int layoutResource() {
		return R.layout.activity_payment_method;
	}

	@Override
	protected String setTitle() {
		return string(R.string.fill_in_receiver_account);
	}

	@Override
	protected void initViews() {
		accountTv = find(R.id.payment_type);
		nicknameTv = find(R.id.payment_nickname);
		confirmButton = find(R.id.one_button);
		accountEt = find(R.id.payment_type_et);
		nicknameEt = find(R.id.payment_nickname_et);
		aliIcon = find(R.id.ali_icon);
		wechatIcon = find(R.id.wechat_icon);

		confirmButton.setText("确认");
		leftIcon.setOnClickListener(this);
		aliIcon.setOnClickListener(this);
		wechatIcon.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	protected void onViewDidload() {
	}

	@Override
	public void onCreate() {
		appealId = getIntent().getStringExtra("appealId");
	}

	@Override
	public void updateUI() {
	}

	/**
	 * Both checks run before the branch, so each field is checked with its own message. submit
	 * runs only when Utils.checkAllNull accepts both values.
	 */
	private void checkParams() {
		account = Utils.checkInputEmptyAndNotify(accountEt, "账号不能为空");
		nickname = Utils.checkInputEmptyAndNotify(nicknameEt, "昵称不能为空");
		if (Utils.checkAllNull(new String[] { account, nickname })) {
			submit();
		}
	}

	private void submit() {
		// The callback is created on the first submit and reused on later taps.
		if (complaintFillPaymentInfoCallback == null) {
			complaintFillPaymentInfoCallback = new ComplaintFillPaymentInfoCallback() {

				@Override
				public void start() {
					showProgressDialog("正在提交...");
				}

				@Override
				public void success(String data) {
					progressDialog.cancel();
					showToast("提交成功");
					// RESULT_OK reaches the caller under the requestCode it gave to comeHere.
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
		NetRequest.fillPaymentInfo(getApp().getCurrentUser().getToken(),
				paymentType, account, nickname, appealId,
				complaintFillPaymentInfoCallback);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_icon:
			finish();
			break;
		case R.id.ali_icon:
			// Switching the type changes only labels and hints. Text already typed stays in the
			// fields and is sent under the new type.
			accountTv.setText("支付宝账号：");
			nicknameTv.setText("支付宝昵称：");
			accountEt.setHint("请输入支付宝账号");
			nicknameEt.setHint("请输入支付宝昵称");
			paymentType = "1";
			break;
		case R.id.wechat_icon:
			accountTv.setText("微信账号：");
			nicknameTv.setText("微信昵称：");
			accountEt.setHint("请输入微信账号");
			nicknameEt.setHint("请输入微信昵称");
			paymentType = "2";
			break;
		case R.id.one_button:
			checkParams();
			break;
		default:
			break;
		}
	}
}
