/*
 * Collects a receiver account and nickname for one of two payment methods and returns them to the
 * caller. comeHere starts it for a result with the isAlipay extra, and onCreate reads that flag,
 * defaulting to true. changeMethod relabels the form for the current method. The confirm button
 * runs checkParams, which finishes with RESULT_OK and the "account", "nickname" and "type" extras
 * only when Utils.checkAllNull accepts all three values.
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

import utils.Utils;

public class BindPaymentAccountActivity extends ToolbarActivity {
	EditText accountEt,nicknameEt;
	ImageView aliIcon,wechatIcon;
	TextView accountTv,nicknameTv,confirmButton;
	String account,nickname,paymentType;
	boolean isAlipay=true;
	/**
	 * The caller chooses the requestCode and receives the extras set in checkParams.
	 */
	public static void comeHere(BaseUIActivity from,boolean isAlipay,int requestCode){
		Intent it=new Intent(from, BindPaymentAccountActivity.class);
		it.putExtra("isAlipay", isAlipay);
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
		accountTv=find(R.id.payment_type);
		nicknameTv=find(R.id.payment_nickname);
		confirmButton=find(R.id.one_button);
		accountEt=find(R.id.payment_type_et);
		nicknameEt=find(R.id.payment_nickname_et);
		aliIcon=find(R.id.ali_icon);
		wechatIcon=find(R.id.wechat_icon);
		
		confirmButton.setText("确认");
		
		leftIcon.setOnClickListener(this);
		aliIcon.setOnClickListener(this);
		wechatIcon.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		
		changeMethod();
	}

	@Override
	protected void onViewDidload() {

	}

	@Override
	public void onCreate() {
		isAlipay=getIntent().getBooleanExtra("isAlipay", true);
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
		case R.id.ali_icon:
			isAlipay=true;
			changeMethod();
			break;
		case R.id.wechat_icon:
			isAlipay=false;
			changeMethod();
			break;
		case R.id.one_button:
			checkParams();
			break;
		default:
			break;
		}
	}
	/**
	 * paymentType is set by changeMethod, which initViews calls, so it is "1" or "2" by the time
	 * the button can be pressed.
	 */
	private void checkParams(){
		account=Utils.checkInputEmptyAndNotify(accountEt, "账号不能为空");
		nickname=Utils.checkInputEmptyAndNotify(nicknameEt, "昵称不能为空");
		if(Utils.checkAllNull(account,nickname,paymentType)){
			Intent it=new Intent();
			it.putExtra("account", account);
			it.putExtra("nickname", nickname);
			it.putExtra("type", paymentType);
			setResult(RESULT_OK, it);
			finish();
		}
	}
	/**
	 * Switching method empties both fields, so text typed for one method never carries over;
	 * paymentType becomes "1" for the ali option and "2" for wechat.
	 */
	private void changeMethod(){
		if(isAlipay){
			accountTv.setText("支付宝账号");
			nicknameTv.setText("支付宝昵称");
			accountEt.setText("");
			nicknameEt.setText("");
			accountEt.setHint("请输入支付宝账号");
			nicknameEt.setHint("请输入支付宝昵称");
			paymentType="1";
		}else{
			accountTv.setText("微信账号");
			nicknameTv.setText("微信昵称");
			accountEt.setText("");
			nicknameEt.setText("");
			accountEt.setHint("请输入微信账号");
			nicknameEt.setHint("请输入微信昵称");
			paymentType="2";
		}
	}
}
