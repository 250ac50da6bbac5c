/*
 * Lets a user fill in a model profile (avatar, nickname, city, job types, height, weight and
 * photos) and submits it. initViews builds the job selector and image picker, then prefills
 * everything from the current user. An avatar tap lets the user shoot or pick a photo, which
 * onActivityResult crops into a fresh cache file at avatarUrl; a compressed copy is then uploaded.
 * Photos returned by the picker through onGetImage or onMultipleImage go into the temps queue and
 * upload one at a time. The confirm button validates the form, posts it with the user's token,
 * updates the cached user and logs in again before closing with RESULT_OK.
 */
package activity.temp;

import activity.ToolbarActivity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import application.AutoLoginCallback;

import com.vellavia.starshunter.R;

import entity.City;
import entity.JobTypeEntity;
import entity.UploadImageResultEntity;
import entity.UserEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import netrequest.NetRequest;
import netrequest.callbacks.RegisterModelCallback;
import netrequest.callbacks.UploadModelAvatarCallback;
import netrequest.callbacks.UploadModelImgCallback;

import org.json.JSONException;
import org.json.JSONObject;

import utils.ImageUtils;
import utils.Utils;

import view.FlowLayout;
import view.GetImageWraper;
import view.JobTypesWrapper;

public class RegisterModelProfileActivity extends ToolbarActivity implements GetImageWraper.OnGetImage{

    ImageView avatar;
    /**
     * Crop target for the avatar. A new timestamped cache file is chosen on each avatar tap, and
     * onDestroy deletes the current one.
     */
    Uri avatarUrl;
    EditText nicknameEt;
    TextView location;
    EditText statusEt;
    EditText weightEt;
    JobTypesWrapper wrapper;
    ImageView addImg;
    TextView confirmButton;

    TabLayout tabs;
    FlowLayout skillsContainer;
    FlowLayout imagesContainer;
    // 上传图片
    GetImageWraper imgWrapper;
    /**
     * Queue of local image paths still to upload. The head is removed after each successful upload
     * or when its file is missing.
     */
    List<String> temps;
    /**
     * Source for cropping: either the path takePhoto returned or the gallery path resolved in
     * onActivityResult.
     */
    String tempPath;

    String title;
    String nickname;
    String height;
    String weight;
    /**
     * Empty until a city is picked in LocationSelectionActivity or prefilled from the user's model
     * info.
     */
    String cityId = "";

    RegisterModelCallback registerModelCallback;
    UploadModelAvatarCallback uploadModelAvatarCallback;
    UploadModelImgCallback uploadModelImgCallback;

    /**
     * Compressed avatar copy. It is deleted after a successful upload, at the start of the next
     * avatar upload, or in onDestroy.
     */
    File compressed;
    File imgCompressed;

    /**
     * Request codes routed in onActivityResult: camera and gallery both lead to REQUEST_TO_CROP,
     * which leads to the avatar upload.
     */
    final int REQUEST_TO_TAKE_PHOTO = 0;
    final int REQUEST_TO_CHOOSE_PHOTO = 1;
    final int REQUEST_TO_CROP = 2;
    final int REQUEST_TO_CHOOSE_CITY = 3;

    /**
     * Passes the title as an extra; onCreate() reads it and setTitle() shows it.
     */
    public static void comeHere(Activity from, String title) {
        Intent it = new Intent(from, RegisterModelProfileActivity.class);
        it.putExtra("title", title);
        from.startActivity(it);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(avatarUrl != null) {
            new File(avatarUrl.getPath()).delete();
        }

        if(compressed != null) {
            compressed.delete();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar:
                // Each tap picks a new crop target named by the current time in milliseconds
                // before the chooser opens.
                avatarUrl = Uri.fromFile(new File(getApp().cacheDir(), System.currentTimeMillis()+".jpg"));
                showChooseImageDialog();
                break;
            case R.id.location_et:
                LocationSelectionActivity.comeHere(this, REQUEST_TO_CHOOSE_CITY);
                break;
            case R.id.left_icon:
                finish();
                break;
            case R.id.one_button:
                checkParams();
                break;
            case R.id.choose_image_selection_01:
                // takePhoto returns the path the camera will write to; it is kept so the crop step
                // has a source.
                tempPath = takePhoto(REQUEST_TO_TAKE_PHOTO);
                break;
            case R.id.choose_image_selection_02:
                chooseImageFromGallery(REQUEST_TO_CHOOSE_PHOTO);
                break;
            case R.id.choose_image_selection_03:
                chooseImageDialog.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled here, but every result, including cancelled ones,
        // still reaches imgWrapper at the end.
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TO_TAKE_PHOTO:
                    needCrop(tempPath, avatarUrl, REQUEST_TO_CROP);
                    break;
                case REQUEST_TO_CHOOSE_PHOTO: {
                    // The gallery Uri is resolved to a file path. An empty path aborts before
                    // cropping, and the early return also skips the imgWrapper call at the end.
                    tempPath = Utils.getUrlPath(this, data.getData());
                    if (TextUtils.isEmpty(tempPath)) {
                        showToast("图片地址获取失败");
                        return;
                    }
                    needCrop(tempPath, avatarUrl, REQUEST_TO_CROP);
                    break;
                }
               case REQUEST_TO_CROP: {
                   // After cropping, the chooser closes and the avatar upload starts; any
                   // exception from the upload is printed and swallowed.
                   chooseImageDialog.cancel();
                   try {
                       uploadAvatar();
                   }catch (Exception e) {
                       e.printStackTrace();
                   }

                    break;
                }
                case REQUEST_TO_CHOOSE_CITY: {
                    // The chosen city comes from the application's bridge data, not from the
                    // result Intent.
                    City city = (City) getApp().getBridgeData();
                    location.setText(city.getName());
                    cityId = city.getId();
                    break;
                }
            }
        }

        imgWrapper.onActivityResult(resultCode, requestCode, data);
    }


    @Override
    protected int layoutResource() {
        return R.layout.activity_register_model_profile;
    }

    @Override
    protected String setTitle() {
        // title is read in onCreate(); when no "title" extra was passed, the register string is
        // shown instead.
        return title != null ? title : string(R.string.register);
    }

    @Override
    protected void initViews() {
        avatar = find(R.id.avatar, true);
        nicknameEt = find(R.id.nickname_et, true);
        statusEt = find(R.id.status_et, true);
        weightEt = find(R.id.weight_et, true);
        location = find(R.id.location_et, true);
        confirmButton = find(R.id.one_button, true);
        confirmButton.setText(R.string.register_model_profile_confirm);
        addImg = find(R.id.add_img, true);
        tabs = find(R.id.job_tabs);
        skillsContainer = find(R.id.skills_container, true);
        imagesContainer = find(R.id.add_imgs_container, true);


        confirmButton.setOnClickListener(this);
        leftIcon.setOnClickListener(this);
        avatar.setOnClickListener(this);
        location.setOnClickListener(this);
        leftIcon.setVisibility(View.VISIBLE);

        // 职业选择器
        wrapper = new JobTypesWrapper(this, tabs, skillsContainer, getResources().getStringArray(R.array.register_model_profile_skills), getApp().getJobTypes());
        // 上传图片器
        imgWrapper = new GetImageWraper(imagesContainer, this);
        // Picked images come back through onGetImage or onMultipleImage below.
        imgWrapper.setOnGetImage(this);

        // Prefills only after all views and both wrappers exist, since updateUI writes into them.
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
        // Nothing is prefilled without a current user. With one, every field, including jobs and
        // photos, comes from its model info.
        if(getApp().getCurrentUser() != null) {
            UserEntity user = getApp().getCurrentUser();
            ImageUtils.loadAvatar(this, user.getModelAvatar(), avatar);
            nicknameEt.setText(user.getModelNickname());

            location.setText(user.getModelInfo().getCityname());
            cityId  = user.getModelInfo().getCityid();



            for(JobTypeEntity job : user.getModelInfo().getJobs()) {
                // Marks each saved job by its type and id so the job tabs show the earlier
                // choices.
                wrapper.setSelected(job.getJobType(), job.getId());
            }

            // Height is shown in statusEt, and checkParams later reads that same field as height.
            statusEt.setText(user.getModelInfo().getHeight());
            weightEt.setText(user.getModelInfo().getWeight());

            imgWrapper.addImage(user.getModelInfo().getPhoto());

        }
    }

    private void checkParams() {
        // All three fields are read before any branching, so each empty one gets its notice in the
        // same tap.
        nickname = Utils.checkInputEmptyAndNotify(nicknameEt, "昵称不能为空");
        weight = Utils.checkInputEmptyAndNotify(weightEt, "体重不能为空");
        height = Utils.checkInputEmptyAndNotify(statusEt, "身高不能为空");
        if(location.getText().toString().isEmpty()) {
            Toast.makeText(app, "请选择城市", Toast.LENGTH_SHORT).show();
            location.setError("请选择城市");
        } else if (Utils.checkAllNull(nickname, weight, height)) {
            if(wrapper.getSelectedJobType().size() == 0) {
                showToast("请选择职业");
            } else if(imgWrapper.getRawImageUrls().size() == 0) {
                showToast("请上传靓照");
            } else {
                registerModel();
            }
        }

    }

    private void registerModel() {
        if(registerModelCallback == null) {
            registerModelCallback = new RegisterModelCallback() {
                @Override
                public void start() {
                    showProgressDialog("正在提交...");
                }

                @Override
                public void success(String result) {
                    // 同步
                    UserEntity user = getApp().getCurrentUser();
                    // Copies the submitted values into the cached user and marks it perfected "1".
                    // The avatar path is set only if an avatar was picked on this screen.
                    UserEntity.ModelInfo info = user.getModelInfo();
                    if(avatarUrl != null) {
                        info.setAvatar(avatarUrl.getPath());
                    }
                    info.setNickname(nickname);
                    info.setWeight(weight);
                    info.setHeight(height);
                    info.setPerfected("1");

                    // Runs autoLogin(true, ...) before closing; only its success returns RESULT_OK
                    // and finishes the screen.
                    app.autoLogin(true, new AutoLoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            showToast("提交成功");
                            setResult(RESULT_OK);
                            progressDialog.cancel();
                            finish();
                        }

                        @Override
                        public void onLoginDefault(String msg) {
                            // On login failure the dialog is closed and the screen stays.
                            progressDialog.cancel();
                            Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
                        }
                    });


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

        // Sends the current user's token with the form fields and selected job ids; avatar and
        // photos are uploaded by their own requests.
        NetRequest.registerModel(getApp().getCurrentUser().getToken(), nickname, cityId, wrapper.getSelectedJobIds(),
                height, weight, registerModelCallback);
    }


    private void uploadAvatar() {
        if(uploadModelAvatarCallback == null) {
            uploadModelAvatarCallback = new UploadModelAvatarCallback() {
                @Override
                public void start() {
                    showProgressDialog(string(R.string.changing_avatar));
                }

                @Override
                public void success(UploadImageResultEntity result) {
                    progressDialog.cancel();
                    showToast("上传成功");
                    // Only the compressed copy is deleted; the cropped file at avatarUrl stays and
                    // is loaded into the avatar view.
                    compressed.delete();
                    compressed = null;
                    ImageUtils.loadAvatar(RegisterModelProfileActivity.this, avatarUrl, avatar);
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
        // 压缩图片：每次裁剪都重新压缩，上次上传失败或压缩为空留下的文件先删掉
        if(compressed != null) {
            compressed.delete();
            compressed = null;
        }
        if(compressed == null) {
            compressed = new File(getApp().cacheDir(), System.currentTimeMillis() + ".jpg");
            // The target size is the avatar ImageView's measured width and height.
            Utils.compressImageAndWriteToFile(avatarUrl.getPath(),
                    compressed.getPath(), avatar.getMeasuredWidth(), avatar.getMeasuredHeight());
        }


        // 上传
        if (compressed.exists() && compressed.length() > 0) {
            // Size is logged in whole kilobytes by integer division, e.g. 51200 bytes prints
            // "50kb"; the upload runs only if compression produced a non-empty file.
            System.err.println("------头像大小:" + compressed.length() / 1024 + "kb");
                NetRequest.uploadModelAvatar(getApp().getCurrentUser().getToken(), compressed, uploadModelAvatarCallback);

        }
    }

    private void uploadModelImgs() {
        // An empty queue ends the upload chain and closes the dialog if it is showing.
        if(temps.size() == 0) {
            if(progressDialog.isShowing()) {
                progressDialog.cancel();
            }
            return;
        }
        if(uploadModelImgCallback == null) {
            uploadModelImgCallback = new UploadModelImgCallback() {
                @Override
                public void start() {
                    showProgressDialog("正在上传图片...");
                }

                @Override
                public void success(String result) {
                    try {
                        JSONObject j = new JSONObject(result);
                        String url = j.optString("thumbImg");
                        // The server's "thumbImg" value is appended to the cached user's photo
                        // list; a JSON parse failure is printed and the queue still advances.
                        getApp().getCurrentUser().getModelInfo().getPhoto().add(url);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    temps.remove(0);
                    imgCompressed.delete();
                    isProcessing = false;
                    if(temps.size() == 0) {
                        progressDialog.cancel();
                        showToast("上传完毕...");
                    } else {
                        // Starts the next head only after the previous upload succeeds, so uploads
                        // run strictly one after another.
                        uploadModelImgs();
                    }

                }

                @Override
                public void error(Throwable error) {
                    // Error and state-change paths close the dialog without removing the head, so
                    // the remaining paths stay in temps until a new selection replaces them.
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

        // 上传
        if(new File(temps.get(0)).exists()) {
            // Each photo is compressed toward 400×600 into a new timestamped cache file, which is
            // deleted after its upload succeeds.
            imgCompressed = new File(getApp().cacheDir(), System.currentTimeMillis() + ".jpg");
            Utils.compressImageAndWriteToFile(temps.get(0),
                    imgCompressed.getPath(), 400, 600);
            System.err.println("------图片大小:" + imgCompressed.length()/1024+"kb");
            System.err.println("------开始上传:" + imgCompressed.getName());
            NetRequest.uploadModelImg(getApp().getCurrentUser().getToken(), imgCompressed, uploadModelImgCallback);
        } else {
            // A missing file is reported, dropped from the queue and skipped, and the chain
            // continues with the next path.
            showToast("图片"+temps.get(0)+"不存在");
            temps.remove(0);
            uploadModelImgs();
        }
    }

    @Override
    public void onGetImage(String url) {
        // Each callback replaces temps with a fresh list, so a new selection discards any paths
        // still pending.
        temps = new ArrayList<>();
        temps.add(url);
        uploadModelImgs();
    }

    @Override
    public void onMultipleImage(List<String> urls) {
        temps = new ArrayList<>();
        temps.addAll(urls);
        uploadModelImgs();
    }
}
