/*
 * Turns the raw JSON text of an xUtils progress request into one of three subclass hooks: success
 * gets the result value as text, onSateChanged gets a non-zero state and its message, and error
 * gets text that is not JSON or a transport failure. The isProcessing flag is raised by onStart
 * and lowered by every response, error, cancel and finish callback.
 */
package netrequest;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public abstract class ProgressCallback implements
        Callback.ProgressCallback<String> {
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
            // optString gives an empty string for a missing key, so {"status":"0"} still yields
            // state "0".
            state = result_obj.optString("state");
            if (TextUtils.isEmpty(state)) {
                state = result_obj.optString("status");
            }
            if ("0".equals(state)) {
                // opt is null only for an absent key, so a missing result reaches success as an
                // empty string.
                if (result_obj.opt("result") != null) {
                    System.err.println("-------------Result="
                            + result_obj.opt("result").toString());
                    success(result_obj.opt("result").toString());
                } else {
                    System.err.println("-------------Result=null");
                    success("");
                }

            } else {
                // Only "err" is read; when it is absent the hook gets an empty string.
                error = result_obj.optString("err");
                onSateChanged(state, error);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            System.err.println("--------------Error=" + e.toString());
            error(e);
        }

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
