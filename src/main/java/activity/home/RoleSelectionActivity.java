/*
 * Lets the user pick a role, stores it on the application, and then either signs in again or goes
 * to the login page. When the last login state is set, it shows a progress dialog and calls
 * autoLogin. Success opens the main screen; failure shows the error and falls back to the login
 * page. Every path that leaves the screen also finishes it.
 */
package activity.home;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import application.AutoLoginCallback;
import application.XingmiApplication;

import base.BaseUIActivity;

import com.vellavia.starshunter.R;

/**
 * 选择身份：经纪人或模特；上次没有退出登录的直接自动登录进主页，否则去登录页
 */
public class RoleSelectionActivity extends BaseUIActivity {

    /**
     * The two role buttons are bound in initUI, and onClick compares the clicked view against them
     * by identity.
     */
    TextView hunter;
    TextView model;

    @Override
    protected int contentViewResource() {
        return R.layout.activity_role_selection;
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
    public void initUI() {
        hunter = find(R.id.role_hunter);
        model = find(R.id.role_model);
        hunter.setOnClickListener(this);
        model.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == hunter) {
            // The role must be stored before any login path, because the main screen reads it to
            // choose which tabs and fragments to build.
            getApp().role = XingmiApplication.ROLE_HUNTER;
        } else if (v == model) {
            getApp().role = XingmiApplication.ROLE_MODEL;
        } else {
            // Clicks from any other view neither change the role nor start a login.
            return;
        }
        if (getApp().getLastLoginState()) {
            showProgressDialog(string(R.string.logging));
            getApp().autoLogin(true, new AutoLoginCallback() {
                @Override
                public void onLoginSuccess() {
                    // The dialog is closed in both callbacks, so it does not outlive the login
                    // attempt.
                    progressDialog.cancel();
                    startActivity(new Intent(RoleSelectionActivity.this, MainActivity.class));
                    // Finishing here keeps the role screen out of the back stack behind the main
                    // screen.
                    finish();
                }

                @Override
                public void onLoginDefault(String errorMsg) {
                    progressDialog.cancel();
                    showToast(errorMsg);
                    toLogin();
                }
            });
        } else {
            toLogin();
        }
    }

    private void toLogin() {
        // 新的登录页不能被上一次主页留下的标志关掉
        XingmiApplication.loginFinish = false;
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
