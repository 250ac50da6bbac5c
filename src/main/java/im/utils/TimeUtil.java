package im.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * 消息时间（秒）：今天显示时分，昨天显示“昨天”，今年显示月日，更早显示年月日；0 显示空
     */
    public static String getTimeStr(long timeStamp) {
        if (timeStamp == 0) {
            return "";
        }
        Date date = new Date(timeStamp * 1000);
        Calendar time = Calendar.getInstance();
        time.setTime(date);
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        String pattern;
        if (sameDay(time, now)) {
            pattern = "HH:mm";
        } else {
            now.add(Calendar.DAY_OF_YEAR, -1);
            if (sameDay(time, now)) {
                return "昨天";
            }
            pattern = time.get(Calendar.YEAR) == year ? "MM-dd" : "yyyy-MM-dd";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
