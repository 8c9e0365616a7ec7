/*
 * Drives the pass-application screens under Robolectric: the nearby building list opened at a
 * chosen location, the apply form, the success screen and the apply-record list. Each test starts
 * from a fresh user from App.newUser. Server data is seeded through apply and handle, which post
 * straight to the server with a token, before screens are launched, and App.settle lets pending
 * work finish. The helpers rows, texts, text and find read the shown views, and rows lays the
 * RecyclerView out first so its children exist. MessageJobsTest imports these helpers and the
 * building names statically.
 */
package ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garraro.passand.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import testsupport.App;
import utils.PreferencesUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 14 and 15: applying for a pass to a building nearby, and the apply records. */
@RunWith(RobolectricTestRunner.class)
public class ApplyJobsTest {
    /**
     * Building names in the order the nearby list shows them. The record test ties them to ids:
     * applications to ids 1, 2 and 3 show as A, B and C, and the first row's click passes
     * buildingId 1 for A.
     */
    static final String A = "中心大厦A座", B = "中心大厦B座", C = "东城科技园";
    /**
     * Static so the static helpers such as nearby can reach it; it is set again in setUp before
     * every test.
     */
    static Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        App.server();
        MainActivity1.isone = "a";
    }

    @Test
    public void applyToABuildingNearby() {
        App.newUser();
        // A location the server counts as near all three buildings, as the next assertion shows.
        ApplyToPropertyActivity near = nearby(39.9088, 116.3976);
        List<View> rows = rows(near.findViewById(R.id.rv));
        assertEquals(Arrays.asList(A, B, C), texts(rows, R.id.tv_bd));
        // Clicking a row only starts the form's intent; App.next returns that intent, and the test
        // launches the form itself with App.launch.
        rows.get(0).performClick();
        Intent form = App.next(near);
        assertEquals("1", form.getStringExtra("buildingId"));
        ActivityApply apply = App.launch(ActivityApply.class, form);
        // The form shows the building name carried over from the list row, in the view with id
        // vip.
        assertEquals(A, text(apply.findViewById(R.id.vip)));
        ((EditText) apply.findViewById(R.id.editText)).setText("新入职");
        applyButton(apply).performClick();
        Activity_Succeed done = App.launch(Activity_Succeed.class, App.next(apply));
        assertEquals("申请成功!", text(done.findViewById(R.id.textView5)));
        // Once the success screen is started, the form finishes itself.
        assertTrue(apply.isFinishing());
    }

    @Test
    public void noBuildingFarAwayAndNoSecondApplication() {
        JsonObject user = App.newUser();
        // A location with no building near, so the list shows a toast instead of rows.
        ApplyToPropertyActivity far = nearby(30.2741, 120.1551);
        assertEquals("附近暂无楼宇", ShadowToast.getTextOfLatestToast());
        // The loading indicator must not be left visible once the empty answer arrives; find
        // returns null when there is no visible ProgressBar under the list.
        assertNull(find(far.findViewById(R.id.rv), v -> v instanceof ProgressBar && v.getVisibility() == View.VISIBLE));
        assertTrue(rows(far.findViewById(R.id.rv)).isEmpty());

        // The user has already applied to building 2 at the server, so the form's second
        // application must be refused.
        apply(user, "2");
        ActivityApply again = App.launch(ActivityApply.class,
                new Intent(app, ActivityApply.class).putExtra("buildingId", "2").putExtra("budingName", B));
        applyButton(again).performClick();
        // The request only completes after App.settle, so the toast is checked after it.
        App.settle();
        assertEquals("申请失败", ShadowToast.getTextOfLatestToast());
        // On refusal the form stays open and starts no other screen.
        assertFalse(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void applyRecordsStyledByResult() {
        JsonObject user = App.newUser();
        Intent open = new Intent(app, ActivityApplyRecord.class);
        ActivityApplyRecord none = App.launch(ActivityApplyRecord.class, open);
        App.settle();
        // A new user has no applications, so the list has no data rows.
        assertTrue(rows(none.findViewById(R.id.rv)).isEmpty());

        // Three applications: one agreed, one refused and one left pending, so that each status
        // style appears once.
        handle(apply(user, "1"), "Y");
        handle(apply(user, "2"), "N");
        apply(user, "3");
        ActivityApplyRecord records = App.launch(ActivityApplyRecord.class, open);
        App.settle();
        List<View> rows = rows(records.findViewById(R.id.rv));
        // Rows come newest first, so the last application, to id 3, heads the list.
        assertEquals(Arrays.asList(C + "通行证", B + "通行证", A + "通行证"), texts(rows, R.id.ap_re_tv1));
        assertEquals(Arrays.asList("待发放", "已拒绝", "已发放"), texts(rows, R.id.ap_re_tv4));
        // The colours follow row order: pending, refused, issued.
        int[] colours = {R.color.font_wait_send, R.color.font_refuse, R.color.font_send};
        for (int i = 0; i < 3; i++) {
            assertEquals(ContextCompat.getColor(app, colours[i]),
                    ((TextView) rows.get(i).findViewById(R.id.ap_re_tv4)).getCurrentTextColor());
        }

        // The server refuses this token, so the list must show the network error toast and also
        // hide its progress bar.
        PreferencesUtils.putString(app, "token", "expired");
        ActivityApplyRecord refused = App.launch(ActivityApplyRecord.class, open);
        App.settle();
        assertEquals(app.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
        assertNull(find(refused.findViewById(R.id.rv), v -> v instanceof ProgressBar && v.getVisibility() == View.VISIBLE));
    }

    /** Opens the building list as F2 does, with the location permission and the device at that place. */
    static ApplyToPropertyActivity nearby(double latitude, double longitude) {
        // The permission and the last known GPS fix are set before launch, so the activity finds
        // both already in place when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        ApplyToPropertyActivity list = App.launch(ApplyToPropertyActivity.class, new Intent(app, ApplyToPropertyActivity.class));
        // Lets the building lookup finish before the caller inspects rows or toasts.
        App.settle();
        return list;
    }

    static View applyButton(ActivityApply form) {
        // Searches the whole window from the decor view. find tests the root first and then goes
        // depth first, so the first Button with the apply label in tree order is returned.
        return find(form.getWindow().getDecorView(), v -> v instanceof Button && "申请".equals(text(v)));
    }

    /** Applies at the server for the user to the building; returns the applyId. */
    static String apply(JsonObject user, String buildingId) {
        // Posts with the user's token and a reason that ApplyProcessActivity later shows. The
        // result field of the response holds the applyId that handle expects.
        return App.post("/permit/applyPermitToProperty", user.get("token").getAsString(), "buildingId", buildingId,
                "applyReason", "来访").get("result").getAsString();
    }

    /** The property account of company 1 agrees (Y) or refuses (N) at the server. */
    static void handle(String applyId, String result) {
        // Logs in again as the property account on every call and uses that fresh token for the
        // decision.
        String token = App.post("/login", null, "userName", "13800000001", "type", "2", "password", "123456")
                .getAsJsonObject("result").get("token").getAsString();
        // Fails the test unless the server reports the handling as done.
        assertEquals("处理成功", App.post("/message/handleApply", token, "applyId", applyId, "result", result)
                .get("result").getAsString());
    }

    /** The data rows a laid-out list under root shows. */
    static List<View> rows(View root) {
        // Measures and lays out the RecyclerView at a fixed 720 by 2400, because its children only
        // exist after layout. The tall height lets the few rows in these tests all be laid out.
        RecyclerView rv = (RecyclerView) find(root, v -> v instanceof RecyclerView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 2400);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Only view type 0 counts as a data row; children of any other view type are left out.
            if (rv.getChildViewHolder(rv.getChildAt(i)).getItemViewType() == 0) {
                rows.add(rv.getChildAt(i));
            }
        }
        return rows;
    }

    static List<String> texts(List<View> rows, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows) {
            // Each row must have a TextView with this id, or text fails with an exception.
            texts.add(text(row.findViewById(id)));
        }
        return texts;
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static View find(View v, Predicate<View> which) {
        if (which.test(v)) {
            return v;
        }
        // For a leaf view the loop condition fails at once, so only ViewGroups are searched
        // further.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), which);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
