package facetime.presenters;

import android.content.Context;

/**
 * 应用启动时初始化视频通话业务。通话指令走 IM 自定义消息（FaceTimeOrderUtils），
 * 音视频是设备，没有需要初始化的 SDK
 */
public class InitBusinessHelper {

    /**
     * Nothing to initialise; callers can still call it at startup.
     */
    public static void initApp(Context context) {
    }
}
