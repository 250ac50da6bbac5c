/*
 * Static helpers with no shared state: display sizes, input checks, date strings, JPEG
 * downscaling, QR bitmaps, and turning a picked Uri into a readable file path. Image, QR and Uri
 * failures are printed and end as no file or null. Date parsing errors are thrown to the caller.
 */
package utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import config.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 常用工具：尺寸、输入检查、日期、图片压缩、二维码、Uri 转路径。
 */
public final class Utils {

    private static final String TAG = "Xingmi";

    private Utils() {
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to nearest. For example, 3 dp at density 1.5 is 4.5,
        // plus 0.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 返回去掉首尾空白的输入；为空时在输入框上显示 msg 并返回 ""（不返回 null）。
     */
    public static String checkInputEmptyAndNotify(EditText et, String msg) {
        String text = et.getText().toString().trim();
        if (text.length() == 0) {
            et.setError(msg);
        }
        return text;
    }

    /** 所有值都不为 null 且不为空时返回 true */
    public static boolean checkAllNull(String... values) {
        // A call with no arguments returns true.
        for (String v : values) {
            if (TextUtils.isEmpty(v)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isPhoneMatched(String phone) {
        // String.matches needs the whole string to fit Config.telRegex, and null gives false.
        return phone != null && phone.matches(Config.telRegex);
    }

    /**
     * 按 width x height 采样解码 src，以 JPEG 写入 dest（同步执行）。失败时 dest 不存在或为空。
     */
    public static void compressImageAndWriteToFile(String src, String dest, int width, int height) {
        OutputStream out = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image size and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(src, options);
            int sample = 1;
            // If either target size is zero or negative, the sample stays 1 and the image is
            // decoded at full size.
            if (width > 0 && height > 0) {
                // Doubles the sample while halving again still keeps both sides at or above the
                // target. For 4000x3000 to 1000x750, the sample goes 1 to 2 to 4 and stops because
                // 4000/8 = 500 is below 1000, so the image is decoded at 1000x750.
                while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                    sample *= 2;
                }
            }
            options.inSampleSize = sample;
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(src, options);
            if (bitmap == null) {
                log("compress failed, cannot decode " + src);
                return;
            }
            out = new FileOutputStream(dest);
            // Writes at quality 80, then recycles the bitmap. The stream is closed in finally.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** 生成二维码图片，出错时返回 null */
    public static Bitmap createQRImage(String content, int width, int height) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // UTF-8 lets non-ASCII content encode. A margin of 1 gives a one-module quiet zone.
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            // Negative sizes are clamped to 0. The matrix can come back larger than asked, so the
            // bitmap uses the matrix's own width and height.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, Math.max(width, 0), Math.max(height, 0), hints);
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Row-major layout: module (x, y) sits at y * w + x. Set modules are opaque
                    // black and the rest opaque white.
                    pixels[y * w + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** "yyyy-MM-dd HH:mm:ss" → "yyyy-MM-dd" */
    public static String cutOffHHmmss(String time) {
        if (time == null) {
            return null;
        }
        int i = time.indexOf(' ');
        // With no space, or a space at index 0, the input comes back unchanged.
        return i > 0 ? time.substring(0, i) : time;
    }

    /** 毫秒数（字符串）→ "yyyy-MM-dd HH:mm:ss" */
    public static String getTime(String millis) {
        // millis must be a decimal long or parseLong throws. The time is formatted in the device's
        // default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(Long.parseLong(millis)));
    }

    /** "yyyy-MM-dd" → 毫秒数 */
    public static long getTimeInMillies(String date) throws ParseException {
        // Gives local midnight in the default time zone. Text that cannot be parsed throws
        // ParseException.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date).getTime();
    }

    /** 星期序号，以星期一为 1，星期日为 7 */
    public static int getDayOfWeekStartIMonth(Calendar calendar) {
        // Calendar counts Sunday as 1 through Saturday as 7. (d + 5) % 7 + 1 maps Monday 2 to 1,
        // Saturday 7 to 6 and Sunday 1 to 7.
        return (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
    }

    public static int getMaxDayOfMonth(Calendar calendar) {
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** 1-7 → "一"…"六"、"日" */
    public static String translateNumberInEnglishToChinese(int number) {
        // The index is number mod 7, kept non-negative. So 7 and 0 give "日", 1 gives "一", and -1
        // gives "六".
        return String.valueOf("日一二三四五六".charAt(((number % 7) + 7) % 7));
    }

    /**
     * 把相册返回的 Uri 转成文件路径：file:// 直接取路径，content:// 先查 MediaStore，
     * 查不到时把内容复制到缓存目录。失败返回 null。
     */
    public static String getUrlPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A null scheme is treated as a plain file path.
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Asks the provider for the DATA column. If the column is missing, the query fails or
            // the path cannot be read, the code falls through to copying.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            // Each fallback makes a new cache file named by the current time, always with a .jpg
            // suffix whatever the content is. This method never deletes these files.
            File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
