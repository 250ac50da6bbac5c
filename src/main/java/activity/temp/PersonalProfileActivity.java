/*
 * Edits the logged-in user's hunter profile. The fields are filled from the current user and
 * checked in a fixed order. They are sent with NetRequest.updateHunterProfile, and then an auto
 * login refreshes the user before the main page is opened if needed. The avatar takes a separate
 * path: a click creates a new cache-file Uri, the choice dialog starts the camera or gallery,
 * onActivityResult sends the image to a crop written to that Uri, and uploadAvatar compresses and
 * uploads it. The city comes back from the location screen through the application's bridge data,
 * and onDestroy deletes the latest crop and compressed files.
 */
package activity.temp;

import activity.ToolbarActivity;
import activity.home.MainActivity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import application.AutoLoginCallback;

import com.vellavia.starshunter.R;

import entity.City;
import entity.UploadImageResultEntity;
import entity.UserEntity;

import java.io.File;

import netrequest.NetRequest;
import netrequest.callbacks.UpdateHunterProfileCallback;
import netrequest.callbacks.UploadHunterAvatarCallback;

import utils.ImageUtils;
import utils.Utils;

public class PersonalProfileActivity extends ToolbarActivity{



    /**
     * Starts this screen. A null title makes setTitle fall back to the default profile-completion
     * string.
     */
    public static void comeHere(Activity from, String title) {
        Intent it = new Intent(from, PersonalProfileActivity.class);
        it.putExtra("title", title);
        from.startActivity(it);
    }

    /**
     * Values read by checkParams just before the update request. They hold whatever the most
     * recent validation pass read.
     */
    String nickname, realname, email, qq, wechat;
    EditText nicknameEt;
    TextView location;
    EditText realNameEt;
    EditText emailEt;
    EditText qqEt;
    EditText wechatAccountEt;
    ImageView avatar;
    TextView leftButton;
    TextView rightButton;
    /**
     * Id of the chosen city, sent with the update. It starts empty, is loaded from the user's
     * hunter info in updateUI, and is replaced when a city is picked.
     */
    String cityId = "";
    String title;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // des is the compressed upload copy and avatarUrl the crop target. Both are files in the
        // app cache dir, so both are removed when the screen is destroyed.
        if (des != null) {
            des.delete();
        }
        if (avatarUrl != null) new File(avatarUrl.getPath()).delete();

    }

    /**
     * Request codes passed to the camera, gallery, crop and location screens and matched again in
     * onActivityResult.
     */
    final int REQUEST_TO_TAKE_PHOTO = 0;
    final int REQUEST_TO_CHOOSE_PHOTO = 1;
    final int REQUEST_TO_CROP = 2;
    final int REQUEST_TO_LOCATION = 3;
    /**
     * avatarUrl is the crop output file, created anew on each avatar click. tempPath is the source
     * image path from the camera or gallery.
     */
    Uri avatarUrl;
    String tempPath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, so the current avatar and city stay as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TO_LOCATION:
                    // The location screen hands back its choice through the application's bridge
                    // data, not the result Intent, so this cast relies on it having stored a City.
                    City city = (City) getApp().getBridgeData();
                    cityId = city.getId();
                    this.location.setText(city.getName());
                    break;
                case REQUEST_TO_TAKE_PHOTO:
                    // tempPath was set when the camera was launched, because this result is not
                    // read for a path.
                    needCrop(tempPath, avatarUrl, REQUEST_TO_CROP);
                    break;
                case REQUEST_TO_CHOOSE_PHOTO:
                    // The gallery returns a content Uri, which is turned into a file path because
                    // needCrop takes a path. An empty path shows a toast and stops before
                    // cropping.
                    tempPath = Utils.getUrlPath(this, data.getData());
                    if (TextUtils.isEmpty(tempPath)) {
                        showToast("图片地址获取失败");
                        return;
                    }
                    needCrop(tempPath, avatarUrl, REQUEST_TO_CROP);
                    break;
                case REQUEST_TO_CROP:
                    // The crop is the last step, so the choice dialog is closed here. Any
                    // exception from compressing or uploading is only printed.
                    chooseImageDialog.cancel();
                    try {
                        uploadAvatar();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

    }

    /**
     * Builds the upload callback once and reuses it for all later uploads. It then compresses the
     * cropped file to the avatar view's measured size and uploads the copy with the user's token.
     * On success the local crop is loaded into the avatar view; the error and state-change
     * callbacks close the progress dialog and show a toast.
     */
    private void uploadAvatar() {
        if (uploadHunterAvatarCallback == null) {
            uploadHunterAvatarCallback = new UploadHunterAvatarCallback() {
                @Override
                public void start() {
                    progressDialog.setMessage(string(R.string.changing_avatar));
                }

                @Override
                public void success(UploadImageResultEntity data) {
                    progressDialog.cancel();
                    ImageUtils.loadAvatar(PersonalProfileActivity.this, avatarUrl, avatar);
                }

                @Override
                public void error(Throwable ex) {
                    progressDialog.cancel();
                    showToast("头像上传失败...");
                }

                @Override
                public void onSateChanged(String state, String error) {
                    progressDialog.cancel();
                    showToast("头像上传失败...state=" + state + " msg:" + error);
                }
            };
        }
        showProgressDialog(string(R.string.compressing));

        // Each compression writes to a new timestamp-named file, and des keeps only the latest one
        // for deletion in onDestroy.
        File origin = new File(avatarUrl.getPath());
        des = new File(getApp().cacheDir(), System.currentTimeMillis() + ".jpg");
        Utils.compressImageAndWriteToFile(origin.getPath(), des.getPath(), avatar.getMeasuredWidth(), avatar.getMeasuredHeight());
        // A zero-length output counts as a failed compression, so nothing is uploaded. The size
        // log uses integer division: 153600 bytes prints as 150kb.
        if (des.length() == 0) {
            progressDialog.cancel();
            System.err.println("------压缩出错");
        } else {
            System.err.println("-------头像大小:" + des.length() / 1024 + "kb");
            NetRequest.uploadHunterAvatar(getApp().getCurrentUser().getToken(), des, uploadHunterAvatarCallback);
        }

    }

    @Override
    protected int layoutResource() {
        return R.layout.activity_register_personal_profile;
    }


    @Override
    protected String setTitle() {
        // Uses the title given to comeHere, or the default profile-completion title when none was
        // passed.
        return title != null ? title : string(R.string.complete_personal_profile);
    }

    @Override
    protected void initViews() {
        nicknameEt = find(R.id.nickname_et);
        location = find(R.id.location_et);
        realNameEt = find(R.id.real_name_et);
        emailEt = find(R.id.email_et);
        qqEt = find(R.id.qq_et);
        wechatAccountEt = find(R.id.we_chat_et);
        avatar = find(R.id.avatar);
        leftButton = find(R.id.left_button);
        rightButton = find(R.id.right_button);
        // All these clicks go to onClick, which switches on the view id.
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        leftIcon.setOnClickListener(this);
        avatar.setOnClickListener(this);
        location.setOnClickListener(this);

        leftButton.setText(R.string.register_ignore);

        rightButton.setText(R.string.register_sure);

        // Runs after the views are found, since updateUI writes into them.
        updateUI();

    }

    @Override
    protected void onViewDidload() {

    }

    @Override
    public void onCreate() {
        title = getIntent().getStringExtra("title");
    }

    @Override
    public void updateUI() {
        // With no logged-in user the fields stay empty and cityId keeps its empty default.
        if (getApp().getCurrentUser() != null) {
            UserEntity user = getApp().getCurrentUser();
            ImageUtils.loadAvatar(this, user.getHunterAvatar(), avatar);
            nicknameEt.setText(user.getHunterNickname());
            location.setText(user.getHunterInfo().getCityname());
            realNameEt.setText(user.getHunterInfo().getRealname());
            emailEt.setText(user.getHunterInfo().getEmail());
            // A stored QQ of "0" is shown as an empty field instead of the digit.
            qqEt.setText(user.getHunterInfo().getQq().equals("0") ? "" : user.getHunterInfo().getQq());
            wechatAccountEt.setText(user.getHunterInfo().getWechat());

            // Keeping the saved city id lets the profile be submitted again without picking the
            // city.
            cityId = user.getHunterInfo().getCityid();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.avatar:
                // Each avatar click gets a fresh crop target in the cache dir, named after the
                // current time in milliseconds.
                avatarUrl = Uri.fromFile(new File(getApp().cacheDir(), System.currentTimeMillis() + ".jpg"));

                showChooseImageDialog();
                break;
            case R.id.location_et:
                LocationSelectionActivity.comeHere(this, REQUEST_TO_LOCATION);
                break;
            case R.id.left_icon:
                finish();
                break;
            case R.id.left_button:
                finish();
                break;
            case R.id.right_button:
                checkParams();
                break;
            // These three ids come from the image-choice dialog: camera, gallery and cancel.
            case R.id.choose_image_selection_01:
                // The camera helper returns the path it writes to, and the TAKE_PHOTO result later
                // crops that path.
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


    /**
     * Reads and checks the form from top to bottom. It returns at the first city or pattern
     * failure, so fields further down are not read on that pass. It sends the update only after
     * every check passes.
     */
    private void checkParams() {
        nickname = Utils.checkInputEmptyAndNotify(nicknameEt, "昵称不能为空");
        realname = Utils.checkInputEmptyAndNotify(realNameEt, "姓名不能为空");
        email = Utils.checkInputEmptyAndNotify(emailEt, "邮箱不能为空");
        // The city is checked by its shown name, which comes either from the saved profile or from
        // the location screen.
        if (this.location.getText().toString().isEmpty()) {
            Toast.makeText(app, "请选择城市", Toast.LENGTH_SHORT).show();
            return;
        }
        if (email != null && !email.matches("\\w+(\\x2e\\w+)*\\x40\\w+(\\x2e\\w+)+")) {
            emailEt.setError(getString(R.string.error_pattern_format_EMAIL));
            return;
        }

        qq = Utils.checkInputEmptyAndNotify(qqEt, "QQ不能为空");
        // Must start with 1–9 and contain only digits, so 12345 passes while 0123 and 12a fail.
        if (qq != null && !qq.matches("^[1-9]\\d*")) {
            qqEt.setError(getString(R.string.error_pattern_format_QQ));
            return;
        }

        wechat = Utils.checkInputEmptyAndNotify(wechatAccountEt, "微信不能为空");
        // Allows 3 to 20 letters, digits, hyphens or underscores: user_01 passes, while ab is too
        // short.
        if (wechat != null && !wechat.matches("[a-zA-Z0-9\\-_]{3,20}")) {
            wechatAccountEt.setError(getString(R.string.error_pattern_format_WEIXIN));
            return;
        }
        String token = getApp().getCurrentUser().getToken();
        // The request goes out only when Utils.checkAllNull returns true for all seven values,
        // including the token and cityId.
        if (Utils.checkAllNull(nickname, realname, email, qq, wechat, token, cityId)) {
            // Created on the first submission and reused by later ones.
            if (updateHunterProfileCallback == null) {
                updateHunterProfileCallback = new UpdateHunterProfileCallback() {
                    @Override
                    public void start() {
                        showProgressDialog(string(R.string.updating));
                    }

                    @Override
                    public void success(String data) {
                        // After the server update, a forced auto login reloads the in-memory user
                        // so it reflects the new profile before the screen closes.
                        getApp().autoLogin(true, new AutoLoginCallback() {

                            @Override
                            public void onLoginSuccess() {
                                progressDialog.cancel();
                                showToast("更新成功");

                                // Marks the refreshed user's profile as completed in memory only.
                                getApp().getCurrentUser().getHunterInfo().setPerfected("1");
                                if (!getApp().isMainPageStarted()) {//开启主页面
                                    startActivity(new Intent(PersonalProfileActivity.this, MainActivity.class));
                                }
                                finish();//完成之后关闭当前页面
                            }

                            @Override
                            public void onLoginDefault(String msg) {
                                progressDialog.cancel();
                                showToast(msg);
                            }
                        });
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
            NetRequest.updateHunterProfile(token, nickname, cityId, realname, email, qq, wechat, updateHunterProfileCallback);
        }

    }

    UpdateHunterProfileCallback updateHunterProfileCallback;

    UploadHunterAvatarCallback uploadHunterAvatarCallback;
    File des;

}
