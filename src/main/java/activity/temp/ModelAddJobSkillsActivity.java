/*
 * Lets a model add job skills to the ones they already have. The caller puts the existing job list
 * into the app's bridge data, and onCreate reads it back. initViews marks those jobs as selected
 * in a JobTypesWrapper that builds tabs and a flow layout of tags. On submit, filtSelected keeps
 * only the selected types that are not already in the original list. getIds joins their ids for
 * NetRequest.updateModelSkills. When the request succeeds, the bridge data is replaced with the
 * new jobs so the caller can read them after RESULT_OK.
 */
package activity.temp;

import activity.ToolbarActivity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import base.BaseUIActivity;

import com.vellavia.starshunter.R;

import entity.JobTypeEntity;
import entity.StarDetailEntity;

import java.util.ArrayList;
import java.util.List;

import netrequest.NetRequest;
import netrequest.callbacks.AddSkillsCallback;

import view.FlowLayout;
import view.JobTypesWrapper;

public class ModelAddJobSkillsActivity extends ToolbarActivity {
    TabLayout tabs;
    FlowLayout tagsContainer;
    JobTypesWrapper wrapper;
    List<JobTypeEntity> allTypes;
    List<StarDetailEntity.Job> jobs;
    List<StarDetailEntity.Job> newJobs;
    TextView confirmButton;
    AddSkillsCallback addSkillsCallback;

    /**
     * The job list goes through the app's bridge data, not the intent, so onCreate must read it
     * before any other caller overwrites it.
     */
    public static void comeHere(BaseUIActivity from, int request, List<StarDetailEntity.Job> jobs) {
        Intent it = new Intent(from, ModelAddJobSkillsActivity.class);
        from.getApp().setBridgeData(jobs);
        from.startActivityForResult(it, request);
    }

    @Override
    protected int layoutResource() {
        return R.layout.activity_add_skills;
    }

    @Override
    protected String setTitle() {
        return string(R.string.model_add_skills);
    }

    @Override
    protected void initViews() {
        tabs = find(R.id.job_tabs);
        String[] titles = getResources().getStringArray(R.array.model_add_skills);
        confirmButton = find(R.id.one_button);
        confirmButton.setText(R.string.submit);
        tagsContainer = find(R.id.skills_container);
        confirmButton.setOnClickListener(this);
        leftIcon.setOnClickListener(this);
        wrapper = new JobTypesWrapper(ModelAddJobSkillsActivity.this, tabs, tagsContainer, titles, getApp().getJobTypes());
        // Preselects every existing job by name and id, so they appear already chosen among the
        // tags.
        for (StarDetailEntity.Job job : jobs) {
            wrapper.setSelected(job.getJobName(), job.getId());
        }
    }

    @Override
    protected void onViewDidload() {

    }

    @Override
    public void onCreate() {
        // Unchecked cast: the bridge data must be the List<StarDetailEntity.Job> that comeHere
        // stored.
        jobs = (List<StarDetailEntity.Job>) getApp().getBridgeData();
        allTypes = getApp().getJobTypeInList();
        newJobs = new ArrayList<>();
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
            case R.id.one_button:
                addSkills();
                break;
        }
    }

    private void addSkills() {
        if (addSkillsCallback == null) {
            addSkillsCallback = new AddSkillsCallback() {
                @Override
                public void start() {
                    showProgressDialog(string(R.string.updating));
                }

                @Override
                public void success(String data) {
                    progressDialog.cancel();
                    showToast("修改成功");
                    setResult(RESULT_OK);
                    // Replaces the bridge data with only the added jobs, not the full list, so the
                    // caller receives just the additions.
                    getApp().setBridgeData(newJobs);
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
        // newJobs is rebuilt before each submit, so deselecting a tag and submitting again sends
        // the current selection only.
        filtSelected();
        // If every selected type was already in the original list, nothing is sent and the
        // callback is not invoked.
        if (newJobs.size() == 0) {
            showToast("没选择新增技能");
        } else {
            NetRequest.updateModelSkills(getApp().getCurrentUser().getToken(), getIds(), addSkillsCallback);
        }
    }

    /**
     * Rebuilds newJobs on each submit from the current selection, minus the original jobs.
     */
    private void filtSelected() {
        newJobs.clear();
        // Each new Job copies the type's id, its job type as the job name, and its name as the sub
        // name, matching the fields that isInOrigin compares.
        for (JobTypeEntity typeEntity : wrapper.getSelectedJobType()) {
            if (!isInOrigin(typeEntity)) {
                StarDetailEntity.Job job = new StarDetailEntity.Job();
                job.setId(typeEntity.getId());
                job.setJobName(typeEntity.getJobType());
                job.setJobSubName(typeEntity.getName());
                newJobs.add(job);
            }
        }
    }

    private String getIds() {
        StringBuilder sb = new StringBuilder();
        sb.append("");
        // Comma-joins the ids with no trailing comma: ids 3, 7 and 9 give "3,7,9", and a single id
        // 5 gives "5".
        for (int i = 0; i < newJobs.size(); i++) {
            StarDetailEntity.Job job = newJobs.get(i);
            if (i != newJobs.size() - 1) {
                sb.append(job.getId());
                sb.append(",");
            } else {
                sb.append(job.getId());
            }
        }
        sb.append("");
        System.err.println("--------ids=" + sb.toString());
        return sb.toString();
    }

    private boolean isInOrigin(JobTypeEntity type) {
        for (int i = 0; i < jobs.size(); i++) {
            // A type counts as original only when both job name and sub name match; the id is not
            // compared here.
            if (jobs.get(i).getJobName().equals(type.getJobType()) && jobs.get(i).getJobSubName().equals(type.getName())) {
                return true;
            }
        }
        return false;
    }
}
