/*
 * Lets the user edit four contact fields: QQ, WeChat, email and phone. comeHere passes the current
 * values as extras and starts the screen for a result; onCreate reads them into fields, and
 * initViews copies them into the edit boxes. The confirm button runs checkParams, which checks
 * each non-empty field and only then sends all four through NetRequest. On success the new values
 * go back to the caller as RESULT_OK extras and the screen closes.
 */
package activity.temp;

import activity.ToolbarActivity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import base.BaseUIActivity;

import com.vellavia.starshunter.R;

import netrequest.NetRequest;
import netrequest.callbacks.UpdateModelContactsCallback;

/**修改联系方式*/
public class EditContactActivity extends ToolbarActivity {

    /**谁在调用*/
    int who;

    /**确定按钮*/
    TextView confirmButton;

    /**QQ*/
    EditText qqEt;

    /**微信*/
    EditText wechatEt;

    /**电子邮箱*/
    EditText emailEt;

    /**电话*/
    EditText phoneEt;

    /**
     * Hold the values from the intent at first; checkParams overwrites them with the trimmed
     * input, and the success callback returns them.
     */
    String qq;
    String wechat;
    String email;
    String phone;

    /**修改模特额联系方式时候用到的*/
    UpdateModelContactsCallback updateModelContactsCallback;


    /** @param qq 原始的qq
     * @param requestCode 请求码，同时作为 who 传入*/
    public static void comeHere(BaseUIActivity from, int who, final String email, final String qq,
                                final String wechat, final String phone, int requestCode) {
        Intent it = new Intent(from, EditContactActivity.class);
        it.putExtra("who", requestCode);
        it.putExtra("email", email);
        it.putExtra("qq", qq);
        it.putExtra("wechat", wechat);
        it.putExtra("phone", phone);
        from.startActivityForResult(it, requestCode);
    }

    @Override
    protected int layoutResource() {
        return R.layout.activity_edit_contacts;
    }

    @Override
    protected String setTitle() {
        return string(R.string.edit_contact);
    }

    @Override
    protected void initViews() {
        qqEt = find(R.id.qq_et);
        wechatEt = find(R.id.wechat_et);
        phoneEt = find(R.id.phone_et);
        emailEt = find(R.id.email_et);
        confirmButton = find(R.id.one_button);
        leftIcon.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        confirmButton.setText(R.string.edit_contact_edit);
        qqEt.setText(qq);
        wechatEt.setText(wechat);
        emailEt.setText(email);
        phoneEt.setText(phone);
    }

    @Override
    protected void onViewDidload() {

    }

    @Override
    public void onCreate() {
        // who is -1 when the extra is absent.
        who = getIntent().getIntExtra("who", -1);
        qq = getIntent().getStringExtra("qq");
        wechat = getIntent().getStringExtra("wechat");
        phone = getIntent().getStringExtra("phone");
        email = getIntent().getStringExtra("email");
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

    /**检查正确性*/
    private void checkParams() {
        // Input is trimmed before matching, so surrounding spaces do not fail a pattern; the
        // trimmed values are also what gets sent.
        qq = qqEt.getText().toString().trim();
        wechat = wechatEt.getText().toString().trim();
        phone = phoneEt.getText().toString().trim();
        email = emailEt.getText().toString().trim();
        // Checks run in the order QQ, WeChat, phone, email and stop at the first bad field; an
        // empty field skips its check. For example, "0123" fails because QQ must not start with 0,
        // while "12345" passes.
        if (!TextUtils.isEmpty(qq) && !qq.matches("^[1-9]\\d*")) {
            qqEt.setError(getString(R.string.error_pattern_format_QQ));
        } else if (!TextUtils.isEmpty(wechat) && !wechat.matches("[a-zA-Z0-9\\-_]{3,20}")) {
            // WeChat must be 3 to 20 letters, digits, hyphens or underscores.
            wechatEt.setError(getString(R.string.error_pattern_format_WEIXIN));
        } else if (!TextUtils.isEmpty(phone) && !phone.matches("[1][3578]\\d{9}")) {
            // The phone must be 11 digits: a 1, then 3, 5, 7 or 8, then nine more digits.
            // "13812345678" passes and "12812345678" fails.
            phoneEt.setError(getString(R.string.error_pattern_format_TEL));
        } else if (!TextUtils.isEmpty(email) && !email.matches("\\w+(\\x2e\\w+)*\\x40\\w+(\\x2e\\w+)+")) {
            emailEt.setError(getString(R.string.error_pattern_format_EMAIL));
        } else if (!TextUtils.isEmpty(qq) || !TextUtils.isEmpty(wechat) || !TextUtils.isEmpty(phone) || !TextUtils.isEmpty(email)) {
            updateContacts();
        }
    }

    private void updateContacts() {
        // Created once and reused; every outcome after start cancels the progress dialog that
        // start opened.
        if (updateModelContactsCallback == null) {
            updateModelContactsCallback = new UpdateModelContactsCallback() {
                @Override
                public void start() {
                    showProgressDialog(string(R.string.updating));
                }

                @Override
                public void success(String data) {
                    progressDialog.cancel();
                    showToast("修改成功");
                    // Returns the checked, trimmed values; a field left empty comes back as an
                    // empty string.
                    Intent it = new Intent();
                    it.putExtra("email", email);
                    it.putExtra("qq", qq);
                    it.putExtra("wechat", wechat);
                    it.putExtra("phone", phone);
                    setResult(RESULT_OK, it);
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
        NetRequest.updateModelContacts(getApp().getCurrentUser().getToken(), qq, wechat, email, phone, updateModelContactsCallback);
    }
}
