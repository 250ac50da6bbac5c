/*
 * Shows a screen for rating someone with one to five star icons, toggling preset tags and typing
 * text, then posts the rating to either the model or the hunter comment endpoint. onCreate reads
 * the intent extras and the app's tag list, and initViews then builds one tag view per tag entity
 * and wires the stars and tag views to the shared onClick. onClick keeps the chosen level and
 * selected tag ids in fields, and comment() sends them. On success the screen sets RESULT_OK and
 * closes.
 */
package activity.temp;

import activity.ToolbarActivity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseUIActivity;

import com.google.gson.Gson;
import com.vellavia.starshunter.R;

import entity.CommentTagEntity;

import java.util.ArrayList;
import java.util.List;

import netrequest.NetRequest;
import netrequest.callbacks.CommentHunterCallback;
import netrequest.callbacks.CommentModelCallback;

import utils.Utils;

import view.FlowLayout;

/**
 * 评论页
 */
public class CommentActivity extends ToolbarActivity {
    TextView name;

    ImageView[] stars;

    List<CommentTagEntity> items;

    /**
     * Parallel to items by index: tags.get(i) was built from items.get(i), which lets onClick map
     * a tapped view back to its tag id.
     */
    List<TextView> tags;

    /**
     * Tag ids of the currently toggled-on tags, sent as a JSON array when submitting.
     */
    List<String> selected;

    FlowLayout tagsContainer;

    EditText commentEt;

    TextView commentButton;

    String clientName;

    CommentModelCallback commentModelCallback;

    CommentHunterCallback commentHunterCallback;

    String id, announceId;

    //根据是评论经纪人还是模特跳申请不同的接口
    boolean isModel = false;

    /**
     * The extra keys here must match the ones read back in onCreate; a missing isModel extra falls
     * back to false there.
     */
    public static void comeHere(BaseUIActivity from, String id, String announceId,
                                String name, boolean isModel) {
        Intent it = new Intent(from, CommentActivity.class);
        it.putExtra("id", id);
        it.putExtra("announceId", announceId);
        it.putExtra("isModel", isModel);
        it.putExtra("name", name);
        from.startActivity(it);
    }

    /**
     * Same extras as the other overload, but the caller receives RESULT_OK through
     * onActivityResult once a comment posts successfully.
     */
    public static void comeHere(BaseUIActivity from, String id, String announceId,
                                String name, boolean isModel, int requestCode) {
        Intent it = new Intent(from, CommentActivity.class);
        it.putExtra("id", id);
        it.putExtra("announceId", announceId);
        it.putExtra("isModel", isModel);
        it.putExtra("name", name);
        from.startActivityForResult(it, requestCode);
    }

    @Override
    protected int layoutResource() {
        return R.layout.activity_comment;
    }

    @Override
    protected String setTitle() {
        return string(R.string.comment_comment);
    }

    @Override
    protected void initViews() {
        leftIcon.setText("");
        leftIcon.setOnClickListener(this);

        rightIcon.setText("");
        rightIcon.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        // clientName and items are filled in onCreate, so initViews relies on onCreate having
        // already run.
        name = find(R.id.name);
        name.setText(clientName);

        stars = new ImageView[]{
                find(R.id.star_1),
                find(R.id.star_2),
                find(R.id.star_3),
                find(R.id.star_4),
                find(R.id.star_5)
        };

        commentButton = find(R.id.one_button);
        commentButton.setOnClickListener(this);
        commentButton.setText("提交");

        tagsContainer = find(R.id.tags_container);

        commentEt = find(R.id.comment_et);

        tags = new ArrayList<>();
        int i;

        // Keeping creation in items order preserves the index match between tags and items.
        for (i = 0; i < items.size(); i++) {
            tags.add(createTag(items.get(i).getName()));
        }

        for (i = 0; i < tags.size(); i++) {
            tagsContainer.addView(tags.get(i));
        }

        for (i = 0; i < stars.length; i++) {
            stars[i].setOnClickListener(this);
        }
    }

    @Override
    protected void onViewDidload() {
        System.err.println("------|" + isModel + " 评论:" + (isModel ? "评论模特" : "评论经纪人"));

    }

    @Override
    public void onCreate() {
        selected = new ArrayList<>();
        // The tag list comes from the app object; its size decides how many tag views appear.
        items = getApp().getCommentTagsWithList();
        id = getIntent().getStringExtra("id");
        announceId = getIntent().getStringExtra("announceId");
        clientName = getIntent().getStringExtra("name");
        // Defaults to false, so a launch without this extra posts to the hunter endpoint.
        isModel = getIntent().getBooleanExtra("isModel", false);
    }

    @Override
    public void updateUI() {

    }

    /**
     * Sent as-is as the rating; if no star is ever tapped, "5" is submitted.
     */
    String level = "5";//默认满分

    @Override
    public void onClick(View v) {
        // Checked before the id switch because every tag view shares this listener; contains
        // compares view references.
        if (tags.contains(v)) {
            v.setSelected(!v.isSelected());
            int index = tags.indexOf(v);
            if (v.isSelected()) {
                // Toggling alternates between add and remove, so one tag id is not added twice by
                // repeated taps on the same tag.
                selected.add(items.get(index).getTagId());
            } else {
                selected.remove(items.get(index).getTagId());
            }
        } else {
            switch (v.getId()) {
                case R.id.star_1:
                case R.id.star_2:
                case R.id.star_3:
                case R.id.star_4:
                case R.id.star_5:
                    // Stars up to and including the tapped one get the filled icon and later ones
                    // the grey icon; tapping star_3 fills indexes 0 to 2, greys 3 and 4, and sets
                    // level to "3".
                    boolean found = false;
                    for (int i = 0; i < stars.length; i++) {
                        if (!found) {
                            stars[i].setImageResource(R.mipmap.icon_lips);
                        } else {
                            stars[i].setImageResource(R.mipmap.grey_lips);
                        }
                        if (v == stars[i]) {
                            found = true;
                            level = String.valueOf(i + 1);
                        }
                    }
                    break;
                case R.id.left_icon:
                    finish();
                    break;
                case R.id.one_button:
                    comment();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The callback for each endpoint is built on first submit and reused afterwards; both branches
     * send the user token, id, announceId, trimmed text, level and the selected ids as JSON, for
     * example ["a","b"], or "[]" when none are selected.
     */
    private void comment() {
        if (isModel) {
            if (commentModelCallback == null) {
                commentModelCallback = new CommentModelCallback() {
                    @Override
                    public void start() {
                        showProgressDialog("正在评论...");
                    }

                    @Override
                    public void success(String data) {
                        // The progress dialog opened in start is cancelled before leaving, then
                        // the result is set so the caller can react.
                        progressDialog.cancel();
                        showToast("评论成功");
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
                        // Shows the error text passed with the state change rather than the
                        // generic parse-error message.
                        progressDialog.cancel();
                        showToast(error);
                    }
                };
            }
            NetRequest.commentModel(getApp().getCurrentUser().getToken(),
                    id, announceId, commentEt.getText().toString().trim(), level,
                    new Gson().toJson(selected), commentModelCallback);
        } else {
            if (commentHunterCallback == null) {
                commentHunterCallback = new CommentHunterCallback() {
                    @Override
                    public void start() {
                        showProgressDialog("正在评论...");
                    }

                    @Override
                    public void success(String data) {
                        progressDialog.cancel();
                        showToast("评论成功");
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
            NetRequest.commentHunter(getApp().getCurrentUser().getToken(),
                    id, announceId, commentEt.getText().toString().trim(), level,
                    new Gson().toJson(selected), commentHunterCallback);
        }

    }

    private TextView createTag(String tag) {
        // Inflating with the container as parent but without attaching gives the view
        // MarginLayoutParams, which the cast below needs; initViews adds the view itself.
        TextView tv = (TextView) getLayoutInflater().inflate(R.layout.child_tag, tagsContainer, false);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
        params.topMargin = Utils.dip2px(this, 10);
        params.rightMargin = Utils.dip2px(this, 10);
        tv.setLayoutParams(params);
        // Registering this activity as listener is what routes tag taps into the tags.contains
        // branch of onClick.
        tv.setOnClickListener(this);
        tv.setText(tag);
        return tv;
    }
}
