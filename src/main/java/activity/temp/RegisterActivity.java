/*
 * Collects a phone number, password, SMS code and gender, validates them, registers the account,
 * then logs straight in with the same credentials. Clicks route through onClick. The send-code
 * button calls getTextCode, and the main button calls checkParams, which fills the phone, password
 * and authCode fields before startRegister runs. A successful register chains into startLogin,
 * which reuses those same fields. While typing, the phone field shows spaces in a 3-4-4 pattern,
 * and every request strips them first. A CounterWrapper keyed "register" drives the send-code
 * countdown across pause and resume.
 */
package activity.temp;

import activity.ToolbarActivity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import application.XingmiApplication;

import com.vellavia.starshunter.R;

import entity.UserEntity;

import netrequest.NetRequest;
import netrequest.callbacks.GetTextCodeCallback;
import netrequest.callbacks.LoginCallback;
import netrequest.callbacks.RegisterCallback;

import utils.Utils;

import view.CounterWrapper;

public class RegisterActivity extends ToolbarActivity{

    EditText phoneEt;
    EditText passwordEt;
    EditText checksumEt;
    EditText inviteCodeEt;

    /**
     * Starts as "0" to match the girl option preselected in initViews; tapping boy sets "1" and
     * tapping girl sets it back to "0".
     */
    private String gender = "0";
    private String password;
    private String phone;
    private String spacedPhone;
    private String authCode;
    TextView registerButton;
    TextView sendCheckSum;
    TextView girlTv;
    TextView boyTv;

    /**
     * Assigned in onCreate(). onResume and onPause use it without a null check, so that hook must
     * have run before the activity first resumes.
     */
    private CounterWrapper countDown;

    GetTextCodeCallback getTextCodeCallback;
    RegisterCallback registerCallback;
    LoginCallback loginCallback;

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with cancel() in onPause: the countdown is stopped whenever the screen leaves the
        // foreground and checked again against the send-code button when it returns.
        countDown.checkCountDown(sendCheckSum);
    }

    @Override
    protected void onPause() {
        super.onPause();
        countDown.cancel();
    }

    @Override
    protected int layoutResource() {
        return R.layout.activity_register;
    }

    @Override
    protected String setTitle() {
        return string(R.string.register);
    }

    @Override
    protected void initViews() {
        phoneEt = find(R.id.phone_et);
        passwordEt = find(R.id.password_et);
        checksumEt = find(R.id.check_sum_et);
        sendCheckSum = find(R.id.send_check_sum);
        registerButton = find(R.id.one_button);
        inviteCodeEt = find(R.id.invite_code_et);

        find(R.id.protocol).setOnClickListener(this);

        girlTv = find(R.id.girl);
        boyTv = find(R.id.boy);

        girlTv.setOnClickListener(this);
        boyTv.setOnClickListener(this);
        sendCheckSum.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        registerButton.setText(R.string.register);
        leftIcon.setOnClickListener(this);

        // Girl is preselected so the highlighted option agrees with the initial gender value "0".
        girlTv.setSelected(true);

        // 输入时按 3-4-4 格式插入空格
        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Typing the fourth digit of "1381" gives length 4 with no space at index 3, so
                // the text becomes "138 1". Deleting back from "138 1" leaves "138 ", which is
                // trimmed to "138". The same rule at length 9 turns "138 12345" into "138 1234 5".
                // setText fires this listener again, but the new length (5, 3, 10 or 8) matches
                // neither branch, so it does not loop.
                String  contents = charSequence.toString();
                int length = contents.length();
                if (length ==4) {
                    if(contents.substring(3).equals(" ")){
                        contents = contents.substring(0,3);
                        phoneEt.setText(contents);
                        // Moves the cursor to the end after setText, so typing continues after the
                        // inserted or removed space.
                        phoneEt.setSelection(contents.length());
                    }else{
                        contents = contents.substring(0,3)+" "+contents.substring(3);
                        phoneEt.setText(contents);
                        phoneEt.setSelection(contents.length());
                    }
                }else if (length ==9) {
                    if(contents.substring(8).equals(" ")){
                        contents = contents.substring(0,8);
                        phoneEt.setText(contents);
                        phoneEt.setSelection(contents.length());
                    }else{
                        contents = contents.substring(0,8)+" "+contents.substring(8);
                        phoneEt.setText(contents);
                        phoneEt.setSelection(contents.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void onViewDidload() {

    }

    @Override
    public void onCreate() {
        countDown = new CounterWrapper("register");
    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.send_check_sum:
                getTextCode();
                break;
            case R.id.left_icon:
                finish();
                break;
            case R.id.protocol:
                startActivity(new Intent(this, ProtocolActivity.class));
                break;
            case R.id.girl:
                girlTv.setSelected(true);
                boyTv.setSelected(false);
                gender = "0";
                break;
            case R.id.boy:
                girlTv.setSelected(false);
                boyTv.setSelected(true);
                gender = "1";
                break;
            case R.id.one_button:
                checkParams();
                break;
        }
    }

    private void checkParams() {
        // spacedPhone keeps the display form; phone has the separators removed for validation
        // and requests.
        spacedPhone = phoneEt.getText().toString().trim();
        phone = spacedPhone.replace(" ", "");
        password = passwordEt.getText().toString().trim();
        authCode = checksumEt.getText().toString().trim();

        // Checks run in order and only the first failure is reported. The pattern needs exactly 11
        // digits: a 1, then 3, 5, 7 or 8, then nine more. For example, "138 1234 5678" becomes
        // "13812345678" and passes, while "12812345678" fails.
        if(TextUtils.isEmpty(phone)) {
            phoneEt.setError("手机号不能为空");
        } else if(phone != null && !phone.matches("[1][3578]\\d{9}")) {
            phoneEt.setError(getString(R.string.error_pattern_format_TEL));
        } else if (TextUtils.isEmpty(password)) {
            passwordEt.setError("密码不能为空");
        } else if(password.length() < 6) {
            passwordEt.setError("密码长度不能小于六位");
        } else if(TextUtils.isEmpty(authCode)) {
            checksumEt.setError("验证码不能为空");
        } else {
            startRegister();
        }
    }

    private void startRegister() {
        // Built once on the first valid tap and reused for later attempts.
        if(registerCallback == null) {
            registerCallback = new RegisterCallback() {
                @Override
                public void start() {
                    showProgressDialog(string(R.string.registering));
                }

                @Override
                public void success(UserEntity user) {
                    showToast("注册成功!");
                    // The progress dialog opened in start() stays open here; LoginCallback.start
                    // only changes its message, and the login callbacks close it.
                    startLogin();
                }

                @Override
                public void error(Throwable error) {
                    progressDialog.cancel();
                    showToast(R.string.alert_parse_error);
                }

                @Override
                public void onSateChanged(String error, String msg) {
                    progressDialog.cancel();
                    showToast(msg);
                }
            };
        }
        // Sends the space-free phone, not spacedPhone.
        NetRequest.userRegister(phone, password, gender, authCode, registerCallback);
    }

    private void startLogin() {
        if(loginCallback == null) {
            loginCallback = new LoginCallback() {
                @Override
                public void start() {
                    progressDialog.setMessage(string(R.string.logging));
                }

                @Override
                protected void onSuccess(UserEntity user) {
                    // Uses the phone and password that checkParams captured; they are unchanged
                    // since the register request that just succeeded.
                    getApp().saveAutoLogin(phone, password);
                    // A hunter goes to the personal profile screen; any other role goes to the model
                    // profile screen.
                    if(getApp().role == XingmiApplication.ROLE_HUNTER) {
                        PersonalProfileActivity.comeHere(RegisterActivity.this, "完善资料");
                    } else {
                        RegisterModelProfileActivity.comeHere(RegisterActivity.this, "完善资料");
                    }
                    // Finishing removes the registration screen from the back stack, so Back from
                    // the profile screen does not return here.
                    finish();
                }

                @Override
                public void error(Throwable error) {
                    progressDialog.cancel();
                    showToast(R.string.alert_parse_error);
                }

                @Override
                public void onSateChanged(String error, String msg) {
                    progressDialog.cancel();
                    showToast(msg);
                }
            };
        }
        NetRequest.login(phone, password, loginCallback);
    }

    private void getTextCode() {
        // Reads the phone field on its own and strips spaces itself, so a code can be requested
        // before the password and code fields are filled.
        String mobile = Utils.checkInputEmptyAndNotify(phoneEt, "填写验证码手机");
        // 去掉手机号中的分隔空格
        mobile = mobile.replace(" ","");
        if(!TextUtils.isEmpty(mobile)) {
            // Same 11-digit pattern as checkParams, applied to the space-free number.
            if(mobile != null && !mobile.matches("[1][3578]\\d{9}")) {
                phoneEt.setError("请输入11位手机号码");
            } else {
                if(getTextCodeCallback == null) {
                    getTextCodeCallback = new GetTextCodeCallback() {
                        @Override
                        public void success(String result) {
                            // The countdown starts only after the request succeeds; the error and
                            // state-change paths only show a toast.
                            countDown.startCountDown(sendCheckSum);
                        }

                        @Override
                        public void error(Throwable error) {
                            showToast(R.string.alert_parse_error);
                        }

                        @Override
                        public void onSateChanged(String error, String msg) {
                            showToast(msg);
                        }
                    };
                }
                // The number is sent without spaces.
                NetRequest.getTextCode(mobile, "0", getTextCodeCallback);
            }
        }
    }
}
