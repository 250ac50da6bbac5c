/*
 * Reports each outcome of a cancel-collect request as a toast on the supplied BaseUIActivity: a
 * fixed confirmation text on success, a parse-error string resource on error, and the server
 * message on a state change.
 */
package netrequest.callbacks;

import base.BaseUIActivity;

import com.vellavia.starshunter.R;

import netrequest.RequestCallback;

public abstract class ModelCancelCollectAnnounceCallback extends RequestCallback{

	/**
	 * Must be non-null, because every override below calls showToast on it.
	 */
	BaseUIActivity activity;

	public ModelCancelCollectAnnounceCallback(BaseUIActivity activity){
		this.activity = activity;
	}

	@Override
	public void success(String data) {
        activity.showToast("取消收藏成功");
		// Runs after the toast, so subclass code cannot suppress the confirmation message.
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
