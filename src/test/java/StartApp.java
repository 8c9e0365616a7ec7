/*
 * Runs the start test in this JVM through JUnitCore after setting the system properties that
 * Robolectric and the app read, then reports and exits. The test waits for WelcomeActivity to
 * start its follow-up screen, builds that screen from the captured intent, and prints the visible
 * text of its view tree.
 */
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;
import ui.activity.WelcomeActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start example: starts the API server stand-in on 127.0.0.1, points the app at it, launches
 * WelcomeActivity under Robolectric and prints the screen it leads to. Port: first argument (0 = any).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        // Set before JUnitCore starts, because Robolectric reads it when it builds the test's
        // sandbox.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        ApiServer server = ApiServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        // Set before the test runs so the app, inside the sandbox, talks to this server.
        System.setProperty("api.url", server.url());
        System.out.println("API server stand-in at " + server.url());
        Result result = new JUnitCore().run(StartApp.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        server.stop();
        // Exit code 0 only when the test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = null;
        // Polls every 50 ms for up to five seconds, idling the main looper each time so
        // WelcomeActivity's queued work can start the next screen.
        for (long end = System.currentTimeMillis() + 5000; next == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(welcome).getNextStartedActivity();
        }
        // Builds whatever activity class the intent names, passing the intent as the system would.
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Hidden views and views with no on-screen area are skipped together with their children;
        // the rest print each non-empty text, indented by two spaces.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
