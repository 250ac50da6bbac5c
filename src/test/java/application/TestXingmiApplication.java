package application;

import backend.Backend;

import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;

import facetime.utils.RingingHelper;

import im.adapters.ConversationAdapter;
import im.presenters.ConversationHelper;
import im.presenters.MyMessageHelper;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.x;

/**
 * The app as the tests start it (robolectric.properties): each test gets a fresh backend stand-in
 * on this machine, the setting pointed at it, and a fresh IM stand-in and IM helpers, before
 * XingmiApplication starts as it does on a device.
 */
public class TestXingmiApplication extends XingmiApplication implements TestLifecycleApplication {
    public static Backend backend;

    @Override
    public void onCreate() {
        try {
            backend = new Backend().start(0);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // Set before super.onCreate(), so the app picks up this backend's address when it starts.
        System.setProperty("backend.url", backend.base());
        // xUtils keeps the first Application it sees; Robolectric makes a new one for each test.
        ReflectionHelpers.setStaticField(x.Ext.class, "app", null);
        // The IM managers are process-wide singletons that outlive each Application; their
        // listeners, stores, login, groups, members and remarks are emptied so one test's IM state
        // never reaches the next.
        TIMManager im = TIMManager.getInstance();
        ((List<?>) ReflectionHelpers.getField(im, "listeners")).clear();
        ((Map<?, ?>) ReflectionHelpers.getField(im, "stores")).clear();
        ReflectionHelpers.setField(im, "loginUser", null);
        ((Map<?, ?>) ReflectionHelpers.getField(TIMGroupManager.getInstance(), "groups")).clear();
        ((Map<?, ?>) ReflectionHelpers.getField(TIMGroupManager.getInstance(), "members")).clear();
        ((Map<?, ?>) ReflectionHelpers.getField(TIMFriendshipManager.getInstance(), "remarks")).clear();
        // The app keeps these for the life of its process; each test has a new Application.
        ReflectionHelpers.setStaticField(MyMessageHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(ConversationHelper.class, "instance", null);
        RingingHelper.instance = null;
        ((Map<?, ?>) ReflectionHelpers.getStaticField(ConversationAdapter.class, "identities")).clear();
        // Called last, so the app starts against the reset backend address, xUtils and IM state.
        super.onCreate();
    }

    /**
     * Required by TestLifecycleApplication; all per-test setup happens in onCreate.
     */
    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    /** A reply still on its way when a test ends must not reach the next test's app. */
    @Override
    public void afterTest(Method method) {
        backend.stop();
    }
}
