/*
 * Complaint form with four required text fields plus proof images handled by GetImageWraper,
 * either as a new complaint on an announcement or as a re-complaint prefilled from an earlier
 * ComplaintDetailEntity. On submit, checkParams reads the fields and, when they pass, asks the
 * wrapper to compress the images. The wrapper then calls onFinish with the compressed images,
 * which sends either a re-complaint or a new complaint depending on isRe. A successful send closes
 * the screen.
 */
package activity.temp;

import activity.ToolbarActivity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseUIActivity;

import com.vellavia.starshunter.R;

import entity.ComplaintDetailEntity;

import java.util.List;

import netrequest.NetRequest;
import netrequest.callbacks.HunterArgueCallback;
import netrequest.callbacks.ReComplaintCallback;

import utils.Utils;

import view.FlowLayout;
import view.GetImageWraper;

public class HunterPostComplaintActivity extends ToolbarActivity implements GetImageWraper.OnCompressedFinished {
    EditText complianceEt;
    EditText contactEt;
    EditText identityEt;
    EditText instructionEt;
    TextView leftButton;
    TextView rightButton;
    FlowLayout proofImageContainer;
    ImageView addImage;
    GetImageWraper wrapper;
    HunterArgueCallback hunterArgueCallback;
    ReComplaintCallback reComplaintCallback;
    /**
     * These hold the intent extras at first and are then replaced by the form values in
     * checkParams, which onFinish sends.
     */
    String announceId,
            appealer,
            contact,
            identity,
            description;
    /**
     * Chooses both the prefill in updateUI and which request onFinish sends; it is false unless
     * the detail-based comeHere passed true.
     */
    boolean isRe = false;

    /**
     * Starts a new complaint for the announcement, for a result, with no prefill.
     */
    public static void comeHere(BaseUIActivity from, String announceId, int requestCode) {
        Intent it = new Intent(from, HunterPostComplaintActivity.class);
        it.putExtra("announceId", announceId);
        from.startActivityForResult(it, requestCode);
    }

    /**
     * Starts from an existing complaint, copying its fields into extras so the form can be
     * prefilled; the identity extra comes from getIdentify.
     */
    public static void comeHere(BaseUIActivity from, ComplaintDetailEntity detail, boolean isRe, int requestCode) {
        Intent it = new Intent(from, HunterPostComplaintActivity.class);
        it.putExtra("announceId", detail.getAnnounceId());
        it.putExtra("appealer", detail.getAppealer());
        it.putExtra("contact", detail.getContact());
        it.putExtra("identity", detail.getIdentify());
        it.putExtra("description", detail.getDescription());
        it.putExtra("isRe", isRe); // re complaint
        from.startActivityForResult(it, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is handed to the image wrapper, which owns the image picking
        // requests.
        wrapper.onActivityResult(resultCode, requestCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells the wrapper the screen is ending; the wrapper is created in initViews and is
        // assumed to exist here.
        wrapper.onFinish();
    }

    @Override
    protected int layoutResource() {
        return R.layout.activity_hunter_post_complaint;
    }

    @Override
    protected String setTitle() {
        return string(R.string.post_complaint);
    }

    @Override
    protected void initViews() {
        complianceEt = find(R.id.compliance_et);
        contactEt = find(R.id.contacts_et);
        identityEt = find(R.id.identity_et);
        instructionEt = find(R.id.instruction_et);
        leftButton = find(R.id.left_button);
        rightButton = find(R.id.right_button);
        proofImageContainer = find(R.id.image_proof_container);
        addImage = find(R.id.add_img);
        leftIcon.setOnClickListener(this);
        leftButton.setText(R.string.post_complaint_view_complaint_low);
        rightButton.setText(R.string.post_complaint_submit);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        // The wrapper shows the chosen proof images in the flow layout and reports compressed
        // results back through onFinish.
        wrapper = new GetImageWraper(proofImageContainer, this);
        wrapper.setOnCompressedFinished(this);
        // Prefills the form right after its views are found, when this is a re-complaint.
        updateUI();
    }

    @Override
    protected void onViewDidload() {

    }

    @Override
    public void onCreate() {
        announceId = getIntent().getStringExtra("announceId");
        appealer = getIntent().getStringExtra("appealer");
        contact = getIntent().getStringExtra("contact");
        identity = getIntent().getStringExtra("identity");
        description = getIntent().getStringExtra("description");
        isRe = getIntent().getBooleanExtra("isRe", false);
    }

    @Override
    public void updateUI() {
        if (isRe) {
            complianceEt.setText(appealer);
            contactEt.setText(contact);
            identityEt.setText(identity);
            instructionEt.setText(description);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_icon:
                finish();
                break;
            case R.id.right_button:
                checkParams();
                break;
        }
    }

    private void checkParams() {
        // Each field is read through Utils.checkInputEmptyAndNotify with its own message; all four
        // are read even if an earlier one fails.
        appealer = Utils.checkInputEmptyAndNotify(complianceEt, "申诉人不能为空");
        contact = Utils.checkInputEmptyAndNotify(contactEt, "联系方式不能为空");
        identity = Utils.checkInputEmptyAndNotify(identityEt, "身份证号不能为空");
        description = Utils.checkInputEmptyAndNotify(instructionEt, "详细说明不能为空");

        // Compression, and with it the request in onFinish, starts only when Utils.checkAllNull
        // accepts the four values.
        if (Utils.checkAllNull(
                new String[]{appealer, contact, identity, description}
        )) wrapper.compressedImage();
    }

    @Override
    public void onFinish(List<String> compressedImgs) {
        if (isRe) {
            if (reComplaintCallback == null) {
                reComplaintCallback = new ReComplaintCallback() {
                    @Override
                    public void start() {
                        showProgressDialog("正在提交...");
                    }

                    @Override
                    public void success(String mesage) {
                        progressDialog.cancel();
                        showToast("提交成功");
                        // Closes the form after a successful re-complaint; a failure only shows a
                        // toast and keeps the input.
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
            NetRequest.reComplaint(getApp().getCurrentUser().getToken(), announceId, appealer, contact, identity, description, compressedImgs, reComplaintCallback);
        } else {
            if (hunterArgueCallback == null) {
                hunterArgueCallback = new HunterArgueCallback() {
                    @Override
                    public void start() {
                        showProgressDialog("正在提交...");
                    }

                    @Override
                    public void success(String mesage) {
                        progressDialog.cancel();
                        showToast("提交成功");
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

            // Sends a new complaint for announceId with the compressed proof images.
            NetRequest.hunterComplaint(getApp().getCurrentUser().getToken(), announceId, appealer, contact, identity, description, compressedImgs, hunterArgueCallback);
        }
    }
}
