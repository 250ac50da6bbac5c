/*
 * Collect-request callback that hands success straight to a no-argument hook with no toast, while
 * errors show a parse-error string resource and state changes show the server message on the
 * supplied BaseUIActivity.
 */
package netrequest.callbacks;

import base.BaseUIActivity;

import com.vellavia.starshunter.R;

import netrequest.RequestCallback;

public abstract class ModelCollectAnnounceCallback extends RequestCallback {
	
	/**
	 * Required non-null, since error and onSateChanged both call showToast on it.
	 */
	BaseUIActivity activity;

	public ModelCollectAnnounceCallback(BaseUIActivity activity){
		this.activity = activity;
	}

	@Override
	public void success(String data) {
		success();
	}
	
	@Override
	public void error(Throwable ex) {
        activity.showToast(R.string.alert_parse_error);
	}
	
	@Override
	public void onSateChanged(String state, String message) {
        activity.showToast(message);
	}
	
	public abstract void success();
}
