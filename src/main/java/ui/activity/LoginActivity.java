/*
 * Logs a user in, either with a phone number and SMS verification code or with a user name and
 * password. It then stores the returned user data in preferences and opens MainActivity1. onCreate
 * skips the form and goes straight to MainActivity1 when a "telephone" value is already stored,
 * which the login callbacks write on success. The two tabs switch loginType, the icons and the
 * input fields between the modes, and the login button validates input for the current mode before
 * posting to the login URL. In code mode the msgId saved from a successful code request must go
 * with the code, so a code request has to succeed before a code login is sent.
 */
package ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.UserInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garraro.passand.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import constant.Const;
import constant.NetConstant;

import okhttp3.Call;

import response.BaseRes;
import response.mycustomer.CommonResp;

import ui.BaseActivity;
import ui.ToastUtil;

import utils.CountDownTimerUtil;
import utils.GsonUtil;
import utils.PhoneCheckUtils;
import utils.PreferencesUtils;
import utils.ToastUtils;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout layoutVerif;
    LinearLayout layoutPsw;
    TextView tvVerif;
    TextView tvPsw;
    TextView dividVerif;
    TextView dividPsw;
    ImageView ivIcon;
    ImageView ivVerfi;
    TextView tvGetVerif;
    EditText etVerifCode;
    Button btnLogin;
    EditText etPhone;//电话
    TextView reSetPassword;
    TextView reg;
    /**
     * This field and the four below are filled from a successful login response and copied to
     * preferences under matching key names.
     */
    private String customerUserId;

    private String realName;
    private String telephone;
    private String token;
    private String isRealName;
    /**
     * Starts in code mode. The two tab clicks overwrite it, and checkData treats any value other
     * than LOGINFORVERIFCODE as password login.
     */
    private int loginType = NetConstant.LOGINFORVERIFCODE;
    private Context context;
    private Gson gson;
    /**
     * Read once in initData and shown when a login request fails at the transport level.
     */
    private String error_tip;
    private String telephStr;
    private String verifCode;
    private String pwdStr;
    /**
     * Set only by a successful code request in getVerficode and null until then; loginForVerifCode
     * refuses to send without it. A later code request overwrites it.
     */
    private String msgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);


        // In this class only a successful login writes "telephone", so a non-empty value means an
        // earlier login and the form is never built.
        if (TextUtils.isEmpty(PreferencesUtils.getString(this, "telephone"))) {
            // Must run first, because initData and initView use the views it looks up.
            find();
            initData();
            initView();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity1.class);
            startActivity(intent);
            // Finished after starting MainActivity1 so that back does not return to the login
            // screen.
            finish();
        }
    }

    public void find() {
        layoutVerif = findViewById(R.id.layout_verif);
        layoutPsw = findViewById(R.id.layout_psw);
        tvVerif = findViewById(R.id.tv_verif);
        tvPsw = findViewById(R.id.tv_psw);
        dividVerif = findViewById(R.id.divid_verif);
        dividPsw = findViewById(R.id.divid_psw);
        ivIcon = findViewById(R.id.iv_phone);
        ivVerfi = findViewById(R.id.iv_verifcode);
        tvGetVerif = findViewById(R.id.tv_getVerifcode);
        etVerifCode = findViewById(R.id.et_verifcode);
        btnLogin = findViewById(R.id.btn_login);
        etPhone = findViewById(R.id.et_phone);
        reSetPassword = findViewById(R.id.tv_reset_password);
        reg = findViewById(R.id.tv_reset_reg);
    }

    @Override
    public void initTop() {


    }

    @Override
    public void initData() {
        // Prefills the account field with whatever was typed at the last login attempt.
        etPhone.setText(PreferencesUtils.getString(getApplicationContext(), "username"));
        gson = new Gson();
        context = this;

        // context is assigned just above, so this line must stay after it.
        error_tip = context.getString(R.string.error_tip);
    }

    /**
     * @param title                标题
     * @param message              提示消息
     * @param positiveButtonString 确定按钮上的文字
     * @param negativeButtonString 取消按钮上文字（传递null表示没有这个按钮）
     * @param onClickListener      回调接口
     */
    @Override
    public void showDialog(
            String title,
            String message,
            String positiveButtonString,
            String negativeButtonString,
            DialogInterface.OnClickListener onClickListener) {
    }

    @Override
    public void initView() {
        //button
        layoutVerif.setOnClickListener(this);
        layoutPsw.setOnClickListener(this);
        tvGetVerif.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        reSetPassword.setOnClickListener(this);
        reg.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // Saved before checkData runs, so even input that fails validation is remembered
                // for the next launch.
                PreferencesUtils.putString(getApplicationContext(), "username", etPhone.getText().toString());
                checkData(loginType);
                break;
            case R.id.layout_verif:
                // resetTabs greys both tabs, and this branch then highlights only the code tab.
                resetTabs();
                tvVerif.setTextColor(ContextCompat.getColor(this, R.color.font_color3));
                dividVerif.setVisibility(View.VISIBLE);

                SpannableString s = new SpannableString("验证码");
                etVerifCode.setHint(s);
                // Numeric keyboard for codes; the password tab switches this same field to hidden
                // text.
                etVerifCode.setInputType(InputType.TYPE_CLASS_NUMBER);
                tvGetVerif.setVisibility(View.VISIBLE);
                ivIcon.setImageResource(R.mipmap.phone_num);
                ivVerfi.setImageResource(R.mipmap.verifcode);
                // This decides which checks and which request the login button uses.
                loginType = NetConstant.LOGINFORVERIFCODE;
                etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
                etPhone.setHint("请输入手机号");
                reSetPassword.setVisibility(View.INVISIBLE);
                break;

            case R.id.layout_psw:
                // Same pattern as the code tab: all tabs are cleared, then only the password tab
                // is highlighted.
                resetTabs();
                tvPsw.setTextColor(ContextCompat.getColor(this, R.color.font_color3));
                dividPsw.setVisibility(View.VISIBLE);
                etVerifCode.setHint("请输入密码");
                etVerifCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                tvGetVerif.setVisibility(View.INVISIBLE);
                ivIcon.setImageResource(R.mipmap.icon_number);
                ivVerfi.setImageResource(R.mipmap.icon_password);
                // The account field also becomes plain text, since password login takes a user
                // name rather than a phone number.
                loginType = NetConstant.LOGINFORPASSWORD;
                etPhone.setInputType(InputType.TYPE_CLASS_TEXT);
                etPhone.setHint("请输入用户名");
                reSetPassword.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_getVerifcode:
                // These are the same checks as checkData's code branch, so no request goes out for
                // an empty or rejected number.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    ToastUtil.showToast("手机号码不能为空");
                } else if (!PhoneCheckUtils.isChinaPhoneLegal(etPhone.getText().toString())) {
                    ToastUtil.showToast("手机号码不合法");
                } else {
                    getVerficode(etPhone.getText().toString());
                    // The timer starts as soon as the request is sent, not when it succeeds, so it
                    // also runs after a failed request.
                    new CountDownTimerUtil(100000, 1000, tvGetVerif, ContextCompat.getColor(this, R.color.font_gray), ContextCompat.getColor(this, R.color.main)).start();
                }
                break;
            case R.id.tv_reset_password:
                // Opens the same screen as registration with a different "from" value. This screen
                // stays open, so back returns here.
                Intent intent = new Intent(context, ChangePswActivity.class);
                intent.putExtra("from", "findPsw");
                startActivity(intent);
                break;
            case R.id.tv_reset_reg:
                Intent intent1 = new Intent(context, ChangePswActivity.class);
                intent1.putExtra("from", "register");
                startActivity(intent1);
                // Unlike the reset link, registration closes the login screen.
                finish();
                break;
        }
    }

    //检测数据问题
    private void checkData(int loginType) {
        // Only code mode checks the number's format; password mode accepts any non-empty user
        // name.
        if (loginType == NetConstant.LOGINFORVERIFCODE) {
            if (TextUtils.isEmpty(etPhone.getText().toString())) {
                ToastUtil.showToast("手机号不能为空！");
            } else {
                telephStr = etPhone.getText().toString();
                if (!PhoneCheckUtils.isChinaPhoneLegal(telephStr)) {
                    ToastUtil.showToast("手机号不正确！");
                } else {
                    verifCode = etVerifCode.getText().toString();
                    // msgId can still be null here if no code was requested, and loginForVerifCode
                    // rejects that case.
                    loginForVerifCode(loginType, telephStr, verifCode, msgId);
                }
            }
        } else {
            if (TextUtils.isEmpty(etPhone.getText().toString())) {
                ToastUtil.showToast("用户名不能为空！");
            } else {
                telephStr = etPhone.getText().toString();
                if (TextUtils.isEmpty(etVerifCode.getText().toString())) {
                    ToastUtil.showToast("密码不能为空！");
                } else {
                    pwdStr = etVerifCode.getText().toString();
                    loginForPwd(loginType, telephStr, pwdStr);
                }
            }
        }
    }

    /**
     * Clears the selection, text color and underline of both tabs; each caller then highlights
     * one.
     */
    private void resetTabs() {
        layoutPsw.setSelected(false);
        layoutVerif.setSelected(false);
        tvVerif.setTextColor(ContextCompat.getColor(this, R.color.font_color1));
        dividVerif.setVisibility(View.INVISIBLE);
        tvPsw.setTextColor(ContextCompat.getColor(this, R.color.font_color1));
        dividPsw.setVisibility(View.INVISIBLE);
    }

    //type=1 验证码
    private void loginForVerifCode(int loginType, String telphone, String telephoneCode, String telephoneMsgId) {
        // A code shorter than 6 characters is rejected without a request; for example "12345" has
        // length 5 and only shows a toast. Longer codes are sent to the server.
        if (telephoneCode.length() < 6) {
            ToastUtils.showShortToast(getApplicationContext(), "验证码位数不足");
        } else if (telephoneMsgId == null) {
            ToastUtils.showShortToast(getApplicationContext(), "填写的不是获取的验证码");
        } else {
            OkHttpUtils
                    .post()
                    .url(NetConstant.Passenger.URL_LOGIN)
                    .addParams("userName", telphone)
                    .addParams("vcode", telephoneCode)
                    .addParams("msgid", telephoneMsgId)
                    .addParams("type", "" + loginType)//1 验证码
                    .addParams("app", "android")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.d("LoginActivity", e.toString());
                            ToastUtil.showToast(error_tip);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (!TextUtils.isEmpty(response)) {
                                // The body is parsed once as BaseRes to read the result code. It
                                // is parsed again with the type that fits the outcome: UserInfo on
                                // success, a plain string on failure.
                                BaseRes res = GsonUtil.fromJson(Const.version, response, BaseRes.class);
                                if (res.getResultCode() == NetConstant.CODE_SUCCESS) {
                                    CommonResp<UserInfo> resp = GsonUtil.fromJson(
                                            Const.version, response, new TypeToken<CommonResp<UserInfo>>() {
                                            }.getType());

                                    ToastUtils.showShortToast(getApplicationContext(), resp.getResultCodeDesc());

                                    UserInfo us = resp.getResult();
                                    // String.valueOf turns the id into text so it can be stored
                                    // with putString.
                                    customerUserId = String.valueOf(us.getCustomerUserId());
                                    isRealName = us.getIsRealName();
                                    realName = us.getRealName();
                                    telephone = us.getTelephone();
                                    token = us.getToken();

                                    PreferencesUtils.putString(getApplicationContext(), "customerUserId", customerUserId);
                                    PreferencesUtils.putString(getApplicationContext(), "isRealName", isRealName);
                                    PreferencesUtils.putString(getApplicationContext(), "realName", realName);
                                    // Writing "telephone" is what makes onCreate skip the login
                                    // screen on the next launch.
                                    PreferencesUtils.putString(getApplicationContext(), "telephone", telephone);
                                    PreferencesUtils.putString(getApplicationContext(), "token", token);
                                    MainActivity1.isone = "a";
                                    Intent intent = new Intent();
                                    intent.setClass(LoginActivity.this, MainActivity1.class);
                                    LoginActivity.this.startActivity(intent);
                                    LoginActivity.this.finish();
                                } else {
                                    CommonResp<String> resp = GsonUtil.fromJson(
                                            Const.version, response, new TypeToken<CommonResp<String>>() {
                                            }.getType());
                                    ToastUtils.showShortToast(getApplicationContext(), resp.getResultCodeDesc());
                                }
                            } else {
                                // An empty body is reported as a network error, the same as a
                                // failed request.
                                ToastUtils.showShortToast(getApplicationContext(), R.string.error_network);
                            }
                        }
                    });

        }
    }

    /**
     * Follows the same flow as loginForVerifCode, but sends the password instead of code and msgid
     * and has no local length or msgId check. On success it stores the same five values and opens
     * MainActivity1 the same way.
     */
    private void loginForPwd(int loginType, String account, String pwdstr) {
        OkHttpUtils
                .post()
                .url(NetConstant.Passenger.URL_LOGIN)
                .addParams("userName", account)
                .addParams("password", pwdstr)
                .addParams("type", "" + loginType)//2 密码
                .addParams("app", "android")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Unlike the code login, this error path does not log the exception.
                        ToastUtil.showToast(error_tip);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            BaseRes res = GsonUtil.fromJson(Const.version, response, BaseRes.class);
                            if (res.getResultCode() == NetConstant.CODE_SUCCESS) {
                                CommonResp<UserInfo> resp = GsonUtil.fromJson(
                                        Const.version, response, new TypeToken<CommonResp<UserInfo>>() {
                                        }.getType());

                                ToastUtils.showShortToast(getApplicationContext(), resp.getResultCodeDesc());

                                UserInfo us = resp.getResult();
                                customerUserId = String.valueOf(us.getCustomerUserId());
                                isRealName = us.getIsRealName();
                                realName = us.getRealName();
                                telephone = us.getTelephone();
                                token = us.getToken();

                                PreferencesUtils.putString(getApplicationContext(), "customerUserId", customerUserId);
                                PreferencesUtils.putString(getApplicationContext(), "isRealName", isRealName);
                                PreferencesUtils.putString(getApplicationContext(), "realName", realName);
                                PreferencesUtils.putString(getApplicationContext(), "telephone", telephone);
                                PreferencesUtils.putString(getApplicationContext(), "token", token);
                                MainActivity1.isone = "a";
                                Intent intent = new Intent();
                                intent.setClass(LoginActivity.this, MainActivity1.class);
                                LoginActivity.this.startActivity(intent);
                                LoginActivity.this.finish();
                            } else {
                                CommonResp<String> resp = GsonUtil.fromJson(
                                        Const.version, response, new TypeToken<CommonResp<String>>() {
                                        }.getType());
                                ToastUtils.showShortToast(getApplicationContext(), resp.getResultCodeDesc());
                            }
                        } else {
                            ToastUtils.showShortToast(getApplicationContext(), R.string.error_network);
                        }
                    }
                });


    }

    /**
     * Called only from the success branch of getVerficode, so msgId holds the result of the latest
     * successful code request.
     */
    private void setMsgId(String msgId) {
        this.msgId = msgId;
    }


    private void getVerficode(String phoneNum) {
        Log.i("手机号+++++++++++", phoneNum);
        OkHttpUtils
                .post()
                .url(NetConstant.URL_GET_VERIF)
                .addParams("telphone", phoneNum)
                .addParams("isRegister", "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("LoginActivity", e.toString());
                        ToastUtils.showShortToast(getApplicationContext(), R.string.error_network);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            BaseRes res = GsonUtil.fromJson(Const.version, response, BaseRes.class);
                            if (res.getResultCode() == NetConstant.CODE_SUCCESS) {
                                CommonResp<String> resp = GsonUtil.fromJson(
                                        Const.version, response, new TypeToken<CommonResp<String>>() {
                                        }.getType());
                                ToastUtils.showShortToast(getApplicationContext(), resp.getResultCodeDesc());
                                // The result string becomes msgId, which loginForVerifCode later
                                // sends as "msgid" with the typed code.
                                setMsgId(resp.getResult());
                            } else {
                                CommonResp<String> resp = GsonUtil.fromJson(
                                        Const.version, response, new TypeToken<CommonResp<String>>() {
                                        }.getType());
                                // On failure this shows resultCodeDesc, as the login calls do.
                                ToastUtils.showShortToast(getApplicationContext(), resp.getResultCodeDesc());
                            }
                        } else {
                            // An empty body shows a fixed text here rather than the string
                            // resource used by the login calls.
                            ToastUtils.showShortToast(getApplicationContext(), "网络失败！");
                        }
                    }
                });

    }
}
