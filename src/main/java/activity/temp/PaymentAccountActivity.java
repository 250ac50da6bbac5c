/*
 * Shows a saved Alipay or WeChat payment account without letting the user edit it. comeHere passes
 * the type, account and nickname as Intent extras, and onCreate reads them. initViews then hides
 * the bottom bar and the payment icon row, disables both text fields and calls changeMethod to
 * fill them in. Only the back icon has an action.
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

public class PaymentAccountActivity extends ToolbarActivity {

	TextView accountTv, nicknameTv, confirmButton;
	EditText accountEt, nicknameEt;
	ImageView aliIcon, wechatIcon;
	boolean isAlipay = true;
	String account, nickname;

	public static void comeHere(BaseUIActivity from, boolean isAlipay,
			String account, String nickname) {
		Intent it = new Intent(from, PaymentAccountActivity.class);
		it.putExtra("isAlipay", isAlipay);
		it.putExtra("account", account);
		it.putExtra("nickname", nickname);
		// The screen is started without a request code, so no result goes back to the caller.
		from.startActivity(it);
	}

	@Override
	protected int layoutResource() {
		return R.layout.activity_payment_method;
	}

	@Override
	protected String setTitle() {
		return "收款账号信息 ";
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

		find(R.id.bottom_bar_part).setVisibility(View.INVISIBLE);
		find(R.id.alipay_icon_and_wechat_icon_plus_title).setVisibility(
				View.INVISIBLE);
		leftIcon.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		accountEt.setEnabled(false);
		nicknameEt.setEnabled(false);

		changeMethod();
	}

	@Override
	protected void onViewDidload() {
	}

	@Override
	public void onCreate() {
		// A missing isAlipay extra falls back to true, which gives the Alipay labels.
		isAlipay = getIntent().getBooleanExtra("isAlipay", true);
		account = getIntent().getStringExtra("account");
		nickname = getIntent().getStringExtra("nickname");
	}

	@Override
	public void updateUI() {
	}

	private void changeMethod() {
		// Both branches put the same account and nickname into the fields; only the labels depend
		// on the type.
		if (isAlipay) {
			accountTv.setText("支付宝账号");
			nicknameTv.setText("支付宝昵称");
			accountEt.setText(account);
			nicknameEt.setText(nickname);
		} else {
			accountTv.setText("微信账号");
			nicknameTv.setText("微信昵称");
			accountEt.setText(account);
			nicknameEt.setText(nickname);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_icon:
			finish();
			break;
		// The confirm button is registered as a listener, but its clicks land here and do nothing.
		default:
			break;
		}
	}
}
