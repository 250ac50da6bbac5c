/*
 * Settings screen with rows for message reminders, account security, a version check and a
 * sign-out, plus a header that appends the current user's phone number. Taps go through onClick.
 * Account security reuses ForgetPasswordActivity with the EditPsw extra set to 1. Sign-out
 * overwrites the cached password entry, returns RESULT_OK to the caller and closes. The version
 * check fetches the latest version from the server through one reused callback and compares it
 * with the installed versionCode.
 */
package activity.temp;

import activity.ToolbarActivity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.vellavia.starshunter.R;

import entity.VersionEntity;

import netrequest.NetRequest;
import netrequest.RequestCallback;

/**
 * 设置
 */
public class SettingsActivity extends ToolbarActivity{
    TextView msgRemind,accountSecurity;
    TextView versionUpdate,cancel,currentAccount;
    /**
     * Update-check callback, created on the first check and reused afterwards.
     */
    RequestCallback callback;
    @Override
    protected int layoutResource() {
        return R.layout.activity_settings;
    }
    @Override
    protected String setTitle() {
        return string(R.string.settings);
    }
    @Override
    protected void initViews() {
        msgRemind=find(R.id.msg_remind);
        accountSecurity=find(R.id.account_and_security);
        versionUpdate=find(R.id.version_update);
        cancel=find(R.id.cancel);
        currentAccount=find(R.id.current_account);
        // append keeps whatever label text the layout already holds and adds the phone number
        // after it.
        currentAccount.append(getApp().getCurrentUser().getPhoneNumber());
        leftIcon.setOnClickListener(this);
        msgRemind.setOnClickListener(this);
        accountSecurity.setOnClickListener(this);
        versionUpdate.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }
    @Override
    protected void onViewDidload() {
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_icon:
                finish();
                break;
            case R.id.msg_remind:
                startActivity(new Intent(this,NotificationSettingActivity.class));
                break;
            case R.id.account_and_security:
                Intent intent=new Intent(this,ForgetPasswordActivity.class);
                intent.putExtra("EditPsw", 1);
                startActivity(intent);
                break;
            case R.id.version_update:
                checkUpdate();
                break;
            case R.id.cancel:
                // Writes over the stored password instead of removing the key, so a later read of
                // "password" finds an empty value. RESULT_OK tells the launching screen that the
                // user signed out.
                getApp().getCache().edit().putString("password","").apply();
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
    @Override
    public void onCreate() {
    }
    @Override
    public void updateUI() {
    }

    /**
     * Runs start, which shows the progress dialog. Every later outcome (success, error or state
     * change) cancels that dialog before showing its result.
     */
    private void checkUpdate(){
        if (callback==null){
            callback=new RequestCallback() {
                @Override
                public void start() {
                    showProgressDialog("正在检查版本...");
                }
                @Override
                public void success(String data) {
                    progressDialog.cancel();
                    try {
                        VersionEntity ve=new Gson().fromJson(data,VersionEntity.class);
                        // The server version is parsed as a number and compared with the installed
                        // versionCode, not with the version name. An answer that is not a version
                        // object, or an unparsable or missing value, lands in the catch block and
                        // shows the failure toast.
                        Double serverVersion = Double.valueOf(ve.getVersion());
                            // Flags 0 only asks for basic package data. A lookup failure is caught
                            // by the same catch as a parse failure and shows the same toast.
                            PackageInfo packageInfo = getPackageManager()
                                    .getPackageInfo(getPackageName(), 0);
                            if (serverVersion > packageInfo.versionCode){
                                // The Intent has no explicit action, only the download URL as its
                                // data.
                                startActivity(new Intent().setData(Uri.parse(ve.getUrl())));
                            } else {
                                showToast("已经是最新版本了");
                            }
                    }catch (Exception e){
                        showToast("更新失败");
                    }
                }

                @Override
                public void error(Throwable ex) {
                    progressDialog.cancel();
                    showToast("检查失败");
                }

                @Override
                public void onSateChanged(String state, String error) {
                    progressDialog.cancel();
                    showToast(error);
                }
            };
        }
        NetRequest.checkUpdate(callback);
    }
}
