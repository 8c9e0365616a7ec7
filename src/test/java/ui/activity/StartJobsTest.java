/*
 * Covers first start-up under Robolectric: the welcome screen's choice between the guide and
 * login, the three-page guide that ends on the main screen in guest mode, and tab switching on
 * that main screen. Tests start activities with Robolectric or the App helper and follow each
 * screen to the next through the intent it started. The visible helper returns the single fragment
 * on screen, so the tests can tell which tab's fragment is shown.
 */
package ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garraro.passand.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.App;
import ui.fragment.F0;
import ui.fragment.F1;
import ui.fragment.F2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1, 2 and 24: the splash, the guide and the tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Before
    public void setUp() {
        App.server();
        // isone is a static field, so it is set to a known value before every test.
        MainActivity1.isone = "a";
    }

    @Test
    public void splashOpensTheGuideOnceThenLogin() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(GuideActivity.class.getName(), App.next(welcome).getComponent().getClassName());

        // The second launch in the same test must go to login with from "welcom" instead of the
        // guide, so a first-run mark has to persist between the two launches.
        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent login = App.next(again);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("welcom", login.getStringExtra("from"));
    }

    @Test
    public void guidePagesLeadToMainInGuestMode() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewPager);
        View start = guide.findViewById(R.id.layout_start);
        // The guide has three pages, and the start button stays invisible until the last one.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("对物业公司", ((TextView) pager.getChildAt(0).findViewById(R.id.tv1)).getText().toString());
        assertEquals(View.INVISIBLE, start.getVisibility());

        pager.setCurrentItem(1);
        // The main looper is idled after each page change so any posted work has run before the
        // button is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, start.getVisibility());
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, start.getVisibility());
        // Once page index 2 is current, the third dot must be drawn from dot_blue1.
        assertEquals(R.mipmap.dot_blue1, shadowOf(((android.widget.ImageView) guide.findViewById(R.id.imv_dot3))
                .getDrawable()).getCreatedFromResId());

        // Start finishes the guide and opens the main screen with fromx "one", the value that
        // turns on guest mode.
        start.performClick();
        assertTrue(guide.isFinishing());
        Intent main = App.next(guide);
        assertEquals("one", main.getStringExtra("fromx"));
        MainActivity1 activity = App.launch(MainActivity1.class, main);
        // In guest mode two of the three tabs are disabled, and the home fragment shows its login
        // and register buttons.
        assertFalse(activity.findViewById(R.id.btn_conversation).isEnabled());
        assertFalse(activity.findViewById(R.id.btn_setting).isEnabled());
        F0 f0 = (F0) visible(activity);
        assertEquals(View.VISIBLE, f0.getView().findViewById(R.id.one).getVisibility());
        assertEquals("登录", ((Button) f0.getView().findViewById(R.id.button3)).getText().toString());
        assertEquals("注册", ((Button) f0.getView().findViewById(R.id.button4)).getText().toString());
    }

    @Test
    public void tabsSwitchFragmentsAndMarkTheSelectedButton() {
        // A signed-in new user opens the main screen with the first tab both selected and enabled,
        // unlike guest mode.
        App.newUser();
        MainActivity1 activity = Robolectric.buildActivity(MainActivity1.class).setup().get();
        View[] tabs = {activity.findViewById(R.id.btn_conversation), activity.findViewById(R.id.btn_address_list),
                activity.findViewById(R.id.btn_setting)};
        assertTrue(visible(activity) instanceof F0);
        assertTrue(tabs[0].isSelected() && tabs[0].isEnabled());

        // shown[i] is the fragment expected after clicking tabs[order[i]]: tab 1 gives F1, tab 2
        // gives F2, and tab 0 brings back F0.
        Class<?>[] shown = {F1.class, F2.class, F0.class};
        int[] order = {1, 2, 0};
        for (int i = 0; i < order.length; i++) {
            tabs[order[i]].performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(shown[i].isInstance(visible(activity)));
            // Only the clicked tab may be selected; after clicking tab 2, for example, tabs 0 and
            // 1 must read false.
            for (int t = 0; t < 3; t++) {
                assertEquals(t == order[i], tabs[t].isSelected());
            }
        }
    }

    /**
     * Returns the visible fragment, or null if none is visible; the assertion inside fails the
     * test as soon as a second visible fragment turns up.
     */
    private static Fragment visible(MainActivity1 activity) {
        Fragment shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                assertEquals(null, shown);
                shown = f;
            }
        }
        return shown;
    }
}
