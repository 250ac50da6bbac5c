/*
 * Shows a screen with two entries, basic personal profile and real-name authentication, and takes
 * its title from a string resource. initViews looks up both entries and makes this activity their
 * click listener.
 */
package activity.temp;

import activity.ToolbarActivity;

import android.view.View;
import android.widget.TextView;

import com.vellavia.starshunter.R;

public class CompletePersonalProfileActivity extends ToolbarActivity {

    TextView basicProfile, realNameProfile;

    @Override
    protected int layoutResource() {
        return R.layout.activity_complete_personal_profile;
    }

    @Override
    protected String setTitle() {
        return string(R.string.complete_personal_profile);
    }

    @Override
    protected void initViews() {
        basicProfile = find(R.id.basic_personal_profile);
        realNameProfile = find(R.id.real_name_authentication_profile);

        // Both entries send their taps to this activity's onClick, which tells them apart by view
        // id.
        basicProfile.setOnClickListener(this);
        realNameProfile.setOnClickListener(this);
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

        }
    }
}
