package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载：网络地址（http/https）、本地路径、file:// 和 content:// 都可以。
 * 在后台线程解码（按屏幕宽度采样），回到主线程显示，结果放入内存缓存。Context 可以为 null。
 */
public class ImageUtils {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    // 每个 ImageView 最后一次请求的地址，列表复用时旧的结果不会覆盖新的
    private static final Map<ImageView, String> REQUESTS = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    public static void loadImage(Context context, String url, ImageView imageView) {
        load(url, imageView, 0, false, false);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int placeholder) {
        load(url, imageView, placeholder, false, false);
    }

    /** 头像：裁成圆形 */
    public static void loadAvatar(Context context, String url, ImageView imageView) {
        load(url, imageView, 0, true, false);
    }

    public static void loadAvatar(Context context, Uri uri, ImageView imageView) {
        load(uri == null ? null : uri.toString(), imageView, 0, true, false);
    }

    /** 图片地址，或本地视频文件（取第一帧） */
    public static void loadVideoThumbnail(Context context, String url, ImageView imageView) {
        load(url, imageView, 0, false, true);
    }

    /** 加载前先清空，透明底 */
    public static void loadTransHolder(String url, ImageView imageView) {
        if (imageView != null)
            imageView.setImageDrawable(null);
        load(url, imageView, 0, false, false);
    }

    public static void loader(String uri, ImageView imageView) {
        load(uri, imageView, 0, false, false);
    }

    private static void load(final String url, final ImageView imageView, int placeholder, final boolean round, final boolean video) {
        if (imageView == null)
            return;
        if (TextUtils.isEmpty(url)) {
            REQUESTS.remove(imageView);
            if (placeholder != 0)
                imageView.setImageResource(placeholder);
            return;
        }
        final String key = round ? url + "#round" : url;
        Bitmap cached = CACHE.get(key);
        if (cached != null) {
            REQUESTS.remove(imageView);
            imageView.setImageBitmap(cached);
            return;
        }
        if (placeholder != 0)
            imageView.setImageResource(placeholder);
        REQUESTS.put(imageView, key);
        final Context app = imageView.getContext().getApplicationContext();
        final int maxSize = imageView.getResources().getDisplayMetrics().widthPixels;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = decode(app, url, maxSize, video);
                    if (bitmap != null && round)
                        bitmap = toRound(bitmap);
                } catch (Exception e) {
                    Utils.log("load image failed: " + url + " " + e);
                }
                final Bitmap result = bitmap;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null)
                            CACHE.put(key, result);
                        if (key.equals(REQUESTS.get(imageView))) {
                            REQUESTS.remove(imageView);
                            if (result != null)
                                imageView.setImageBitmap(result);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap decode(Context context, String url, int maxSize, boolean video) throws Exception {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            try {
                return decodeBytes(readAll(conn.getInputStream()), maxSize);
            } finally {
                conn.disconnect();
            }
        }
        if (url.startsWith("content://") || url.startsWith("android.resource://")) {
            InputStream in = context.getContentResolver().openInputStream(Uri.parse(url));
            return in == null ? null : decodeBytes(readAll(in), maxSize);
        }
        String path = url;
        if (url.startsWith("file://")) {
            path = url.substring("file://".length());
            if (!new File(path).exists())
                path = Uri.parse(url).getPath();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, maxSize);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null && video)
            bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        return bitmap;
    }

    private static Bitmap decodeBytes(byte[] data, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = sampleSize(options, maxSize);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private static int sampleSize(BitmapFactory.Options options, int maxSize) {
        int sample = 1;
        if (maxSize > 0) {
            int longest = Math.max(options.outWidth, options.outHeight);
            while (longest / (sample * 2) >= maxSize)
                sample *= 2;
        }
        return sample;
    }

    private static byte[] readAll(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1)
                out.write(buffer, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static Bitmap toRound(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        if (size <= 0)
            return source;
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (source.getWidth() != source.getHeight()) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }
}
