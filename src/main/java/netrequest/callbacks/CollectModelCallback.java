/*
 * Reports a collect request through the given activity. Success ignores the payload, shows no
 * toast and calls the no-argument hook. Parse failures and non-zero states become toasts.
 */
package netrequest.callbacks;

import base.BaseUIActivity;

import com.vellavia.starshunter.R;

import netrequest.RequestCallback;

public abstract class CollectModelCallback extends RequestCallback {
    BaseUIActivity activity;

    public CollectModelCallback(BaseUIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(String data) {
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
