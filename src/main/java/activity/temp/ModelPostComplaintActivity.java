/*
 * Collects a complaint against one announcement and submits it with proof images, either as a new
 * complaint or as a resubmission of an earlier one. The announcement fields arrive as intent
 * extras; a resubmission also receives a ComplaintEntity through the application's bridge data,
 * which holds the earlier appellant fields. onCreate builds the `data` holder, and initViews binds
 * the views and calls updateUI, which reads `data`, `type` and `isRe`, so these must already be
 * set by then. Tapping submit runs checkParams, which validates the form, copies it into `data`
 * and starts image compression. The image wrapper then calls onFinish, which sends the request to
 * the new-complaint endpoint or the resubmit endpoint depending on `isRe`.
 */
package activity.temp;

import activity.ToolbarActivity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import application.XingmiApplication;

import base.BaseUIActivity;

import com.google.gson.Gson;
import com.vellavia.starshunter.R;

import entity.AppealResultEntity;
import entity.ComplaintDetailEntity;
import entity.ComplaintEntity;

import java.util.Calendar;
import java.util.List;

import netrequest.NetRequest;
import netrequest.callbacks.ModelArgueCallback;
import netrequest.callbacks.ReComplaintCallback;

import utils.Utils;

import view.FlowLayout;
import view.GetImageWraper;

/**
 * Implements OnCompressedFinished so that the image wrapper can report the compressed image paths
 * back to this activity once checkParams has started compression.
 */
public class ModelPostComplaintActivity extends ToolbarActivity implements GetImageWraper.OnCompressedFinished {
    TextView announceNumberEt;
    TextView posterEt;
    TextView addressEt;
    TextView dateEt;
    EditText complianceEt;
    EditText contactEt;
    EditText identityEt;
    EditText instructionEt;
    TextView unpaidTv;
    TextView notPayAllTv;
    TextView leftButton;
    TextView rightButton;
    FlowLayout proofImageContainer;
    ImageView addImage;
    TextView anounceTypeEt;

    /**
     * Copied from the intent extras in onCreate; checkParams sends these values rather than
     * anything the user edits on screen.
     */
    String announceId;
    String type;
    String publisher;
    String address;
    String workTime;
    /**
     * Holds "1" or "2" after one of the two reason options is tapped, or the earlier complaint's
     * reason on a resubmit; checkParams refuses to submit while it is empty.
     */
    String reason;

    /**
     * Form state that is sent to the server; it is either the bridged entity or a fresh one, and
     * checkParams and onFinish fill it before each request.
     */
    ComplaintEntity data;

    GetImageWraper imgWrapper;

    /**
     * Both callbacks are created on the first submit and reused for later submits from this
     * screen.
     */
    ModelArgueCallback modelArgueCallback;
    ReComplaintCallback reComplaintCallback;

    /**
     * False unless the intent carries isRe, so the six-argument comeHere always opens a blank, new
     * complaint.
     */
    boolean isRe = false;

    /**
     * Starts a new complaint; it sets no bridge data and no isRe extra, so updateUI leaves the
     * appellant, contact, ID card, description and reason empty.
     */
    public static void comeHere(BaseUIActivity from, String announceId, String publisher, String type, String address, String workTime, int requestCode) {
        Intent it = new Intent(from, ModelPostComplaintActivity.class);
        it.putExtra("announceId", announceId);
        it.putExtra("publisher", publisher);
        it.putExtra("type", type);
        it.putExtra("address", address);
        it.putExtra("workTime", workTime);
        from.startActivityForResult(it, requestCode);
    }

    /**
     * Entry for resubmitting from an existing complaint detail. The full entity travels through
     * the application's bridge data, and the intent carries the id, publisher, type, address, work
     * time and isRe. Type is fixed to "1", and the announce number reuses the announce id.
     */
    public static void comeHere(BaseUIActivity from, ComplaintDetailEntity detail, boolean isRe, int requestCode) {
        Intent it = new Intent(from, ModelPostComplaintActivity.class);

        ComplaintEntity ce = new ComplaintEntity();

        ce.setAnnounceId(detail.getAnnounceId());
        ce.setAnnounceNum(detail.getAnnounceId());
        ce.setPublisher(detail.getPublisher());
        ce.setType("1");
        ce.setAddress(detail.getAddress());
        ce.setAppealer(detail.getAppealer());
        ce.setCardId(detail.getIdentify());
        ce.setContact(detail.getContact());
        ce.setDescription(detail.getDescription());
        ce.setReason(detail.getReason());
        ce.setWorkDate(detail.getWorkTime());

        //Set BridgeData for "re"
        XingmiApplication.getInstance().setBridgeData(ce);

        // onCreate copies these extras back over the bridged entity's announcement fields, so the
        // extras decide what is shown and sent even where the entity differs.
        it.putExtra("announceId", detail.getAnnounceId());
        it.putExtra("announceNum", detail.getAnnounceId());
        it.putExtra("publisher", detail.getPublisher());
        it.putExtra("type", ce.getType());
        it.putExtra("address", ce.getAddress());
        it.putExtra("workTime", ce.getWorkDate());
        it.putExtra("isRe", isRe);
        from.startActivityForResult(it, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to the image wrapper with resultCode first and requestCode
        // second; nothing else here looks at results, including the one from the instruction
        // screen opened with request 555.
        imgWrapper.onActivityResult(resultCode, requestCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // imgWrapper is created in initViews, so this relies on initViews having run before
        // destruction.
        imgWrapper.onFinish();
    }

    @Override
    protected int layoutResource() {
        return R.layout.activity_model_post_complaint;
    }

    @Override
    protected String setTitle() {
        return string(R.string.post_complaint);
    }

    @Override
    protected void initViews() {
        announceNumberEt = find(R.id.announce_number_et);
        posterEt = find(R.id.poster_et);
        addressEt = find(R.id.address_et);
        dateEt = find(R.id.date_et);
        complianceEt = find(R.id.compliance_et);
        contactEt = find(R.id.contacts_et);
        identityEt = find(R.id.identity_et);
        instructionEt = find(R.id.instruction_et);
        unpaidTv = find(R.id.not_paid);
        notPayAllTv = find(R.id.not_paid_all);
        leftButton = find(R.id.left_button);
        rightButton = find(R.id.right_button);
        proofImageContainer = find(R.id.image_proof_container);
        addImage = find(R.id.add_img);
        anounceTypeEt = find(R.id.announce_type_et);

        // The activity is the listener for every view, and onClick tells them apart by view id.
        unpaidTv.setOnClickListener(this);
        notPayAllTv.setOnClickListener(this);
        leftIcon.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        rightIcon.setCompoundDrawablesWithIntrinsicBounds(null, null,
                drawable(R.mipmap.icon_tousu), null);

        leftButton.setText(R.string.post_complaint_view_complaint_low);
        rightButton.setText("提交");
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        // updateUI sets these two fields again from `data`, which onCreate filled from the same
        // extras.
        announceNumberEt.setText(announceId);
        posterEt.setText(publisher);

        // Selected proof images are shown inside proofImageContainer, and compression results come
        // back through onFinish.
        imgWrapper = new GetImageWraper(proofImageContainer, this);
        imgWrapper.setOnCompressedFinished(this);

        updateUI();
    }

    @Override
    protected void onViewDidload() {

    }

    @Override
    public void onCreate() {
        // On a resubmission this is the ComplaintEntity stored by the four-argument comeHere; if
        // nothing is stored, a fresh entity is used.
        Object temp = getApp().getBridgeData();
        if (temp != null) {
            data = (ComplaintEntity) temp;
        }
        if (data == null) { //Create a new holder
            data = new ComplaintEntity();
        }

        // The intent extras overwrite the bridged entity's announcement fields.
        Intent it = getIntent();
        announceId = it.getStringExtra("announceId");
        type = it.getStringExtra("type");
        publisher = it.getStringExtra("publisher");
        address = it.getStringExtra("address");
        workTime = it.getStringExtra("workTime");
        // The six-argument comeHere never puts isRe, so this defaults to false for new complaints.
        isRe = it.getBooleanExtra("isRe", false);

        //Save some data to data holder
        data.setAnnounceId(announceId);
        // The announce number is always set equal to the announce id.
        data.setAnnounceNum(announceId);
        data.setPublisher(publisher);
        data.setAddress(address);
        data.setWorkDate(workTime);
        data.setType(type);
    }

    @Override
    public void updateUI() {
        announceNumberEt.setText(data.getAnnounceId());
        posterEt.setText(data.getPublisher());
        addressEt.setText(data.getAddress());
        dateEt.setText(data.getWorkDate());
        // This checks the type field rather than data.getType().
        anounceTypeEt.setText("1".equals(type) ? "①手单" : "转发单");

        // Only on a resubmit are the appellant fields filled from the earlier complaint. Copying
        // its reason into `reason` lets checkParams pass without tapping a reason again; a reason
        // other than "1" or "2" selects neither option but is still sent.
        if (isRe) {
            complianceEt.setText(data.getAppealer());
            contactEt.setText(data.getContact());
            identityEt.setText(data.getCardId());
            instructionEt.setText(data.getDescription());
            reason = data.getReason();
            if ("1".equals(data.getReason())) {
                unpaidTv.setSelected(true);
                notPayAllTv.setSelected(false);
            } else if ("2".equals(data.getReason())) {
                unpaidTv.setSelected(false);
                notPayAllTv.setSelected(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date_et:
                // The picker starts on today's date unless the date field holds text that
                // Utils.getTimeInMillies can parse; if parsing throws, it falls back to today.
                // Calendar.MONTH is zero-based, which is the same convention DatePickerDialog
                // expects.
                Calendar cal = Calendar.getInstance();
                int yearInt = cal.get(Calendar.YEAR);
                int monthInt = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DATE);

                if (!TextUtils.isEmpty(dateEt.getText())) {
                    try {
                        long millies = Utils.getTimeInMillies(dateEt.getText()
                                .toString());
                        cal.setTimeInMillis(millies);
                        yearInt = cal.get(Calendar.YEAR);
                        monthInt = cal.get(Calendar.MONTH);
                        day = cal.get(Calendar.DATE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                showDatePicker(yearInt, monthInt, day);
                break;
            case R.id.not_paid_all:
                // The two reason options behave as a radio pair: selecting one deselects the
                // other.
                unpaidTv.setSelected(false);
                notPayAllTv.setSelected(true);
                // Checked by checkParams. On a resubmit updateUI sets it from the old complaint.
                reason = "2";
                break;

            case R.id.not_paid:
                unpaidTv.setSelected(true);
                notPayAllTv.setSelected(false);
                reason = "1";
                break;
            case R.id.left_icon:
                // Closes the screen without calling setResult.
                finish();
                break;
            case R.id.right_icon:
                // The toolbar icon and the left button both open the instruction screen with
                // request 555.
                ComplaintInstructionActivity.comeHere(this, 0, 555);
                break;
            case R.id.left_button:
                ComplaintInstructionActivity.comeHere(this, 0, 555);
                break;
            case R.id.right_button:
                checkParams();
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one field shows an error
     * at a time. Text fields are trimmed, which means a value made only of spaces counts as empty.
     */
    private void checkParams() {
        if (TextUtils.isEmpty(announceId)) {
            showToast("缺少通告id");
            return;
        }

        if (TextUtils.isEmpty(reason)) {
            showToast("选择申诉原因");
            return;
        }

        final String appealer = complianceEt.getText().toString().trim();
        if (TextUtils.isEmpty(appealer)) {
            complianceEt.setError("申诉人不能为空");
            return;
        }

        final String contactor = contactEt.getText().toString().trim();
        if (TextUtils.isEmpty(contactor)) {
            contactEt.setError("联系方式不能为空");
            return;
        }

        final String identity = identityEt.getText().toString().trim();
        if (TextUtils.isEmpty(identity)) {
            identityEt.setError("身份证号不能为空");
            return;
        }

        final String instruction = instructionEt.getText().toString().trim();
        if (TextUtils.isEmpty(instruction)) {
            instructionEt.setError("详细描述不能为空");
            return;
        }

        // The form is copied into `data` before the image check, so `data` is updated even when
        // the missing-image toast stops the submit.
        data.setAnnounceId(announceId);
        data.setAnnounceNum(announceId);
        data.setPublisher(publisher);
        // The type is always sent as "1", whatever type arrived in the intent.
        data.setType("1");
        data.setAddress(address);
        data.setAppealer(appealer);
        data.setCardId(identity);
        data.setContact(contactor);
        data.setDescription(instruction);
        data.setReason(reason);
        data.setWorkDate(workTime);

        // At least one picked image is required. Compression runs in the wrapper and ends in
        // onFinish; the dialog opened here is closed by the network callbacks.
        if (imgWrapper.getRawImageUrls().size() > 0) {
            showProgressDialog("压缩图片...");
            imgWrapper.compressedImage();
        } else {
            showToast("需要上传图片");
        }
    }

    /**
     * Called by the image wrapper with the compressed paths. The paths replace the image list in
     * `data`, and `isRe` then chooses between a new complaint and a resubmit.
     */
    @Override
    public void onFinish(List<String> compressedImgs) {
        data.setImgUrls(compressedImgs);
        if (!isRe) {
            if (modelArgueCallback == null) {
                modelArgueCallback = new ModelArgueCallback() {
                    @Override
                    public void start() {
                        // Only changes the message of the progress dialog that checkParams already
                        // opened.
                        progressDialog.setMessage("正在提交...");
                    }

                    @Override
                    public void success(String data) {
                        progressDialog.cancel();
                        // The result is set before finish, so the caller receives RESULT_OK after
                        // a successful submit.
                        setResult(RESULT_OK);
                        showToast("提交成功...");

                        // The response body is parsed to get the new appeal id, which the
                        // guarantor invitation screen needs; this screen finishes right after
                        // starting it.
                        AppealResultEntity result = new Gson().fromJson(data, AppealResultEntity.class);

                        //Plz invite guaranter
                        InviteGuarantorActivity.comeHere(ModelPostComplaintActivity.this, result.getAppealId(), 99);

                        finish();
                    }

                    @Override
                    public void error(Throwable ex) {
                        progressDialog.cancel();
                        // Transport or parse failures show a generic message, while onSateChanged
                        // shows the error text from the server.
                        showToast(R.string.alert_parse_error);
                    }

                    @Override
                    public void onSateChanged(String state, String error) {
                        progressDialog.cancel();
                        showToast(error);
                    }
                };
            }

            NetRequest.modelComplaint(getApp().getCurrentUser().getToken(), data, modelArgueCallback);
        } else {
            // A resubmission ends after success and does not go on to the guarantor invitation
            // step.
            if (reComplaintCallback == null) {
                reComplaintCallback = new ReComplaintCallback() {
                    @Override
                    public void start() {
                        progressDialog.setMessage("正在提交...");
                    }

                    @Override
                    public void success(String data) {
                        progressDialog.cancel();
                        setResult(RESULT_OK);
                        showToast("提交成功...");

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
            NetRequest.reComplaint(getApp().getCurrentUser().getToken(), data, reComplaintCallback);
        }
    }

    /**
     * Shows a picker that starts on the given date and writes the chosen date into dateEt as
     * year-MM-dd. The picked date is not copied into `data`; checkParams sends workTime from the
     * intent.
     */
    private void showDatePicker(int yearInt, int monthInt, int day) {
        DatePickerDialog picker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                StringBuilder sb = new StringBuilder();
                sb.append(year);
                sb.append("-");
                // monthOfYear is zero-based, so 1 is added before zero-padding. For example,
                // monthOfYear 2 and dayOfMonth 5 give "-03-05", and monthOfYear 10 and dayOfMonth
                // 12 give "-11-12".
                sb.append(monthOfYear + 1 < 10 ? "0"
                        + String.valueOf(monthOfYear + 1) : monthOfYear + 1);
                sb.append("-");

                sb.append(dayOfMonth < 10 ? "0" + String.valueOf(dayOfMonth)
                        : dayOfMonth);

                dateEt.setText(sb.toString());
            }
        }, yearInt, monthInt, day);
        picker.show();
    }
}
