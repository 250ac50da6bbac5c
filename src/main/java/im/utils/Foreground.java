package im.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 记录当前在前台的页面
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {
    private static Foreground instance;
    private String topActivity;

    /** 在 Application.onCreate 里调用一次 */
    public static Foreground init(Application application) {
        instance = new Foreground();
        application.registerActivityLifecycleCallbacks(instance);
        return instance;
    }

    public static Foreground get() {
        return instance;
    }

    /** 前台页面的类名（getSimpleName），应用在后台时为 null */
    public String getTopActivity() {
        return topActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = activity.getClass().getSimpleName();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity.getClass().getSimpleName().equals(topActivity)) {
            topActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
