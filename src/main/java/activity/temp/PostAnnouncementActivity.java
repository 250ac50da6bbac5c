/*
 * Lets a user compose a job announcement in two variants, first-hand and second-hand, chosen by
 * the top tabs. Each variant has its own PostAnnounceEntity and its own list of up to five jobs.
 * The fields data and jobs point at the variant on screen, and text watchers and click handlers
 * write into them. updateUI saves the outgoing variant's text fields before loading the other, and
 * per-job choices are edited on the selected job tab through updateParams and onParams.
 * checkParams validates, then either hands a preview entity to the detail screen or posts, after
 * which post's callback uploads the images one at a time through uploadImage.
 */
package activity.temp;

import activity.ToolbarActivity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import application.XingmiApplication;

import base.BaseUIActivity;

import com.google.gson.Gson;
import com.vellavia.starshunter.R;

import config.Config;

import entity.AnnounceDetailEntity;
import entity.City;
import entity.JobEntity;
import entity.JobTypeEntity;
import entity.PostAnnounceEntity;
import entity.PostReturnEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import netrequest.NetRequest;
import netrequest.callbacks.PostAnnouncenCallback;
import netrequest.callbacks.UploadAnnounceImageCallback;

import utils.Utils;

import view.FlowLayout;
import view.GetImageWraper;

/**
 * 发布通告
 */
public class PostAnnouncementActivity extends ToolbarActivity implements TabLayout.OnTabSelectedListener {
    EditText titleEt, addressDetailEt, workloadEt, contactPhoneEt, qqEt, wechatEt, detailDescriptionEt, numberOfPeopleEt, salaryEt, lowerBoundEt, upperBoundEt;
    TextView cityEt, uniteTv, paramsTitleTv, startTimeTv, noGenderLimitTv, femaleTv, maleTv, dayEt, chooseFromMapTv, interviewYesTv, interviewNoTv, salaryUnity, workLoadUnity, statusTv, weightTv, chestTv, shoesTv, yaoTv, tunTv, braTv, paramSureTv, paramsNoReqsTv, leftButton, rightButton, deleteJob;
    /**
     * topTabs picks the variant (position 0 first-hand, 1 second-hand); jobTabs has one tab per
     * job of the variant on screen.
     */
    TabLayout topTabs, jobTabs;
    GetImageWraper imageHandler;
    FlowLayout imgsContainer;
    ImageView addJob;
    FlowLayout jobTypesContainer, jobSubtypesContainer;
    /**
     * Maps a category name to its subtypes, read from the application in onCreate; its keys become
     * the category chips and its lists fill the subtype chip pool.
     */
    HashMap<String, List<JobTypeEntity>> types;
    View contactContainer;

    /**
     * data is whichever of firstHandData or secondHandData the top tab shows; watchers,
     * validation, preview and posting all go through it.
     */
    PostAnnounceEntity data, firstHandData, secondHandData;
    /**
     * jobs follows data, pointing at firstHandjobs or secondHandjobs, and is indexed by the
     * selected job tab position.
     */
    List<PostAnnounceEntity.Job> jobs, firstHandjobs, secondHandjobs;//多个职业
    /**
     * Both callbacks are built on first use and then reused for later requests.
     */
    PostAnnouncenCallback postAnnouncenCallback;
    UploadAnnounceImageCallback uploadAnnounceImageCallback;

    View paramsContainer;
    Dialog inputDialog;

    /**
     * Selects which lower/upper pair onParams writes; currentParams is set by the range item that
     * opened the shared dialog.
     */
    final int PARAMS_STATUS = 0;
    final int PARAMS_WEIGHT = 1;
    final int PARAMS_SHOES = 2;
    final int PARAMS_CHEST = 3;
    final int PARAMS_YAO = 4;
    final int PARAMS_TUN = 5;
    final int PARAMS_BRA = 6;
    int currentParams = PARAMS_STATUS;
    /**
     * Job tab labels taken by position, so job i is always titled jobTitles[i]; at most five jobs
     * are created.
     */
    String[] jobTitles;
    /**
     * Stays -1 until a top tab has been unselected once; updateUI uses it to skip saving on the
     * very first load.
     */
    int announcePre = -1;
    /**
     * The job tab last selected in each variant, restored when the user switches top tabs back.
     */
    int firstJob = 0, secondJob = 0;


    /**
     * Passes the entity through the application's bridge slot rather than the intent; onCreate
     * reads it back. A null or non-PostAnnounceEntity value there starts both variants blank, and
     * the caller gets the result under requestCode.
     */
    public static void comeHere(BaseUIActivity from, int requestCode, PostAnnounceEntity data) {
        Intent it = new Intent(from, PostAnnouncementActivity.class);
        XingmiApplication.getInstance().setBridgeData(data);
        from.startActivityForResult(it, requestCode);
    }

    /**
     * Request codes for the city and map screens, matched in onActivityResult.
     */
    final int REQUEST_TO_CHOOSE_CITY = 0;
    final int REQUEST_TO_CHOOSE_MAP = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The image helper receives every result, before the RESULT_OK check and whatever the
        // request code, so its own picker results reach it; the call passes resultCode first.
        imageHandler.onActivityResult(resultCode, requestCode, intent);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TO_CHOOSE_CITY:
                    // The city screen returns its choice through the same bridge slot, not the
                    // intent; updateUI then reloads every field, cityEt included, from data.
                    City city = (City) getApp().getBridgeData();
                    data.setCityId(city.getId());
                    data.setCityName(city.getName());
                    updateUI();
                    break;

                case REQUEST_TO_CHOOSE_MAP:
                    // Coordinates come back as extras "lon" and "lan" and default to 0 when
                    // absent. The address goes into data and into the field, whose watcher writes
                    // it to data again.
                    data.setLng(intent.getDoubleExtra("lon", 0));
                    data.setLat(intent.getDoubleExtra("lan", 0));
                    data.setAddress(intent.getStringExtra("address"));
                    addressDetailEt.setText(intent.getStringExtra("address"));
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Lets the image helper release what it holds once the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        imageHandler.onFinish();
    }

    @Override
    protected int layoutResource() {
        return R.layout.activity_post_announcement;
    }

    @Override
    protected String setTitle() {
        return getString(R.string.post_announce);
    }

    /**
     * Binds views and listeners. It reads types and data, so onCreate must have filled them first,
     * and the order inside matters because adding the first top tab already runs updateUI.
     */
    @Override
    protected void initViews() {
        // leftIcon is inherited from the toolbar base; its click finishes the activity in onClick.
        leftIcon.setOnClickListener(this);
        leftButton = find(R.id.left_button);
        rightButton = find(R.id.right_button);
        leftButton.setText(R.string.post_announce_preview);
        rightButton.setText(R.string.post_announce_post);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        contactContainer = find(R.id.contact_detail);
        titleEt = find(R.id.title_et);
        cityEt = find(R.id.city_et);
        cityEt.setOnClickListener(this);
        addressDetailEt = find(R.id.address_detail_et);
        workloadEt = find(R.id.work_load_et);
        numberOfPeopleEt = find(R.id.number_of_people_prefix_et);
        deleteJob = find(R.id.delete_job);
        deleteJob.setOnClickListener(this);
        salaryEt = find(R.id.salary_et);
        salaryUnity = find(R.id.salary_unity);
        salaryUnity.setOnClickListener(this);
        workLoadUnity = find(R.id.work_load_unity);
        workLoadUnity.setOnClickListener(this);
        contactPhoneEt = find(R.id.phone_number_et);
        qqEt = find(R.id.qq_et);
        wechatEt = find(R.id.wechat_et);
        detailDescriptionEt = find(R.id.detail_description_et);
        chooseFromMapTv = find(R.id.select_from_map);
        chooseFromMapTv.setOnClickListener(this);
        startTimeTv = find(R.id.start_time_et);
        startTimeTv.setOnClickListener(this);

        noGenderLimitTv = find(R.id.no_gender_requirement);
        femaleTv = find(R.id.female);
        maleTv = find(R.id.male);
        noGenderLimitTv.setOnClickListener(this);
        femaleTv.setOnClickListener(this);
        maleTv.setOnClickListener(this);
        dayEt = find(R.id.work_load_unity);

        // The range dialog content is inflated with no parent, so its views are looked up inside
        // paramsContainer. The one dialog serves every range item, with onParams choosing the pair
        // from currentParams.
        paramsContainer = getLayoutInflater().inflate(R.layout.child_post_announce_params_input, null, false);
        lowerBoundEt = find(R.id.lower_bound_et, paramsContainer);
        upperBoundEt = find(R.id.upper_bound_et, paramsContainer);
        paramsTitleTv = find(R.id.params_title, paramsContainer);
        uniteTv = find(R.id.unite, paramsContainer);
        paramSureTv = find(R.id.params_sure, paramsContainer);
        paramsNoReqsTv = find(R.id.params_no_requirement, paramsContainer);
        paramSureTv.setOnClickListener(this);
        paramsNoReqsTv.setOnClickListener(this);
        inputDialog = getCustomizedDialog(paramsContainer, Utils.dip2px(this, 30), 0, Utils.dip2px(this, 30), 0);
        // Touching outside does not close it, so the dialog ends through the confirm or
        // no-requirement button, and both run onParams.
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

        interviewYesTv = find(R.id.interview_yes);
        interviewNoTv = find(R.id.interview_no);
        imgsContainer = find(R.id.add_imgs_container);
        jobTypesContainer = find(R.id.type_flow);
        jobSubtypesContainer = find(R.id.sub_type_flow);

        interviewYesTv.setOnClickListener(this);
        interviewNoTv.setOnClickListener(this);

        // Builds one category chip per key of types and records the largest subtype count;
        // categories with 3 and 5 subtypes give max = 5.
        jobTypesContainer.removeAllViews();
        int max = 0;
        for (String type : types.keySet()) {
            TextView tv = (TextView) getLayoutInflater().inflate(R.layout.child_tag_white_to_yellow_stroke, jobTypesContainer, false);
            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(tv.getLayoutParams());
            params.topMargin = Utils.dip2px(this, 10);
            params.leftMargin = Utils.dip2px(this, 10);
            tv.setLayoutParams(params);
            tv.setOnClickListener(this);
            tv.setText(type);
            jobTypesContainer.addView(tv);
            if (max < types.get(type).size())
                max = types.get(type).size();
        }

        // Pre-creates max hidden subtype chips as a pool. Picking a category in onClick relabels,
        // tags and shows the first n of them and hides the rest, so no chips are created later.
        for (int i = 0; i < max; i++) {
            TextView tv = (TextView) getLayoutInflater().inflate(R.layout.child_tag_white_to_yellow_stroke, jobTypesContainer, false);
            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(tv.getLayoutParams());
            params.topMargin = Utils.dip2px(this, 10);
            params.leftMargin = Utils.dip2px(this, 10);
            tv.setLayoutParams(params);
            tv.setOnClickListener(this);
            jobSubtypesContainer.addView(tv);
            tv.setVisibility(View.GONE);
        }


        // Must exist before the top tabs are added, because updateUI, run on the first tab
        // selection, calls imageHandler.replace.
        imageHandler = new GetImageWraper(imgsContainer, this);

        addJob = find(R.id.add_jobs);
        topTabs = find(R.id.top_tabs);
        jobTabs = find(R.id.job_tabs);
        jobTabs.setOnTabSelectedListener(this);
        addJob.setOnClickListener(this);
        topTabs.setTabGravity(TabLayout.GRAVITY_FILL);
        topTabs.setTabMode(TabLayout.MODE_FIXED);
        topTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // updateUI removes and re-adds every job tab. With the job listener detached, the
                // automatic selection of the first re-added tab does not trigger updateParams in
                // the middle of the rebuild.
                jobTabs.setOnTabSelectedListener(null);
                updateUI();
                jobTabs.setOnTabSelectedListener(PostAnnouncementActivity.this);
                // Restores the job tab last used in this variant. If that is tab 0, which the
                // rebuild already selected, select() reaches onTabReselected, which does the same
                // work as onTabSelected.
                if (topTabs.getSelectedTabPosition() == 0)
                    jobTabs.getTabAt(firstJob).select();
                else
                    jobTabs.getTabAt(secondJob).select();
            }

            // TabLayout calls this for the old tab before onTabSelected for the new one. So
            // announcePre becomes non-negative at the first real switch, and from then on updateUI
            // saves the outgoing variant.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                announcePre = tab.getPosition();  //记录上次通告类型
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // jobTitles must be loaded before the tabs are added, since updateUI names the job tabs
        // from it.
        String[] tabTitles = getResources().getStringArray(R.array.post_announce_titles);
        jobTitles = getResources().getStringArray(R.array.post_announce_jobs);
        // Captured before any top tab exists: adding the first tab selects it and runs updateUI,
        // which points data at firstHandData.
        boolean editTransferred = data == secondHandData;
        // The first tab added is selected automatically, which runs the top listener and loads the
        // first-hand variant into the views.
        for (String title : tabTitles) {
            topTabs.addTab(topTabs.newTab().setText(title));
        }
        // A bridged second-hand entity is edited on the second tab.
        if (editTransferred) topTabs.getTabAt(1).select();

        // Watchers are attached after the tabs, so the initial load fills the fields without them.
        // After that, every setText from updateUI or updateParams fires them too. Because data and
        // jobs are switched first, the value lands back in the entity just loaded.
        numberOfPeopleEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // People count and pay belong to the job on the selected job tab, so this needs a
                // selected job tab to index jobs.
                jobs.get(jobTabs.getSelectedTabPosition()).setPeople(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        salaryEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                jobs.get(jobTabs.getSelectedTabPosition()).setPayment(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Title, address, workload, description, phone, QQ and WeChat belong to the announcement
        // as a whole and go straight into data.
        titleEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                data.setTitle(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        addressDetailEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                data.setAddress(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        workloadEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                data.setWorkTime(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        detailDescriptionEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                data.setDescription(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        contactPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                data.setMobile(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        qqEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                data.setQq(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        wechatEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                data.setWechat(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onViewDidload() {

    }

    /**
     * Picks up the entity bridged by comeHere. A type of "0" makes it the first-hand variant, and
     * any other value, null included, makes it second-hand. The other variant starts blank with an
     * empty image list and one empty job, so each variant has a job for job tab 0.
     */
    @Override
    public void onCreate() {
        types = getApp().getJobTypes();
        Object obj = getApp().getBridgeData();
        if (obj != null && obj instanceof PostAnnounceEntity) {
            PostAnnounceEntity pe = (PostAnnounceEntity) obj;
            if ("0".equals(pe.getType())) {
                firstHandData = pe;
                firstHandjobs = pe.getJob();
                data = pe;
                jobs = firstHandjobs;
                secondHandData = new PostAnnounceEntity();
                secondHandData.setImgs(new ArrayList<String>());
                secondHandjobs = new ArrayList<>();
                secondHandjobs.add(new PostAnnounceEntity.Job());
                secondHandData.setJob(secondHandjobs);
            } else {
                secondHandData = pe;
                secondHandjobs = pe.getJob();
                data = pe;
                jobs = secondHandjobs;
                firstHandData = new PostAnnounceEntity();
                firstHandData.setImgs(new ArrayList<String>());
                firstHandjobs = new ArrayList<>();
                firstHandjobs.add(new PostAnnounceEntity.Job());
                firstHandData.setJob(firstHandjobs);
            }

        } else {
            // With nothing usable bridged, both variants start blank and the first-hand one is
            // active.
            firstHandData = new PostAnnounceEntity();
            secondHandData = new PostAnnounceEntity();
            firstHandData.setImgs(new ArrayList<String>());
            secondHandData.setImgs(new ArrayList<String>());
            firstHandjobs = new ArrayList<>();
            firstHandjobs.add(new PostAnnounceEntity.Job());
            secondHandjobs = new ArrayList<>();
            secondHandjobs.add(new PostAnnounceEntity.Job());
            firstHandData.setJob(firstHandjobs);
            secondHandData.setJob(secondHandjobs);
            data = firstHandData;
            jobs = firstHandjobs;
        }

    }


    /**
     * Switches data and jobs to the variant of the selected top tab and reloads the views. The
     * text fields still show the outgoing variant, so their values are saved into it before the
     * switch; workload and phone are saved untrimmed, the others trimmed.
     */
    @Override
    public void updateUI() {
        if (topTabs.getSelectedTabPosition() == 0) {
            // On the very first call the fields are still empty; skipping the save here keeps a
            // bridged second-hand entity from being blanked before it is shown.
            if (announcePre != -1) {
                secondHandData.setTitle(titleEt.getText().toString().trim());
                secondHandData.setAddress(addressDetailEt.getText().toString().trim());
                secondHandData.setWorkTime(workloadEt.getText().toString());
                secondHandData.setMobile(contactPhoneEt.getText().toString());
                secondHandData.setQq(qqEt.getText().toString().trim());
                secondHandData.setWechat(wechatEt.getText().toString().trim());
                secondHandData.setDescription(detailDescriptionEt.getText().toString().trim());
            }
            data = firstHandData;
            jobs = firstHandjobs;
            // The contact block is shown only for second-hand, which checkParams also requires to
            // have a phone, QQ or WeChat.
            contactContainer.setVisibility(View.GONE);
        } else {
            firstHandData.setTitle(titleEt.getText().toString().trim());
            firstHandData.setAddress(addressDetailEt.getText().toString().trim());
            firstHandData.setWorkTime(workloadEt.getText().toString());
            firstHandData.setMobile(contactPhoneEt.getText().toString());
            firstHandData.setQq(qqEt.getText().toString().trim());
            firstHandData.setWechat(wechatEt.getText().toString().trim());
            firstHandData.setDescription(detailDescriptionEt.getText().toString().trim());
            data = secondHandData;
            jobs = secondHandjobs;
            contactContainer.setVisibility(View.VISIBLE);
        }
        titleEt.setText(data.getTitle());
        cityEt.setText(data.getCityName());
        addressDetailEt.setText(data.getAddress());
        workloadEt.setText(data.getWorkTime());
        contactPhoneEt.setText(data.getMobile());
        qqEt.setText(data.getQq());
        wechatEt.setText(data.getWechat());
        detailDescriptionEt.setText(data.getDescription());

        startTimeTv.setText(data.getStartTime());
        addressDetailEt.setText(data.getAddress());
        // The workload unit is stored 1-based: a stored "3" shows SALARY_TIME_UNITY[2], and an
        // empty value shows the literal default.
        workLoadUnity.setText(TextUtils.isEmpty(data.getWorkLoadUnity()) ? "天" : Config.SALARY_TIME_UNITY[Integer.valueOf(data.getWorkLoadUnity()) - 1]);
        // Only "1" selects yes. Empty or "0" shows no as selected, while checkParams still rejects
        // an empty value.
        if ("1".equals(data.getNeedInterview())) {
            interviewNoTv.setSelected(false);
            interviewYesTv.setSelected(true);
        } else {
            interviewNoTv.setSelected(true);
            interviewYesTv.setSelected(false);
        }
        // A bridged entity may carry no image list, and later code such as uploadImage calls
        // size() on it.
        if (data.getImgs() == null)
            data.setImgs(new ArrayList<String>());
        // The helper is given the image list of the variant now shown, and what it returns is
        // stored on the variant being left.
        if (data == firstHandData)
            secondHandData.setImgs(imageHandler.replace(data.getImgs()));
        else
            firstHandData.setImgs(imageHandler.replace(data.getImgs()));

        // Rebuilding selects the first job tab again. When the job listener is attached, as after
        // a city pick, that also loads job 0 into the views.
        jobTabs.removeAllTabs();
        for (int i = 0; i < jobs.size(); i++) {
            jobTabs.addTab(jobTabs.newTab().setText(jobTitles[i]));
        }
        // Five is the cap on jobs per announcement; checkParams has labels for jobs one to five.
        addJob.setVisibility(jobs.size() == 5 ? View.GONE : View.VISIBLE);
    }

    /**
     * One handler for every click, dispatched by view id. Job-level choices go to the job on the
     * selected job tab, and announcement-level ones go to data.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Gender codes are "0" no requirement, "1" male and "2" female; the three options act
            // as a radio group.
            case R.id.female:
                femaleTv.setSelected(true);
                noGenderLimitTv.setSelected(!femaleTv.isSelected());
                maleTv.setSelected(!femaleTv.isSelected());
                jobs.get(jobTabs.getSelectedTabPosition()).setGender("2");
                break;

            case R.id.male:
                maleTv.setSelected(true);
                noGenderLimitTv.setSelected(!maleTv.isSelected());
                femaleTv.setSelected(!maleTv.isSelected());
                jobs.get(jobTabs.getSelectedTabPosition()).setGender("1");
                break;
            // Range items load the job's current lower and upper values into the shared dialog and
            // set currentParams so onParams knows which pair to write; this item edits the height
            // pair.
            case R.id.status:
                currentParams = PARAMS_STATUS;
                paramsTitleTv.setText(R.string.post_announce_status);
                uniteTv.setText(R.string.post_announce_cm);
                PostAnnounceEntity.Job job = jobs.get(jobTabs.getSelectedTabPosition());
                lowerBoundEt.setText(job.getHeight());
                upperBoundEt.setText(job.getUheight());
                inputDialog.show();
                break;
            case R.id.weight:
                currentParams = PARAMS_WEIGHT;
                paramsTitleTv.setText(R.string.post_announce_weight);
                uniteTv.setText(R.string.post_announce_kg);
                job = jobs.get(jobTabs.getSelectedTabPosition());
                lowerBoundEt.setText(job.getWeight());
                upperBoundEt.setText(job.getUweight());
                inputDialog.show();
                break;
            case R.id.shoes:
                currentParams = PARAMS_SHOES;
                paramsTitleTv.setText(R.string.post_announce_shoes_size);
                uniteTv.setText(R.string.post_announce_ma);
                job = jobs.get(jobTabs.getSelectedTabPosition());
                lowerBoundEt.setText(job.getShoesize());
                upperBoundEt.setText(job.getUshoesize());
                inputDialog.show();
                break;
            case R.id.chest:
                currentParams = PARAMS_CHEST;
                paramsTitleTv.setText(R.string.post_announce_chest_size);
                uniteTv.setText(R.string.post_announce_cm);
                job = jobs.get(jobTabs.getSelectedTabPosition());
                lowerBoundEt.setText(job.getChest());
                upperBoundEt.setText(job.getUchest());
                inputDialog.show();
                break;
            case R.id.yao:
                currentParams = PARAMS_YAO;
                paramsTitleTv.setText(R.string.post_announce_yao_size);
                uniteTv.setText(R.string.post_announce_cm);
                job = jobs.get(jobTabs.getSelectedTabPosition());
                lowerBoundEt.setText(job.getWaistline());
                upperBoundEt.setText(job.getUwaistline());
                inputDialog.show();
                break;
            case R.id.tun:
                currentParams = PARAMS_TUN;
                paramsTitleTv.setText(R.string.post_announce_tun_size);
                uniteTv.setText(R.string.post_announce_cm);
                job = jobs.get(jobTabs.getSelectedTabPosition());
                lowerBoundEt.setText(job.getHipline());
                upperBoundEt.setText(job.getUhipline());
                inputDialog.show();
                break;
            // The cup item opens a list of letters instead of the range dialog.
            case R.id.bra:
                chooseCup(jobs.get(jobTabs.getSelectedTabPosition()));
                break;

            // The picker opens on today's date, or on the stored start time when it parses. If
            // parsing throws, year, month and date still hold today's values.
            case R.id.start_time_et:
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int date = cal.get(Calendar.DAY_OF_MONTH);
                if (!TextUtils.isEmpty(data.getStartTime())) {
                    try {
                        cal.setTimeInMillis(Utils.getTimeInMillies(data.getStartTime()));
                        year = cal.get(Calendar.YEAR);
                        month = cal.get(Calendar.MONTH);
                        date = cal.get(Calendar.DAY_OF_MONTH);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                showDatePicker(year, month, date);
                break;
            case R.id.work_load_unity:
                showWorkloadUnityList();
                break;

            // The picked city comes back through onActivityResult with REQUEST_TO_CHOOSE_CITY.
            case R.id.city_et:
                LocationSelectionActivity.comeHere(this, REQUEST_TO_CHOOSE_CITY);
                break;

            // Opens the map on the stored coordinates; the picked point and address return under
            // REQUEST_TO_CHOOSE_MAP.
            case R.id.select_from_map:
                MapActivity.comeHere(this, data.getLat(), data.getLng(), REQUEST_TO_CHOOSE_MAP,1);
                break;

            // The interview choice is stored on data as "1" for yes and "0" for no.
            case R.id.interview_yes:
                v.setSelected(true);
                interviewNoTv.setSelected(false);
                data.setNeedInterview("1");
                break;

            case R.id.interview_no:
                v.setSelected(true);
                interviewYesTv.setSelected(false);
                data.setNeedInterview("0");
                break;

            case R.id.left_icon:
                finish();
                break;

            // Both toolbar buttons run the same validation; true leads to the preview, false to
            // posting.
            case R.id.left_button:
                checkParams(true);
                break;

            case R.id.right_button:
                checkParams(false);
                break;

            case R.id.no_gender_requirement:
                noGenderLimitTv.setSelected(true);
                femaleTv.setSelected(!noGenderLimitTv.isSelected());
                maleTv.setSelected(!noGenderLimitTv.isSelected());
                jobs.get(jobTabs.getSelectedTabPosition()).setGender( "0");
                break;
            case R.id.salary_unity:
                showSalaryUnityList();
                break;

            // A new blank job gets the next title; with 4 jobs the added one is titled
            // jobTitles[4], and the add button hides at 5.
            case R.id.add_jobs:
                jobs.add(new PostAnnounceEntity.Job());
                jobTabs.addTab(jobTabs.newTab().setText(jobTitles[jobs.size() - 1]));
                if (jobs.size() == 5)
                    addJob.setVisibility(View.GONE);
                else
                    addJob.setVisibility(View.VISIBLE);
                break;
            // Delete is hidden while job tab 0 is selected, so index is at least 1 and index - 1
            // stays valid. Tabs are rebuilt with the listener detached, then one is selected to
            // load its job. Removing index 1 of 3 leaves 2 tabs and selects tab 1, now the former
            // third job; removing index 2 of 3 also selects tab 1. Titles follow position, so the
            // remaining jobs are renumbered.
            case R.id.delete_job:
                int index = jobTabs.getSelectedTabPosition();
                jobs.remove(index);
                addJob.setVisibility(View.VISIBLE);
                jobTabs.setOnTabSelectedListener(null);
                jobTabs.removeAllTabs();
                for (int i = 0; i < jobTitles.length; i++) {
                    if (i < jobs.size()) {
                        jobTabs.addTab(jobTabs.newTab().setText(jobTitles[i]));
                    }
                }
                jobTabs.setOnTabSelectedListener(this);
                if (jobTabs.getTabCount() > index) {
                    jobTabs.getTabAt(index).select();
                } else {
                    jobTabs.getTabAt(index - 1).select();
                }


                break;
            // Both dialog buttons run onParams and then close the dialog; this one clears the
            // pair.
            case R.id.params_no_requirement:
                onParams(false);
                inputDialog.cancel();
                break;

            case R.id.params_sure:
                onParams(true);
                inputDialog.cancel();
                break;

            // Category and subtype chips share this layout id, so the parent view tells them
            // apart.
            case R.id.child_tag_white_to_yellow_stroke:
                if (v.getParent() == jobTypesContainer) {
                    for (int i = 0; i < jobTypesContainer.getChildCount(); i++) {
                        jobTypesContainer.getChildAt(i).setSelected(false);
                    }

                    v.setSelected(true);
                    // The chip text is the key into types. For a category with 2 subtypes, pool
                    // chips 0 and 1 are shown and tagged with their JobTypeEntity, and the rest
                    // are hidden.
                    String key = ((TextView) v).getText().toString();
                    List<JobTypeEntity> subTypes = types.get(key);
                    for (int i = 0; i < jobSubtypesContainer.getChildCount(); i++) {
                        if (i < subTypes.size()) {
                            ((TextView) jobSubtypesContainer.getChildAt(i)).setText(subTypes.get(i).getName());
                            jobSubtypesContainer.getChildAt(i).setVisibility(View.VISIBLE);
                            jobSubtypesContainer.getChildAt(i).setTag(subTypes.get(i));
                        } else {
                            jobSubtypesContainer.getChildAt(i).setVisibility(View.GONE);
                        }
                    }
                }

                // The tapped subtype's tag becomes the job's type; picking a category alone does
                // not change it, and checkParams requires every job to have one.
                if (v.getParent() == jobSubtypesContainer) {
                    for (int i = 0; i < jobSubtypesContainer.getChildCount(); i++) {
                        jobSubtypesContainer.getChildAt(i).setSelected(false);
                    }
                    v.setSelected(true);
                    jobs.get(jobTabs.getSelectedTabPosition()).setType((JobTypeEntity) v.getTag());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Remembers the job tab for the current variant so switching top tabs returns to it. Delete is
     * hidden on the first job so each variant keeps one, and the selected job is loaded into the
     * views.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (topTabs.getSelectedTabPosition() == 0) {
            firstJob = tab.getPosition();
        } else {
            secondJob = tab.getPosition();
        }

        if (tab.getPosition() == 0) {
            deleteJob.setVisibility(View.INVISIBLE);
        } else {
            deleteJob.setVisibility(View.VISIBLE);
        }

        updateParams(jobs.get(tab.getPosition()));
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Does the same work as onTabSelected, because selecting the tab that is already selected, as
     * the top listener and the delete handler can do, arrives here instead.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        if (topTabs.getSelectedTabPosition() == 0) {
            firstJob = tab.getPosition();
        } else {
            secondJob = tab.getPosition();
        }
        if (tab.getPosition() == 0) {
            deleteJob.setVisibility(View.INVISIBLE);
        } else {
            deleteJob.setVisibility(View.VISIBLE);
        }

        updateParams(jobs.get(tab.getPosition()));
    }

    /**
     * Writes the dialog's bounds into the pair chosen by currentParams on the selected job and
     * shows them as lower-upper plus unit; 160 and 175 give "160-175" followed by the cm string.
     */
    private void onParams(boolean sure) {
        PostAnnounceEntity.Job job = jobs.get(jobTabs.getSelectedTabPosition());
        String lower = lowerBoundEt.getText().toString().trim();
        String upper = upperBoundEt.getText().toString().trim();
        // Both bounds empty counts as no requirement whichever button was pressed, so both values
        // are cleared to empty strings. A single empty bound is kept, giving for example "160-"
        // plus the unit.
        if ((TextUtils.isEmpty(lower) && TextUtils.isEmpty(upper))) {
            sure = false;
        }
        if (sure) {
            switch (currentParams) {
                case PARAMS_STATUS:
                    job.setHeight(lower);
                    job.setUheight(upper);
                    statusTv.setText(lower + "-" + upper + getString(R.string.post_announce_cm));
                    break;
                case PARAMS_WEIGHT:
                    job.setWeight(lower);
                    job.setUweight(upper);
                    weightTv.setText(lower + "-" + upper + getString(R.string.post_announce_kg));
                    break;
                case PARAMS_SHOES:
                    job.setShoesize(lower);
                    job.setUshoesize(upper);
                    shoesTv.setText(lower + "-" + upper + getString(R.string.post_announce_ma));
                    break;
                case PARAMS_CHEST:
                    job.setChest(lower);
                    job.setUchest(upper);
                    chestTv.setText(lower + "-" + upper + getString(R.string.post_announce_cm));
                    break;
                case PARAMS_YAO:
                    job.setWaistline(lower);
                    job.setUwaistline(upper);
                    yaoTv.setText(lower + "-" + upper + getString(R.string.post_announce_cm));
                    break;
                case PARAMS_TUN:
                    job.setHipline(lower);
                    job.setUhipline(upper);
                    tunTv.setText(lower + "-" + upper + getString(R.string.post_announce_cm));
                    break;
                case PARAMS_BRA:
                    job.setCup(lower);
                    job.setUcup(upper);
                    braTv.setText(lower + "-" + upper + getString(R.string.post_announce_zb));
                    break;
                default:
                    break;
            }
        } else {
            switch (currentParams) {
                case PARAMS_STATUS:
                    job.setHeight("");
                    job.setUheight("");
                    statusTv.setText(R.string.post_announce_no_requirements);
                    break;
                case PARAMS_WEIGHT:
                    job.setWeight("");
                    job.setUweight("");
                    weightTv.setText(R.string.post_announce_no_requirements);
                    break;
                case PARAMS_SHOES:
                    job.setShoesize("");
                    job.setUshoesize("");
                    shoesTv.setText(R.string.post_announce_no_requirements);
                    break;
                case PARAMS_CHEST:
                    job.setChest("");
                    job.setUchest("");
                    chestTv.setText(R.string.post_announce_no_requirements);
                    break;
                case PARAMS_YAO:
                    job.setWaistline("");
                    job.setUwaistline("");
                    yaoTv.setText(R.string.post_announce_no_requirements);
                    break;
                case PARAMS_TUN:
                    job.setHipline("");
                    job.setUhipline("");
                    tunTv.setText(R.string.post_announce_no_requirements);
                    break;
                case PARAMS_BRA:
                    job.setCup("");
                    job.setUcup("");
                    braTv.setText(R.string.post_announce_no_requirements);
                    break;
                default:
                    break;
            }
        }


    }

    /**
     * Loads one job into the per-job views: category and subtype chips, gender, people count, pay,
     * pay unit and the range labels.
     */
    private void updateParams(PostAnnounceEntity.Job job) {
        TextView found = null;
        // Finds the category chip whose text equals the job type's category and clicks it, which
        // runs onClick to relabel and tag the subtype pool for that category.
        for (int i = 0; i < jobTypesContainer.getChildCount(); i++) {
            TextView cur = (TextView) jobTypesContainer.getChildAt(i);
            cur.setSelected(false);
            if (job.getType() != null && job.getType().getJobType().equals(cur.getText().toString())) {
                found = cur;
            }
        }
        if (found != null)
            found.performClick();

        // A job without a type hides every subtype chip; the category chips were all deselected by
        // the loop above.
        if (job.getType() == null) {
            for (int i = 0; i < jobSubtypesContainer.getChildCount(); i++) {
                jobSubtypesContainer.getChildAt(i).setVisibility(View.GONE);
                jobSubtypesContainer.getChildAt(i).setSelected(false);
            }
        } else {
            // The subtype is matched by reference against each chip's tag, so only the
            // JobTypeEntity object stored on a chip counts as selected.
            for (int i = 0; i < jobSubtypesContainer.getChildCount(); i++) {
                View v = jobSubtypesContainer.getChildAt(i);
                v.setSelected(false);
                if (v.getTag() == job.getType())
                    v.setSelected(true);
            }
        }


        // An empty gender leaves all three options unselected; checkParams later fills it in as
        // "0".
        if (TextUtils.isEmpty(job.getGender())) {
            noGenderLimitTv.setSelected(false);
            femaleTv.setSelected(false);
            maleTv.setSelected(false);
        } else if ("0".equals(job.getGender())) {
            noGenderLimitTv.setSelected(true);
            femaleTv.setSelected(false);
            maleTv.setSelected(false);
        } else if ("2".equals(job.getGender())) {
            noGenderLimitTv.setSelected(false);
            femaleTv.setSelected(true);
            maleTv.setSelected(false);
        } else if ("1".equals(job.getGender())) {
            noGenderLimitTv.setSelected(false);
            femaleTv.setSelected(false);
            maleTv.setSelected(true);
        }
        // These setText calls fire the people and pay watchers, which write the same values back
        // into this job.
        numberOfPeopleEt.setText(job.getPeople());
        salaryEt.setText(job.getPayment());

        // The pay unit is stored as a 0-based index: "2" shows SALARY_TIME_UNITY[2], and null
        // shows the first entry.
        final String[] unity = Config.SALARY_TIME_UNITY;
        if (job.getSalaryTimeUnity() != null)
            salaryUnity.setText(unity[Integer.valueOf(job.getSalaryTimeUnity())]);
        else
            salaryUnity.setText(unity[0]);
        // Each range label shows no-requirement when the job's range text is empty, otherwise the
        // range followed by its unit string.
        statusTv.setText(TextUtils.isEmpty(job.getHeightRange()) ? getString(R.string.post_announce_no_requirements) : job.getHeightRange());
        statusTv.append(TextUtils.isEmpty(job.getHeightRange()) ? "" : string(R.string.post_announce_cm));
        weightTv.setText(TextUtils.isEmpty(job.getWeightRange()) ? getString(R.string.post_announce_no_requirements) : job.getWeightRange());
        weightTv.append(TextUtils.isEmpty(job.getWeightRange()) ? "" : string(R.string.post_announce_kg));
        chestTv.setText(TextUtils.isEmpty(job.getChestRange()) ? getString(R.string.post_announce_no_requirements) : job.getChestRange());
        chestTv.append(TextUtils.isEmpty(job.getChestRange()) ? "" : string(R.string.post_announce_cm));
        shoesTv.setText(TextUtils.isEmpty(job.getShoesSizeRange()) ? getString(R.string.post_announce_no_requirements) : job.getShoesSizeRange());
        shoesTv.append(TextUtils.isEmpty(job.getShoesSizeRange()) ? "" : string(R.string.post_announce_ma));
        tunTv.setText(TextUtils.isEmpty(job.getHiplineRange()) ?
                getString(R.string.post_announce_no_requirements) : job.getHiplineRange());
        tunTv.append(TextUtils.isEmpty(job.getHiplineRange()) ? "" : string(R.string.post_announce_cm));
        yaoTv.setText(TextUtils.isEmpty(job.getWaistline()) ?
                getString(R.string.post_announce_no_requirements) : job.getWaistline());
        yaoTv.append(TextUtils.isEmpty(job.getWaistline()) ? "" : string(R.string.post_announce_cm));
        braTv.setText(TextUtils.isEmpty(job.getCupRange()) ? getString(R.string.post_announce_no_requirements) : job.getCupRange());
        braTv.append(TextUtils.isEmpty(job.getCupRange()) ? "" : string(R.string.post_announce_cm));
    }

    /**
     * Validates in a fixed order and stops at the first failure with a toast. It checks a complete
     * profile, a title of at most 30 characters, start time, city and interview choice.
     * Second-hand also needs a contact and a description, and every job needs a type. First-hand
     * jobs also need a height lower bound, and the description is limited to 300 characters.
     */
    private void checkParams(boolean isToPreview) {
        if (!getApp().getCurrentUser().getHunterInfo().isPerfected()) {
            showToast("请先完善个人资料");
            return;
        }
        if (TextUtils.isEmpty(data.getTitle())) {
            titleEt.setError("标题不能为空");
            showToast("标题不能为空");
            return;
        }
        if (data.getTitle().length() > 30) {
            titleEt.setError("标题长度不能超过30个字");
            showToast("标题长度不能超过30个字");
            return;
        }

        if (TextUtils.isEmpty(data.getStartTime())) {
            showToast("开始时间不能为空");
            return;
        }

        // The city is checked through the field's text rather than data's city id.
        if (TextUtils.isEmpty(cityEt.getText())) {
            showToast("请选择城市");
            return;
        }

        if (TextUtils.isEmpty(data.getNeedInterview())) {
            showToast("请选择是否需要面试");
            return;
        }

        if (data == secondHandData) {
            if (TextUtils.isEmpty(data.getMobile()) && TextUtils.isEmpty(data.getQq()) && TextUtils.isEmpty(data.getWechat())) {
                showToast("联系方式至少填写一种");
                return;
            } else if (TextUtils.isEmpty(data.getDescription())) {
                showToast("转发单详细信息必须填写");
                return;
            }
        }


        // Besides checking, the loop fills defaults on each job it passes. Gender becomes "0" when
        // empty, and quotedType becomes "1" without pay or "0" with it. A failure on a later job
        // leaves the earlier jobs already changed.
        for (int i = 0; i < jobs.size(); i++) {
            PostAnnounceEntity.Job job = jobs.get(i);
            if (job.getType() == null) {
                showToast("职业" + (i == 0 ? "①" : i == 1 ? "②" : i == 2 ? "③" : i == 3 ? "④" : i == 4 ? "⑤" : "中有") + "未选择职业类型");
                return;
            }
            if (TextUtils.isEmpty(job.getGender())) {
                job.setGender("0");
            }
            if (TextUtils.isEmpty(job.getPayment())) {
                job.setQuotedType("1");
            } else {
                job.setQuotedType("0");
            }
            //首次发单要填写身高要求
            if (data == firstHandData) {
                if (TextUtils.isEmpty(job.getHeight())) {
                    showToast("身高要求必填");
                    return;
                }
            }
        }
        // Checked last, after the per-job defaults have been written.
        if (data.getDescription() != null && data.getDescription().length() > 300) {
            titleEt.setError("内容长度不能超过300个字");
            showToast("内容长度不能超过300个字");
            return;
        }
        // The preview shows the entity locally and does not post it. The detail screen receives it
        // through the bridge slot, with first-hand marked "1" as AnnounceDetailEntity reads it.
        if (isToPreview) {
            AnnounceDetailEntity announce = new AnnounceDetailEntity();
            // preview state
            announce.setState(AnnouncementDetailActivity.PREVIEW);
            announce.setTitle(data.getTitle());
            announce.setWorkLocation(data.getAddress());
            if (data == firstHandData)
                announce.setFirstHand("1");
            else
                announce.setFirstHand("0");
            // Creation time is formatted by Utils.getTime from the current time in milliseconds.
            announce.setCreationTime(Utils.getTime(String.valueOf(System.currentTimeMillis())));
            announce.setStartTime(data.getStartTime());
            announce.setWorkMethod(data.getWorkLoadUnity());
            announce.setWorkload(data.getWorkTime());
            announce.setImgs(data.getImgs());
            announce.setDescription(data.getDescription());
            announce.setMobile(data.getMobile());
            announce.setQq(data.getQq());
            announce.setWechat(data.getWechat());
            announce.setJobs(new ArrayList<JobEntity>());
            // Each job's bounds, gender, people, pay and pay unit are copied field by field.
            // getType() is non-null here because the validation loop returned on any job without
            // one.
            for (int i = 0; i < jobs.size(); i++) {
                PostAnnounceEntity.Job job = jobs.get(i);
                JobEntity item = new JobEntity();

                item.setChest(job.getChest());
                item.setUchest(job.getUchest());
                item.setCup(job.getCup());
                item.setUcup(job.getUcup());

                item.setHipline(job.getHipline());
                item.setUhipline(job.getUhipline());

                item.setHeight(job.getHeight());
                item.setUheight(job.getUheight());

                item.setWeight(job.getWeight());
                item.setUweight(job.getUweight());

                item.setShoesize(job.getShoesize());
                item.setUshoesize(job.getUshoesize());


                item.setWaistline(job.getWaistline());
                item.setUwaistline(job.getUwaistline());

                item.setGender(job.getGender());
                item.setNumber(job.getPeople());
                item.setSalary(job.getPayment());
                item.setType(job.getType().getName());
                item.setPaymentUnit(job.getSalaryTimeUnity());
                announce.getJobs().add(item);
            }

            getApp().setBridgeData(announce);
            startActivity(new Intent(this, AnnouncementDetailActivity.class));
        } else {
            // The server type is "1" for first-hand and "2" for second-hand.
            post(data == firstHandData ? "1" : "2");
        }
    }

    /**
     * Sends data with the given type code. The callback is built once and reused, and it reads the
     * data field when it runs, so it works on whichever entity is active then.
     */
    private void post(String type) {
        if (postAnnouncenCallback == null) {
            postAnnouncenCallback = new PostAnnouncenCallback() {
                @Override
                public void start() {
                    showProgressDialog("正在提交...");
                }

                @Override
                public void success(String result) {
                    progressDialog.cancel();
                    // The reply is parsed with Gson into PostReturnEntity for the new announce id,
                    // which the image uploads need. With no images the activity finishes;
                    // otherwise uploading starts.
                    data.setAnnounceId(new Gson().fromJson(result, PostReturnEntity.class).getAnnounceId());
                    if (data.getImgs() == null || data.getImgs().size() == 0) {
                        showToast("发送成功");
                        finish();
                    } else
                        uploadImage();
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
        NetRequest.postAnnouncement(data, getApp().getCurrentUser().getToken(), type, postAnnouncenCallback);
    }

    /**
     * uploading is the index of the image being sent. compressed is the temporary compressed copy
     * of that image, and it is null when the next copy still has to be made.
     */
    int uploading = 0;
    File compressed;

    /**
     * Sends data's images one by one, each compressed into a file in the app cache and uploaded
     * against the announce id. Each success deletes that file, advances uploading and calls this
     * method again. With 3 images the indexes go 0, 1, 2, and after the third success uploading
     * equals 3 and the activity finishes.
     */
    private void uploadImage() {
        if (data.getImgs().size() == 0)
            return;
        if (uploadAnnounceImageCallback == null) {
            uploadAnnounceImageCallback = new UploadAnnounceImageCallback() {
                @Override
                public void start() {
                    showProgressDialog("正在上传第" + (uploading + 1) + "张");
                }

                @Override
                public void success(String result) {
                    // The copy is deleted and cleared on success so the next call compresses the
                    // next image.
                    compressed.delete();
                    compressed = null;
                    if (uploading == data.getImgs().size()) {
                        progressDialog.cancel();
                        showToast("上传完毕...");
                        finish();
                    } else {
                        uploading++;
                        if (uploading == data.getImgs().size()) {
                            progressDialog.cancel();
                            showToast("上传完毕...");
                            finish();
                        } else {
                            isProcessing = false;
                            uploadImage();
                        }
                    }
                }

                // An upload error closes the dialog but leaves uploading and the compressed file
                // as they are, and the remaining images are not sent.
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
        // A file is made only when none is pending, so a repeat call for the same index reuses the
        // existing copy; its name comes from the current time in milliseconds.
        if (compressed == null) {
            compressed = new File(getApp().cacheDir(), System.currentTimeMillis() + ".jpg");
            Utils.compressImageAndWriteToFile(data.getImgs().get(uploading), compressed.getPath(), 300, 400);
        }
        // If compression produced no file or an empty one, nothing is sent and no callback runs,
        // so the sequence stops at this image.
        if (compressed.exists() && compressed.length() > 0) {
            System.err.println("------图片大小:" + compressed.length() / 1024 + "kb");
            NetRequest.uploadAnnounceImage(getApp().getCurrentUser().getToken(), data.getAnnounceId(), compressed, uploadAnnounceImageCallback);
        }

    }

    /**
     * Opens a single-choice list of pay units for the selected job. Picking one stores its 0-based
     * index as a string, so the third item stores "2", and shows its label.
     */
    private void showSalaryUnityList() {
        PostAnnounceEntity.Job job = jobs.get(jobTabs.getSelectedTabPosition());
        int index = 0;
        if (job.getSalaryTimeUnity() != null) {
            for (int i = 0; i < Config.SALARY_TIME_UNITY.length; i++) {
                if (job.getSalaryTimeUnity().equals(Config.SALARY_TIME_UNITY[i])) {
                    index = i;
                    break;
                }
            }
        } else {
            index = 0;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setSingleChoiceItems(Config.SALARY_TIME_UNITY, index, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                salaryUnity.setText(Config.SALARY_TIME_UNITY[which]);
                jobs.get(jobTabs.getSelectedTabPosition()).setSalaryTimeUnity(String.valueOf(which));
            }
        })
                .create()
                .show();
    }

    /**
     * Picks the workload unit for the whole announcement. Unlike pay it is stored 1-based, so the
     * third item stores "3", which updateUI turns back into index 2.
     */
    private void showWorkloadUnityList() {
        int index = 0;
        if (data.getWorkLoadUnity() != null) {
            for (int i = 0; i < Config.SALARY_TIME_UNITY.length; i++) {
                if (data.equals(Config.SALARY_TIME_UNITY[i])) {
                    index = i;
                    break;
                }
            }
        } else {
            index = 0;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setSingleChoiceItems(Config.SALARY_TIME_UNITY, index, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                workLoadUnity.setText(Config.SALARY_TIME_UNITY[which]);
                data.setWorkLoadUnity(String.valueOf(which + 1));
            }
        })
                .create()
                .show();
    }

    /**
     * Formats the picked date as year-month-day with a two-digit month and day. monthOfYear is
     * 0-based, so 8 becomes "09", and day 7 becomes "07". The text goes to the field and to data,
     * where checkParams requires it.
     */
    private void showDatePicker(int year, int month, int date) {
        DatePickerDialog picker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                StringBuilder sb = new StringBuilder();
                sb.append(year);
                sb.append("-");
                sb.append(monthOfYear + 1 < 10 ? "0" + String.valueOf(monthOfYear + 1) : monthOfYear + 1);
                sb.append("-");
                sb.append(dayOfMonth < 10 ? "0" + String.valueOf(dayOfMonth) : dayOfMonth);
                startTimeTv.setText(sb.toString());
                data.setStartTime(sb.toString());
            }
        }, year, month, date);
        picker.show();
    }

    /**
     * Offers cup letters A to F in a plain list. The chosen letter becomes the job's cup value and
     * the label text without opening the range dialog.
     */
    private void chooseCup(final PostAnnounceEntity.Job job){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择一个罩杯");
        final String[] cups = new String[]{"A", "B", "C", "D", "E", "F"};
        builder.setItems(cups, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                braTv.setText(cups[i]);
                job.setCup(cups[i]);
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

}
