/*
 * Checks how RequestCallback.onSuccess routes a raw JSON reply. The anonymous callback writes each
 * success, error and state-change call into seen as one string, and each test feeds in replies and
 * then compares that log as a whole.
 */
package netrequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The response envelope every request rests on. */
@RunWith(RobolectricTestRunner.class)
public class RequestCallbackTest {

    /**
     * JUnit builds a new test instance for each test method, so every test starts with an empty
     * log.
     */
    private final List<String> seen = new ArrayList<>();

    private final RequestCallback callback = new RequestCallback() {
        @Override
        public void success(String data) {
            seen.add("success:" + data);
        }

        @Override
        public void error(Throwable ex) {
            seen.add("error:" + ex.getClass().getSimpleName());
        }

        @Override
        public void onSateChanged(String state, String err) {
            seen.add("state:" + state + ":" + err);
        }
    };

    @Test
    public void successPassesTheResultOnAsText() {
        callback.onSuccess("{\"state\":\"0\",\"result\":{\"a\":1}}");
        callback.onSuccess("{\"status\":\"0\",\"result\":[1,2]}");
        // A state of 0 with no result still counts as a success and passes empty text, which gives
        // the last expected entry.
        callback.onSuccess("{\"state\":\"0\"}");
        assertEquals("[success:{\"a\":1}, success:[1,2], success:]", seen.toString());
    }

    @Test
    public void otherStatesCarryTheServerMessage() {
        callback.onSuccess("{\"state\":\"1\",\"err\":\"密码错误\"}");
        // Both spellings of each key are accepted here: status for state, and error for err.
        callback.onSuccess("{\"status\":\"2\",\"error\":\"token失效\"}");
        assertEquals("[state:1:密码错误, state:2:token失效]", seen.toString());
    }

    @Test
    public void malformedJsonIsAnErrorAndEndsProcessing() {
        callback.onStart();
        assertTrue(callback.isProcessing());
        // A reply that is not JSON must both report a JSONException and clear the processing flag
        // set by onStart.
        callback.onSuccess("<html>");
        assertEquals("[error:" + JSONException.class.getSimpleName() + "]", seen.toString());
        assertEquals(false, callback.isProcessing());
    }
}
