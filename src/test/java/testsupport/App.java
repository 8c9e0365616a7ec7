package testsupport;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhy.http.okhttp.OkHttpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;

import utils.PreferencesUtils;

import stubserver.ApiServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: one API server stand-in per sandbox, the app pointed at it, and waits on the main looper. */
public final class App {
    private static ApiServer server;
    private static final AtomicInteger phones = new AtomicInteger();

    private App() {
    }

    /** Starts the server on first use and points api.url at it; call before the app reads NetConstant. */
    public static synchronized ApiServer server() {
        if (server == null) {
            server = ApiServer.start(0);
            System.setProperty("api.url", server.url());
        }
        return server;
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until every request is answered and its answer handled on the main thread. */
    public static void settle() {
        Dispatcher d = OkHttpUtils.getOkHttpClient().dispatcher();
        await("the server's answers",
                () -> d.runningCallsCount() + d.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** The text a TextView of the activity shows. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the activity to start another one and returns its intent. */
    public static Intent next(Activity from) {
        Intent[] next = new Intent[1];
        await("an activity started from " + from.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Launches the activity the intent names, as the system would. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        assertNotNull(intent);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A phone number that no test has used yet in this sandbox. */
    public static String newPhone() {
        return String.format("139%08d", phones.incrementAndGet());
    }

    /** Posts a form to the server stand-in and returns the answer's JSON. */
    public static JsonObject post(String path, String token, String... params) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < params.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(params[i]).append('=')
                        .append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(server().url() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (token != null) {
                c.setRequestProperty("token", token);
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Registers the phone with the password at the server stand-in, as a new user. */
    public static void register(String phone, String password) {
        String msgId = post("/phoneMessage/getCode", null, "telphone", phone, "isRegister", "Y").get("result").getAsString();
        post("/register", null, "userName", phone, "vcode", server().lastCode(phone), "msgid", msgId,
                "password", password, "repassword", password);
    }

    /** Logs in with the password at the server and stores what LoginActivity stores; returns the user. */
    public static JsonObject signIn(String phone, String password) {
        JsonObject user = post("/login", null, "userName", phone, "type", "2", "password", password)
                .getAsJsonObject("result");
        for (String key : new String[]{"customerUserId", "isRealName", "realName", "telephone", "token"}) {
            PreferencesUtils.putString(RuntimeEnvironment.getApplication(), key,
                    user.get(key).isJsonNull() ? "" : user.get(key).getAsString());
        }
        return user;
    }

    /** A new user, registered and signed in. */
    public static JsonObject newUser() {
        String phone = newPhone();
        register(phone, "secret1");
        return signIn(phone, "secret1");
    }
}
