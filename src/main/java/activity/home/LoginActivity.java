/*
 * Collects an account and password and sends them with NetRequest.login. On success it stores the
 * user and credentials, opens MainActivity and starts the IM login. initViews fills the account
 * field's suggestions with spaced past accounts, loads the last saved login and wires the three
 * buttons. On API 23 and later it also asks for any missing phone-state and storage permissions. A
 * shared XingmiApplication.loginFinish flag ties this screen to others: onResume closes it when
 * the flag is set, and finish clears the flag.
 */
package activity.home;

import activity.ToolbarActivity;
import activity.temp.ForgetPasswordActivity;
import activity.temp.RegisterActivity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import application.XingmiApplication;

import com.vellavia.starshunter.R;
import com.tencent.qcloud.presentation.presenter.SplashPresenter;
import com.tencent.qcloud.tlslibrary.service.TLSService;

import entity.UserEntity;

import im.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import netrequest.NetRequest;
import netrequest.callbacks.LoginCallback;

import utils.Utils;
import utils.callback.OnDialogButtonClickListener;

import view.PhoneNumberShowTextwatcher;

public class LoginActivity extends ToolbarActivity implements OnDialogButtonClickListener {

    /**
     * Request code for the registration screen; onActivityResult decides on resultCode and the
     * extra alone.
     */
    private final int REQUEST_TO_REGISTER = 0;
    private TextView loginButton;
    private TextView signIn;
    private TextView forgetPassword;
    private AutoCompleteTextView accountEt;
    private EditText passwordEt;
    SplashPresenter presenter;
    String spacedAccount;
    String account;
    String password;
    LoginCallback loginCallback;
    private int LOGIN_RESULT_CODE = 100;

    @Override
    public void finish() {
        // Cleared before closing, so a later login screen is not closed at once by onResume
        // reading a stale flag.
        XingmiApplication.loginFinish = false;
        super.finish();
    }

    @Override
    protected void onViewDidload() {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void updateUI() {

    }

    @Override
    protected int layoutResource() {
        return R.layout.activity_login;
    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected void initViews() {
        toolbar.setVisibility(View.GONE);
        loginButton = find(R.id.login_button);
        signIn = find(R.id.sign_in);
        forgetPassword = find(R.id.forget_password);
        accountEt = find(R.id.account_et);
        passwordEt = find(R.id.password_et);
        accountEt.addTextChangedListener(new PhoneNumberShowTextwatcher(accountEt));
        // The field spaces the number 3-4-4, so the past accounts are spaced the same way to match.
        List<String> accounts = new ArrayList<>();
        for (String historic : getApp().getHistoricAccounts()) {
            // For example 12345678901 becomes 123 4567 8901; entries that are not all digits, or
            // have fewer than eight, pass through unchanged.
            accounts.add(historic.replaceAll("^(\\d{3})(\\d{4})(\\d+)$", "$1 $2 $3"));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_account_list, accounts);
        accountEt.setAdapter(adapter);

        // Index 0 holds the account and index 1 the password, both placed into the fields as
        // saved.
        String[] account = getApp().getLastLoginAccount();
        accountEt.setText(account[0]);
        passwordEt.setText(account[1]);
        loginButton.setOnClickListener(this);
        signIn.setOnClickListener(this);
        forgetPassword.setOnClickListener(this);
        List<String> permissionsList = new ArrayList<>();

        // Runtime permissions exist only from API 23; below it init runs directly. From API 23,
        // init runs at once only when nothing is missing; otherwise the missing permissions are
        // requested with request code 0.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (permissionsList.size() == 0) {
                init();
            } else {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 0);
            }
        } else {
            init();
        }

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_button: {
                checkParams();
            }
            break;
            case R.id.forget_password: {
                Intent intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
                intent.putExtra("EditPsw", 2);
                startActivity(intent);
            }
            break;
            case R.id.sign_in: {
                startActivityForResult(new Intent(this, RegisterActivity.class), REQUEST_TO_REGISTER);
            }
            break;
        }
    }

    @Override
    public void onSureClicked(Dialog dialog) {
        dialog.cancel();
    }

    @Override
    public void onCancelClicked(Dialog dialog) {

    }

    private void checkParams() {
        spacedAccount = Utils.checkInputEmptyAndNotify(accountEt, "请填写用户名");
        // Spaces are stripped because the phone number watcher inserts them for display; the raw
        // text is kept in spacedAccount.
        account = spacedAccount.replace(" ", "");
        password = Utils.checkInputEmptyAndNotify(passwordEt, "请填写密码");
        // The login request is sent only when Utils.checkAllNull accepts both the stripped account
        // and the password.
        if (Utils.checkAllNull(new String[]{account, password})) {
            // The callback is built once and reused on later attempts; it reads the account and
            // password fields when it runs, so it saves the values set by the latest checkParams
            // call.
            if (loginCallback == null) {
                loginCallback = new LoginCallback() {
                    @Override
                    public void start() {
                        // The progress dialog opened here is cancelled by each of the three
                        // outcome methods below.
                        showProgressDialog(string(R.string.logging));
                    }

                    @Override
                    protected void onSuccess(UserEntity user) {
                        // The user is stored first; the account and password are then saved
                        // without spaces for automatic login, and the logged-out state is cleared
                        // before MainActivity opens.
                        XingmiApplication.getInstance().setUser(user);
                        progressDialog.cancel();
                        getApp().saveAutoLogin(account, password);
                        getApp().saveLogoutState(false);
                        getApp().saveAccount(account);
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        app.IMLogin();
                    }

                    @Override
                    public void error(Throwable ex) {
                        progressDialog.cancel();
                        showToast(R.string.alert_parse_error);
                    }

                    @Override
                    public void onSateChanged(String state, String error) {
                        // Failures reported with a message show that message directly, whereas
                        // error shows the fixed alert_parse_error text.
                        progressDialog.cancel();
                        showToast(error);
                    }
                };
            }
            NetRequest.login(account, password, loginCallback);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Closes only when registration returns RESULT_OK with the back extra set to 1; a missing
        // extra reads as 0 and keeps this screen open.
        if (resultCode == RESULT_OK && data.getIntExtra("back", 0) == 1) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (XingmiApplication.loginFinish) {
            finish();
        }
    }

    public boolean isUserLogin(){
        // True only when UserInfo has an id and TLSService reports that this id needs no new
        // login.
        if (UserInfo.getInstance().getId() != null && !TLSService.getInstance().needLogin(UserInfo.getInstance().getId())){
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back opens role selection, with request code 88, and then closes this screen.
        startActivityForResult(new Intent(this, RoleSelectionActivity.class), 88);
        finish();
    }

    private void init() {
    }
}
