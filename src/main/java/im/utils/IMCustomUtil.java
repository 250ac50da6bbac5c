package im.utils;

import android.content.Context;

public class IMCustomUtil {

    /**
     * 名为 className（getSimpleName）的页面是否在前台
     */
    public static boolean isTopActivity(Context context, String className) {
        Foreground foreground = Foreground.get();
        return foreground != null && className.equals(foreground.getTopActivity());
    }
}
