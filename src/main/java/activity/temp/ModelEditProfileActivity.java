/*
 * Edits a model's body measurements: height, weight, shoe size, three body measurements and cup.
 * The caller passes the current values as string extras, which onCreate copies into fields and
 * initViews writes into the inputs. The cup is picked from a dialog rather than typed. On confirm,
 * checkParams reads each input back into its field through Utils.checkInputEmptyAndNotify. It also
 * checks that a cup is set. Only then does update send all seven values with the user token; a
 * successful reply finishes with RESULT_OK.
 */
package activity.temp;

import activity.ToolbarActivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import base.BaseUIActivity;

import com.vellavia.starshunter.R;

import netrequest.NetRequest;
import netrequest.callbacks.UpdateModelBasicInfoCallback;

import utils.Utils;

public class ModelEditProfileActivity extends ToolbarActivity {
    EditText statusEt;
    EditText weightEt;
    EditText shoesEt;
    EditText xwEt,ywEt,twEt;
    TextView confirmButton,zbEt;
    UpdateModelBasicInfoCallback updateModelBasicInfoCallback;
    /**
     * Shared between the intent extras, the input fields and the request; checkParams overwrites
     * them from the inputs before update reads them.
     */
    String height,weight,shoesSize,chest,yao,tun,cup;

    public static void comeHere(BaseUIActivity from, String height, String weight, String shoesSize, String chest, String yao, String tun, String cup, int requestCode) {
        Intent it = new Intent(from, ModelEditProfileActivity.class);
        it.putExtra("height", height);
        it.putExtra("weight", weight);
        it.putExtra("shoesSize", shoesSize);
        it.putExtra("chest", chest);
        it.putExtra("yao", yao);
        it.putExtra("tun", tun);
        it.putExtra("cup", cup);
        from.startActivityForResult(it, requestCode);
    }

    /**
     * height comes from statusEt; each call takes the input's text and the message shown when that
     * input is empty.
     */
    private void checkParams(){
        height= Utils.checkInputEmptyAndNotify(statusEt,"身高不能为空");
        weight=Utils.checkInputEmptyAndNotify(weightEt,"体重不能为空");
        shoesSize=Utils.checkInputEmptyAndNotify(shoesEt,"鞋码不能为空");
        chest=Utils.checkInputEmptyAndNotify(xwEt,"胸围不能为空");
        yao=Utils.checkInputEmptyAndNotify(ywEt,"腰围不能为空");
        tun=Utils.checkInputEmptyAndNotify(twEt,"臀围不能为空");
        // cup is checked separately because its label is a TextView set only by chooseCup, so the
        // field, not the view, holds the current choice.
        if (TextUtils.isEmpty(cup)){
            showToast("请选择罩杯");
        }else {
            // update runs only when Utils.checkAllNull returns true for all seven values;
            // otherwise nothing is sent.
            if(Utils.checkAllNull(new String[]{height,weight,shoesSize,chest,yao,tun,cup})){
                update();
            }
        }
    }

    private void update(){
        // The callback is created once and reused when the user submits again after an error.
        if(updateModelBasicInfoCallback==null){
            updateModelBasicInfoCallback = new UpdateModelBasicInfoCallback() {
                @Override
                public void start() {
                    showProgressDialog(string(R.string.updating));
                }

                @Override
                public void success(String data) {
                    progressDialog.cancel();
                    showToast("修改成功");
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
        // Argument order must match the NetRequest signature: height, weight, shoe size, chest,
        // yao, tun, cup.
        NetRequest.updateModelBasicInfo(getApp().getCurrentUser().getToken(),height,weight,shoesSize,chest,yao,tun,cup,updateModelBasicInfoCallback);
    }

    @Override
    protected int layoutResource() {
        return R.layout.activity_model_edit_profile;
    }

    @Override
    protected String setTitle() {
        return string(R.string.model_edit_profile);
    }

    @Override
    protected void initViews() {
        leftIcon.setOnClickListener(this);
        statusEt = find(R.id.status_et);
        weightEt = find(R.id.weight_et);
        shoesEt = find(R.id.shoes_et);
        xwEt = find(R.id.xw_et);
        ywEt = find(R.id.yw_et);
        twEt = find(R.id.tw_et);
        zbEt=find(R.id.zb_et);
        confirmButton = find(R.id.one_button);
        confirmButton.setText(R.string.model_edit_profile_sure);
        confirmButton.setOnClickListener(this);
        zbEt.setOnClickListener(this);

        statusEt.setText(height);
        weightEt.setText(weight);
        shoesEt.setText(shoesSize);
        xwEt.setText(chest);
        ywEt.setText(yao);
        twEt.setText(tun);
        // A null extra gives an empty input, which makes checkParams ask for that value before
        // sending.
        zbEt.setText(cup);
    }

    @Override
    protected void onViewDidload() {

    }

    @Override
    public void onCreate() {
        height = getIntent().getStringExtra("height");
        weight = getIntent().getStringExtra("weight");
        shoesSize = getIntent().getStringExtra("shoesSize");
        chest = getIntent().getStringExtra("chest");
        yao = getIntent().getStringExtra("yao");
        tun = getIntent().getStringExtra("tun");
        cup = getIntent().getStringExtra("cup");
    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_icon:
                // Going back also reports RESULT_OK, the same code as after a successful save.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.zb_et:
                chooseCup();
                break;
            case R.id.one_button:
                checkParams();
                break;
        }
    }

    private void chooseCup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择一个罩杯");
        // The option index maps straight into this array: which = 2 sets "C" on both the label and
        // the cup field.
        final String[] cups={"A","B","C","D","E","F"};
        builder.setItems(cups, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                zbEt.setText(cups[which]);
                cup=cups[which];
                dialog.dismiss();
            }
        });
        builder.show();
    }

}
