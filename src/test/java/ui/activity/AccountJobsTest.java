/*
 * Drives the app's sign-in, registration and password screens under Robolectric against the local
 * ApiServer. Each refusal is checked by the toast it shows, and each success by the next activity
 * and the stored preferences. Every check types into fields directly, clicks, then waits through
 * App.settle until the HTTP dispatcher and main looper are idle, so toasts raised by server
 * answers are visible. Accounts and SMS codes persist within the sandbox, so tests take fresh
 * numbers from App.newPhone and read codes back through lastCode. The refusal tests fix one
 * complaint at a time, which also pins the order each screen validates in.
 */
package ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.garraro.passand.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import testsupport.App;
import ui.fragment.F2;
import utils.CountDownTimerUtil;
import utils.PreferencesUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 (stored phone), 3 to 9: SMS code, registering, logging in, resetting and changing the password. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() {
        // Starts the server and sets api.url before any activity is built; later calls reuse the
        // same server.
        App.server();
        // Reset before each test so that a later check for "a" shows the flow under test set it.
        MainActivity1.isone = "one";
    }

    /**
     * A stored telephone makes LoginActivity, and RegistActivity opened from login, skip straight
     * on. Passing null skips the token check, since no token is stored here.
     */
    @Test
    public void storedPhoneGoesStraightToMain() {
        pref("telephone", App.newPhone());
        assertMain(Robolectric.buildActivity(LoginActivity.class).setup().get(), null);
        assertMain(App.launch(RegistActivity.class, new Intent().putExtra("from", "login")), null);
    }

    /**
     * Runs the same get-code checks on the three screens that offer it, each with its own field
     * ids.
     */
    @Test
    public void getCodeChecksThePhoneAsksTheServerAndCountsDown() {
        pref("username", "");
        getCode(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.et_phone, R.id.tv_getVerifcode);
        getCode(App.launch(RegistActivity.class, new Intent().putExtra("from", "login")), R.id.et_phone, R.id.tv_getverfi);
        getCode(App.launch(ChangePswActivity.class, new Intent().putExtra("from", "register")), R.id.et_phone_num, R.id.tv_getverif);

        TextView plain = new TextView(RuntimeEnvironment.getApplication());
        int colour = plain.getCurrentTextColor();
        // Two seconds in one-second ticks; idling three seconds runs it past its finish, which
        // restores the get-code text.
        new CountDownTimerUtil(2000, 1000, plain).start();
        shadowOf(Looper.getMainLooper()).idle();
        // The timer alone leaves the text colour unchanged, both while counting and after
        // finishing.
        assertEquals(colour, plain.getCurrentTextColor());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("获取验证码", plain.getText().toString());
        assertEquals(colour, plain.getCurrentTextColor());
    }

    @Test
    public void registerFromTheLoginLinkEndsOnMain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The register link closes the login screen and opens ChangePswActivity titled for
        // registering.
        login.findViewById(R.id.tv_reset_reg).performClick();
        assertTrue(login.isFinishing());
        ChangePswActivity reg = App.launch(ChangePswActivity.class, App.next(login));
        assertEquals("注册", App.text(reg, R.id.tv_title));
        String phone = App.newPhone();
        // fetch makes the server send a code to the new phone; the same password goes in both
        // fields.
        form(reg, fetch(reg, R.id.et_phone_num, R.id.tv_getverif, phone), "abc123", "abc123");
        reg.findViewById(R.id.btn_change_psw).performClick();
        assertMain(reg, phone);
        assertEquals("a", MainActivity1.isone);
        // A login made straight at the server with the new password shows the account was created
        // there, not only in the preferences.
        assertEquals("登录成功", App.post("/login", null, "userName", phone, "type", "2", "password", "abc123")
                .get("resultCodeDesc").getAsString());
    }

    @Test
    public void registerRefusesBadInput() {
        ChangePswActivity reg = App.launch(ChangePswActivity.class, new Intent().putExtra("from", "register"));
        View go = reg.findViewById(R.id.btn_change_psw);
        // With every field empty, the phone is checked first.
        assertEquals("手机号码不能为空", says(go));
        // Eleven digits, but starting with 2.
        type(reg, R.id.et_phone_num, "23800000000");
        assertEquals("手机号码不合法", says(go));
        String phone = App.newPhone();
        type(reg, R.id.et_phone_num, phone);
        assertEquals("验证码不能为空", says(go));
        // The code is filled but too short, yet the empty password is reported first.
        form(reg, "12345", "", "");
        assertEquals("请输入密码", says(go));
        form(reg, "12345", "abc123", "");
        assertEquals("请再次输入密码", says(go));
        form(reg, "12345", "abc123", "abc123");
        assertEquals("请输入6位验证码", says(go));
        // A six-digit code is refused while none has been fetched, before any password length
        // check.
        form(reg, "123456", "abc123", "abc123");
        assertEquals("请输入获取的验证码", says(go));
        String code = fetch(reg, R.id.et_phone_num, R.id.tv_getverif, phone);
        // "abc12" has 5 characters and "abc1234567890" has 13, both outside 6 to 12.
        form(reg, code, "abc12", "abc12");
        assertEquals("请输入6-12位密码！", says(go));
        form(reg, code, "abc1234567890", "abc1234567890");
        assertEquals("请输入6-12位密码！", says(go));
        form(reg, code, "abc123", "abc124");
        assertEquals("两次输入的密码不一致", says(go));
        // wrong keeps the length but changes the first digit of the code the server sent.
        form(reg, wrong(code), "abc123", "abc123");
        assertEquals("验证码错误", says(go));
        assertFalse(reg.isFinishing());

        // A phone already registered through App.register is refused only once the code and
        // passwords are valid.
        String taken = App.newPhone();
        App.register(taken, "secret1");
        reg = App.launch(ChangePswActivity.class, new Intent().putExtra("from", "register"));
        form(reg, fetch(reg, R.id.et_phone_num, R.id.tv_getverif, taken), "abc123", "abc123");
        assertEquals("该手机号已注册", says(reg.findViewById(R.id.btn_change_psw)));
    }

    /**
     * Registers at the server first, so the SMS login is for an existing account.
     */
    @Test
    public void smsCodeLogsIn() {
        String phone = App.newPhone();
        App.register(phone, "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, phone);
        assertEquals("验证码已发送", says(login.findViewById(R.id.tv_getVerifcode)));
        // The code typed is the one the server recorded for this phone.
        type(login, R.id.et_verifcode, App.server().lastCode(phone));
        assertEquals("登录成功", says(login.findViewById(R.id.btn_login)));
        assertMain(login, phone);
        assertEquals("a", MainActivity1.isone);
    }

    @Test
    public void smsLoginRefusesBadInput() {
        String phone = App.newPhone();
        App.register(phone, "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View go = login.findViewById(R.id.btn_login);
        assertEquals("手机号不能为空！", says(go));
        // Starts with 1, but its second digit is 2.
        type(login, R.id.et_phone, "12345678901");
        assertEquals("手机号不正确！", says(go));
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_verifcode, "12345");
        assertEquals("验证码位数不足", says(go));
        // A well-formed code is refused while none has been fetched on this screen.
        type(login, R.id.et_verifcode, "123456");
        assertEquals("填写的不是获取的验证码", says(go));
        type(login, R.id.et_verifcode, wrong(fetch(login, R.id.et_phone, R.id.tv_getVerifcode, phone)));
        assertEquals("验证码错误", says(go));
        assertFalse(login.isFinishing());

        // A fresh screen and a phone never registered: it still receives a code, but the login is
        // refused.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String stranger = App.newPhone();
        type(login, R.id.et_verifcode, fetch(login, R.id.et_phone, R.id.tv_getVerifcode, stranger));
        assertEquals("该手机号未注册", says(login.findViewById(R.id.btn_login)));
    }

    @Test
    public void passwordLoginRefusesAWrongPasswordThenLogsIn() {
        String phone = App.newPhone();
        App.register(phone, "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Password mode hides get-code, and et_verifcode then takes the password.
        login.findViewById(R.id.layout_psw).performClick();
        assertEquals(View.INVISIBLE, login.findViewById(R.id.tv_getVerifcode).getVisibility());
        View go = login.findViewById(R.id.btn_login);
        assertEquals("用户名不能为空！", says(go));
        type(login, R.id.et_phone, phone);
        assertEquals("密码不能为空！", says(go));
        type(login, R.id.et_verifcode, "secret2");
        // The phone was registered with secret1.
        assertEquals("用户名或密码错误", says(go));
        assertFalse(login.isFinishing());
        type(login, R.id.et_verifcode, "secret1");
        assertEquals("登录成功", says(go));
        assertMain(login, phone);
        // A password login also stores the phone under "username".
        assertEquals(phone, PreferencesUtils.getString(RuntimeEnvironment.getApplication(), "username"));
    }

    @Test
    public void quickLoginAndRegisterOnRegistActivity() {
        // Without a from extra, RegistActivity opens as quick login, whose link leads to
        // registering.
        RegistActivity quick = App.launch(RegistActivity.class, new Intent());
        assertEquals("注册新用户", App.text(quick, R.id.tv_regist));
        quick.findViewById(R.id.tv_regist).performClick();
        assertTrue(quick.isFinishing());
        // The intent is kept so the register mode can be opened again below.
        Intent toRegister = App.next(quick);
        RegistActivity reg = App.launch(RegistActivity.class, toRegister);
        assertEquals("快速登录", App.text(reg, R.id.tv_regist));
        assertEquals("注册", App.text(reg, R.id.btn_login));
        String phone = App.newPhone();
        // Registering on this screen needs only the phone and the SMS code, no password.
        type(reg, R.id.et_verfi, fetch(reg, R.id.et_phone, R.id.tv_getverfi, phone));
        reg.findViewById(R.id.btn_login).performClick();
        assertMain(reg, phone);

        // Clears the phone the registration stored, so the next launches begin without a stored
        // phone.
        pref("telephone", "");
        reg = App.launch(RegistActivity.class, toRegister);
        reg.findViewById(R.id.tv_regist).performClick();
        // From register mode the same link leads back to quick login.
        quick = App.launch(RegistActivity.class, App.next(reg));
        assertEquals("注册新用户", App.text(quick, R.id.tv_regist));
        type(quick, R.id.et_verfi, fetch(quick, R.id.et_phone, R.id.tv_getverfi, phone));
        // The phone registered above now logs in with a fresh SMS code.
        assertEquals("登录成功", says(quick.findViewById(R.id.btn_login)));
        assertMain(quick, phone);
    }

    @Test
    public void registActivityRefusesBadInput() {
        // The register and login modes word their refusals differently, so each is walked through
        // separately.
        RegistActivity reg = App.launch(RegistActivity.class, new Intent().putExtra("from", "register"));
        View go = reg.findViewById(R.id.btn_login);
        assertEquals("手机号码不能为空", says(go));
        // Ten digits.
        type(reg, R.id.et_phone, "1380000000");
        assertEquals("手机号码不合法", says(go));
        String taken = App.newPhone();
        App.register(taken, "secret1");
        type(reg, R.id.et_phone, taken);
        assertEquals("验证码不能为空", says(go));
        type(reg, R.id.et_verfi, "12345");
        assertEquals("请输入6位验证码", says(go));
        type(reg, R.id.et_verfi, "123456");
        assertEquals("请输入获取的验证码", says(go));
        type(reg, R.id.et_verfi, fetch(reg, R.id.et_phone, R.id.tv_getverfi, taken));
        assertEquals("该手机号已注册", says(go));

        RegistActivity quick = App.launch(RegistActivity.class, new Intent().putExtra("from", "login"));
        go = quick.findViewById(R.id.btn_login);
        assertEquals("手机号不能为空！", says(go));
        type(quick, R.id.et_phone, "1380000000");
        assertEquals("手机号不正确！", says(go));
        type(quick, R.id.et_phone, taken);
        assertEquals("验证码不能为空！", says(go));
        type(quick, R.id.et_verfi, "12345");
        assertEquals("验证码位数不足", says(go));
        type(quick, R.id.et_verfi, "123456");
        assertEquals("填写的不是获取的验证码", says(go));
        // showedToast searches every toast since the last reset, so this click also showed a
        // prompt to get a code first, besides the latest toast.
        assertTrue(ShadowToast.showedToast("请先获取验证码！"));
        type(quick, R.id.et_verfi, wrong(fetch(quick, R.id.et_phone, R.id.tv_getverfi, taken)));
        assertEquals("验证码错误", says(go));
        // No refusal closes either screen.
        assertFalse(reg.isFinishing() || quick.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetThenLogsIn() {
        String phone = App.newPhone();
        App.register(phone, "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The reset link is clicked in password mode; unlike the register link, it leaves the
        // login screen open.
        login.findViewById(R.id.layout_psw).performClick();
        login.findViewById(R.id.tv_reset_password).performClick();
        assertFalse(login.isFinishing());
        ChangePswActivity find = App.launch(ChangePswActivity.class, App.next(login));
        assertEquals("忘记密码", App.text(find, R.id.tv_title));
        form(find, fetch(find, R.id.et_phone_num, R.id.tv_getverif, phone), "newpw99", "newpw99");
        assertEquals("密码修改成功", says(find.findViewById(R.id.btn_change_psw)));
        // Success closes the reset screen, and passwordLogin then shows the new password works.
        assertTrue(find.isFinishing());
        assertMain(passwordLogin(phone, "newpw99"), phone);
    }

    @Test
    public void changePasswordFromTheMeTabLogsOut() {
        // Set as a login would leave it, before MainActivity1 is built.
        MainActivity1.isone = "a";
        String phone = App.newUser().get("telephone").getAsString();
        MainActivity1 main = Robolectric.buildActivity(MainActivity1.class).setup().get();
        // Opening the settings tab and settling lets its fragment load before its view is
        // searched.
        main.findViewById(R.id.btn_setting).performClick();
        App.settle();
        // The change-password row lives in the F2 fragment's view, so it is reached through the
        // fragment manager.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof F2) {
                f.getView().findViewById(R.id.tv_change_psw).performClick();
            }
        }
        ChangePswActivity change = App.launch(ChangePswActivity.class, App.next(main));
        assertEquals("修改密码", App.text(change, R.id.tv_title));
        // Change mode hides textView14 and fills in the signed-in phone.
        assertEquals(View.GONE, change.findViewById(R.id.textView14).getVisibility());
        assertEquals(phone, App.text(change, R.id.et_phone_num));
        form(change, fetch(change, R.id.et_phone_num, R.id.tv_getverif, phone), "newpw99", "newpw99");
        assertEquals("密码修改成功", says(change.findViewById(R.id.btn_change_psw)));
        // Success clears the stored telephone and sends the user to LoginActivity.
        assertEquals("", PreferencesUtils.getString(RuntimeEnvironment.getApplication(), "telephone"));
        assertEquals(LoginActivity.class.getName(), App.next(change).getComponent().getClassName());
        assertTrue(change.isFinishing());
        assertMain(passwordLogin(phone, "newpw99"), phone);
    }

    @Test
    public void passwordResetRefusesBadInput() {
        // Signing in the second user leaves its phone and token stored; the first user's token is
        // used below.
        String otherToken = App.newUser().get("token").getAsString();
        String phone = App.newUser().get("telephone").getAsString();
        ChangePswActivity find = App.launch(ChangePswActivity.class, new Intent().putExtra("from", "findPsw"));
        View go = find.findViewById(R.id.btn_change_psw);
        // Find mode compares the two passwords before checking the code, unlike register mode.
        form(find, "123456", "abc123", "abc124");
        assertEquals("两次输入的密码不一致", says(go));
        form(find, "123456", "abc123", "abc123");
        assertEquals("请输入获取的验证码", says(go));
        String code = fetch(find, R.id.et_phone_num, R.id.tv_getverif, phone);
        form(find, code, "abc12", "abc12");
        // The length message here has no exclamation mark, unlike register mode.
        assertEquals("请输入6-12位密码", says(go));
        form(find, wrong(code), "abc123", "abc123");
        assertEquals("验证码错误", says(go));
        assertFalse(find.isFinishing());

        // Swaps in the first user's token while the stored telephone stays the second user's.
        pref("token", otherToken);
        ChangePswActivity change = App.launch(ChangePswActivity.class, new Intent().putExtra("from", "changePsw"));
        form(change, "123456", "abc123", "abc123");
        assertEquals("请输入获取的验证码", says(change.findViewById(R.id.btn_change_psw)));
        form(change, fetch(change, R.id.et_phone_num, R.id.tv_getverif, phone), "abc123", "abc123");
        // The server refuses the mismatched token as an expired login, and the stored telephone is
        // kept, unlike after a successful change.
        assertEquals("登录已失效，请重新登录", says(change.findViewById(R.id.btn_change_psw)));
        assertEquals(phone, PreferencesUtils.getString(RuntimeEnvironment.getApplication(), "telephone"));
    }

    /**
     * Empty and ten-digit numbers are refused while the button stays clickable. A valid number
     * starts the resend countdown, greying and disabling the button. Idling 101 seconds lets the
     * countdown finish and restore the text, clickability and main colour.
     */
    private static void getCode(Activity a, int phoneId, int getId) {
        TextView get = a.findViewById(getId);
        type(a, phoneId, "");
        assertEquals("手机号码不能为空", says(get));
        type(a, phoneId, "1380000000");
        assertEquals("手机号码不合法", says(get));
        assertTrue(get.isClickable());
        String phone = App.newPhone();
        assertNotNull(fetch(a, phoneId, getId, phone));
        assertTrue(get.getText().toString().startsWith("重新获取("));
        assertFalse(get.isClickable());
        assertEquals(ContextCompat.getColor(a, R.color.font_gray), get.getCurrentTextColor());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(101));
        assertEquals("获取验证码", get.getText().toString());
        assertTrue(get.isClickable());
        assertEquals(ContextCompat.getColor(a, R.color.main), get.getCurrentTextColor());
    }

    /**
     * Logs in by password on a fresh LoginActivity and returns it for assertMain.
     */
    private static LoginActivity passwordLogin(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.layout_psw).performClick();
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_verifcode, password);
        assertEquals("登录成功", says(login.findViewById(R.id.btn_login)));
        return login;
    }

    /** The next screen is MainActivity1, this one finishes, and the phone (unless null) and a token are stored. */
    private static void assertMain(Activity a, String phone) {
        // App.next waits up to ten seconds for the started activity and fails the test if none
        // comes.
        assertEquals(MainActivity1.class.getName(), App.next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
        if (phone != null) {
            assertEquals(phone, PreferencesUtils.getString(a, "telephone"));
            assertFalse(PreferencesUtils.getString(a, "token").isEmpty());
        }
    }

    /** Types the phone, taps get-code and returns the code the server sent. */
    private static String fetch(Activity a, int phoneId, int getId, String phone) {
        // says clicks get-code and waits for the server's answer, so lastCode already holds the
        // code sent; its toast is ignored.
        type(a, phoneId, phone);
        says(a.findViewById(getId));
        return App.server().lastCode(phone);
    }

    /**
     * Fills ChangePswActivity's fields: et_old_psw takes the password and et_new_psw its repeat.
     */
    private static void form(Activity a, String code, String password, String again) {
        type(a, R.id.et_verfi, code);
        type(a, R.id.et_old_psw, password);
        type(a, R.id.et_new_psw, again);
    }

    /** Clicks, lets the app's requests finish, and returns the latest toast's text. */
    private static String says(View v) {
        // Reset first so that a toast from an earlier click is not returned; settling before
        // reading lets toasts raised by server answers appear.
        ShadowToast.reset();
        v.performClick();
        App.settle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Changes only the first digit, to 0 if it was 9 and to 9 otherwise, so the result differs but
     * keeps its length: 123456 becomes 923456, and 987654 becomes 087654.
     */
    private static String wrong(String code) {
        return (code.charAt(0) == '9' ? "0" : "9") + code.substring(1);
    }

    /**
     * Sets the text directly, as typing would leave it.
     */
    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /**
     * Writes to the same preferences file the app reads.
     */
    private static void pref(String key, String value) {
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), key, value);
    }
}
