/*
 * Plays face-time ringing and new-message alerts from five raw sounds loaded into a single-stream
 * SoundPool when the object is built. Loading is asynchronous, so both play methods keep
 * rescheduling themselves on a Handler until the load listener has reported. Face-time playback
 * stops the tracked stream before starting a new one, and stopCurrentVoice stops it on demand.
 * Message alerts play sound and vibrate according to the user's settings. One shared instance is
 * normally reached through getInstance.
 */
package facetime.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Vibrator;

import application.XingmiApplication;

import com.vellavia.starshunter.R;

import java.util.HashMap;

public class RingingHelper {

    private SoundPool sp;   //声音池，也就是一个音频播放的辅助类
    private HashMap<Integer, Integer> spMap;

    private XingmiApplication app;
    private Vibrator vibrator;
    /**
     * Stays -1 until the first play; after that it holds the stream id returned by the latest
     * sp.play, which stopCurrentVoice stops.
     */
    private int currentStream = -1;
    /**
     * Holds the status from the most recent load callback; while it is -1 no sample has finished
     * loading and both play methods defer themselves.
     */
    private int isLoadComplete = -1; //记录音频是否是已经加载完毕

    /**
     * Created lazily by getInstance; because the constructor is public, any other instance loads
     * its own SoundPool.
     */
    public static RingingHelper instance = null;


    public static RingingHelper getInstance() {
        if (instance == null) {
            instance = new RingingHelper();
        }
        return instance;
    }


    public RingingHelper() {
        InitSound();  //初始化，加载音频
    }

    /**
     * 初始化音频
     */
    private void InitSound() {
        app = XingmiApplication.getInstance();

        //新建一个声音池
        sp = new SoundPool(1, AudioManager.STREAM_RING, 5);
        sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Callbacks from other pools are ignored. The first completed load of any sample
                // ends the waiting state, whatever its status.
                if (soundPool.equals(sp))
                    isLoadComplete = status;
            }
        });
        //新建一个HashMap，用于存放已加载的音频ID
        spMap = new HashMap<Integer, Integer>();
        //key:音频编号, value:从res/raw加载得到的音频ID，优先级为1。
        spMap.put(1, sp.load(XingmiApplication.getContext(), R.raw.gd, 1));
        spMap.put(2, sp.load(XingmiApplication.getContext(), R.raw.ge, 1));
        spMap.put(3, sp.load(XingmiApplication.getContext(), R.raw.gf, 1));
        spMap.put(4, sp.load(XingmiApplication.getContext(), R.raw.kxv, 1));
        spMap.put(5, sp.load(XingmiApplication.getContext(), R.raw.msg, 1));

        vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
    }


    /**
     * 播放音频
     *
     * @param sound, 是HashMap对象中的键key值
     * @param number, 播放的次数，传入0时只播放一次，传入-1时循环播放
     */
    public void playFaceTimeSound(final int sound, final int number) {
        // Before any load completes, it retries itself every second through a Handler bound to the
        // calling thread's Looper, so the caller's thread must have one.
        if (isLoadComplete == -1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    playFaceTimeSound(sound, number);
                }
            }, 1000L);
        } else {
            // Stops the previous stream first, so a new ring replaces the old one instead of
            // overlapping it.
            stopCurrentVoice();
            float audioCurrentVolumn = 0.5f;
            // Plays at half volume on both channels with priority 0 and normal rate. A key outside
            // 1 to 5 makes spMap.get return null, which fails when unboxed.
            currentStream = sp.play(
                    spMap.get(sound),
                    audioCurrentVolumn,
                    audioCurrentVolumn, 0,
                    number, 1);
        }
    }

    /**
     * 播放音频
     *
     * @param sound, 是HashMap对象中的键key值
     * @param number, 播放的次数，传入0时只播放一次，传入-1时循环播放
     */
    public void playMessageSound(final int sound, final int number) {
        // Same deferral as playFaceTimeSound but polling every 500 ms; this path does not stop the
        // current stream before playing.
        if (isLoadComplete == -1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    playMessageSound(sound, number);
                }
            }, 500L);
        } else {
            // Sound and vibration are gated separately by the two user settings, so either, both
            // or neither may fire.
            if (app.getUserSetting().newMessageVoice) {
                currentStream = sp.play(
                        spMap.get(sound),
                        0.5f,
                        0.5f,
                        0,
                        number,
                        1.0F);
            }
            if (isLoadComplete != -1 && app.getUserSetting().newMessageVibrate) {
                // The pattern waits 100 ms and then vibrates for 300 ms; repeat index -1 plays it
                // once.
                vibrator.vibrate(new long[]{100, 300}, -1);
            }
        }
    }

    /**
     * 暂停音频
     */
    public void stopCurrentVoice() {
        // Does nothing before the first play; any exception from stop is printed and swallowed, so
        // callers never see it.
        if (currentStream != -1) {
            try {
                sp.stop(currentStream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
