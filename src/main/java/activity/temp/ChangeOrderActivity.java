/*
 * Shows a change-order screen whose title comes from an intent extra, with the back icon as its
 * only action. comHere stores the title, onCreate reads it back and falls back to a default when
 * it is empty, and setTitle returns it.
 */
package activity.temp;

import activity.ToolbarActivity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import base.BaseUIActivity;

import com.vellavia.starshunter.R;

public class ChangeOrderActivity extends ToolbarActivity {

    String titleText;

    /**
     * Starts without a result; the title may be null or empty.
     */
    public static void comHere(BaseUIActivity from,String title) {
        Intent it = new Intent(from, ChangeOrderActivity.class);
        it.putExtra("title",title);
        from.startActivity(it);
    }


    @Override
    protected int layoutResource() {
        return R.layout.activity_change_order;
    }

    @Override
    protected String setTitle() {
        return titleText;
    }

    @Override
    protected void initViews() {
        leftIcon.setOnClickListener(this);
    }

    @Override
    protected void onViewDidload() {

    }

    @Override
    public void onCreate() {
        // Read here so that the title is already set when setTitle needs it.
        titleText = getIntent().getStringExtra("title");
        if(TextUtils.isEmpty(titleText)){
            titleText = "我要改单";
        }
    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_icon:
                finish();
                break;
        }
    }
}
