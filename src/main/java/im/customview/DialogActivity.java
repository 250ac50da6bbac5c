/*
 * Shows a yes/no prompt that, as soon as it opens, saves a logged-out state in the application and
 * logs out of IM. Choosing yes disables both buttons and tries to log back into IM with the
 * current user's phone number and signature. A successful login clears the logged-out state and
 * closes the prompt; a failed one runs the application's IM logout and then closes. Choosing no
 * hands off to MyMessageHelper to clear IM data. Outside touches and the back key are both
 * ignored, so only the buttons act.
 */
package im.customview;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import application.XingmiApplication;

import com.vellavia.starshunter.R;
import com.tencent.TIMCallBack;
import com.tencent.qcloud.presentation.business.LoginBusiness;

import im.presenters.MyMessageHelper;

public class DialogActivity extends Activity implements View.OnClickListener {

    private View dialog_no, dialog_yes;
    private ProgressDialog progressDialog;
    private XingmiApplication app;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a non-Activity context such as the
     * application; Android refuses such a start without the flag.
     */
    public static void comeHere(Context context) {
        Intent intent = new Intent(context, DialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_with_yes_and_no);
        // This works with the empty onBackPressed below, so the user must pick one of the two
        // buttons.
        setFinishOnTouchOutside(false);
        app = XingmiApplication.getInstance();
        ((TextView) findViewById(R.id.dialog_message)).setText(getString(R.string.kick_logout));
        dialog_no = findViewById(R.id.dialog_no);
        dialog_no.setOnClickListener(this);
        dialog_yes = findViewById(R.id.dialog_yes);
        dialog_yes.setOnClickListener(this);
        // The state is saved before the logout request, so it is set whether the logout callback
        // later reports success or an error.
        app.saveLogoutState(true);
        LoginBusiness.logout(new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                Toast.makeText(app, s, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                Toast.makeText(app, "账号已退出！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_yes:
                // Both buttons stay disabled for good on this path because each login outcome ends
                // in finish(). This stops a second tap from starting a parallel login.
                setClickable(false);
                showProgressDialog("正在登录...");
                LoginBusiness.loginIm(app.getCurrentUser().getPhoneNumber(), app.getCurrentUser().getSig(), new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {
                        dissmisProgressDialog();
                        Toast.makeText(DialogActivity.this, getString(R.string.login_error), Toast.LENGTH_SHORT).show();
                        // On a failed login the prompt does not stay open for a retry; it falls
                        // back to the application-level IM logout and then closes.
                        logout();
                    }

                    @Override
                    public void onSuccess() {
                        dissmisProgressDialog();
                        Toast.makeText(DialogActivity.this, getString(R.string.login_succ), Toast.LENGTH_SHORT).show();
                        // Only a successful relogin clears the logged-out state saved in onCreate.
                        app.saveLogoutState(false);
                        finish();
                    }
                });
                break;
            case R.id.dialog_no:
                setClickable(false);
                // The activity is not finished here, and the buttons stay disabled while
                // clearIMdata2LoginPager takes over.
                MyMessageHelper.getInstance(this).clearIMdata2LoginPager();
                break;
        }
    }

    private void logout() {
        XingmiApplication.getInstance().IMLogout();
        finish();
    }

    private void setClickable(boolean clickable) {
        dialog_no.setClickable(clickable);
        dialog_yes.setClickable(clickable);
    }

    /**
     * The empty body swallows the back key, so the prompt cannot be skipped.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * One ProgressDialog is created lazily as a non-cancelable spinner and then reused. Later
     * calls only change its message and show it again.
     */
    public Dialog showProgressDialog(String string) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(string);
        progressDialog.show();
        return progressDialog;
    }

    public void dissmisProgressDialog() {
        // The null check makes this a no-op if showProgressDialog was never called.
        if (progressDialog != null) progressDialog.cancel();
    }
}
