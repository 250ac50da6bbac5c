/*
 * Looks up the views of a form with name and phone fields, a confirm button and an image container
 * with an add-photo view. The only click that onClick acts on is the back icon, which closes the
 * screen.
 */
package activity.temp;

import activity.ToolbarActivity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellavia.starshunter.R;

import view.FlowLayout;

/**编辑案例*/
public class EditContactDemoActivity extends ToolbarActivity {

    /**姓名*/
    EditText nameEt;

    /**电话*/
    EditText phoneEt;

    /**确定按钮*/
    TextView confirmButton;

    /**图片容器*/
    FlowLayout imageContainer;

    /**添加照片*/
    ImageView addImg;


    @Override
    protected int layoutResource() {
        return R.layout.activity_contact_demo;
    }

    @Override
    protected String setTitle() {
        return string(R.string.contact_demo);
    }

    @Override
    protected void initViews() {
        nameEt = find(R.id.contact_name_et);
        phoneEt = find(R.id.phone_number_et);
        confirmButton = find(R.id.one_button);
        imageContainer = find(R.id.img_container);
        addImg = find(R.id.add_img);
        addImg.setOnClickListener(this);
        // The back icon's click goes to onClick, where the left_icon case finishes the activity.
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
