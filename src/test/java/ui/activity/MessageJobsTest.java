/*
 * Tests the messages tab of MainActivity1 and the property account's handling of an application.
 * It reuses apply, handle, rows, texts, text and the building names from ApplyJobsTest. Messages
 * are made at the server by applying as a fresh user and handling as the property account. The
 * tests pause and resume the activity through an ActivityController so the tab shows the new
 * state. ApplyProcessActivity is checked by its state text, its colour and the visibility of the
 * kaka view, including a second handling of the same application.
 */
package ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.garraro.passand.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import testsupport.App;

import static org.junit.Assert.*;
import static ui.activity.ApplyJobsTest.*;

/** Jobs 16 and 17: the messages tab, and the property account handling an application. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
    /**
     * Message titles for a refused and for an agreed application.
     */
    static final String NO = "通行证申请未通过", YES = "通行证申请已通过";

    @Before
    public void setUp() {
        App.server();
        MainActivity1.isone = "a";
    }

    @Test
    public void messagesTabReadEditAndDelete() {
        JsonObject user = App.newUser();
        ActivityController<MainActivity1> main = Robolectric.buildActivity(MainActivity1.class).setup();
        View f1 = messagesTab(main.get());
        assertEquals("消息", text(f1.findViewById(R.id.tv_title)));
        assertTrue(rows(f1).isEmpty());

        handle(apply(user, "1"), "Y");
        handle(apply(user, "2"), "N");
        // Pausing and resuming makes the tab pick up the two new messages, and settle lets that
        // load finish.
        main.pause().resume();
        App.settle();
        assertEquals("消息(2)", text(f1.findViewById(R.id.tv_title)));
        List<View> rows = rows(f1);
        // The refused message, handled last, comes first, and its unread marker tsts is visible.
        assertEquals(Arrays.asList(NO, YES), texts(rows, R.id.tv1));
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.tsts).getVisibility());

        rows.get(0).performClick();
        Activity_Msg_Def msg = App.launch(Activity_Msg_Def.class, App.next(main.get()));
        assertEquals(NO, text(msg.findViewById(R.id.tv_msg_title)));
        assertEquals("华北物业管理有限公司", text(msg.findViewById(R.id.tv_from)));
        assertEquals("您申请的中心大厦B座通行证未通过审核", text(msg.findViewById(R.id.tv_content)));
        // Settling after the message opens lets it be marked read before the tab reloads. The
        // unread count then falls from 2 to 1 and the marker turns invisible.
        App.settle();
        main.pause().resume();
        App.settle();
        assertEquals("消息(1)", text(f1.findViewById(R.id.tv_title)));
        assertEquals(View.INVISIBLE, rows(f1).get(0).findViewById(R.id.tsts).getVisibility());

        // tv_usage toggles between edit and delete. The second tap deletes the rows whose toggle
        // is set, here the agreed message at index 1.
        TextView edit = f1.findViewById(R.id.tv_usage);
        edit.performClick();
        assertEquals("删除", text(edit));
        rows(f1).get(1).findViewById(R.id.toggleButton0).performClick();
        edit.performClick();
        App.settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("编辑", text(edit));
        assertEquals(Arrays.asList(NO), texts(rows(f1), R.id.tv1));
        // With only the read message left, the title shows no count.
        assertEquals("消息", text(f1.findViewById(R.id.tv_title)));
    }

    @Test
    public void propertyAgreesAndTheApplicantGetsACard() {
        JsonObject user = App.newUser();
        String phone = user.get("telephone").getAsString();
        apply(user, "1");
        App.signIn("13800000001", "123456");
        MainActivity1 property = Robolectric.buildActivity(MainActivity1.class).setup().get();
        // The property account's first message is the new application, and it is opened as unread,
        // as the is_read value N shows.
        rows(messagesTab(property)).get(0).performClick();
        Intent open = App.next(property);
        assertEquals("N", open.getStringExtra("is_read"));
        ApplyProcessActivity process = App.launch(ApplyProcessActivity.class, open);
        App.settle();
        assertEquals(phone, text(process.findViewById(R.id.tv_phone)));
        assertEquals(A, text(process.findViewById(R.id.tv_building)));
        assertEquals("来访", text(process.findViewById(R.id.tv_reason)));
        process.findViewById(R.id.btn_agree).performClick();
        App.settle();
        assertEquals("处理成功", ShadowToast.getTextOfLatestToast());
        // Agreeing shows the issued state in green and hides kaka.
        assertState(process, "已发放", R.color.font_green);

        App.signIn(phone, "secret1");
        // Back as the applicant, the home grid must hold a single card for building A.
        MainActivity1 mine = Robolectric.buildActivity(MainActivity1.class).setup().get();
        App.settle();
        GridView grid = mine.f0.getView().findViewById(R.id.gridView);
        assertEquals(1, grid.getCount());
        // getView on the grid's adapter builds the first cell so its name can be read.
        assertEquals(A, text(grid.getAdapter().getView(0, null, grid).findViewById(R.id.text)));
    }

    @Test
    public void anApplicationIsHandledOnce() {
        String applyId = apply(App.newUser(), "2");
        App.signIn("13800000001", "123456");
        // Opened by hand with is_read Y and mri 0 as extras. Both screens load the same
        // application before either one acts.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ApplyProcessActivity.class)
                .putExtra("applyId", applyId).putExtra("is_read", "Y").putExtra("mri", "0");
        ApplyProcessActivity first = App.launch(ApplyProcessActivity.class, open);
        ApplyProcessActivity second = App.launch(ApplyProcessActivity.class, open);
        App.settle();
        first.findViewById(R.id.btn_refuse).performClick();
        App.settle();
        assertState(first, "已拒绝", R.color.font_red);

        // The second screen still offers the buttons, but its agree is rejected with the
        // already-handled toast, and kaka stays visible.
        second.findViewById(R.id.btn_agree).performClick();
        App.settle();
        assertEquals("该申请已处理", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, second.findViewById(R.id.kaka).getVisibility());

        // A fresh screen shows the stored refusal.
        ApplyProcessActivity again = App.launch(ApplyProcessActivity.class, open);
        App.settle();
        assertState(again, "已拒绝", R.color.font_red);
    }

    static View messagesTab(MainActivity1 main) {
        // btn_address_list switches to the messages tab; f1's view is returned after settle, once
        // the list has loaded.
        main.findViewById(R.id.btn_address_list).performClick();
        App.settle();
        return main.f1.getView();
    }

    static void assertState(ApplyProcessActivity screen, String state, int colour) {
        TextView tv = screen.findViewById(R.id.tv_state);
        assertEquals(state, text(tv));
        // Checks the text and colour, and that kaka is gone, as on any screen whose application
        // has been handled.
        assertEquals(screen.getResources().getColor(colour), tv.getCurrentTextColor());
        assertEquals(View.GONE, screen.findViewById(R.id.kaka).getVisibility());
    }
}
