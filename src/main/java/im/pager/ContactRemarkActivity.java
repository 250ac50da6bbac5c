/*
 * Shows one friend's contact remark (name, phone and picture) and, in EDIT state, lets the user
 * change it and save it. A caller starts it through goToContactRemarkActivity, which passes the
 * friend id, a NORMAL or EDIT state and an IM identifier as extras. initViews reads these extras,
 * sets up the fields for the state and asks the server for the current remark, which
 * updateUI(String) writes into the views. In EDIT state, tapping the picture picks a new cache
 * target avatarUrl and opens the chooser. A camera or gallery image goes through needCrop, and the
 * crop result is loaded from avatarUrl. Confirm compresses that file into des and uploads the
 * remark, then sets the same remark name through the IM friendship manager; onDestroy deletes both
 * temporary files.
 */
package im.pager;

import activity.ToolbarActivity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.vellavia.starshunter.R;
import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;

import java.io.File;

import netrequest.NetRequest;
import netrequest.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

import utils.ImageUtils;
import utils.Utils;

public class ContactRemarkActivity extends ToolbarActivity {

    /**
     * Values of the "state" extra; setTitle falls back to the NORMAL title for any other value,
     * and initViews then leaves the views as the layout defines them.
     */
    public static final int NORMAL = 0;
    public static final int EDIT = 1;

    /**
     * Request codes that onActivityResult switches on, so the three values must stay distinct.
     */
    private static final int REQUEST_TO_TAKE_PHOTO = 123; // 拍摄图片
    private static final int REQUEST_TO_CHOOSE_PHOTO = 124; // 选择图片
    private static final int REQUEST_TO_CROP = 125; // 裁剪图片

    /**
     * Path of the source image: the value returned by takePhoto for the camera, or the path
     * resolved from the gallery Uri; it is the input to needCrop.
     */
    private String tempPath;
    /**
     * Target file in the app cache directory, given a new millisecond-timestamp name on each
     * picture tap; it is also deleted in onDestroy.
     */
    private Uri avatarUrl;
    private File file;
    /**
     * Compressed copy of the picture that is uploaded; it stays null when no picture file exists,
     * so setFriendRemark is then called with a null file.
     */
    private File des;


    private EditText chat_remark_name;
    private EditText chat_remark_phone;
    private ImageView chat_remark_pic;
    private View chat_remark_comfirm;
    private View bottom_bar;

    private String friendId;
    /**
     * Set only in EDIT state; after the server accepts the change, it is the account passed to the
     * IM setFriendRemark call.
     */
    private String indentify;

    /**
     * Only "state" selects the mode; in NORMAL state the "indentify" extra is never read.
     */
    public static void goToContactRemarkActivity(Context context, String friendId, int state, String indentify) {
        Intent intent = new Intent(context, ContactRemarkActivity.class);
        intent.putExtra("friendId", friendId);
        intent.putExtra("state", state);
        intent.putExtra("indentify", indentify);
        context.startActivity(intent);
    }
    @Override
    public void onCreate() {

    }

    @Override
    protected void onViewDidload() {

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both temporary images live in the cache directory and are removed when the screen goes
        // away, whether or not they were uploaded.
        if(des!=null) {
            des.delete();
        }
        if(avatarUrl!=null) {
            new File(avatarUrl.getPath()).delete();
        }
    }

    @Override
    protected int layoutResource() {
        return R.layout.activity_contact_remark;
    }

    @Override
    protected String setTitle() {
        int state = getIntent().getIntExtra("state", NORMAL);
        String s = "";
        switch (state) {
            case NORMAL:
                s = getString(R.string.chat_remark_page_title);
                break;
            case EDIT:
                s = getString(R.string.chat_remark_page_title_edit);
                break;
            default:
                s = getString(R.string.chat_remark_page_title);
                break;
        }
        return s;
    }

    @Override
    protected void initViews() {
        leftIcon.setOnClickListener(this);
        this.chat_remark_name  = find(R.id.chat_remark_name);
        this.chat_remark_phone = find(R.id.chat_remark_phone);
        this.chat_remark_pic   = find(R.id.chat_remark_pic);
        this.chat_remark_comfirm = find(R.id.chat_remark_comfirm);
        this.bottom_bar = find(R.id.bottom_bar);

        friendId = getIntent().getStringExtra("friendId");
        // NORMAL disables both fields and hides the confirm bar, so the picture and confirm
        // listeners are attached only in EDIT.
        int state = getIntent().getIntExtra("state", NORMAL);
        switch (state) {
                case NORMAL:
                chat_remark_phone.setEnabled(false);
                chat_remark_name.setEnabled(false);
                bottom_bar.setVisibility(View.GONE);
                break;
            case EDIT:
                chat_remark_phone.setEnabled(true);
                chat_remark_name.setEnabled(true);
                leftIcon.setOnClickListener(this);
                chat_remark_pic.setOnClickListener(this);
                chat_remark_comfirm.setOnClickListener(this);
                bottom_bar.setVisibility(View.VISIBLE);
                indentify = getIntent().getStringExtra("indentify");;
                break;
            default:break;
        }
        // Loads the current remark in both states; the error and state callbacks do nothing, so
        // the fields stay as the layout left them on failure.
        NetRequest.getFriendRemark(this.app.getCurrentUser().getToken(), friendId, new RequestCallback() {
            @Override
            public void success(String data) {
                updateUI(data);
            }

            @Override
            public void error(Throwable ex) {

            }

            @Override
            public void onSateChanged(String state, String errorMsg) {

            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so avatarUrl may still name a file that was
        // never written.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case REQUEST_TO_TAKE_PHOTO:
                    // 使用拍摄照片，则需要裁剪图片
                    needCrop(tempPath, avatarUrl, REQUEST_TO_CROP);
                    break;

                case REQUEST_TO_CHOOSE_PHOTO: // 选择照片来自于图库，则需要裁剪图片
                    // The gallery returns a Uri, not a file path, so it is converted before
                    // cropping; an empty result shows a toast and stops there.
                    tempPath = Utils.getUrlPath(this, data.getData());
                    if (TextUtils.isEmpty(tempPath)) {
                        showToast("图片地址获取失败");
                        return;
                    }
                    needCrop(tempPath, avatarUrl, REQUEST_TO_CROP);
                    break;

                case REQUEST_TO_CROP:
                    // The crop output is read back from avatarUrl's path, the same target that was
                    // passed to needCrop.
                    ImageUtils.loadImage(this, avatarUrl.getPath(), chat_remark_pic);
                    break;
            }
        }
    }

    /**
     * Expects a JSON object with "remark", "phone" and "mold" keys. getString throws on a missing
     * key, and the catch only logs it, so fields set before that key keep their new values; for
     * example, {"remark":"A","phone":"1"} fills both text fields but loads no picture.
     */
    private void updateUI(String data) {
        try {
            JSONObject json = new JSONObject(data);
            chat_remark_name.setText(json.getString("remark"));
            chat_remark_phone.setText(json.getString("phone"));
            ImageUtils.loadImage(this,json.getString("mold"),chat_remark_pic);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // These three ids belong to the chooser dialog opened by showChooseImageDialog.
            case R.id.choose_image_selection_01://拍摄头像
                tempPath = takePhoto(REQUEST_TO_TAKE_PHOTO);
                break;
            case R.id.choose_image_selection_02://从图库选择
                chooseImageFromGallery(REQUEST_TO_CHOOSE_PHOTO);
                break;
            case R.id.choose_image_selection_03://取消
                chooseImageDialog.cancel();
                break;
            case R.id.left_icon:
                finish();
                break;
            case R.id.chat_remark_pic:
                // A new file name per tap keeps each attempt's output separate.
                avatarUrl = Uri.fromFile(new File(getApp().cacheDir(), System.currentTimeMillis() + ".jpg"));
                showChooseImageDialog();
                break;
            case R.id.chat_remark_comfirm:
                updateFriendRemark();
                break;
            default:break;
        }

    }

    private void updateFriendRemark() {
        // The progress dialog opens before compression, and every path after this, including the
        // compression failure, cancels it.
        showProgressDialog(string(R.string.compressing));
        // avatarUrl is set as soon as the picture is tapped, so it can point to a file that was
        // never written if the user cancels; then only the text fields are sent.
        if (avatarUrl != null && new File(avatarUrl.getPath()).exists()) {
            File origin = new File(avatarUrl.getPath());
            // The picture is scaled to the measured size of the image view.
            des = new File(getApp().cacheDir(), System.currentTimeMillis() + ".jpg");
            Utils.compressImageAndWriteToFile(origin.getPath(), des.getPath(), chat_remark_pic.getMeasuredWidth(), chat_remark_pic.getMeasuredHeight());
            // An empty output file is treated as a failed compression, and the method returns
            // without sending anything.
            if (des.length() == 0) {
                progressDialog.cancel();
                System.err.println("------压缩出错");
                return;
            } else {
                System.err.println("-------头像大小:" + des.length() / 1024 + "kb");
            }
        }
        // The server is updated first, and only on its success is the IM remark changed; if the IM
        // call then fails, the server already holds the new values.
        NetRequest.setFriendRemark(app.getCurrentUser().getToken(),
                friendId, chat_remark_phone.getText().toString(),
                chat_remark_name.getText().toString(), des,
                new RequestCallback() {
                    @Override
                    public void success(String data) {
                        TIMFriendshipManager.getInstance().setFriendRemark(indentify, chat_remark_name.getText().toString(),
                                new TIMCallBack() {
                                    @Override
                                    public void onError(int i, String s) {
                                        showToast("TM备注更新失败");
                                        progressDialog.cancel();
                                    }

                                    @Override
                                    public void onSuccess() {
                                        showToast("备注更新成功");
                                        progressDialog.cancel();
                                    }
                                });
                    }

                    @Override
                    public void error(Throwable ex) {
                        showToast("备注更新失败");
                        progressDialog.cancel();
                    }

                    @Override
                    public void onSateChanged(String state, String errorMsg) {
                        progressDialog.cancel();
                        showToast("备注更新失败...state=" + state + " msg:" + errorMsg);
                    }
                });
    }
}
