/*
 * Shows an invitation prompt for an announcement whose id arrives as an intent extra. Confirm
 * sends a confirmCovered request with the user's token, the announcement id and the user id. The
 * activity finishes straight away without waiting for the reply, and a successful reply opens the
 * announcement detail in the model role. The other button skips the request, opens the detail
 * screen with an extra true flag and finishes. A tap outside closes the prompt without doing
 * either.
 */
package im.customview;

import activity.temp.AnnouncementDetailActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import application.XingmiApplication;

import base.BaseActivity;

import com.vellavia.starshunter.R;

import netrequest.NetRequest;
import netrequest.RequestCallback;

public class InvateDialogActivity extends BaseActivity implements View.OnClickListener {

    private TextView dialog_no;
    private TextView dialog_yes;
    private XingmiApplication app;
    private String announceId;

    public static void comeHere(Activity activity, String announceId) {
        Intent intent = new Intent(activity, InvateDialogActivity.class);
        // The "announceId" key must match the one read in onCreate. If the extra is missing,
        // getStringExtra yields null, and that null is both displayed and sent.
        intent.putExtra("announceId", announceId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_with_yes_and_no);
        app = XingmiApplication.getInstance();
        announceId = getIntent().getStringExtra("announceId");
        ((TextView) findViewById(R.id.dialog_message)).setText("收到通告“"+announceId+"”的邀请"+getString(R.string.invate_into_announce));
        dialog_no = (TextView) findViewById(R.id.dialog_no);
        dialog_no.setOnClickListener(this);
        // The shared yes/no layout is relabelled: the no button becomes the view action and the
        // yes button becomes the confirm action, matching onClick.
        dialog_no.setText("查看");
        dialog_yes = (TextView) findViewById(R.id.dialog_yes);
        dialog_yes.setOnClickListener(this);
        dialog_yes.setText("确认");
        setFinishOnTouchOutside(true);
    }
    
    private void confirmCovered(){
        NetRequest.confirmCovered(app.getCurrentUser().getToken(), announceId, app.getCurrentUser().getUserId(), new RequestCallback() {
            @Override
            public void success(String data) {
                Toast.makeText(InvateDialogActivity.this,"参加通告成功",Toast.LENGTH_SHORT).show();
                // Success uses the variant without the trailing flag, while the view button passes
                // true.
                AnnouncementDetailActivity.comeHere(InvateDialogActivity.this, InvateDialogActivity.this.announceId, XingmiApplication.ROLE_MODEL);
            }

            @Override
            public void error(Throwable ex) {
                // The buttons are re-enabled on failure, but the activity has already been
                // finished by onClick, so only the toast tells the user.
                Toast.makeText(InvateDialogActivity.this,R.string.alert_parse_error,Toast.LENGTH_SHORT).show();
                setClickable(true);
            }

            @Override
            public void onSateChanged(String state, String error) {
                // A state change is handled like an error: the server's error text is shown and
                // the buttons are re-enabled.
                Toast.makeText(InvateDialogActivity.this,error,Toast.LENGTH_SHORT).show();
                setClickable(true);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_yes:
                // Disabling before the request keeps a double tap from sending two confirmations.
                setClickable(false);
                confirmCovered();
                // finish() runs right after the request is sent, not from its callback.
                finish();
                break;
            case R.id.dialog_no:
                AnnouncementDetailActivity.comeHere(this, announceId, XingmiApplication.ROLE_MODEL, true);
                finish();
                break;
        }
    }

    private void setClickable(boolean clickable) {
        dialog_no.setClickable(clickable);
        dialog_yes.setClickable(clickable);
    }
}
