/*
 * Shows a password-change form with fields for the phone number, verification code, new password
 * and repeated password, plus buttons to send a code and to confirm. initViews binds the views and
 * registers this activity as their click listener, but onClick only handles the back icon, which
 * finishes the screen.
 */
package activity.temp;

import activity.ToolbarActivity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vellavia.starshunter.R;

public class ChangePasswordActivity extends ToolbarActivity {

    /**
     * Bound in initViews from the layout.
     */
    EditText phoneEt, checkSumEt, passwordEt, repasswordEt;
    TextView sendCheckSum, confirmButton;

    @Override
    protected int layoutResource() {
        return R.layout.activity_change_password;
    }

    @Override
    protected String setTitle() {
        return string(R.string.change_password);
    }

    @Override
    protected void initViews() {
        phoneEt = find(R.id.phone_number_et);
        checkSumEt = find(R.id.check_sum_et);
        passwordEt = find(R.id.password_et);
        repasswordEt = find(R.id.password_agin_et);
        sendCheckSum = find(R.id.send_check_sum);
        confirmButton = find(R.id.one_button);
        sendCheckSum.setOnClickListener(this);
        leftIcon.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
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
    public void onClick(View v) {
        // The send-code and confirm buttons also route here, but no case matches them.
        switch (v.getId()) {
            case R.id.left_icon:
                finish();
                break;
        }
    }
}
