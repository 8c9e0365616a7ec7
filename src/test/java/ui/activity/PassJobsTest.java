/*
 * Tests the pass card screens: the detail screen Activity_Txcz, opened from the home grid or by
 * card id, and its record list Activity_Txjl, reached through tv_usage. Records are read row by
 * row through the layout manager. A data row shows passageway and time, and a plain TextView row
 * is the no-more footer. One test adds records at the server and calls the SwipeRefreshLayout's
 * listener by reflection. Another swaps the OkHttpUtils client for one whose interceptor fails
 * every request.
 */
package ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.garraro.passand.R;
import com.google.gson.JsonObject;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;

import okhttp3.OkHttpClient;
import testsupport.App;
import ui.fragment.HomeJobsTest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PassJobsTest {

    @Before
    public void setUp() {
        App.server();
        MainActivity1.isone = "a";
        // Camera and storage permissions are granted before every test in this class.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * Depth first, returning the first view of the type in tree order, the root itself included.
     */
    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The texts of the record list's rows as shown: passageway and time, or the footer's text. */
    private static String row(RecyclerView rv, int i) {
        // Callers first wait until enough children are laid out, because findViewByPosition
        // returns null for a position that is not laid out.
        View v = rv.getLayoutManager().findViewByPosition(i);
        // A row that is itself a TextView is read as the footer.
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        return ((TextView) v.findViewById(R.id.textView7)).getText() + " " + ((TextView) v.findViewById(R.id.textView4)).getText();
    }

    private static Activity_Txjl records(Activity txcz) {
        // The tv_usage view on the card screen opens the record list.
        txcz.findViewById(R.id.tv_usage).performClick();
        Intent next = App.next(txcz);
        assertEquals(Activity_Txjl.class.getName(), next.getComponent().getClassName());
        return App.launch(Activity_Txjl.class, next);
    }

    @Test
    public void cardDetailAndItsRecords() {
        App.signIn("13800000001", "123456");
        MainActivity1 main = App.launch(MainActivity1.class, new Intent());
        GridView grid = main.findViewById(R.id.gridView);
        // The seeded property account has exactly one card in the grid.
        App.await("cards", () -> grid.getCount() == 1);
        grid.performItemClick(null, 0, 0);
        Intent next = App.next(main);
        assertEquals(Activity_Txcz.class.getName(), next.getComponent().getClassName());
        Activity_Txcz txcz = App.launch(Activity_Txcz.class, next);
        assertEquals("我的通行证", App.text(txcz, R.id.tv_title));
        App.await("detail", () -> App.text(txcz, R.id.home_tx_tv1).equals("中心大厦A座"));
        assertEquals("常驻通行证", App.text(txcz, R.id.home_tx_tv3));
        assertEquals("华北物业管理有限公司", App.text(txcz, R.id.home_tx_tv4));

        Activity_Txjl txjl = records(txcz);
        assertEquals("通行记录列表", App.text(txjl, R.id.tv_title));
        RecyclerView rv = find(txjl.getWindow().getDecorView(), RecyclerView.class);
        // Four items: three records and the no-more footer, all of them laid out as children.
        App.await("records", () -> rv.getAdapter().getItemCount() == 4 && rv.getChildCount() == 4
                && row(rv, 3).equals("没有更多了"));
        assertEquals("南门闸机 2024-05-07 09:01:03", row(rv, 0));
        assertEquals("东门闸机 2024-05-06 08:55:12", row(rv, 2));
    }

    @Test
    public void cardWithNoRecordsThenNewRecordsOnRefresh() throws Exception {
        JsonObject user = App.newUser();
        // A card is granted to the new user through HomeJobsTest's helper, so its record list
        // starts empty.
        String card = HomeJobsTest.grantCard(user.get("token").getAsString());
        Activity_Txcz txcz = App.launch(Activity_Txcz.class, new Intent().putExtra("id", card));
        App.await("detail", () -> App.text(txcz, R.id.home_tx_tv1).equals("中心大厦B座"));
        Activity_Txjl txjl = records(txcz);
        RecyclerView rv = find(txjl.getWindow().getDecorView(), RecyclerView.class);
        App.await("no records", () -> rv.getChildCount() == 1 && row(rv, 0).equals("没有更多了"));

        // Adds twelve records for the card, numbered 1 to 12. After the refresh, the adapter holds
        // 11 items and the record numbered 12 comes first.
        for (int i = 1; i <= 12; i++) App.server().addPassRecord(card, 1, "西门" + i);
        SwipeRefreshLayout swipe = find(txjl.getWindow().getDecorView(), SwipeRefreshLayout.class);
        // The private mListener field is read by reflection and its onRefresh is called directly,
        // which reloads the list without a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        App.await("first page", () -> rv.getAdapter().getItemCount() == 11 && row(rv, 0).startsWith("西门12 "));
    }

    @Test
    public void serverDownShowsNetworkError() {
        App.signIn("13800000001", "123456");
        // Every request made through OkHttpUtils now fails with an IOException before it reaches
        // the network.
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            throw new IOException("connection refused");
        }).build());
        Activity_Txcz txcz = App.launch(Activity_Txcz.class, new Intent().putExtra("id", "1"));
        String error = txcz.getString(R.string.error_network);
        App.await("error toast", () -> error.equals(ShadowToast.getTextOfLatestToast()));
        // After the failure, the detail fields stay empty.
        assertEquals("", App.text(txcz, R.id.home_tx_tv1));
    }
}
