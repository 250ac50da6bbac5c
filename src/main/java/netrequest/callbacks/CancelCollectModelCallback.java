/*
 * Reports a cancel-collect request through the given activity. On success it shows a confirmation
 * toast, then calls the no-argument success hook. A parse failure shows a parse-error toast, and a
 * non-zero state shows the server message.
 */
package netrequest.callbacks;

import base.BaseUIActivity;

import com.vellavia.starshunter.R;

import netrequest.RequestCallback;

public abstract class CancelCollectModelCallback extends RequestCallback {
    BaseUIActivity activity;

    public CancelCollectModelCallback(BaseUIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(String data) {
        activity.showToast("取消收藏成功");
        success();
    }

    public abstract void success();

    @Override
    public void error(Throwable ex) {
        activity.showToast(R.string.alert_parse_error);
    }

    @Override
    public void onSateChanged(String state, String err) {
        activity.showToast(err);
    }
}
