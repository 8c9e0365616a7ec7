/*
 * Exercises the home fragment F0 inside MainActivity1 against the test server: the card grid,
 * company name and logo, the pass code web page and its script bridge, the banner, pull to
 * refresh, guest mode, QR scanning and push messages. Each test signs in or creates a user through
 * App, opens the main screen with open(), then reads F0's views through v(). grantCard changes
 * server state with posts, push() sends JPush broadcasts, and the main looper is idled or polled
 * with App.await wherever answers arrive later.
 */
package ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import com.garraro.passand.R;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import testsupport.App;
import ui.activity.Activity_Bigewm;
import ui.activity.Activity_Txcz;
import ui.activity.ApplyToPropertyActivity;
import ui.activity.MainActivity1;
import utils.PreferencesUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * main and f0 hold the screen opened by the current test; every view helper reads through f0,
     * so open() must run first.
     */
    MainActivity1 main;
    F0 f0;

    @Before
    public void setUp() {
        App.server();
        MainActivity1.isone = "a";
        // Granted before every test; scanShowsDecodedTextOrFailure starts the camera capture
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /** A new user: applies for building 2 and the property account grants it; returns the card id. */
    public static String grantCard(String token) {
        // Each step feeds the next: the apply id from the first post is the one the staff token
        // approves, so a failed post ends the chain at a getAsString call.
        String applyId = App.post("/permit/applyPermitToProperty", token, "buildingId", "2", "applyReason", "work")
                .get("result").getAsString();
        String staff = App.post("/login", null, "userName", "13800000001", "type", "2", "password", "123456")
                .getAsJsonObject("result").get("token").getAsString();
        App.post("/message/handleApply", staff, "applyId", applyId, "result", "Y");
        return App.post("/permit/getCard", token).getAsJsonArray("result").get(0).getAsJsonObject()
                .get("passerCardId").getAsString();
    }

    private void open(Intent intent) {
        main = App.launch(MainActivity1.class, intent);
        // Keeps the last F0 among the activity's fragments; if none is an F0, f0 stays null in a
        // fresh test instance.
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof F0) f0 = (F0) f;
        }
    }

    /**
     * Generic so callers can assign the result to any View type; a wrong type only fails when the
     * value is assigned.
     */
    private <T extends View> T v(int id) {
        return f0.getView().findViewById(id);
    }

    private GridView grid() {
        return v(R.id.gridView);
    }

    private String cell(int i) {
        GridView g = grid();
        // Builds the cell through the adapter rather than reading a laid-out child, so the name
        // can be read before the grid has drawn.
        return ((TextView) g.getAdapter().getView(i, null, g).findViewById(R.id.text)).getText().toString();
    }

    private WebView web() {
        return v(R.id.wv);
    }

    /**
     * Robolectric loads no pages, so the page-finished callback is called by hand with the last
     * URL, and the looper is idled so anything it posts has run.
     */
    private static void loaded(WebView wv) {
        shadowOf(wv).getWebViewClient().onPageFinished(wv, shadowOf(wv).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void push(String extras) {
        // Builds the broadcast a JPush message arrives as, with the extras JSON under EXTRA_EXTRA;
        // null or malformed text is passed through unchanged.
        Intent i = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        i.putExtra(JPushInterface.EXTRA_MESSAGE, "m");
        i.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        RuntimeEnvironment.getApplication().sendBroadcast(i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A fixed 360x640dp xxhdpi screen gives the layout checks real sizes.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void homeShowsCardsCompanyPassCodeAndBanner() {
        JsonObject user = App.signIn("13800000001", "123456");
        open(new Intent());
        // Account 13800000001 is expected to own exactly one card, named in cell 0.
        App.await("cards", () -> grid().getAdapter() != null && grid().getCount() == 1);
        assertEquals("中心大厦A座", cell(0));
        shadowOf(Looper.getMainLooper()).idle();
        // The looper is idled so the grid lays out its child; the name view's visible rectangle
        // must then be as tall as the view, meaning it is not clipped.
        View name = grid().getChildAt(0).findViewById(R.id.text);
        Rect shown = new Rect();
        assertTrue(name.getGlobalVisibleRect(shown));
        assertEquals(name.getHeight(), shown.height());
        // The pass code web view must be taller than both the grid and the banner.
        int code = web().getLayoutParams().height;
        assertTrue(code > grid().getHeight() && code > v(R.id.banner).getHeight());
        TextView company = v(R.id.textView8);
        App.await("company", () -> company.getText().toString().equals("华北物业管理有限公司"));
        App.await("logo", () -> ((android.widget.ImageView) v(R.id.iv_wy)).getDrawable() != null);

        WebView wv = web();
        assertEquals(View.VISIBLE, wv.getVisibility());
        assertEquals("file:///android_asset/indexQrcode3.html", shadowOf(wv).getLastLoadedUrl());
        // The script is called with the user id and token only after page-finished fires, which
        // loaded() triggers.
        loaded(wv);
        assertEquals("javascript:initFun('" + user.get("customerUserId").getAsString() + "','"
                + user.get("token").getAsString() + "')", shadowOf(wv).getLastLoadedUrl());

        ViewGroup banner = v(R.id.banner);
        App.await("banner picture", () -> ((android.widget.ImageView) banner.getChildAt(0)).getDrawable() != null);
        // The banner's second child holds one dot per picture, three here; the first is white, and
        // after two seconds of looper time dot 1 must be white.
        ViewGroup dots = (ViewGroup) banner.getChildAt(1);
        assertEquals(3, dots.getChildCount());
        assertEquals(Color.WHITE, dotColor(dots, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Color.WHITE, dotColor(dots, 1));
    }

    /**
     * Reads the solid color of the dot's GradientDrawable background; any other background type
     * fails the cast.
     */
    private static int dotColor(ViewGroup dots, int i) {
        return ((GradientDrawable) dots.getChildAt(i).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void newUserHasNoCardsUntilPullToRefresh() throws Exception {
        JsonObject user = App.newUser();
        open(new Intent());
        // A new user's grid gets an adapter but holds no cards.
        App.await("empty cards", () -> grid().getAdapter() != null);
        assertEquals(0, grid().getCount());

        grantCard(user.get("token").getAsString());
        SwipeRefreshLayout refresh = v(R.id.refresh_layout);
        assertTrue(refresh.isEnabled());
        // SwipeRefreshLayout exposes no getter for its listener, so mListener is read by
        // reflection and called directly in place of a pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Refreshing is turned on first so the assertion below can see the refresh handler turn it
        // off before it returns.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        assertFalse(refresh.isRefreshing());
        App.await("granted card", () -> grid().getCount() == 1);
        assertEquals("中心大厦B座", cell(0));
        App.await("company", () -> ((TextView) v(R.id.textView8)).getText().toString().equals("华北物业管理有限公司"));
        // With a card in place the page is told to fetch a new code through getQrcode.
        assertEquals("javascript:getQrcode()", shadowOf(web()).getLastLoadedUrl());

        // With the stored token replaced by "expired", a second refresh must leave the one card in
        // place, and clicking it opens Activity_Txcz.
        PreferencesUtils.putString(main, "token", "expired");
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        App.settle();
        assertEquals(1, grid().getCount());
        grid().performItemClick(null, 0, 0);
        assertEquals(Activity_Txcz.class.getName(), App.next(main).getComponent().getClassName());
    }

    @Test
    public void leavingHomeDropsLateAnswersAndPushes() {
        App.signIn("13800000001", "123456");
        ActivityController<MainActivity1> home = Robolectric.buildActivity(MainActivity1.class, new Intent()).setup();
        main = home.get();
        // Takes the first fragment as F0, which holds only if the home fragment was added first.
        f0 = (F0) main.getSupportFragmentManager().getFragments().get(0);
        App.settle();
        // The three requests and the teardown share one block synchronized on the server object,
        // so if the server answers under that lock, the answers can only arrive after destroy;
        // then neither they nor a type 3 push may start an activity.
        synchronized (App.server()) {
            f0.netWork0();
            f0.netWork1();
            f0.netWork2();
            home.pause().stop().destroy();
        }
        App.settle();
        push("{\"type\":\"3\"}");
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void guestModeLoadsNoPassCode() {
        // fromx "one" is guest mode: no page loaded, no script bridge named "test", refresh off
        // and no card adapter.
        open(new Intent().putExtra("fromx", "one"));
        assertEquals(View.GONE, web().getVisibility());
        assertNull(shadowOf(web()).getLastLoadedUrl());
        assertNull(shadowOf(web()).getJavascriptInterface("test"));
        assertFalse(((SwipeRefreshLayout) v(R.id.refresh_layout)).isEnabled());
        assertEquals(View.VISIBLE, v(R.id.one).getVisibility());
        assertNull(grid().getAdapter());
    }

    @Test
    public void bigCodeFromPageBridgeAtFullBrightnessAndPushTwo() throws Exception {
        JsonObject user = App.signIn("13800000001", "123456");
        open(new Intent());
        // The bridge registered under "test" is called by reflection, as the page would call
        // hello(""), and it must open Activity_Bigewm.
        Object bridge = shadowOf(web()).getJavascriptInterface("test");
        Method hello = bridge.getClass().getMethod("hello", String.class);
        hello.setAccessible(true);
        hello.invoke(bridge, "");
        Intent next = App.next(main);
        assertEquals(Activity_Bigewm.class.getName(), next.getComponent().getClassName());
        ActivityController<Activity_Bigewm> screen = Robolectric.buildActivity(Activity_Bigewm.class, next).setup();
        Activity_Bigewm big = screen.get();
        // The big code screen forces full brightness; a delta of 0 requires the exact constant.
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL,
                big.getWindow().getAttributes().screenBrightness, 0f);
        assertEquals("通行码", ((TextView) big.findViewById(R.id.tv_title)).getText().toString());
        WebView wv = big.findViewById(R.id.wv_big);
        assertEquals("file:///android_asset/qrcode.html", shadowOf(wv).getLastLoadedUrl());
        loaded(wv);
        assertEquals("javascript:initFun('" + user.get("customerUserId").getAsString() + "','"
                + user.get("token").getAsString() + "')", shadowOf(wv).getLastLoadedUrl());

        // A type 2 push makes the open big code page fetch a new code.
        push("{\"type\":\"2\"}");
        assertEquals("javascript:getQrcode()", shadowOf(wv).getLastLoadedUrl());

        // After back and close the page is told stoplTask, and a later type 2 push must no longer
        // reach it, so the last URL stays the same.
        big.findViewById(R.id.top_iv_back).performClick();
        assertTrue(big.isFinishing());
        screen.close();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:stoplTask()", shadowOf(wv).getLastLoadedUrl());
        push("{\"type\":\"2\"}");
        assertEquals("javascript:stoplTask()", shadowOf(wv).getLastLoadedUrl());
    }

    @Test
    public void scanShowsDecodedTextOrFailure() throws Exception {
        App.signIn("13800000001", "123456");
        open(new Intent());
        // The 200x200 QR matrix is drawn as black (0) on white (0xFFFFFF) pixels; a new
        // TYPE_INT_RGB image is all black, so the second scan has nothing to decode.
        BitMatrix m = new QRCodeWriter().encode("VISITOR-42", BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage qr = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++)
            for (int y = 0; y < 200; y++) qr.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        assertEquals("解析结果:VISITOR-42", scan(qr));
        assertEquals("解析二维码失败", scan(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB)));
    }

    private String scan(BufferedImage frame) throws Exception {
        // The frame is written to a temporary PNG and its path put in the camera.frame system
        // property before the scan button is clicked.
        File png = File.createTempFile("frame", ".png");
        ImageIO.write(frame, "png", png);
        System.setProperty("camera.frame", png.getPath());
        v(R.id.scan_qr).performClick();
        Intent scan = App.next(main);
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The capture screen is run and its result handed back to main by hand, because
        // Robolectric does not deliver activity results on its own.
        ShadowActivity sc = shadowOf(Robolectric.buildActivity(CaptureActivity.class, scan).setup().get());
        shadowOf(main).receiveResult(scan, sc.getResultCode(), sc.getResultIntent());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void pushesReachHome() {
        JsonObject user = App.newUser();
        open(new Intent());
        App.await("empty cards", () -> grid().getAdapter() != null);
        grantCard(user.get("token").getAsString());

        // None of these extras (null, not JSON, no type, unknown type 9) may start an activity,
        // reload the page or change the message title.
        for (String bad : new String[]{null, "not json", "{}", "{\"type\":\"9\"}"}) push(bad);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("file:///android_asset/indexQrcode3.html", shadowOf(web()).getLastLoadedUrl());
        assertEquals("消息", title());

        // Types as used here: 5 reloads the cards, 4 raises the unread count in F1's title, 1 asks
        // the page for a new code, and 3 opens ApplyToPropertyActivity.
        push("{\"type\":\"5\"}");
        App.await("card pushed", () -> grid().getCount() == 1);
        push("{\"type\":\"4\"}");
        App.await("unread count", () -> title().equals("消息(1)"));
        push("{\"type\":\"1\"}");
        assertEquals("javascript:getQrcode()", shadowOf(web()).getLastLoadedUrl());
        push("{\"type\":\"3\"}");
        assertEquals(ApplyToPropertyActivity.class.getName(), App.next(main).getComponent().getClassName());
    }

    /**
     * Reads the title of the F1 fragment; with no F1 added, the last line throws.
     */
    private String title() {
        F1 f1 = null;
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof F1) f1 = (F1) f;
        }
        return ((TextView) f1.getView().findViewById(R.id.tv_title)).getText().toString();
    }
}
