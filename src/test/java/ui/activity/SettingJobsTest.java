/*
 * Drives three groups of screens under Robolectric: the system settings screen with its cache
 * size, cache clearing, update check and About page; the location test screen, fed a made-up last
 * known network location; and screens with fixed content, checked by their titles and navigation.
 * Each test launches an activity through the App helper, clicks views, then reads toasts, dialogs
 * or the next started intent. The update tests depend on the newest version held by App.server(),
 * which tearDown sets back to 1 and "1.0" so a raised version cannot reach the next test.
 */
package ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;

import com.garraro.passand.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import testsupport.App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 22, 25 and 26: system settings, the location test and the static screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    @Before
    public void setUp() {
        // The returned server is not kept here; the update checks below wait on its answers.
        App.server();
    }

    @After
    public void tearDown() {
        // aNewerVersionIsOffered raises the newest version to 2; setting it back keeps the other
        // tests seeing the app as up to date.
        App.server().setNewestVersion(1, "1.0");
    }

    @Test
    public void settingsShowAndClearTheCacheCheckForUpdatesAndOpenAbout() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The cache directory is emptied first so the size shown below comes only from the one
        // file written here; if the directory were missing, listFiles() would return null and the
        // loop would throw.
        for (File f : app.getCacheDir().listFiles()) {
            f.delete();
        }
        File cached = new File(app.getCacheDir(), "pic.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 2048 zero bytes are shown as 2048 / 1024 = "2.0KB", and after clearing an empty
            // directory reads "0.0KB".
            out.write(new byte[2048]);
        }
        SystemSettingActivity settings = App.launch(SystemSettingActivity.class, new Intent());
        assertEquals("2.0KB", App.text(settings, R.id.tv_cache));
        assertEquals("v1.0", App.text(settings, R.id.ver));
        // Clearing must toast its completion message, refresh the size label and delete the file
        // itself, not only reset the label.
        settings.findViewById(R.id.layout_clear).performClick();
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
        assertEquals("0.0KB", App.text(settings, R.id.tv_cache));
        assertFalse(cached.exists());

        // verN is filled in when the version query answers, so the update click is only meaningful
        // after this wait.
        App.await("update answer", () -> settings.verN != null);
        settings.findViewById(R.id.layout_update).performClick();
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.layout_about).performClick();
        // The About screen is built from the intent the settings screen fired, and must show the
        // app name and the same "v1.0".
        AboutActivity about = App.launch(AboutActivity.class, App.next(settings));
        assertEquals(app.getString(R.string.app_name), App.text(about, R.id.tv_app_name));
        assertEquals("v1.0", App.text(about, R.id.tv_version));
    }

    @Test
    public void aNewerVersionIsOffered() {
        App.server().setNewestVersion(2, "2.0");
        SystemSettingActivity settings = App.launch(SystemSettingActivity.class, new Intent());
        App.await("update answer", () -> settings.verN != null);
        // Toasts left from launch are cleared so the null check at the end proves the click gave a
        // dialog and no toast.
        ShadowToast.reset();
        settings.findViewById(R.id.layout_update).performClick();
        // The dialog can appear after the click returns, so the test polls for it; its title must
        // name the newer version "2.0".
        App.await("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getTitle().toString().contains("2.0"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void locationTestShowsTheCityCode() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // The fix goes on the network provider, which the LocationClient shown here reads after
        // GPS; its "cityCode" extra is what BDLocation.getCityCode returns, so the toast must read
        // 131.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.9087);
        fix.setLongitude(116.3975);
        Bundle extras = new Bundle();
        extras.putString("cityCode", "131");
        fix.setExtras(extras);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        Activity_Test test = App.launch(Activity_Test.class, new Intent());
        ArrayList<View> found = new ArrayList<>();
        // The start button is found by its caption rather than an id; get(0) throws if no view
        // carries that text.
        test.getWindow().getDecorView().findViewsWithText(found, "开始定位", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // Polled rather than checked at once because LocationClient.start posts the fix to the
        // main looper instead of calling listeners inside start().
        App.await("city code", () -> "城市编码：131".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void staticScreensOpen() {
        Activity_Tempass_Detail pass = App.launch(Activity_Tempass_Detail.class, new Intent());
        ArrayList<View> found = new ArrayList<>();
        pass.getWindow().getDecorView().findViewsWithText(found, "临时通行证详情", View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view may carry the pass detail title, which shows the layout was inflated.
        assertEquals(1, found.size());

        ApplyResultActivity result = App.launch(ApplyResultActivity.class, new Intent());
        assertEquals("申请处理", App.text(result, R.id.tv_title));
        // Clicking the state icon must start ApplyProcessActivity, whose own title matches the
        // result screen's.
        result.findViewById(R.id.iv_state).performClick();
        Intent process = App.next(result);
        assertEquals(ApplyProcessActivity.class.getName(), process.getComponent().getClassName());
        assertEquals("申请处理", App.text(App.launch(ApplyProcessActivity.class, process), R.id.tv_title));
        // The left icon works as back and finishes the result screen.
        result.findViewById(R.id.iv_left).performClick();
        assertTrue(result.isFinishing());
    }
}
