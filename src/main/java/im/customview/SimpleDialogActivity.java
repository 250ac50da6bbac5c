/*
 * A generic yes/no confirmation started for a result: the caller passes the message text and a
 * request code. Yes returns RESULT_OK, no returns RESULT_CANCELED, and both then finish. Outside
 * touches are ignored.
 */
package im.customview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import application.XingmiApplication;

import base.BaseActivity;

import com.vellavia.starshunter.R;

public class SimpleDialogActivity extends BaseActivity implements View.OnClickListener {

    public static final int OPEN_DIALOG = 17427;
    private View dialog_no, dialog_yes;
    private TextView dialog_message;
    private XingmiApplication app;

    /**
     * An Activity is required for startActivityForResult, and the caller receives the result in
     * onActivityResult under the given requestCode.
     */
    public static void comeHere(Activity context, String content, int requestCode) {
        Intent intent = new Intent(context, SimpleDialogActivity.class);
        intent.putExtra("content", content);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_with_yes_and_no);
        // The back key is not overridden, so backing out finishes with Android's default
        // RESULT_CANCELED, the same as no.
        setFinishOnTouchOutside(false);
        app = XingmiApplication.getInstance();
        dialog_no = findViewById(R.id.dialog_no);
        dialog_no.setOnClickListener(this);
        dialog_yes = findViewById(R.id.dialog_yes);
        dialog_yes.setOnClickListener(this);
        dialog_message = (TextView) findViewById(R.id.dialog_message);
        // The message comes entirely from the "content" extra set in comeHere.
        dialog_message.setText(getIntent().getStringExtra("content"));
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_yes:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.dialog_no:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }
}
