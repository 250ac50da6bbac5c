/*
 * Resets an account password by phone verification: the user enters a phone number, asks for a
 * text code, then submits the code with a new password typed twice. A CounterWrapper created in
 * onCreate() drives the countdown on the send-code button; onResume() resumes it and onPause()
 * cancels it, so onCreate() must have run before the screen resumes. Sending a code checks the
 * number's format first. Submitting runs checkParams(), which stops at the first bad field, and
 * then requestForgetPassword(). Both network calls use callbacks built on first use and then
 * reused.
 */
package activity.temp;

import activity.ToolbarActivity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.vellavia.starshunter.R;

import netrequest.NetRequest;
import netrequest.callbacks.ForgetPasswordCallback;
import netrequest.callbacks.GetTextCodeCallback;

import utils.Utils;

import view.CounterWrapper;
import view.PhoneNumberShowTextwatcher;

/**
 * 忘记密码
 */

public class ForgetPasswordActivity extends ToolbarActivity {
    EditText accountNameEt;     // 用户名
    EditText passwordEt;        // 密码
    EditText checkSumEt;        // 验证码
    EditText passwordAgainEt;        // 确认密码

    TextView sendCheckSum;      // 获取验证码
    TextView confirmButton;     // 确认

    /**
     * Countdown for the send-code button, keyed by the name "forgetPassword"; it is started only
     * after a code request succeeds.
     */
    CounterWrapper timer;

    GetTextCodeCallback getTextCodeCallback;

    @Override
    protected void onResume() {
        super.onResume();
        timer.checkCountDown(sendCheckSum);
    }

    @Override
    protected void onPause() {
        super.onPause();
        timer.cancel();
    }

    @Override
    protected int layoutResource() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected String setTitle() {
        // A missing "EditPsw" extra reads as 1, which shows the account-and-security title; any
        // other value shows the forget-password title.
        int type = getIntent().getIntExtra("EditPsw", 1);
        return string(type == 1 ? R.string.settings_account_and_security : R.string.forget_password);
    }

    @Override
    protected void initViews() {
        accountNameEt = find(R.id.account_name_et);
        passwordEt = find(R.id.password_et);
        passwordAgainEt = find(R.id.password_agin_et);
        checkSumEt = find(R.id.check_sum_et);

        confirmButton = find(R.id.one_button);
        sendCheckSum = find(R.id.send_check_sum);

        leftIcon.setOnClickListener(this);
        sendCheckSum.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        confirmButton.setText(R.string.forget_password_edit);

        accountNameEt.addTextChangedListener(new PhoneNumberShowTextwatcher(accountNameEt));
    }

    @Override
    protected void onViewDidload() {

    }

    @Override
    public void onCreate() {
        timer = new CounterWrapper("forgetPassword");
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
            case R.id.send_check_sum:
                getTextCode();
                break;
            case R.id.one_button:
                checkParams();
                break;
        }
    }

    private void checkParams() {
        // All spaces are removed, so input shown as "138 1234 5678" is sent as "13812345678".
        String phone = accountNameEt.getText().toString().trim().replace(" ", "");
        String password = passwordEt.getText().toString().trim();
        String authCode = checkSumEt.getText().toString().trim();
        String confirmPassword = passwordAgainEt.getText().toString().trim();

        // Checks run in a fixed order: phone, code, password, confirmation, then equality. The
        // first failure puts its message on that field and returns, so later fields are not
        // flagged in the same press.
        if (TextUtils.isEmpty(phone)) {
            accountNameEt.setError("手机号不能为空");
            return;
        }
        if (TextUtils.isEmpty(authCode)) {
            checkSumEt.setError("验证码不能为空");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            passwordEt.setError("密码不能为空");
            return;
        }

        // Length counts the trimmed text, so "12345 " with a trailing space fails as five
        // characters.
        if (password.length() < 6) {
            passwordEt.setError("密码长度不能小于六位");
            return;
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            passwordAgainEt.setError("密码不能为空");
            return;
        }
        if (confirmPassword.length() < 6) {
            passwordAgainEt.setError("密码长度不能小于6位");
            return;
        }
        if (!password.equals(confirmPassword)) {
            Toast.makeText(this, "密码输入不一致!", Toast.LENGTH_SHORT).show();
            return;
        }

        requestForgetPassword(phone, password, authCode);
    }

    private void getTextCode() {
        // Spaces are stripped after the empty check so the format test below sees digits only.
        String mobilephone = Utils.checkInputEmptyAndNotify(accountNameEt, "填写验证码手机").replace(" ", "");
        if (TextUtils.isEmpty(mobilephone))
            return;
        // Requires exactly 11 digits, a leading 1 and then 3, 5, 7 or 8: "13812345678" passes,
        // while "12812345678" and a 10-digit number fail.
        if (!mobilephone.matches("[1][3578]\\d{9}")) {
            Toast.makeText(ForgetPasswordActivity.this, "请输入正确格式的电话号码", Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog is shown before the request, and every callback path cancels it.
        showProgressDialog("发送验证码请求....");
        if (getTextCodeCallback == null)
            getTextCodeCallback = new GetTextCodeCallback() {
                @Override
                public void success(String data) {
                    // The countdown starts only once the request succeeds, so a failed send does
                    // not start it.
                    timer.startCountDown(sendCheckSum);
                    progressDialog.cancel();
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

        NetRequest.getTextCode(
                mobilephone,
                "1",
                getTextCodeCallback
        );

    }

    private void requestForgetPassword(String phone, String password, String authCode) {
        if (forgetPasswordCallback == null)
            forgetPasswordCallback = new ForgetPasswordCallback() {
                @Override
                public void start() {
                    showProgressDialog(string(R.string.changing_password));
                }

                @Override
                public void success(String data) {
                    progressDialog.cancel();
                    // Overwrites the cached "password" entry with an empty string before the
                    // screen closes.
                    getApp().getCache().edit().putString("password", "").apply();
                    showToast("修改密码成功!");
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
        NetRequest.forgetPassword(
                phone,
                password,
                authCode,
                forgetPasswordCallback
        );
    }


    /**
     * Built on the first valid submit and reused; its start() opens the progress dialog that every
     * other path cancels.
     */
    ForgetPasswordCallback forgetPasswordCallback;
}
