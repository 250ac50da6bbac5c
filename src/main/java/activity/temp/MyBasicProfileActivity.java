/*
 * Profile-editing screen on the shared toolbar base: it supplies the layout and title, and
 * initViews binds the avatar, nickname, gender, location and confirm views, while the update,
 * load, create and click hooks do nothing here.
 */
package activity.temp;

import activity.ToolbarActivity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellavia.starshunter.R;

public class MyBasicProfileActivity extends ToolbarActivity {
    ImageView avatar;
    EditText nicknameEt;
    EditText genderEt;
    TextView locationTv;
    TextView sureButton;
    @Override
    protected int layoutResource() {
        return R.layout.activity_basic_info;
    }

    @Override
    protected String setTitle() {
        return string(R.string.my_basic_profile);
    }

    @Override
    protected void initViews() {
        // Location is held in a TextView although its ID reads location_et, and the confirm
        // control is a TextView found under the ID sure.
        avatar = find(R.id.avatar);
        nicknameEt = find(R.id.nickname_et);
        genderEt = find(R.id.gender_et);
        locationTv = find(R.id.location_et);
        sureButton = find(R.id.sure);
    }

    @Override
    public void updateUI() {

    }

    @Override
    protected void onViewDidload() {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onClick(View v) {

    }
}
