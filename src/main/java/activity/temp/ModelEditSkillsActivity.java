/*
 * Shows the job skills list handed over through the app's bridge data as a row of removable tags,
 * and lets the user add or delete skills. comeHere stores the list before starting the screen,
 * onCreate reads it back, and updateUI rebuilds one tag and one ViewHolder per job in list order.
 * Adding goes to ModelAddJobSkillsActivity and merges its result. Deleting calls the server and
 * drops the entry only when the request succeeds.
 */
package activity.temp;

import activity.ToolbarActivity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseUIActivity;

import com.vellavia.starshunter.R;

import entity.StarDetailEntity;

import java.util.ArrayList;
import java.util.List;

import netrequest.NetRequest;
import netrequest.callbacks.DeleteSkillCallback;

import view.FlowLayout;

public class ModelEditSkillsActivity extends ToolbarActivity {


    /**
     * The list travels through setBridgeData rather than the Intent, so it must be set before
     * startActivityForResult; onCreate reads it on the other side.
     */
    public static void comeHere(BaseUIActivity activity, List<StarDetailEntity.Job> jobs, int requestCode) {
        Intent i = new Intent(activity, ModelEditSkillsActivity.class);
        activity.getApp().setBridgeData(jobs);
        activity.startActivityForResult(i, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_GET_JOB:
                    // Appends whatever list the add screen left in bridge data; entries already
                    // present are not filtered out, so the same job can appear twice.
                    jobs.addAll((List<StarDetailEntity.Job>) getApp().getBridgeData());
                    updateUI();
                    break;
            }
        }
    }

    @Override
    protected int layoutResource() {
        return R.layout.activity_model_edit_skills;
    }


    final int REQUEST_GET_JOB = 0;
    FlowLayout container;
    List<StarDetailEntity.Job> jobs;
    ImageView addImage;

    @Override
    protected String setTitle() {
        return string(R.string.model_edit_skills);
    }

    List<ViewHolder> holders;

    @Override
    protected void initViews() {
        container = find(R.id.skills_container);
        addImage = find(R.id.add_image);
        addImage.setOnClickListener(this);
        leftIcon.setOnClickListener(this);
        updateUI();
    }

    @Override
    protected void onViewDidload() {

    }
    @Override
    public void onCreate() {
        // Both fields must be set before updateUI runs, since it iterates jobs and clears holders.
        jobs = (List<StarDetailEntity.Job>) getApp().getBridgeData();
        holders = new ArrayList<>();
    }

    @Override
    public void updateUI() {
        // Every call discards all tag views and holders and rebuilds them, so holders[i] always
        // matches jobs[i]; the delete handler relies on that index match.
        container.removeAllViews();
        holders.clear();
        for(int i=0;i<jobs.size();i++){
            View v = getLayoutInflater().inflate(R.layout.child_tag_with_delete, container, false);
            ViewHolder vh = new ViewHolder(v);
            // The label joins name and sub-name with a slash, e.g. name A and sub-name B give
            // "A/B".
            vh.tv.setText(jobs.get(i).getJobName()+"/"+jobs.get(i).getJobSubName());
            holders.add(vh);
            container.addView(v);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_image:
                ModelAddJobSkillsActivity.comeHere(this, REQUEST_GET_JOB, jobs);
                break;
            case R.id.left_icon:
                // Returns RESULT_OK without extras.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.delete:
                // Finds the row whose delete icon was clicked by comparing view identity; its
                // index is the job's index because holders is built in jobs order.
                for(int i=0;i<holders.size();i++){
                    ViewHolder vh = holders.get(i);
                    if(vh.delte == v){
                        System.err.println("----------Skill:"+toBeDelete + "   id:"+jobs.get(i).getId());
                        // The index is remembered so the shared callback's success handler knows
                        // which entry to remove.
                        toBeDelete = i;
                        deleteJobSkill(jobs.get(i).getId());
                        break;
                    }
                }
                break;
        }
    }

    class ViewHolder{
        View v;
        TextView tv;
        ImageView delte;
        ViewHolder(View v){
            this.v = v;
            tv = find(R.id.tag_body, v);
            delte = find(R.id.delete, v);
            delte.setOnClickListener(ModelEditSkillsActivity.this);
        }
    }

    int toBeDelete = -1;
    private void deleteJobSkill(String jobSkill){
        // The callback is created once and reused for every delete request.
        if(deleteSkillCallback == null){
            deleteSkillCallback = new DeleteSkillCallback() {
                @Override
                public void start() {
                    showProgressDialog("正在删除....");
                }

                @Override
                public void success(String data) {
                    progressDialog.cancel();
                    // Removes the entry only after the server reports success, then rebuilds the
                    // tags so holder indices match jobs again.
                    jobs.remove(toBeDelete);
                    updateUI();
                    showToast("删除成功");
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
        NetRequest.deleteModelSkill(getApp().getCurrentUser().getToken(), jobSkill, deleteSkillCallback);
    }
    DeleteSkillCallback deleteSkillCallback;
}
