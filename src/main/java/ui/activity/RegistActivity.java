/*
 * A phone-number sign-in and sign-up screen that trades a phone number and an SMS verification
 * code for a user session. The "from" extra picks the mode: with "register" the main button calls
 * register, and with any other value it goes through checkData and loginForVerifCode. A code
 * request through getVerficode stores the server-returned message id in msgId, and both submit
 * paths refuse to send until that id is set. A successful submit saves the returned user fields to
 * preferences and opens MainActivity1. A saved telephone makes onCreate skip this screen on later
 * launches.
 */
package ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import bean.UserInfo;

import com.google.gson.reflect.TypeToken;
import com.garraro.passand.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import constant.Const;
import constant.NetConstant;

import okhttp3.Call;

import response.BaseRes;
import response.mycustomer.CommonResp;

import utils.CountDownTimerUtil;
import utils.DecorViewUtil;
import utils.GsonUtil;
import utils.PhoneCheckUtils;
import utils.PreferencesUtils;
import utils.StrUtils;
import utils.ToastUtils;

/**
 * One activity class serves both login and register. Switching modes restarts it with a different
 * "from" extra instead of changing state in place.
 */
public class RegistActivity extends Activity implements View.OnClickListener {

    private TextView tvRegister;
    private TextView tvGetVerfi;
    private Button btnLogin;
    private EditText etPhoneNum;
    private EditText etVerfi;
    /**
     * The value is "register" in sign-up mode and "login" or null otherwise. Every branch in
     * initView and onClick compares against "register" only, so any other value, including a
     * missing extra, means login mode.
     */
    private String from;
    /**
     * Only checkData writes these two fields, just before it calls loginForVerifCode.
     */
    private String telephStr;
    private String verifCode;
    /**
     * Stays null until a code request succeeds. Each later success overwrites it, so a submit
     * always uses the id from the most recent successful request.
     */
    private String msgId;

    /**
     * These are filled from the returned UserInfo in the register and login callbacks, then copied
     * into preferences under keys of the same names.
     */
    private String customerUserId;
    private String isRealName;
    private String realName;
    private String telephone;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        // Read before initView runs, because initView chooses the button labels from it.
        from = getIntent().getStringExtra("from");
        DecorViewUtil.setDecTransparent(this);
        // Login and register both store "telephone" on success. A non-empty value here therefore
        // means a session already exists, so the user goes straight to the main screen.
        if (TextUtils.isEmpty(PreferencesUtils.getString(this,"telephone"))){
            initView();
        }else{
            Intent intent = new Intent();
            intent.setClass(this, MainActivity1.class);
            startActivity(intent);
            // Finishing here keeps this screen off the back stack, so pressing back from
            // MainActivity1 does not return to it.
            finish();
        }
    }

    private void initView() {
        tvRegister = findViewById(R.id.tv_regist);
        btnLogin = findViewById(R.id.btn_login);
        // In register mode the link text offers a switch to login and the button submits a
        // registration. Otherwise only the link text changes, and the button keeps its layout
        // label.
        if ("register".equals(from)) {
            tvRegister.setText("快速登录");
            btnLogin.setText("注册");
        } else {
            tvRegister.setText("注册新用户");
        }

        tvGetVerfi = findViewById(R.id.tv_getverfi);
        etPhoneNum = findViewById(R.id.et_phone);
        etVerfi = findViewById(R.id.et_verfi);

        // All three views share this activity as their listener, and onClick tells them apart by
        // view id.
        btnLogin.setOnClickListener(this);
        tvGetVerfi.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
    }


    private void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    private String getMsgId() {
        return msgId;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Register mode checks the fields inline here. Login mode hands the same empty and
                // format checks to checkData.
                if ("register".equals(from)) {
                    if (TextUtils.isEmpty(etPhoneNum.getText().toString())) {
                        ToastUtils.showShortToast(getApplicationContext(), "手机号码不能为空");
                    } else if (!PhoneCheckUtils.isChinaPhoneLegal(etPhoneNum.getText().toString())) {
                        ToastUtils.showShortToast(getApplicationContext(), "手机号码不合法");
                    }else if (TextUtils.isEmpty(etVerfi.getText().toString())){
                        ToastUtils.showShortToast(getApplicationContext(),"验证码不能为空");
                    }else{
                        // msgId may still be null if no code request has succeeded; register
                        // rejects that case before sending anything.
                        register(getMsgId());
                    }
                } else {
                    checkData();
                }
                break;
            case R.id.tv_getverfi:
                // The isRegister flag sent to the server is "Y" in register mode and an empty
                // string in login mode. The phone checks are the same in both.
                if ("register".equals(from)) {
                    if (TextUtils.isEmpty(etPhoneNum.getText().toString())) {
                        ToastUtils.showShortToast(getApplicationContext(), "手机号码不能为空");
                        // Each invalid-phone branch breaks out of the switch, which also skips the
                        // countdown below.
                        break;
                    } else if (!PhoneCheckUtils.isChinaPhoneLegal(etPhoneNum.getText().toString())) {
                        ToastUtils.showShortToast(getApplicationContext(), "手机号码不合法");
                        break;
                    } else {
                        getVerficode(etPhoneNum.getText().toString(), "Y");
                    }
                } else {
                    if (TextUtils.isEmpty(etPhoneNum.getText().toString())) {
                        ToastUtils.showShortToast(getApplicationContext(), "手机号码不能为空");
                        break;
                    } else if (!PhoneCheckUtils.isChinaPhoneLegal(etPhoneNum.getText().toString())) {
                        ToastUtils.showShortToast(getApplicationContext(), "手机号码不合法");
                        break;
                    } else {
                        getVerficode(etPhoneNum.getText().toString(), "");
                    }
                }
                // This runs only after a valid phone has been submitted, and it starts right after
                // the request is queued, whether or not the request succeeds. 100000 ms total at
                // 1000 ms steps gives a 100-second countdown on the link, with a tick each second.
                new CountDownTimerUtil(100000, 1000, tvGetVerfi, getResources().getColor(R.color.font_gray), getResources().getColor(R.color.main)).start();
                break;
            case R.id.tv_regist:
                // This compares against the exact label initView sets in login mode. Any other
                // text, such as the register-mode label, counts as a switch back to login.
                if (tvRegister.getText().toString().equals("注册新用户")) {
                    Intent registIntent = new Intent();
                    registIntent.putExtra("from", "register");
                    registIntent.setClass(this, RegistActivity.class);
                    startActivity(registIntent);
                    // Finishing the current instance leaves only the newly started mode on the
                    // back stack.
                    finish();
                } else {
                    Intent loginIntent = new Intent();
                    loginIntent.putExtra("from", "login");
                    loginIntent.setClass(this, RegistActivity.class);
                    startActivity(loginIntent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取验证码请求
     */
    private void getVerficode(String phoneNum, String isRegister) {
        Log.i("手机号+++++++++++", phoneNum);
        Log.i("是否为注册------------>", isRegister);
        // Posts the phone under the key "telphone" together with the mode flag. The result arrives
        // later through the callback, so msgId is not set when this method returns.
        OkHttpUtils
                .post()
                .url(NetConstant.URL_GET_VERIF)
                .addParams("telphone", phoneNum)
                .addParams("isRegister", isRegister)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("RegisterActivity", e.toString());
                        ToastUtils.showShortToast(getApplicationContext(), R.string.error_network);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            // The body is parsed twice. The first pass reads only the result code,
                            // and the second re-reads the whole body into CommonResp with the
                            // element type that branch expects.
                            BaseRes res = GsonUtil.fromJson(Const.version, response, BaseRes.class);
                            if (res.getResultCode() == NetConstant.CODE_SUCCESS) {
                                CommonResp<String> resp = GsonUtil.fromJson(Const.version, response, new TypeToken<CommonResp<String>>() {
                                }.getType());
                                // The returned string becomes the message id that register and
                                // loginForVerifCode send as "msgid".
                                setMsgId(resp.getResult());

                            } else {
                                CommonResp<String> resp = GsonUtil.fromJson(Const.version, response, new TypeToken<CommonResp<String>>() {
                                }.getType());
                                // On failure this request shows the result code description,
                                // as the other requests do.
                                ToastUtils.showShortToast(getApplicationContext(), resp.getResultCodeDesc());

                            }
                        } else {
                            // An empty body is handled here as a failure, separately from onError,
                            // which covers transport errors.
                            ToastUtils.showShortToast(getApplicationContext(), "网络失败！");
                        }
                    }
                });

    }

    /**
     * 注册请求
     */
    private void register(String msgId) {
        String userName = etPhoneNum.getText().toString();
        String vcode = etVerfi.getText().toString();
        // The code length is checked before msgId, so a short code is reported even when no code
        // was requested. For example, "12345" has length 5 and is rejected, while anything of 6 or
        // more characters passes this check.
        if (vcode.length() < 6) {
            ToastUtils.showShortToast(getApplicationContext(), "请输入6位验证码");
        } else if (msgId == null) {
            ToastUtils.showShortToast(getApplicationContext(), "请输入获取的验证码");
        } else {
            Log.i("消息id", msgId);
            // Sends the phone as "userName" with the typed code, the stored message id and a fixed
            // "app" value.
            OkHttpUtils
                    .post()
                    .url(NetConstant.Passenger.URL_REGISTER)
                    .addParams("userName", userName)
                    .addParams("vcode", vcode)
                    .addParams("msgid", msgId)
                    .addParams("app","android")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShortToast(getApplicationContext(), R.string.error_network);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (!TextUtils.isEmpty(response)) {
                                BaseRes res = GsonUtil.fromJson(Const.version, response, BaseRes.class);
                                if (res.getResultCode() == NetConstant.CODE_SUCCESS) {
                                    CommonResp<UserInfo> resp = GsonUtil.fromJson(Const.version, response, new TypeToken<CommonResp<UserInfo>>() {
                                    }.getType());
                                    UserInfo userInfo = resp.getResult();
                                    // The customer id is turned into text with String.valueOf,
                                    // because preferences here store strings only.
                                    customerUserId = String.valueOf(userInfo.getCustomerUserId());
                                    isRealName = userInfo.getIsRealName();
                                    realName = userInfo.getRealName();
                                    telephone=userInfo.getTelephone();
                                    token = userInfo.getToken();
                                    // Each of the five values is written under its own key.
                                    // "telephone" is the key onCreate reads to decide whether to
                                    // skip this screen.
                                    PreferencesUtils.putString(getApplicationContext(), "customerUserId", customerUserId);
                                    PreferencesUtils.putString(getApplicationContext(), "isRealName", isRealName);
                                    PreferencesUtils.putString(getApplicationContext(),"realName",realName);
                                    PreferencesUtils.putString(getApplicationContext(),"telephone",telephone);
                                    PreferencesUtils.putString(getApplicationContext(), "token", token);
                                    Intent intent = new Intent();
                                    intent.setClass(RegistActivity.this, MainActivity1.class);
                                    startActivity(intent);
                                    // Finishing after navigation means back from the main screen
                                    // does not reopen registration.
                                    finish();
                                } else {
                                    CommonResp<String> resp = GsonUtil.fromJson(Const.version, response, new TypeToken<CommonResp<String>>() {
                                    }.getType());
                                    // On a failed result code the body is read with a String
                                    // result type only to get the description for the toast.
                                    ToastUtils.showShortToast(getApplicationContext(), resp.getResultCodeDesc());
                                }
                            } else {
                                ToastUtils.showShortToast(getApplicationContext(), "网络失败！");
                            }
                        }
                    });
        }
    }

    /**
     * 1.手机号控制
     * 2.验证码非空及是否已获取
     */
    private void checkData() {
        // The checks run in a fixed order: empty phone, phone format, empty code, then the message
        // id. The first failure shows its own toast and stops the checks below it.
        if (TextUtils.isEmpty(etPhoneNum.getText().toString())) {
            ToastUtils.showShortToast(getApplicationContext(), "手机号不能为空！");
        } else {
            // The phone is trimmed of nothing and stored as typed, and the same text is later sent
            // as "userName".
            telephStr = etPhoneNum.getText().toString();
            if (!PhoneCheckUtils.isChinaPhoneLegal(telephStr)) {
                ToastUtils.showShortToast(getApplicationContext(), "手机号不正确！");
            } else {
                if (TextUtils.isEmpty(etVerfi.getText().toString())) {
                    ToastUtils.showShortToast(getApplicationContext(), "验证码不能为空！");
                } else {
                    verifCode = etVerfi.getText().toString();
                    // This check only shows a toast. The call below still runs, and
                    // loginForVerifCode applies its own null check on the id.
                    if (StrUtils.isEmpty(getMsgId())) {
                        ToastUtils.showShortToast(getApplicationContext(), "请先获取验证码！");
                    }
                    loginForVerifCode(telephStr, verifCode, getMsgId());
                }
            }
        }
    }

    /**
     * 验证码登陆
     */
    private void loginForVerifCode(String telephStr, String verifCode, String msgId) {

        // These are the same two guards as in register: at least 6 characters, then a non-null
        // message id. Only a non-null id gets past them; an empty one does not stop the request
        // here.
        if (verifCode.length() < 6) {
            ToastUtils.showShortToast(getApplicationContext(), "验证码位数不足");
        } else if (msgId == null) {
            ToastUtils.showShortToast(getApplicationContext(), "填写的不是获取的验证码");
        } else {

            // The request has the same parameter set as register, but it posts to the login URL.
            OkHttpUtils
                    .post()
                    .url(NetConstant.Passenger.URL_LOGIN)
                    .addParams("userName", telephStr)
                    .addParams("vcode", verifCode)
                    .addParams("msgid", msgId)
                    .addParams("app","android")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShortToast(getApplicationContext(), R.string.error_network);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (!TextUtils.isEmpty(response)) {
                                BaseRes res = GsonUtil.fromJson(Const.version, response, BaseRes.class);
                                if (res.getResultCode() == NetConstant.CODE_SUCCESS) {
                                    CommonResp<UserInfo> resp = GsonUtil.fromJson(Const.version, response, new TypeToken<CommonResp<UserInfo>>() {
                                    }.getType());
                                    // On login success the server's description is shown before
                                    // the session is saved and the screen changes. Register does
                                    // not show it.
                                    ToastUtils.showShortToast(getApplicationContext(), resp.getResultCodeDesc());
                                    UserInfo us = resp.getResult();
                                    customerUserId = String.valueOf(us.getCustomerUserId());
                                    isRealName = us.getIsRealName();
                                    realName=us.getRealName();
                                    telephone=us.getTelephone();
                                    token = us.getToken();
                                    PreferencesUtils.putString(getApplicationContext(), "customerUserId", customerUserId);
                                    PreferencesUtils.putString(getApplicationContext(), "isRealName", isRealName);
                                    PreferencesUtils.putString(getApplicationContext(),"realName",realName);
                                    PreferencesUtils.putString(getApplicationContext(),"telephone",telephone);
                                    PreferencesUtils.putString(getApplicationContext(), "token", token);
                                    Intent intent = new Intent();
                                    intent.setClass(RegistActivity.this, MainActivity1.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    // The failure body is parsed with the UserInfo type, but only
                                    // the description is read from it.
                                    CommonResp<UserInfo> resp = GsonUtil.fromJson(Const.version, response, new TypeToken<CommonResp<UserInfo>>() {
                                    }.getType());
                                    ToastUtils.showShortToast(getApplicationContext(), resp.getResultCodeDesc());
                                }
                            } else {
                                // Here an empty body shows the network-error resource, while
                                // getVerficode and register show a literal message for the same
                                // case.
                                ToastUtils.showShortToast(getApplicationContext(), R.string.error_network);
                            }
                        }
                    });
        }

    }
}
