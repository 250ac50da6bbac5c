/*
 * Lists the attendees of one announcement so the user can mark the final pick and submit it. The
 * attendees arrive as bridge data set by comeHere, and announceId arrives as an intent extra.
 * Refresh and load-more are switched off, so the list never reloads. Tapping an item's state label
 * toggles that entity's selected flag and keeps chosen in step with it. The confirm button sends
 * chosen's model ids to the server and finishes with RESULT_OK on success.
 */
package activity.temp;

import activity.RefreshListActivity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseRecyclerAdapter;
import base.BaseUIActivity;
import base.BaseViewHolder;

import com.vellavia.starshunter.R;

import entity.AttendentEntity;

import java.util.ArrayList;
import java.util.List;

import netrequest.NetRequest;
import netrequest.callbacks.HunterEndPickCallback;

import utils.ImageUtils;

import view.LinearDrawableView;

/**
 * 终选名单页面：用户选择确认终选的名单
 */
public class FinalPickActivity extends RefreshListActivity {


    /**
     * The attendee list goes into bridge data before the start, because onCreate reads it from
     * there rather than from the intent.
     */
    public static void comeHere(BaseUIActivity from, List<AttendentEntity> items, String announceId, int requestCode) {
        from.getApp().setBridgeData(items);
        Intent it = new Intent(from, FinalPickActivity.class);
        it.putExtra("announceId", announceId);
        from.startActivityForResult(it, requestCode);
    }

    List<AttendentEntity> items;
    LVAdapter adapter;
    ViewGroup bottomContainer;
    TextView leftButton, rightButton;
    String announceId;
    /**
     * Entries of items whose selected flag is set, in the order they were added.
     */
    List<AttendentEntity> chosen;

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected String setTitle() {
        return "终选名单";
    }

    @Override
    protected void onViewDidload() {
        // Both are turned off because the list comes entirely from bridge data, which leaves the
        // empty onRefresh and onLoadMore unreached.
        recycler.setPullRefreshEnabled(false);
        recycler.setLoadingMoreEnabled(false);
        leftIcon.setOnClickListener(this);
        // Inflated against the content view to get its layout params, then appended below the
        // list.
        bottomContainer = (ViewGroup) getLayoutInflater().inflate(R.layout.child_bottom_two_buttons, (ViewGroup) myContent(), false);
        leftButton = find(R.id.left_button, bottomContainer);
        rightButton = find(R.id.right_button, bottomContainer);
        leftButton.setText("取消终选");
        rightButton.setText("确认终选 通告开始");
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        ((ViewGroup) myContent()).addView(bottomContainer);
        recycler.setAdapter(adapter = new LVAdapter());
    }

    @Override
    public void onCreate() {
        items = new ArrayList<>();
        chosen = new ArrayList<>();
        announceId = getIntent().getStringExtra("announceId");
        // Null bridge data leaves an empty list. The entries are copied into items, but the
        // entries themselves are shared with the caller, so toggling selection changes the
        // caller's objects; those already flagged selected (picked before a cancel) start in
        // chosen.
        Object data = getApp().getBridgeData();
        if (data != null) {
            List<AttendentEntity> raw = (List<AttendentEntity>) data;
            items.addAll(raw);
            for (AttendentEntity att : raw) if (att.isSelected()) chosen.add(att);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_icon:
            // Cancel and back both finish without setResult, so the caller gets RESULT_CANCELED.
            case R.id.left_button:
                finish();
                break;
            case R.id.right_button:
                endPick();
                break;
        }
    }

    HunterEndPickCallback hunterEndPickCallback;

    private void endPick() {
        // An empty pick only shows a toast and sends nothing.
        if (chosen.size() == 0) {
            showToast("请选择终选的模特");
        } else {
            if (hunterEndPickCallback == null) {
                hunterEndPickCallback = new HunterEndPickCallback() {
                    @Override
                    public void start() {
                        showProgressDialog("正在提交...");
                    }

                    @Override
                    public void success(String data) {
                        progressDialog.cancel();
                        showToast("终选完毕，通告开始");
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
            // Sends chosen's model ids as one comma-joined string; see getModelsId.
            NetRequest.endPick(getApp().getCurrentUser().getToken(), announceId, getModelsId(), hunterEndPickCallback);
        }
    }

    /**
     * Joins model ids with commas and no trailing comma: ids 7, 12 and 30 give "7,12,30", and a
     * single id gives just that id.
     */
    private String getModelsId() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < chosen.size(); i++) {
            sb.append(chosen.get(i).getModelId());
            if (i < chosen.size() - 1) sb.append(",");
        }
        return sb.toString();
    }

    @Override
    protected int dividerHeight() {
        return 0;
    }

    @Override
    protected int dividerColor() {
        return color(R.color.system_white);
    }

    class LVAdapter extends BaseRecyclerAdapter {

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(getLayoutInflater().inflate(R.layout.item_candidates, parent, false));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class ViewHolder extends BaseViewHolder {

            public ViewHolder(View itemView) {
                super(itemView);
            }

            ImageView avatar;
            TextView name, state;
            LinearDrawableView stars;

            @Override
            public void onCreate() {

            }

            @Override
            public void updateUI() {
                AttendentEntity item = items.get(position);
                ImageUtils.loadAvatar(FinalPickActivity.this, item.getAvatar(), avatar);
                name.setText(item.getNickname());
                // The label shows the selected flag, which onClick toggles.
                state.setText(item.isSelected() ? "已选定" : "未选定");
                stars.setNumber(item.getLevel());
            }

            @Override
            public void initUI() {
                avatar = find(R.id.avatar);
                name = find(R.id.name);
                state = find(R.id.state);
                stars = find(R.id.stars);
                // Only the state label is clickable; taps elsewhere on an item do nothing.
                state.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.state:
                        AttendentEntity item = items.get(position);
                        // The flag is flipped first and then chosen is updated from it, so the two
                        // stay the same.
                        item.setSelected(!item.isSelected());
                        if (item.isSelected()) chosen.add(item);
                        else chosen.remove(item);
                        // Redraws every row so the toggled label shows its new text.
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        }
    }
}
