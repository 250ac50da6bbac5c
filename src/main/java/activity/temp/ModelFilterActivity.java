/*
 * Edits a model search filter, a ModelFilterEntity received through the app's bridge data,
 * covering city, gender, star level, job types and body measurement ranges. onCreate reads the
 * entity, initViews finds the views and builds one reusable range-input dialog, and onViewDidload
 * calls updateUI to paint the current values. Each click writes straight into params and updates
 * its label; the measurement dialog relies on currentParams to know which pair of fields to fill.
 * The confirm button copies the selected job types in and returns RESULT_OK, while the back button
 * finishes without setting a result.
 */
package activity.temp;

import activity.ToolbarActivity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vellavia.starshunter.R;

import entity.City;
import entity.ModelFilterEntity;

import utils.Utils;

import view.FlowLayout;
import view.JobTypesWrapper;

public class ModelFilterActivity extends ToolbarActivity {


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The city picker result arrives through bridge data, not the Intent; both id and name are
        // stored so updateUI can show the name later.
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TO_CHOOSE_CITY:
                    City city = (City) getApp().getBridgeData();
                    cityTv.setText(city.getName());
                    params.setCityId(city.getId());
                    params.setCityName(city.getName());
                    break;
            }
        }
    }

    @Override
    protected int layoutResource() {
        return R.layout.activity_model_filter;
    }


    /**
     * Tags for the shared range dialog; currentParams holds one of them to route onParams to the
     * right measurement.
     */
    final int PARAMS_STATUS = 0;
    final int PARAMS_WEIGHT = 1;
    final int PARAMS_SHOES = 2;
    final int PARAMS_CHEST = 3;
    final int PARAMS_YAO = 4;
    final int PARAMS_TUN = 5;
    final int PARAMS_BRA = 6;

    final int REQUEST_TO_CHOOSE_CITY = 0;

    TextView cityTv;
    TextView norequirementTv;
    TextView maleTv;
    TextView femaleTv;
    /**
     * Whichever star option is selected now; star clicks move the selected state off it onto the
     * new view, so only one is highlighted.
     */
    View selectedStar;
    TextView oneStar;
    TextView twoStar;
    TextView threeStar;
    TextView fourStar;
    TextView fiveStar;
    TextView noLimit;
    JobTypesWrapper typeWrapper;
    FlowLayout skillsContainer;
    TabLayout tabs;

    @Override
    protected String setTitle() {
        return string(R.string.model_filter);
    }

    @Override
    protected void initViews() {
        leftIcon.setOnClickListener(this);
        // The right toolbar icon is relabelled as the confirm button, handled under
        // R.id.right_icon.
        rightIcon.setText("确认");
        rightIcon.setOnClickListener(this);
        tabs = find(R.id.job_tabs);
        cityTv = find(R.id.city);
        norequirementTv = find(R.id.no_requirement);
        maleTv = find(R.id.male);
        femaleTv = find(R.id.female);
        norequirementTv.setOnClickListener(this);
        maleTv.setOnClickListener(this);
        femaleTv.setOnClickListener(this);
        cityTv.setOnClickListener(this);
        oneStar = find(R.id.one_stars);
        twoStar = find(R.id.two_stars);
        threeStar = find(R.id.three_stars);
        fourStar = find(R.id.four_stars);
        fiveStar = find(R.id.five_stars);
        noLimit = find(R.id.no_stars_limit);
        oneStar.setOnClickListener(this);
        twoStar.setOnClickListener(this);
        threeStar.setOnClickListener(this);
        fourStar.setOnClickListener(this);
        fiveStar.setOnClickListener(this);
        noLimit.setOnClickListener(this);
        // No-limit starts selected, and selectedStar must be non-null before updateUI, which calls
        // setSelected(false) on it.
        selectedStar = noLimit;
        noLimit.setSelected(true);
        skillsContainer = find(R.id.skills_container);
        // The input layout is inflated without a parent because it becomes the dialog's content;
        // its fields are looked up inside it, not in the activity layout.
        paramsContainer = getLayoutInflater().inflate(R.layout.child_post_announce_params_input, null, false);
        lowerBoundEt = find(R.id.lower_bound_et, paramsContainer);
        upperBoundEt = find(R.id.upper_bound_et, paramsContainer);
        paramsTitleTv = find(R.id.params_title, paramsContainer);
        uniteTv = find(R.id.unite, paramsContainer);
        paramSureTv = find(R.id.params_sure, paramsContainer);
        paramsNoReqsTv = find(R.id.params_no_requirement, paramsContainer);
        paramSureTv.setOnClickListener(this);
        paramsNoReqsTv.setOnClickListener(this);
        // The dialog is built once and reused for every measurement; only its title and unit text
        // change per opening, and the two text fields are not cleared, so they show the previous
        // entry. The dp values are converted to pixels with Utils.dip2px.
        inputDialog = getCustomizedDialog(paramsContainer, Utils.dip2px(this, 30), 0, Utils.dip2px(this, 30), 0);
        // Touching outside does not dismiss it; the sure and no-requirement buttons both run
        // onParams before cancelling it.
        inputDialog.setCanceledOnTouchOutside(false);
        statusTv = find(R.id.status);
        weightTv = find(R.id.weight);
        chestTv = find(R.id.chest);
        shoesTv = find(R.id.shoes);
        yaoTv = find(R.id.yao);
        tunTv = find(R.id.tun);
        braTv = find(R.id.bra);
        statusTv.setOnClickListener(this);
        weightTv.setOnClickListener(this);
        chestTv.setOnClickListener(this);
        shoesTv.setOnClickListener(this);
        yaoTv.setOnClickListener(this);
        tunTv.setOnClickListener(this);
        braTv.setOnClickListener(this);
        // Empties the container before JobTypesWrapper receives it along with the tabs, the filter
        // type labels and the app's job types.
        skillsContainer.removeAllViews();
        typeWrapper = new JobTypesWrapper(this, tabs, skillsContainer,
                getResources().getStringArray(R.array.announce_filter_types), getApp().getJobTypes());
    }

    Dialog inputDialog;
    View paramsContainer;
    EditText lowerBoundEt;
    EditText upperBoundEt;
    TextView uniteTv;
    TextView paramsTitleTv;
    TextView paramsNoReqsTv;
    TextView paramSureTv;

    TextView braTv;
    TextView statusTv;
    TextView weightTv;
    TextView chestTv;
    TextView shoesTv;
    TextView yaoTv;
    TextView tunTv;

    @Override
    protected void onViewDidload() {
        // Paints the stored filter once the views exist; initViews must have run so every label
        // and selectedStar are set.
        updateUI();
    }

    @Override
    public void onCreate() {
        // The entity is edited in place by every click handler below and is what updateUI reads.
        params = (ModelFilterEntity) getApp().getBridgeData();
    }


    @Override
    public void updateUI() {
        cityTv.setText(params.getCityName());
        // Gender codes are "0" no requirement, "1" male and "2" female, matching what onClick
        // writes; any other value selects none of them here.
        if(("2").equals(params.getGender())){
            femaleTv.setSelected(true);
        }else if(("1").equals(params.getGender())){
            maleTv.setSelected(true);
        }else if(("0").equals(params.getGender())){
            norequirementTv.setSelected(true);
        }
        // Level codes "0" to "5" map to no-limit and one to five stars, the same strings the star
        // click handlers write; each branch moves the selection off selectedStar first.
        if(("0").equals(params.getLevel())){
            selectedStar.setSelected(false);
            noLimit.setSelected(true);
            selectedStar = noLimit;
        }else if(("1").equals(params.getLevel())){
            selectedStar.setSelected(false);
            oneStar.setSelected(true);
            selectedStar = oneStar;
        }else if(("2").equals(params.getLevel())){
            selectedStar.setSelected(false);
            twoStar.setSelected(true);
            selectedStar = twoStar;
        }else if(("3").equals(params.getLevel())){
            selectedStar.setSelected(false);
            threeStar.setSelected(true);
            selectedStar = threeStar;
        }else if(("4").equals(params.getLevel())){
            selectedStar.setSelected(false);
            fourStar.setSelected(true);
            selectedStar = fourStar;
        }else if(("5").equals(params.getLevel())){
            selectedStar.setSelected(false);
            fiveStar.setSelected(true);
            selectedStar = fiveStar;
        }
        typeWrapper.addSelectedType(params.getSelectedTypes());
        // Each range reads as no requirement when the minimum is empty or the maximum is "0";
        // otherwise it shows min-max plus a unit, e.g. min "160" and max "175" give "160-175"
        // followed by the post_announce_cm text.
        if (TextUtils.isEmpty(params.getMinHeight()) || params.getMaxHeight().equals("0")) {
            statusTv.setText("无要求");
        } else {
            statusTv.setText(params.getMinHeight() + "-" + params.getMaxHeight() +
                    getString(R.string.post_announce_cm));
        }

        if (TextUtils.isEmpty(params.getMinWeight()) || params.getMaxWeight().equals("0")) {
            weightTv.setText("无要求");
        } else {
            weightTv.setText(params.getMinWeight() + "-" + params.getMaxWeight() +
                    getString(R.string.post_announce_kg));
        }

        if (TextUtils.isEmpty(params.getMinShoesize()) || params.getMaxShoesize().equals("0")) {
            shoesTv.setText("无要求");
        } else {
            shoesTv.setText(params.getMinShoesize() + "-" + params.getMaxShoesize() +
                    getString(R.string.post_announce_ma));
        }

        if (TextUtils.isEmpty(params.getMinChest()) || params.getMaxChest().equals("0")) {
            chestTv.setText("无要求");
        } else {
            chestTv.setText(params.getMinChest() + "-" + params.getMaxChest() +
                    getString(R.string.post_announce_cm));
        }

        if (TextUtils.isEmpty(params.getMinWaistline()) || params.getMaxWaistline().equals("0")) {
            yaoTv.setText("无要求");
        } else {
            yaoTv.setText(params.getMinWaistline() + "-" + params.getMaxWaistline() +
                    getString(R.string.post_announce_cm));
        }

        if (TextUtils.isEmpty(params.getMinHipline()) || params.getMaxHipline().equals("0")) {
            tunTv.setText("无要求");
        } else {
            tunTv.setText(params.getMinHipline() + "-" + params.getMaxHipline() +
                    getString(R.string.post_announce_cm));
        }

        // Cup is a single value, shown as the cup string followed by the post_announce_zb text;
        // empty or "0" reads as no requirement.
        if (TextUtils.isEmpty(params.getCup()) || params.getCup().equals("0")) {
            braTv.setText("无要求");
        } else {
            braTv.setText(params.getCup() + getString(R.string.post_announce_zb));
        }
    }

    /**
     * Starts at height; each measurement click sets it before showing the dialog.
     */
    int currentParams = PARAMS_STATUS;

    /**
     * Shared with the caller through bridge data; it is only ever assigned in onCreate and
     * otherwise mutated in place.
     */
    ModelFilterEntity params;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.city:
                // The result comes back through onActivityResult with REQUEST_TO_CHOOSE_CITY.
                LocationSelectionActivity.comeHere(this, REQUEST_TO_CHOOSE_CITY);
                break;
            // Gender options act as a radio group: the clicked one is selected, the other two are
            // cleared, and its code is written to params.
            case R.id.no_requirement:
                params.setGender("0");
                v.setSelected(true);
                maleTv.setSelected(false);
                femaleTv.setSelected(false);
                break;
            case R.id.female:
                params.setGender("2");
                v.setSelected(true);
                norequirementTv.setSelected(false);
                maleTv.setSelected(false);
                break;
            case R.id.male:
                params.setGender("1");
                v.setSelected(true);
                norequirementTv.setSelected(false);
                femaleTv.setSelected(false);
                break;
            // Each measurement click sets currentParams, then retitles the shared dialog and its
            // unit label before showing it.
            case R.id.status://身高
                currentParams = PARAMS_STATUS;
                paramsTitleTv.setText(R.string.post_announce_status);
                uniteTv.setText(R.string.post_announce_cm);
                inputDialog.show();
                break;
            case R.id.one_stars:
                // Clicking the already-selected star does nothing; otherwise the highlight moves
                // and the level code is written.
                if (v != selectedStar) {
                    selectedStar.setSelected(false);
                    selectedStar = v;
                    selectedStar.setSelected(true);
                    params.setLevel("1");
                }
                break;
            case R.id.two_stars:
                if (v != selectedStar) {
                    selectedStar.setSelected(false);
                    selectedStar = v;
                    selectedStar.setSelected(true);
                    params.setLevel("2");
                }
                break;
            case R.id.three_stars:
                if (v != selectedStar) {
                    selectedStar.setSelected(false);
                    selectedStar = v;
                    selectedStar.setSelected(true);
                    params.setLevel("3");
                }
                break;
            case R.id.four_stars:
                if (v != selectedStar) {
                    selectedStar.setSelected(false);
                    selectedStar = v;
                    selectedStar.setSelected(true);
                    params.setLevel("4");
                }
                break;
            case R.id.five_stars:
                if (v != selectedStar) {
                    selectedStar.setSelected(false);
                    selectedStar = v;
                    selectedStar.setSelected(true);
                    params.setLevel("5");
                }
                break;
            case R.id.no_stars_limit:
                if (v != selectedStar) {
                    selectedStar.setSelected(false);
                    selectedStar = v;
                    selectedStar.setSelected(true);
                    params.setLevel("0");
                }
                break;
            case R.id.weight://体重
                currentParams = PARAMS_WEIGHT;
                paramsTitleTv.setText(R.string.post_announce_weight);
                uniteTv.setText(R.string.post_announce_kg);
                inputDialog.show();
                break;
            case R.id.shoes://鞋码
                currentParams = PARAMS_SHOES;
                paramsTitleTv.setText(R.string.post_announce_shoes_size);
                uniteTv.setText(R.string.post_announce_ma);
                inputDialog.show();
                break;
            case R.id.chest://胸围
                currentParams = PARAMS_CHEST;
                paramsTitleTv.setText(R.string.post_announce_chest_size);
                uniteTv.setText(R.string.post_announce_cm);
                inputDialog.show();
                break;
            case R.id.yao://腰
                currentParams = PARAMS_YAO;
                paramsTitleTv.setText(R.string.post_announce_yao_size);
                uniteTv.setText(R.string.post_announce_cm);
                inputDialog.show();
                break;
            case R.id.tun://臀
                currentParams = PARAMS_TUN;
                paramsTitleTv.setText(R.string.post_announce_tun_size);
                uniteTv.setText(R.string.post_announce_cm);
                inputDialog.show();
                break;
            case R.id.bra:
                // Cup uses a letter list dialog instead of the range dialog, so currentParams is
                // not changed here.
                chooseCup();
                break;
            case R.id.left_icon:
                // Leaves without setResult, so the caller gets RESULT_CANCELED; edits already
                // written to params stay in that object.
                finish();
                break;
            case R.id.right_icon:
                // Job type choices live in the wrapper until now, so they are copied into params
                // only on confirm.
                params.setSelectedTypes(typeWrapper.getSelectedJobType());
                setResult(RESULT_OK);
                finish();
                break;
            // No requirement: onParams(false) clears the current measurement, then the dialog
            // closes and the soft keyboard is hidden.
            case R.id.params_no_requirement:
                onParams(false);
                inputDialog.cancel();
                closeSoftKeyboard(getContentView());
                break;
            case R.id.params_sure:
                // Sure: stores the typed bounds, then closes the dialog and the keyboard.
                onParams(true);
                inputDialog.cancel();
                closeSoftKeyboard(getContentView());
                break;
        }
    }

    /**
     * Applies the dialog to the measurement named by currentParams. With sure, the trimmed texts
     * are stored unvalidated as min and max and the label shows them, e.g. weight with "45" and
     * "60" stores those strings and shows "45-60" plus the post_announce_kg text; empty fields are
     * stored as empty strings too. Without sure, both bounds become "" and the label shows the
     * no-requirement text, which updateUI likewise treats as no requirement.
     */
    private void onParams(boolean sure) {
        // Both fields are read even when clearing, but only the sure branch uses them.
        String lower = lowerBoundEt.getText().toString().trim();
        String upper = upperBoundEt.getText().toString().trim();
        if (sure) {
            switch (currentParams) {
                case PARAMS_STATUS:
                    params.setMinHeight(lower);
                    params.setMaxHeight(upper);
                    statusTv.setText(lower + "-" + upper + getString(R.string.post_announce_cm));
                    break;
                case PARAMS_WEIGHT:
                    params.setMinWeight(lower);
                    params.setMaxWeight(upper);
                    weightTv.setText(lower + "-" + upper + getString(R.string.post_announce_kg));
                    break;
                case PARAMS_SHOES:
                    params.setMinShoesize(lower);
                    params.setMaxShoesize(upper);
                    shoesTv.setText(lower + "-" + upper + getString(R.string.post_announce_ma));
                    break;
                case PARAMS_CHEST:
                    params.setMinChest(lower);
                    params.setMaxChest(upper);
                    chestTv.setText(lower + "-" + upper + getString(R.string.post_announce_cm));
                    break;
                case PARAMS_YAO:
                    params.setMinWaistline(lower);
                    params.setMaxWaistline(upper);
                    yaoTv.setText(lower + "-" + upper + getString(R.string.post_announce_cm));
                    break;
                case PARAMS_TUN:
                    params.setMinHipline(lower);
                    params.setMaxHipline(upper);
                    tunTv.setText(lower + "-" + upper + getString(R.string.post_announce_cm));
                    break;
                case PARAMS_BRA:
                    params.setCup(lower);
                    braTv.setText(lower + "-" + upper + getString(R.string.post_announce_zb));
                    break;
            }
        } else {
            switch (currentParams) {
                case PARAMS_STATUS:
                    // Empty strings, not null, mark no requirement, which the TextUtils.isEmpty
                    // checks in updateUI recognise.
                    params.setMinHeight("");
                    params.setMaxHeight("");
                    statusTv.setText(R.string.post_announce_no_requirements);
                    break;
                case PARAMS_WEIGHT:
                    params.setMinWeight("");
                    params.setMaxWeight("");
                    weightTv.setText(R.string.post_announce_no_requirements);
                    break;
                case PARAMS_SHOES:
                    params.setMinShoesize("");
                    params.setMaxShoesize("");
                    shoesTv.setText(R.string.post_announce_no_requirements);
                    break;
                case PARAMS_CHEST:
                    params.setMinChest("");
                    params.setMaxChest("");
                    chestTv.setText(R.string.post_announce_no_requirements);
                    break;
                case PARAMS_YAO:
                    params.setMinWaistline("");
                    params.setMaxWaistline("");
                    yaoTv.setText(R.string.post_announce_no_requirements);
                    break;
                case PARAMS_TUN:
                    params.setMinHipline("");
                    params.setMaxHipline("");
                    tunTv.setText(R.string.post_announce_no_requirements);
                    break;
                case PARAMS_BRA:
                    params.setCup("");
                    braTv.setText(R.string.post_announce_no_requirements);
                    break;
            }
        }

    }

    /**
     * 选罩杯
     */
    private void chooseCup() {
        // Offers six cup letters; the tapped index picks the letter, which is written to both the
        // label and params.setCup, without the unit text updateUI appends.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择一个罩杯");
        final String cups[] = new String[]{"A", "B", "C", "D", "E", "F"};
        builder.setItems(cups, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the row index into cups, so 0 gives "A" and 5 gives "F".
                braTv.setText(cups[which]);
                params.setCup(cups[which]);
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
