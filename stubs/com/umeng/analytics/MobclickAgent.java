// Stand-in for Umeng analytics: the analytics service can't be had, so nothing is reported.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void startWithConfigure(UMAnalyticsConfig config) {
    }

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static class UMAnalyticsConfig {
        public UMAnalyticsConfig(Context context, String appKey, String channel, EScenarioType type, boolean catchUncaughtExceptions) {
        }
    }
}
