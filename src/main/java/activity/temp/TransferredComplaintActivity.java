/*
 * Collects a complaint about an announcement and posts it. The user picks one of two reasons by
 * tapping labels that exclude each other, then fills in a name, a contact and a description. The
 * submit button checks these before sending them together with the announcement id from the launch
 * intent. A successful post returns RESULT_OK to the caller and closes the screen.
 */
package activity.temp;

import activity.ToolbarActivity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import base.BaseUIActivity;

import com.vellavia.starshunter.R;

import netrequest.NetRequest;
import netrequest.callbacks.ModelComplaintCallback;

public class TransferredComplaintActivity extends ToolbarActivity {
    TextView fakeOrder, unclearContacts, confirmButton;
    EditText whoEt, contactEt, instructionEt;

    /**
     * reason stays null until one of the two labels is tapped, and that is what blocks submission
     * in checkParams.
     */
    String reason;
    String name;
    String contacts;
    String instruction;

    String announceId;

    /**
     * Starts this screen for a result, with the announcement id under the key onCreate reads back.
     */
    public static void comeHere(BaseUIActivity from, String aid, int req) {
        Intent it = new Intent(from, TransferredComplaintActivity.class);
        it.putExtra("announceId", aid);
        from.startActivityForResult(it, req);
    }

    @Override
    protected int layoutResource() {
        return R.layout.activity_transferred_complaint;
    }

    @Override
    protected String setTitle() {
        return string(R.string.transferred_complaint);
    }

    @Override
    protected void initViews() {
        fakeOrder = find(R.id.fake_order);
        unclearContacts = find(R.id.unclear_contact_order);
        confirmButton = find(R.id.one_button);

        whoEt = find(R.id.who_et);
        contactEt = find(R.id.contact_et);
        instructionEt = find(R.id.instruction_et);

        leftIcon.setOnClickListener(this);
        unclearContacts.setOnClickListener(this);
        fakeOrder.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        confirmButton.setText("提交");
    }

    @Override
    protected void onViewDidload() {

    }

    @Override
    public void onCreate() {
        announceId = getIntent().getStringExtra("announceId");
    }

    @Override
    public void updateUI() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_icon:
                finish();
                break;
            case R.id.fake_order:
                // Selecting one label clears the other, so only one shows as chosen; the reason
                // sent is that label's trimmed visible text.
                unclearContacts.setSelected(false);
                fakeOrder.setSelected(true);
                reason = fakeOrder.getText().toString().trim();
                break;
            case R.id.unclear_contact_order:
                unclearContacts.setSelected(true);
                fakeOrder.setSelected(false);
                reason = unclearContacts.getText().toString().trim();
                break;
            case R.id.one_button:
                checkParams();
                break;
        }
    }

    /**
     * Checks the reason first. It then reads and trims the three fields and stops at the first
     * empty one, putting the error on that field only. The request is sent only when all four
     * values are non-empty, and trimming means input made only of spaces counts as empty.
     */
    private void checkParams() {
        if (TextUtils.isEmpty(reason)) {
            showToast("请选择投诉原因");
        } else {
            name = whoEt.getText().toString().trim();
            contacts = contactEt.getText().toString().trim();
            instruction = instructionEt.getText().toString().trim();

            if (TextUtils.isEmpty(name))
                whoEt.setError("请填写投诉人姓名");
            else if (TextUtils.isEmpty(contacts))
                contactEt.setError("请填写联系方式");
            else if (TextUtils.isEmpty(instruction))
                instructionEt.setError("请填写联系方式");
            else
                postComplaint();
        }
    }

    ModelComplaintCallback modelComplaintCallback;

    /**
     * The callback is built once and reused on each resubmission, and its progress dialog is
     * cancelled on success, error and state change alike.
     */
    private void postComplaint() {
        if (modelComplaintCallback == null) {
            modelComplaintCallback = new ModelComplaintCallback() {

                @Override
                public void start() {
                    showProgressDialog("正在提交..");
                }

                @Override
                public void success(String data) {
                    progressDialog.cancel();
                    showToast("投诉成功");
                    // RESULT_OK tells the starting activity that the complaint was accepted before
                    // this screen closes.
                    setResult(RESULT_OK);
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
        NetRequest.modelComplaint(getApp().getCurrentUser().getToken(), announceId, reason, name, contacts, instruction, modelComplaintCallback);
    }
}
