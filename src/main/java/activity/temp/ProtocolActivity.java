/*
 * Shows the user-protocol layout under a toolbar titled from a string resource, and closes itself
 * when the toolbar's left icon is tapped.
 */
package activity.temp;

import activity.ToolbarActivity;

import android.view.View;

import com.vellavia.starshunter.R;

/**
 * 用户协议
 */
public class ProtocolActivity extends ToolbarActivity {

    @Override
    protected int layoutResource() {
        return R.layout.activity_protocol;
    }

    @Override
    protected String setTitle() {
        return string(R.string.user_protocol);
    }

    @Override
    protected void initViews() {
        // Only the left icon uses this activity as its click listener, so onClick has just that
        // one id to handle.
        leftIcon.setOnClickListener(this);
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
        switch (v.getId()) {
            case R.id.left_icon:
                finish();
                break;
        }
    }
}
