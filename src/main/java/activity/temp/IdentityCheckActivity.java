/*
 * Lets the user submit or view a real-name identity check: a name, ID number, contact address,
 * front and back ID photos and a linked payment account. When the view loads, getData fetches the
 * saved record and fills the fields. Photo picks and payment binding come back through
 * onActivityResult into shared path and payment fields. The confirm button runs checkParams, which
 * calls check to compress both photos and upload everything. The isAuth intent flag makes the
 * screen read-only, and isFront records which photo slot the pending image request fills.
 */
package activity.temp;

import activity.ToolbarActivity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseUIActivity;

import com.vellavia.starshunter.R;

import entity.RealNameEntity;

import java.io.File;

import netrequest.NetRequest;
import netrequest.callbacks.GetRealNameCallback;
import netrequest.callbacks.IdentityCheckCallback;

import utils.ImageUtils;
import utils.Utils;

public class IdentityCheckActivity extends ToolbarActivity {
	
	ImageView upImg, downImg, alipay, wechatPay;
	EditText nameEt, identityEt, contactAddressEt;
	/**
	 * Set by the front or back image click just before the chooser dialog opens, so the next photo
	 * result knows which slot to fill; it starts on the front.
	 */
	boolean isFront=true;
	TextView payTitle, confirmButton;
	
	/**
	 * tempPath holds the camera output path returned by takePhoto between the request and its
	 * result; the payment fields are filled only from a bind result, never from the fetched
	 * record.
	 */
	String frontPath, backPath, tempPath, realName, idNumber, address, paymentAccount, paymentNickname, paymentType;
	/**
	 * Record returned by getData; it stays null until that request succeeds, so onClick checks for
	 * null before reading its pay type.
	 */
	RealNameEntity dataEntity;
	
	final int REQUEST_TO_TAKE_PHOTO = 0, REQUEST_TO_CHOOSE_PHOTO = 1, REQUEST_TO_CHOOSE_PAYMENT_METHOD = 2;
	boolean isAuth = false;

	GetRealNameCallback getRealNameCallback;
	IdentityCheckCallback identityCheckCallback;
	
	/**
	 * Puts isAuth in the intent; pass true to open the screen read-only for a user who is already
	 * verified.
	 */
	public static void comeHere(BaseUIActivity from, boolean isAuth){
		Intent it = new Intent(from, IdentityCheckActivity.class);
		it.putExtra("isAuth", isAuth);
		from.startActivity(it);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK is ignored, so a cancelled pick keeps the previous path
		// in its slot.
		if(resultCode!=RESULT_OK)return;
		switch (requestCode) {
		case REQUEST_TO_CHOOSE_PHOTO:
			// Gallery results carry a Uri that Utils.getUrlPath turns into a file path; an empty
			// path stops here with a toast and leaves both slots unchanged.
			tempPath = Utils.getUrlPath(this, data.getData());
			if(TextUtils.isEmpty(tempPath)){
				showToast("图片地址获取失败");
				return;
			}
			if(isFront){
				frontPath = tempPath;
				ImageUtils.loadImage(this, frontPath, upImg);
			}else{
				backPath = tempPath;
				ImageUtils.loadImage(this, backPath, downImg);
			}
			break;
		// The camera result carries no path of its own, so this branch relies on tempPath, which
		// onClick set when takePhoto was called.
		case REQUEST_TO_TAKE_PHOTO:
			if(isFront){
				frontPath = tempPath;
				ImageUtils.loadImage(this, frontPath, upImg);
			}else{
				backPath = tempPath;
				ImageUtils.loadImage(this, backPath, downImg);
			}
			break;
		case REQUEST_TO_CHOOSE_PAYMENT_METHOD:
			// Filled from the bind screen's result extras; checkParams refuses to submit while
			// paymentAccount is empty.
			paymentAccount = data.getStringExtra("account");
			paymentNickname = data.getStringExtra("nickname");
			paymentType = data.getStringExtra("type");
			break;
		}
	}

	@Override
	protected int layoutResource() {
		return R.layout.activity_identity_checking;
	}

	@Override
	protected String setTitle() {
		return string(R.string.identity_check);
	}

	@Override
	protected void initViews() {
		nameEt = find(R.id.name_et); 
		contactAddressEt = find(R.id.contact_address_et); 
		identityEt = find(R.id.identity_et); 
		upImg = find(R.id.up_add_img);		
		downImg = find(R.id.down_add_img);
		alipay = find(R.id.ali_icon);
		wechatPay = find(R.id.wechat_icon);
		payTitle = find(R.id.pay_title); payTitle.setText(R.string.identity_check_payment_account_relate);
		confirmButton = find(R.id.one_button);confirmButton.setText(R.string.identity_check_confirm);
		
		// Reads isAuth, which onCreate sets from the intent. When it is true, the text fields,
		// both photo slots and the confirm button are disabled, and the button shows the verified
		// label on a grey background.
		contactAddressEt.setEnabled(!isAuth);
		identityEt.setEnabled(!isAuth);
		nameEt.setEnabled(!isAuth);
		
		leftIcon.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		upImg.setOnClickListener(this);
		downImg.setOnClickListener(this);
		alipay.setOnClickListener(this);
		wechatPay.setOnClickListener(this);
		
		upImg.setEnabled(!isAuth);
		downImg.setEnabled(!isAuth);
		confirmButton.setEnabled(isAuth?false:true);
		confirmButton.setBackgroundResource(isAuth?R.drawable.shape_round_rectangle_unable_grey:R.drawable.selector_round_rectangle_from_yellow_to_darker_yellow);
		confirmButton.setText(isAuth?"已认证": "确认修改");		
	}

	@Override
	protected void onViewDidload() {
		getData();
	}

	@Override
	public void onCreate() {
		isAuth = getIntent().getBooleanExtra("isAuth", false);

	}
	
	private void checkParams(){		
		// Each call shows its own message when its field is empty; the returned values are passed
		// together to Utils.checkAllNull below.
		realName = Utils.checkInputEmptyAndNotify(nameEt, "真实姓名不能为空");
		idNumber = Utils.checkInputEmptyAndNotify(identityEt, "请填写身份证号");
		address = Utils.checkInputEmptyAndNotify(contactAddressEt, "请填写联系地址");
		
		// Photo and payment checks return early with a toast, so only the first missing item is
		// reported.
		if(TextUtils.isEmpty(frontPath)){
			this.showToast("请选择身份证正面");
			return;
		}
		
		if(TextUtils.isEmpty(backPath)){
			this.showToast("请选择身份证背面");
			return;
		}
		
		if(TextUtils.isEmpty(paymentAccount)){
			this.showToast("请选择要绑定的支付方式");
			return;
		}
		
		// check runs only when Utils.checkAllNull returns true for these four values.
		if(Utils.checkAllNull(new String[]{realName, idNumber, address, paymentAccount})){
			check();
		}
	}
	
	private void getData(){
		if(getRealNameCallback==null){
			getRealNameCallback = new GetRealNameCallback() {
				@Override
				public void success(RealNameEntity realName) {
					// Kept so onClick can open the existing payment account instead of the bind
					// screen.
					dataEntity = realName;
					nameEt.setText(realName.getRealName());
					identityEt.setText(realName.getIdentifyCode());
					contactAddressEt.setText(realName.getAddress());
					ImageUtils.loadImage(IdentityCheckActivity.this, realName.getFrontImg(), upImg, R.mipmap.add_img);
					ImageUtils.loadImage(IdentityCheckActivity.this, realName.getBackImg(), downImg, R.mipmap.add_img);
					
				}
				
				@Override
				public void onSateChanged(String state, String error) {
										
				}
				
				@Override
				public void error(Throwable ex) {
									
				}
			};
		}
		NetRequest.getMyRealNameCheck(getApp().getCurrentUser().getToken(), getRealNameCallback);
	}
	
	
	
	private void check(){		
		if(identityCheckCallback==null){
			identityCheckCallback = new IdentityCheckCallback() {
				
				@Override
				public void success(String data) {
					progressDialog.cancel();
					showToast("提交成功");
					// Marks the cached user as authenticated with "1" before the screen closes.
					getApp().getCurrentUser().setUserAuth("1");
					finish();
				}
				
				@Override
				public void start() {
					showProgressDialog("正在提交...");
					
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
		
		// Both photos are compressed into new cache files named by the current time in
		// milliseconds, with upImg's measured size as the target size. The upload sends these
		// files, not the original paths.
		File front = new File(getApp().cacheDir(), System.currentTimeMillis()+".jpg");
		Utils.compressImageAndWriteToFile(frontPath, front.getPath(), upImg.getMeasuredWidth(), upImg.getMeasuredHeight());
		File back = new File(getApp().cacheDir(), System.currentTimeMillis()+".jpg");
		Utils.compressImageAndWriteToFile(backPath, back.getPath(), upImg.getMeasuredWidth(), upImg.getMeasuredHeight());
		NetRequest.identityCheck(getApp().getCurrentUser().getToken(), realName, address, idNumber, paymentType, paymentAccount, paymentNickname, front, back, identityCheckCallback);
	}
	


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_icon:
			this.finish();
			break;
		case R.id.up_add_img:
			isFront = true;
			showChooseImageDialog();
			break;
		case R.id.down_add_img:
			isFront = false;
			showChooseImageDialog();
			break;
		case R.id.ali_icon:
			// If the user is verified and the saved pay type is "1", the existing account is
			// shown. Otherwise the bind screen opens, and its result comes back under
			// REQUEST_TO_CHOOSE_PAYMENT_METHOD.
			if(dataEntity!=null&&isAuth&&"1".equals(dataEntity.getPayType())){
				PaymentAccountActivity.comeHere(this, true, dataEntity.getPayCode(), dataEntity.getPayNick());
				return;
			}
			BindPaymentAccountActivity.comeHere(this, true, REQUEST_TO_CHOOSE_PAYMENT_METHOD);
			break;
		case R.id.wechat_icon:
			// Same rule for pay type "2", with false passed as the flag.
			if(dataEntity!=null&&isAuth&&"2".equals(dataEntity.getPayType())){
				PaymentAccountActivity.comeHere(this, false, dataEntity.getPayCode(), dataEntity.getPayNick());
				return;
			}
			BindPaymentAccountActivity.comeHere(this, false, REQUEST_TO_CHOOSE_PAYMENT_METHOD);
			break;
		case R.id.one_button:
			checkParams();
			break;
		// Chooser dialog entries: the first stores the returned camera path in tempPath, the
		// second's path is resolved in onActivityResult, and the third only closes the dialog.
		case R.id.choose_image_selection_01:
			tempPath = takePhoto(REQUEST_TO_TAKE_PHOTO);
			break;
		case R.id.choose_image_selection_02:
			chooseImageFromGallery(REQUEST_TO_CHOOSE_PHOTO);			
			break;
		case R.id.choose_image_selection_03:
			chooseImageDialog.cancel();
			break;
		}
	}

	@Override
	public void updateUI() {
		
	}	
	
}
