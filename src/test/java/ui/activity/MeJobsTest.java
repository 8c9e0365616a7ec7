/*
 * Exercises the me tab and the screens it opens: personal details, company search and binding, the
 * real-name check with a photographed bank card, and logout. Tests either sign in as the seeded
 * property account or create a fresh user. They seed server data with App.post and wait for
 * asynchronous results with App.await until a condition holds. The main field holds the
 * MainActivity1 last opened by me, and expect reads the next screen that activity started, so me
 * must run before expect. takePhoto answers the camera intent by writing a generated barcode image
 * to the file the activity asked for.
 */
package ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garraro.passand.R;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;

import testsupport.App;
import ui.BindDialog;
import ui.fragment.F2;
import utils.PreferencesUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 18 to 21: the me tab, personal info, companies and the real-name check. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {
    /**
     * Set by me and read by expect and by the token test. It is null until me has run in the
     * current test.
     */
    private MainActivity1 main;

    @Before
    public void setUp() {
        App.server();
        MainActivity1.isone = "a";
    }

    @Test
    public void meTabShowsTheUserOpensEachRowAndLogsOut() {
        // Signing in before me makes the tab show this account's name and phone.
        App.signIn("13800000001", "123456");
        F2 f2 = me();
        assertEquals("华北物业", text(f2.getView(), R.id.tv_name));
        assertEquals("13800000001", text(f2.getView(), R.id.tv_phone));
        // Rows and the screens they open are paired by index. Each click is checked before the
        // next row is clicked, so App.next returns the intent of the current row.
        int[] rows = {R.id.tv_pers_info, R.id.tv_validate, R.id.tv_apply, R.id.tv_apply_record, R.id.tv_change_psw, R.id.tv_setting};
        Class<?>[] screens = {PersInfoActivity.class, ValidateInfoActivity.class, ApplyToPropertyActivity.class,
                ActivityApplyRecord.class, ChangePswActivity.class, SystemSettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            f2.getView().findViewById(rows[i]).performClick();
            Intent next = App.next(main);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Of the six rows, only the change-password row is checked for an extra.
            if (rows[i] == R.id.tv_change_psw) {
                assertEquals("changePsw", next.getStringExtra("from"));
            }
        }
        // Logout must start login, finish main and leave both stored values as empty strings.
        f2.getView().findViewById(R.id.btn_logout).performClick();
        assertEquals(LoginActivity.class.getName(), App.next(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals("", PreferencesUtils.getString(main, "telephone"));
        assertEquals("", PreferencesUtils.getString(main, "token"));
    }

    @Test
    public void persInfoShowsTheDetailsAndTheServersRefusal() {
        JsonObject user = App.newUser();
        // Real-name details are stored at the server first so the info screen has data to load.
        // The assertions below show certificatesTypeId 2 displayed as the passport type.
        App.post("/permit/realNameAuthentication", user.get("token").getAsString(), "realName", "李四",
                "certificatesTypeId", "2", "certificatesNo", "E1234567", "bankSaveTelephone", "13912345678",
                "bankCardNo", "6222020200112233445");
        PersInfoActivity info = App.launch(PersInfoActivity.class, new Intent());
        // The details arrive asynchronously, so the test waits for the name before reading the
        // other fields.
        App.await("details", () -> "李四".equals(text(info, R.id.tv_user_name)));
        assertEquals("护照", text(info, R.id.tv_certification_type));
        assertEquals("E1234567", text(info, R.id.tv_cardnum));
        assertEquals("13912345678", text(info, R.id.tv_savephone));
        assertEquals("6222020200112233445", text(info, R.id.tv_bankcard_num));

        // The replaced token makes the next load fail with the sign-in-expired toast, and the name
        // stays empty.
        PreferencesUtils.putString(info, "token", "not-the-users");
        PersInfoActivity refused = App.launch(PersInfoActivity.class, new Intent());
        awaitToast("登录已失效，请重新登录");
        assertEquals("", text(refused, R.id.tv_user_name));
    }

    @Test
    public void companiesAreSearchedBoundAndOpened() {
        App.newUser();
        F2 f2 = me();
        f2.getView().findViewById(R.id.tv_company).performClick();
        // A new user has no company, so the company row opens the search screen.
        UnBindCompActivity search = App.launch(UnBindCompActivity.class, expect(UnBindCompActivity.class));
        ((TextView) search.findViewById(R.id.et_search_com)).setText("星河");
        search.findViewById(R.id.tv_search_com).performClick();
        RecyclerView list = search.findViewById(R.id.rcy_comp_list);
        // Waits until the adapter holds both matches. The list is then laid out by hand so that
        // view holders exist for positions 0 and 1.
        App.await("companies", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("北京星河科技有限公司", text(row, R.id.tv_company_name));
        row.findViewById(R.id.btn_bind).performClick();
        // Binding answers with a BindDialog whose message says the request awaits the company's
        // review.
        App.await("bind dialog", () -> ShadowDialog.getLatestDialog() instanceof BindDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("绑定申请已发送，请等待企业审核", ((TextView) dialog.findViewById(R.id.tv_dialog_msg)).getText().toString());

        f2.getView().findViewById(R.id.tv_company).performClick();
        // With one bound company, the same row opens that company's screen and passes its shopId.
        Intent single = expect(SingleComActivity.class);
        assertEquals("S001", single.getStringExtra("shopId"));
        SingleComActivity company = App.launch(SingleComActivity.class, single);
        App.await("company", () -> "北京市东城区中心大厦A座1208".equals(text(company, R.id.tv_company_address)));

        // The search screen's list is reused, so the second company is bound without searching
        // again.
        row = list.findViewHolderForAdapterPosition(1).itemView;
        row.findViewById(R.id.btn_bind).performClick();
        // This waits only for a dialog other than the first one; its text is not checked.
        App.await("second bind", () -> ShadowDialog.getLatestDialog() != dialog);
        f2.getView().findViewById(R.id.tv_company).performClick();
        // With two bound companies, the row opens the list screen, which must show both.
        Intent multi = expect(MultiComActivity.class);
        MultiComActivity companies = App.launch(MultiComActivity.class, multi);
        assertEquals(2, ((RecyclerView) companies.findViewById(R.id.rcy_com_list)).getAdapter().getItemCount());
    }

    @Test
    public void companySearchWithoutMatchAndATokenNotTheUsers() {
        App.newUser();
        // Launched directly rather than through the me tab, since only the empty search result
        // matters here.
        UnBindCompActivity search = App.launch(UnBindCompActivity.class, new Intent());
        ((TextView) search.findViewById(R.id.et_search_com)).setText("没有这家");
        search.findViewById(R.id.tv_search_com).performClick();
        awaitToast("未查询到相关公司");
        F2 f2 = me();
        // main is the activity that me opened just above. The replaced token makes the company
        // row's request fail.
        PreferencesUtils.putString(main, "token", "not-the-users");
        f2.getView().findViewById(R.id.tv_company).performClick();
        awaitToast("登录已失效，请重新登录");
    }

    @Test
    public void realNameCheckReadsTheCardAndSucceeds() throws Exception {
        App.newUser();
        ValidateInfoActivity photo = App.launch(ValidateInfoActivity.class, new Intent());
        // Next with no card number entered is refused at once, so the toast is checked without
        // waiting.
        button(photo, "下一步").performClick();
        assertEquals("请输入正确银行卡号", ShadowToast.getTextOfLatestToast());
        // A blank photo holds no barcode, so recognition fails and asks for a new photo.
        takePhoto(photo, null);
        awaitToast("未能识别银行卡号，请重新拍照");
        // A photo carrying a Code 128 barcode of the number fills the card field.
        takePhoto(photo, "6222020200112233445");
        App.await("card number", () -> "6222020200112233445".equals(text(photo, R.id.card_et)));
        button(photo, "下一步").performClick();
        ValidateDetailActivity detail = App.launch(ValidateDetailActivity.class, App.next(photo));
        assertEquals("6222020200112233445", text(detail, R.id.tv_bankcard_code));
        // Each pair is the text typed into a field and the toast that submit then gives. Step 0
        // types nothing and submits the empty form, so fields[0] is never read. At the last step
        // the id field still holds 123, so the id format error appears.
        String[][] steps = {{"", "请输入正确姓名"}, {"张三", "请输入正确身份证"}, {"123", "请输入银行预留手机"}, {"13912345678", "证件号码格式错误"}};
        int[] fields = {0, R.id.name, R.id.idid, R.id.yhsj};
        for (int i = 0; i < steps.length; i++) {
            if (i > 0) {
                ((TextView) detail.findViewById(fields[i])).setText(steps[i][0]);
            }
            button(detail, "提交").performClick();
            awaitToast(steps[i][1]);
        }
        ((TextView) detail.findViewById(R.id.idid)).setText("110101199001011234");
        button(detail, "提交").performClick();
        Activity_Succeed done = App.launch(Activity_Succeed.class, App.next(detail));
        assertEquals("实名认证成功！", text(done, R.id.textView5));
        // Success stores isRealName as 1 in the preferences.
        assertEquals("1", PreferencesUtils.getString(done, "isRealName"));
        PersInfoActivity info = App.launch(PersInfoActivity.class, new Intent());
        // The info screen now loads the name and card number just submitted.
        App.await("details", () -> "张三".equals(text(info, R.id.tv_user_name)));
        assertEquals("6222020200112233445", text(info, R.id.tv_bankcard_num));
    }

    /** Answers the camera request with a photo of a barcode holding the number, or a blank one. */
    private void takePhoto(ValidateInfoActivity activity, String number) throws Exception {
        // The click must start an image capture intent whose EXTRA_OUTPUT names the file the
        // picture is written to.
        button(activity, "拍照识别银行卡").performClick();
        Intent camera = App.next(activity);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A white 500 by 380 image. A barcode asked for at 440 by 200 is drawn in black from
        // 30,90, so at that size it ends at 470,290 and keeps a white border inside the image.
        Bitmap picture = Bitmap.createBitmap(500, 380, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFFFFFFFF);
        if (number != null) {
            BitMatrix code = new Code128Writer().encode(number, BarcodeFormat.CODE_128, 440, 200);
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    if (code.get(x, y)) {
                        picture.setPixel(30 + x, 90 + y, 0xFF000000);
                    }
                }
            }
        }
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Written as PNG at quality 100 to the output Uri's path, which must be a plain file path.
        try (FileOutputStream file = new FileOutputStream(out.getPath())) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        // The result carries no data intent, so the picture only reaches the activity through the
        // output file.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /**
     * Grants camera and storage permissions, opens the main activity and switches to the me tab
     * with btn_setting. It then waits for a visible F2. The one-element array lets the lambda hand
     * the fragment out, and because anyMatch stops at the first match, the array holds the visible
     * F2.
     */
    private F2 me() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = App.launch(MainActivity1.class, new Intent());
        main.findViewById(R.id.btn_setting).performClick();
        F2[] f2 = new F2[1];
        App.await("me tab", () -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof F2 && (f2[0] = (F2) f).isVisible()));
        return f2[0];
    }

    /**
     * Reads the next intent main started and checks its target class by name before returning it
     * for launch.
     */
    private Intent expect(Class<?> screen) {
        Intent next = App.next(main);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static View button(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches views whose text contains the label, ignoring case, and the
        // first match found is used. If nothing matches, get(0) throws.
        return found.get(0);
    }

    /**
     * Accepts an activity or a view, so the same helper reads both screens and list rows.
     */
    private static String text(Object in, int id) {
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /**
     * Toasts may only come after network work, so this waits for the latest toast to have the text
     * instead of checking once.
     */
    private static void awaitToast(String text) {
        App.await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
