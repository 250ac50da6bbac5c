/*
 * Interprets the raw JSON text of an xUtils request for subclasses. State "0" hands the result
 * value, as text, to success. Any other state goes to onSateChanged with the server message. Text
 * that is not JSON, or a transport failure, goes to error. isProcessing is set by onStart and
 * cleared once any response, error, cancel or finish callback runs.
 */
package netrequest;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public abstract class RequestCallback implements Callback.CommonCallback<String> {
    protected boolean isProcessing = false;
    private String state;
    private String error;

    public abstract void success(String data);

    public abstract void error(Throwable ex);

    public abstract void onSateChanged(String state, String err);

    @Override
    public void onSuccess(String result) {
        System.err.println("-------raw data is " + result);
        JSONObject result_obj;
        try {
            result_obj = new JSONObject(result);
            // A missing key gives an empty string, so the "status" key is tried next; either key
            // carrying "0" counts as success.
            state = result_obj.optString("state");
            if (TextUtils.isEmpty(state)) {
                state = result_obj.optString("status");
            }
            if ("0".equals(state)) {
                if (result_obj.opt("result") != null) {
                    System.err.println("-------------Result="
                            + result_obj.opt("result").toString());
                    success(result_obj.opt("result").toString());
                } else {
                    System.err.println("-------------Result=null");
                    success("");
                }

            } else {
                error = result_obj.optString("err");
                // Falls back to "error", so {"state":"2","error":"busy"} reports state "2" with
                // message "busy".
                if (TextUtils.isEmpty(error)) {
                    error = result_obj.optString("error");
                }
                onSateChanged(state, error);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            System.err.println("--------------Error=" + e.toString());
            error(e);
        }

        // Reached after a JSONException too, since the catch does not rethrow.
        isProcessing = false;
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        ex.printStackTrace();
        System.err.println("--------------Error=" + ex.toString());
        error(ex);
        isProcessing = false;
    }

    @Override
    public void onCancelled(CancelledException cex) {
        isProcessing = false;
    }

    @Override
    public void onFinished() {
        isProcessing = false;
    }

    public void onStart() {
        isProcessing = true;
        start();
    }

    public boolean isProcessing() {
        return isProcessing;
    }

    public void start() {
    }

    protected String getError() {
        return error;
    }
}
