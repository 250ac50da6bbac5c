/*
 * Lists the current user's announcements as a paged list so that several can be selected and used
 * to invite the model whose id came in the intent. Refresh and load-more share one callback
 * object, and its isRefresh flag, set before each request, decides whether the page replaces or
 * extends the list and how currentPage moves. Inviting sends one request per selected
 * announcement, in selection order. Each request is started from the success of the one before it,
 * with `index` as the cursor.
 */
package activity.temp;

import activity.RefreshListActivity;

import adapter.AnnouncementInviteAdapter;

import android.content.Intent;
import android.view.View;

import base.BaseUIActivity;

import com.vellavia.starshunter.R;

import entity.AnnouncementInviteEntity;

import java.util.List;

import netrequest.NetRequest;
import netrequest.callbacks.GetInviteAnnounceCallback;
import netrequest.callbacks.NotifyModelToApplyCallback;

public class ModelReceiveOrderActivity extends RefreshListActivity {
    /**
     * Id of the model being invited; it is sent with every invite request.
     */
    String modelId;

    /**
     * Number of the last page loaded; load-more asks for currentPage + 1.
     */
    int currentPage = 1;

    private AnnouncementInviteAdapter adapter;

    GetInviteAnnounceCallback getHunterOrdersListCallback;
    NotifyModelToApplyCallback notifyModelToApplyCallback;

    /**
     * Position in the adapter's selection of the announcement being sent; it is -1 when no invite
     * run is going on.
     */
    int index = -1;

    public static void comeHere(BaseUIActivity from, String modelId, int requestCode) {
        Intent it = new Intent(from, ModelReceiveOrderActivity.class);
        it.putExtra("modelId", modelId);
        from.startActivityForResult(it, requestCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_icon:
                finish();
                break;
            case R.id.right_icon:
                // Each tap of the invite icon starts the chain again from the first selected
                // announcement.
                index = 0;
                inviteModel();
                break;
        }
    }

    @Override
    protected void setUI() {
        leftIcon.setOnClickListener(this);

        rightIcon.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable(R.mipmap.icon_invite), null);
        rightIcon.setOnClickListener(this);
    }

    @Override
    protected int dividerHeight() {
        return 0;
    }

    @Override
    protected int dividerColor() {
        return color(R.color.transparent);
    }

    @Override
    public void onRefresh() {
        getMyAnnounces(true);
    }

    @Override
    public void onLoadMore() {
        getMyAnnounces(false);
    }

    @Override
    protected void onViewDidload() {
        // The adapter must exist before the first fetch because the list callback writes into it.
        recycler.setAdapter(adapter = new AnnouncementInviteAdapter(this));
        getMyAnnounces(true);
    }

    @Override
    protected String setTitle() {
        return string(R.string.model_receive_order_activity_title);
    }

    @Override
    public void onCreate() {
        modelId = getIntent().getStringExtra("modelId");
    }

    private void getMyAnnounces(boolean isRefresh) {
        if (getHunterOrdersListCallback == null) {
            getHunterOrdersListCallback = new GetInviteAnnounceCallback() {
                @Override
                public void success(List<AnnouncementInviteEntity> orders) {
                    completeRefresh();
                    completeLoadMore();
                    // isRefresh is set on the shared callback just before each request, so this
                    // branch follows the call that started the request.
                    if (this.isRefresh) {
                        adapter.newData(orders);
                        currentPage = 1;
                    } else {
                        adapter.appendData(orders);
                        // The page number only moves on success, so a failed load-more asks for
                        // the same page next time.
                        currentPage++;
                    }
                }

                @Override
                public void error(Throwable ex) {
                    completeRefresh();
                    completeLoadMore();
                    showToast(R.string.alert_parse_error);

                }

                @Override
                public void onSateChanged(String state, String error) {
                    completeRefresh();
                    completeLoadMore();
                    showToast(error);
                }
            };
        }
        getHunterOrdersListCallback.isRefresh = isRefresh;
        // Example: after a refresh currentPage is 1, so load-more asks for "2" and success sets it
        // to 2; the next load-more then asks for "3".
        NetRequest.getHunterOrderList(getApp().getCurrentUser().getToken(), "2", String.valueOf(isRefresh ? 1 : currentPage + 1), getHunterOrdersListCallback);
    }

    private void inviteModel() {
        // Stops with a toast when nothing is selected, so get(index) below always has at least one
        // element.
        if (adapter.getSelected().size() == 0) {
            showToast("请选择通告");
            return;
        }

        if (notifyModelToApplyCallback == null) {
            notifyModelToApplyCallback = new NotifyModelToApplyCallback() {
                @Override
                public void start() {
                    showProgressDialog("正在邀请...");
                }

                @Override
                public void success(String data) {
                    // Example with three selected: a success at index 0 moves to 1, a success at 1
                    // moves to 2, and a success at 2 (size - 1) ends the run. The run then closes
                    // the dialog, resets index to -1 and clears the selection.
                    if (index < adapter.getSelected().size() - 1) {
                        index++;
                        // isProcessing is reset before inviteModel is called again, because the
                        // same callback object is passed to the next request.
                        isProcessing = false;
                        inviteModel();
                    } else {
                        progressDialog.cancel();
                        showToast("邀请成功");
                        index = -1;
                        adapter.clearSelected();
                    }
                }

                @Override
                public void error(Throwable ex) {
                    // A failure stops the chain and leaves index where it stopped; the next tap
                    // starts again from 0, so announcements already invited are sent again.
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
        NetRequest.notifyModelToApply(getApp().getCurrentUser().getToken(), adapter.getSelected().get(index).getId(), modelId, notifyModelToApplyCallback);
    }
}
