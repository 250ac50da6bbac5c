/*
 * Shows the user's collected announcements in one list that can only be refreshed, not paged, and
 * lets the user uncollect them in an edit mode. The right icon first switches the adapter into
 * edit mode and afterwards removes the selected items; the left icon leaves edit mode or closes
 * the screen. Removal sends one request per selected item, each started from the success of the
 * previous one. Every success takes the first pending item out of the adapter.
 */
package activity.temp;

import activity.RefreshListActivity;

import adapter.AnnouncementAdapterForCollection;

import android.view.View;

import com.vellavia.starshunter.R;

import entity.AnnouncementInOrderEntity;

import java.util.List;

import netrequest.NetRequest;
import netrequest.callbacks.GetCollectedAnnounceCallback;
import netrequest.callbacks.ModelCollectAnnounceCallback;

public class MyAnnounceCollectActivity extends RefreshListActivity {

    private AnnouncementAdapterForCollection adapter;

    GetCollectedAnnounceCallback getCollectedAnnounceCallback;
    ModelCollectAnnounceCallback modelCollectAnnounceCallback;

    /**
     * The adapter's current selection, taken when removal starts; the removal loop reads its size
     * and its first element.
     */
    List<AnnouncementInOrderEntity> toBeDeleted;

    @Override
    public void onClick(View v) {
        // When not in edit mode, this tap only relabels both toolbar buttons and opens selection
        // in the adapter; the second tap, in edit mode, starts removal.
        if (v == rightIcon) {
            if (adapter.isOpen()) {
                cancelCollected();
            } else {
                rightIcon.setText("取消收藏");
                leftIcon.setText("返回");
                leftIcon.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                adapter.open();
            }
        }
        if (v == leftIcon) {
            // Leaving edit mode puts back the back arrow and the original label; outside edit mode
            // the tap closes the screen.
            if (adapter.isOpen()) {
                adapter.close();
                leftIcon.setCompoundDrawablesWithIntrinsicBounds(drawable(R.mipmap.back_arrow), null, null, null);
                leftIcon.setText("");
                rightIcon.setText("编辑");
            } else {
                finish();
            }
        }
    }

    @Override
    protected void setUI() {
        rightIcon.setText("编辑");

        rightIcon.setOnClickListener(this);
        leftIcon.setOnClickListener(this);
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
        getCollectedAnnounces();
    }

    /**
     * Left empty because load-more is turned off in onViewDidload.
     */
    @Override
    public void onLoadMore() {

    }

    @Override
    protected void onViewDidload() {
        // The whole collection comes in a single request, so loading more pages is disabled.
        recycler.setLoadingMoreEnabled(false);
        recycler.setAdapter(adapter = new AnnouncementAdapterForCollection(this));
        // The screen starts outside edit mode, which the right icon's first tap relies on.
        adapter.close();
        getCollectedAnnounces();
    }

    @Override
    protected String setTitle() {
        return string(R.string.my_collection_title);
    }

    private void getCollectedAnnounces() {
        if (getCollectedAnnounceCallback == null) {
            getCollectedAnnounceCallback = new GetCollectedAnnounceCallback() {
                @Override
                public void success(List<AnnouncementInOrderEntity> announces) {
                    completeRefresh();
                    adapter.newData(announces);
                }

                @Override
                public void error(Throwable ex) {
                    completeRefresh();
                    showToast(R.string.alert_parse_error);
                }

                @Override
                public void onSateChanged(String state, String error) {
                    completeRefresh();
                    showToast(error);
                }
            };
        }
        NetRequest.getCollectedAnnounces(getApp().getCurrentUser().getToken(), getCollectedAnnounceCallback);
    }

    private void cancelCollected() {
        toBeDeleted = adapter.getSelected();
        // Stops with a toast when nothing is selected, so toDelete always has a first element to
        // send.
        if (toBeDeleted == null || toBeDeleted.size() == 0) {
            showToast("请选择要取消收藏的通告");
            return;
        }
        toDelete();
    }

    private void toDelete() {
        if (modelCollectAnnounceCallback == null) {
            modelCollectAnnounceCallback = new ModelCollectAnnounceCallback(this) {
                @Override
                public void start() {
                    showProgressDialog("正在取消...");
                }

                @Override
                public void success(String data) {
                    // The loop relies on removeData also taking the item out of toBeDeleted, the
                    // list returned by getSelected; otherwise the size would not shrink and get(0)
                    // would send the same item again.
                    adapter.removeData(toBeDeleted.get(0));
                    System.err.println("------Collection=" + toBeDeleted.size());
                    if (toBeDeleted.size() != 0) {
                        // isProcessing is reset before toDelete is called again, because the same
                        // callback object is passed to the next request.
                        isProcessing = false;
                        toDelete();
                    } else {
                        progressDialog.cancel();
                        showToast("取消完成");
                    }
                }

                @Override
                public void success() {
                }

                @Override
                public void error(Throwable ex) {
                    // The base callback's handling runs first, then the dialog is closed; the
                    // chain stops there, and the items already removed stay out of the list.
                    super.error(ex);
                    progressDialog.cancel();
                }

                @Override
                public void onSateChanged(String state, String error) {
                    super.onSateChanged(state, error);
                    progressDialog.cancel();
                }
            };
        }
        // Always sends the first item still pending, together with the flag "0".
        NetRequest.modelCollectAnnounce(getApp().getCurrentUser().getToken(), toBeDeleted.get(0).getId(), "0", modelCollectAnnounceCallback);
    }
}
