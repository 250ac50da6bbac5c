/*
 * Empty logging init hook; calling init with any context does nothing.
 */
package facetime.utils;

import android.content.Context;

/**
 * 视频通话的日志设置；日志直接写 logcat，不另建日志文件
 */
public class SxbLogImpl {

    public static void init(Context context) {
    }
}
