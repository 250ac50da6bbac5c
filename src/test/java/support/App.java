package support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import application.TestXingmiApplication;
import application.XingmiApplication;

import backend.Backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import entity.UserEntity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.HttpTask;

import utils.AESUtils;

/** What the tests share: the running app and backend, the looper, a user's taps, and accounts. */
public final class App {
    private App() {
    }

    public static XingmiApplication app() {
        return XingmiApplication.getInstance();
    }

    public static Backend backend() {
        return TestXingmiApplication.backend;
    }

    /**
     * Kept by offline(), so that online() restarts the backend on the same port and the app's base
     * URL still reaches it.
     */
    private static int port;

    /** The network goes down: the backend stand-in stops answering until online(). */
    public static void offline() {
        port = backend().port();
        backend().stop();
    }

    public static void online() {
        try {
            backend().start(port);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Lets the main looper and the background requests run until cond holds (20 s at most). */
    public static void idleUntil(Callable<Boolean> cond) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (true) {
                // Idling the looper each round lets callbacks posted from request threads run. The
                // sleep gives those threads time to work.
                shadowOf(Looper.getMainLooper()).idle();
                if (cond.call()) return;
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Waits for the app to start a screen of this type, and brings it up as the system would. */
    public static <T extends Activity> T next(Class<T> type) {
        // A one-element array, because the lambda can only capture effectively final locals.
        final Intent[] it = new Intent[1];
        idleUntil(() -> {
            // Drains every started intent, so starts of other types are consumed and lost. The
            // last intent of the wanted type wins.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                // Intents with no component are skipped.
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) it[0] = i;
            }
            return it[0] != null;
        });
        return settled(Robolectric.buildActivity(type, it[0]).setup().get());
    }

    public static <T extends Activity> T start(Class<T> type, Intent it) {
        return settled(Robolectric.buildActivity(type, it).setup().get());
    }

    /** Waits, as a user does, until the requests on their way have been answered and shown. */
    public static <T> T settled(T screen) {
        // The xUtils HTTP executor is private, so it is read by reflection.
        ThreadPoolExecutor http = ((PriorityExecutor) ReflectionHelpers.getStaticField(HttpTask.class, "HTTP_EXECUTOR"))
                .getThreadPoolExecutor();
        // Quiet means no request is running or waiting and the main looper has nothing left to do.
        Callable<Boolean> quiet = () -> http.getActiveCount() == 0 && http.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle();
        idleUntil(quiet);
        // A worker that has just taken a request counts as neither active nor queued for a moment: look again a little later.
        idleUntil(() -> {
            Thread.sleep(20);
            return quiet.call();
        });
        return screen;
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        if (v == null) throw new AssertionError("no view " + id);
        v.performClick();
        // Waits for the requests the click started.
        settled(v);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Hands the result of a screen that has finished back to the screen that started it. */
    public static void returnTo(Activity caller, Activity child) {
        // A child that has not finished has no result yet, so this fails rather than delivering
        // nothing.
        if (!child.isFinishing()) throw new AssertionError(child.getClass().getSimpleName() + " did not finish");
        // The child's own intent identifies the startActivityForResult call, which supplies the
        // request code.
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on the view with this id in the dialog on top. */
    public static void tapInDialog(int id) {
        View v = ShadowDialog.getLatestDialog().findViewById(id);
        if (v == null) throw new AssertionError("no view " + id + " in the dialog");
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The network is down (the backend stand-in stops answering) while the steps run, then comes back. */
    public static void offline(Runnable steps) {
        offline();
        try {
            steps.run();
        } finally {
            online();
        }
    }

    public static String today() {
        // The device's local date, in the same yyyy-MM-dd form.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A POST to the backend stand-in, as the app sends it; returns the "result" of a success. */
    public static JsonElement post(String path, String... keysAndValues) {
        try {
            StringBuilder body = new StringBuilder();
            // Keys and values alternate. An odd count fails on the last key. Only values are
            // URL-encoded.
            for (int i = 0; i < keysAndValues.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                        .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(backend().base() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream os = c.getOutputStream();
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
            os.close();
            InputStream in = c.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            JsonObject o = JsonParser.parseString(out.toString("UTF-8")).getAsJsonObject();
            // Any state other than "0" fails the test with the whole response shown. A response
            // without "state" gives a NullPointerException.
            if (!"0".equals(o.get("state").getAsString())) throw new AssertionError(path + ": " + o);
            // null if the success carries no "result".
            return o.get("result");
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static String encrypted(String password) {
        try {
            return AESUtils.getInstance().encrypt(password);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Registers an account on the backend (SMS code and all); returns its login result. */
    public static JsonObject register(String mobile, String password) {
        // The code must be requested first so that the backend has one for smsCode().
        post("User/GetVerifyCode.php", "mobile", mobile, "type", "0");
        return post("User/Register.php", "mobile", mobile, "password", encrypted(password), "gender", "1",
                "authCode", backend().smsCode(mobile)).getAsJsonObject();
    }

    /** A hunter with a complete profile, logged in to the app. */
    public static UserEntity hunter(String mobile) {
        // Every account gets password 123456, which logIn() relies on.
        String token = register(mobile, "123456").get("token").getAsString();
        // The nickname ends with the last four digits of an 11-digit number, e.g. 13800000001
        // gives 经纪人0001. A number shorter than 7 characters throws.
        post("Agent/Register.php", "token", token, "nickname", "经纪人" + mobile.substring(7), "cityId", "277",
                "realname", "王经纪", "email", "a@b.cn", "qq", "12345", "wechat", "wx_hunter");
        return logIn(mobile, XingmiApplication.ROLE_HUNTER);
    }

    /** A model with a complete profile, logged in to the app. */
    public static UserEntity model(String mobile) {
        String token = register(mobile, "123456").get("token").getAsString();
        post("Model/Register.php", "token", token, "nickname", "模特" + mobile.substring(7), "cityId", "277",
                "jobId", "1", "height", "170", "weight", "50");
        return logIn(mobile, XingmiApplication.ROLE_MODEL);
    }

    /** Logs the app in as the account, as LoginActivity does on success. */
    public static UserEntity logIn(String mobile, int role) {
        // Uses the password that hunter() and model() register.
        JsonElement r = post("User/Login.php", "mobile", mobile, "password", encrypted("123456"));
        UserEntity user = UserEntity.create(r.toString());
        app().role = role;
        app().setUser(user);
        app().saveAutoLogin(mobile, "123456");
        app().saveLogoutState(false);
        return user;
    }
}
