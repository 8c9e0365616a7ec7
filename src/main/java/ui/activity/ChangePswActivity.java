/*
 * Drives one screen that handles account registration, password recovery and password change,
 * choosing the mode from the "from" intent extra. onCreate reads the mode first, then binds views
 * in initTop and initView, then prefills the phone field from the stored "telephone" preference.
 * The user first asks for a verification code, and a successful reply stores its id in msgId. The
 * submit button then checks the form for the current mode and calls register, findPsw or
 * changePsw, each of which posts the form fields with msgId and reads the JSON reply. A successful
 * registration saves the returned user data and opens MainActivity1, while a successful password
 * change clears the stored phone and reopens LoginActivity.
 */
package ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

import ui.ToastUtil;

import utils.CountDownTimerUtil;
import utils.GsonUtil;
import utils.PhoneCheckUtils;
import utils.PreferencesUtils;
import utils.ToastUtils;

/**
 * 注册、忘记密码、修改密码共用界面，由 intent 的 "from" 参数区分
 */
public class ChangePswActivity extends Activity implements View.OnClickListener {
    /**
     * In every mode etOldPsw holds the first password entry and etNewPsw its repeat; the requests
     * send them as the password and its confirmation.
     */
    private EditText etPhone, etVerfi, etOldPsw, etNewPsw;
    private ImageView ivBack, ivClearPhone, ivClearVerif, ivClearOPsw, ivClearPsw;
    private Button btnChangePsw;
    /**
     * Verification-code id from the last successful getVerficode reply. It stays null until one
     * arrives, and the submit checks treat null as no code requested.
     */
    private String msgId;
    /**
     * Mode from the "from" extra: "register", "findPsw" or "changePsw". Any other value gets the
     * change-password title but the find-password path on submit. It must be non-null, since every
     * mode test calls equals on it.
     */
    private String from;
    TextView tvGoLogin;
    private TextView tvVerfi;
    /**
     * Set only from a successful register reply, then copied into preferences under the same key
     * names.
     */
    private String customerUserId, isRealName, realName, telephone, token;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_psw);

        // Read before initTop and initView because both branch on it.
        from = getIntent().getStringExtra("from");

        // initTop must run before initView, because it binds ivBack and initView then registers a
        // click listener on it.
        initTop();

        initView();

        // Runs after the watchers are attached, so the restored number passes through etPhone's
        // watcher and shows its clear icon when it is non-empty.
        initData();

        // Runs after initView so that tvGoLogin is already bound. The hint stays visible only for the
        // "register" and "findPsw" modes.
        if(!from.equals("register") && !from.equals("findPsw"))
           tvGoLogin.setVisibility(View.GONE);

    }

    private void initData() {
        // Prefills the number that register stored. changePsw writes an empty string to this key
        // on success, so after a password change the field starts blank.
        etPhone.setText(PreferencesUtils.getString(getApplicationContext(), "telephone"));

    }

    private void initTop() {
        ivBack = findViewById(R.id.iv_left);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvUsage = findViewById(R.id.tv_usage);
        // The shared top bar's usage label is hidden but keeps its space, because INVISIBLE is
        // used rather than GONE.
        tvUsage.setVisibility(View.INVISIBLE);
        if (from.equals("register")) {
            tvTitle.setText("注册");
        } else if(from.equals("findPsw")){
            tvTitle.setText("忘记密码");
        } else {
            tvTitle.setText("修改密码");
        }

    }

    private void initView() {
        ivClearPhone = findViewById(R.id.iv_clear);
        ivClearVerif = findViewById(R.id.iv_clear_verfi);
        ivClearOPsw = findViewById(R.id.iv_clear_opsw);
        ivClearPsw = findViewById(R.id.iv_clear_psw);
        etPhone = findViewById(R.id.et_phone_num);
        etVerfi = findViewById(R.id.et_verfi);
        etOldPsw = findViewById(R.id.et_old_psw);
        etNewPsw = findViewById(R.id.et_new_psw);
        btnChangePsw = findViewById(R.id.btn_change_psw);
        tvVerfi = findViewById(R.id.tv_getverif);
        tvGoLogin = findViewById(R.id.textView14);
        // Only registration gets its own label; the find and change modes share the confirm text.
        if(from.equals("register"))
            btnChangePsw.setText("注册");
        else
            btnChangePsw.setText("确定");

        ivBack.setOnClickListener(this);
        tvVerfi.setOnClickListener(this);
        btnChangePsw.setOnClickListener(this);
        ivClearPhone.setOnClickListener(this);
        ivClearVerif.setOnClickListener(this);
        ivClearOPsw.setOnClickListener(this);
        ivClearPsw.setOnClickListener(this);

        // All four clear icons start hidden, and each field's watcher below shows its icon only
        // while that field has text.
        ivClearPhone.setVisibility(View.INVISIBLE);
        ivClearVerif.setVisibility(View.INVISIBLE);
        ivClearOPsw.setVisibility(View.INVISIBLE);
        ivClearPsw.setVisibility(View.INVISIBLE);

        // Unlike the other three watchers, beforeTextChanged here checks the current text instead
        // of hiding the icon outright. In every watcher afterTextChanged decides last, so an icon
        // ends visible only when its field is non-empty.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(etPhone.getText().toString().equals(""))
                    ivClearPhone.setVisibility(View.INVISIBLE);
                else
                    ivClearPhone.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                ivClearPhone.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(etPhone.getText().toString().equals(""))
                    ivClearPhone.setVisibility(View.INVISIBLE);
                else
                    ivClearPhone.setVisibility(View.VISIBLE);
            }
        });

        // Hides the icon before each edit, shows it during the edit, then settles it in
        // afterTextChanged from the final text.
        etVerfi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                ivClearVerif.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                ivClearVerif.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(etVerfi.getText().toString().equals(""))
                    ivClearVerif.setVisibility(View.INVISIBLE);
                else
                    ivClearVerif.setVisibility(View.VISIBLE);
            }
        });

        etOldPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                ivClearOPsw.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                ivClearOPsw.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(etOldPsw.getText().toString().equals(""))
                    ivClearOPsw.setVisibility(View.INVISIBLE);
                else
                    ivClearOPsw.setVisibility(View.VISIBLE);
            }
        });

        etNewPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                ivClearPsw.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                ivClearPsw.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(etNewPsw.getText().toString().equals(""))
                    ivClearPsw.setVisibility(View.INVISIBLE);
                else
                    ivClearPsw.setVisibility(View.VISIBLE);
            }
        });


    }

    @Override
    public void onClick(View view) {
        // Handles the code button, the submit button, the four clear icons and the back arrow, all
        // of which initView registers with this activity as listener.
        switch (view.getId()) {
            case R.id.tv_getverif:
                // The phone is checked in two steps, empty first and then format, so each failure
                // gets its own message.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    ToastUtil.showToast("手机号码不能为空");
                } else {
                    //需要判断电话号码,和是否符合正则表达式,如果符合再执行判断语句,否则显示输入的号码不合法
                    if (PhoneCheckUtils.isChinaPhoneLegal(etPhone.getText().toString())) {
                        // The request runs asynchronously, so msgId keeps its old value (null on
                        // first use) until the reply arrives. The countdown on the following lines
                        // starts at once, whatever the request's outcome.
                        getVerficode(etPhone.getText().toString());
                        //获取完验证码之后,不能再点击按钮
                        new CountDownTimerUtil(100000, 1000, tvVerfi, getResources().getColor(R.color.font_gray), getResources().getColor(R.color.main)).start();
                    } else {
                        ToastUtil.showToast("手机号码不合法");
                    }
                }
                break;

            // Each mode runs its own chain of checks. The first failing check shows its message
            // and stops, so only one toast appears per tap.
            case R.id.btn_change_psw:
                // Registration does not compare the two passwords or check msgId here. register
                // does the msgId and length checks, and both entries are sent to the server.
                if (from.equals("register")) {
                    if(TextUtils.isEmpty(etPhone.getText().toString())){
                        ToastUtils.showShortToast(getApplicationContext(), "手机号码不能为空");
                    } else if(!PhoneCheckUtils.isChinaPhoneLegal(etPhone.getText().toString())){
                        ToastUtils.showShortToast(getApplicationContext(), "手机号码不合法");
                    } else if(TextUtils.isEmpty(etVerfi.getText().toString())){
                        ToastUtils.showShortToast(getApplicationContext(), "验证码不能为空");
                    } else if(TextUtils.isEmpty(etOldPsw.getText().toString())){
                        ToastUtils.showShortToast(getApplicationContext(), "请输入密码");
                    } else if(TextUtils.isEmpty(etNewPsw.getText().toString())){
                        ToastUtils.showShortToast(getApplicationContext(), "请再次输入密码");
                    } else {
                        // Passes the stored msgId, which may be null; register rejects null before
                        // sending anything.
                        register(getMsgId());
                    }
                } else if(from.equals("changePsw")){
                    if(TextUtils.isEmpty(etPhone.getText().toString())){
                        ToastUtils.showShortToast(getApplicationContext(), "手机号码不能为空");
                    } else if(!PhoneCheckUtils.isChinaPhoneLegal(etPhone.getText().toString())){
                        ToastUtils.showShortToast(getApplicationContext(), "手机号码不合法");
                    } else if(TextUtils.isEmpty(etVerfi.getText().toString())){
                        ToastUtils.showShortToast(getApplicationContext(), "验证码不能为空");
                    } else if(TextUtils.isEmpty(etOldPsw.getText().toString())){
                        ToastUtils.showShortToast(getApplicationContext(), "请输入密码");
                    } else if(TextUtils.isEmpty(etNewPsw.getText().toString())){
                        ToastUtils.showShortToast(getApplicationContext(), "请再次输入密码");
                    } else if(!etOldPsw.getText().toString().trim().equals(etNewPsw.getText().toString().trim())){
                        ToastUtils.showShortToast(getApplicationContext(), "两次输入的密码不一致");
                    } else if (getMsgId() == null){
                        ToastUtils.showShortToast(getApplicationContext(), "请输入获取的验证码");
                    } else {
                        changePsw();
                    }
                } else {
                    // Covers "findPsw" and any other mode value. It runs the same checks as the
                    // change branch but ends in findPsw, which sends no token.
                    if(TextUtils.isEmpty(etPhone.getText().toString())){
                        ToastUtils.showShortToast(getApplicationContext(), "手机号码不能为空");
                    } else if(!PhoneCheckUtils.isChinaPhoneLegal(etPhone.getText().toString())){
                        ToastUtils.showShortToast(getApplicationContext(), "手机号码不合法");
                    } else if(TextUtils.isEmpty(etVerfi.getText().toString())){
                        ToastUtils.showShortToast(getApplicationContext(), "验证码不能为空");
                    } else if(TextUtils.isEmpty(etOldPsw.getText().toString())){
                        ToastUtils.showShortToast(getApplicationContext(), "请输入密码");
                    } else if(TextUtils.isEmpty(etNewPsw.getText().toString())){
                        ToastUtils.showShortToast(getApplicationContext(), "请再次输入密码");
                    } else if(!etOldPsw.getText().toString().trim().equals(etNewPsw.getText().toString().trim())){
                        ToastUtils.showShortToast(getApplicationContext(), "两次输入的密码不一致");
                    } else if (getMsgId() == null){
                        ToastUtils.showShortToast(getApplicationContext(), "请输入获取的验证码");
                    } else {
                        findPsw(getMsgId());
                    }

                }
                break;
            // Setting empty text fires the field's watcher, which then hides this icon.
            case R.id.iv_clear:
                etPhone.setText("");
                break;
            case R.id.iv_clear_verfi:
                etVerfi.setText("");
                break;
            case R.id.iv_clear_opsw:
                etOldPsw.setText("");
                break;
            case R.id.iv_clear_psw:
                etNewPsw.setText("");
                break;
            case R.id.iv_left:
                // Back always opens LoginActivity and finishes this screen, even in change mode,
                // instead of returning to the previous screen.
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
        }
    }

    /**
     * Posts to URL_FIND_PSW without a token header. changePsw posts to the same URL but adds the
     * stored token.
     */
    private void findPsw(String msgId) {
        // Sends the first password as password and the repeat as rePassword, with the code id
        // under vcodeId.
        OkHttpUtils.post()
                .url(NetConstant.URL_FIND_PSW)
                .addParams("phone", etPhone.getText().toString())
                .addParams("vcode", etVerfi.getText().toString())
                .addParams("vcodeId", msgId)
                .addParams("password", etOldPsw.getText().toString())
                .addParams("rePassword", etNewPsw.getText().toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUtils.showShortToast(getApplicationContext(), R.string.error_network);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        // An empty body counts as a failure. Otherwise the body is parsed first as
                        // BaseRes only to read the result code, then again as CommonResp<String>
                        // so the server's description is shown for both outcomes.
                        if(!TextUtils.isEmpty(s)){
                            BaseRes res = GsonUtil.fromJson(Const.version, s, BaseRes.class);
                            if (res.getResultCode() == NetConstant.CODE_SUCCESS){
                                CommonResp<String> resp = GsonUtil.fromJson(Const.version, s, new TypeToken<CommonResp<String>>() {
                                }.getType());
                                ToastUtils.showShortToast(getApplicationContext(), resp.getResultCodeDesc());
                                // Finishes without opening another screen, which returns to
                                // whatever started this activity.
                                finish();
                            } else {
                                CommonResp<String> resp = GsonUtil.fromJson(Const.version, s, new TypeToken<CommonResp<String>>() {
                                }.getType());
                                ToastUtils.showShortToast(getApplicationContext(), resp.getResultCodeDesc());
                            }

                        } else {
                            ToastUtils.showShortToast(getApplicationContext(), "找回密码网络失败！");

                        }
                    }
                });


    }

    private void register(String msgId) {
        String userName = etPhone.getText().toString();
        String vcode = etVerfi.getText().toString();
        String password = etOldPsw.getText().toString();
        String rePassword = etNewPsw.getText().toString();

        // Only a minimum length is enforced: a 5-character code is rejected, while 6 or more
        // characters go on to the server.
        if (vcode.length() < 6) {
            ToastUtils.showShortToast(getApplicationContext(), "请输入6位验证码");
        } else if (msgId == null){
            ToastUtils.showShortToast(getApplicationContext(), "请输入获取的验证码");
        } else if (password.length() < 6 || password.length() > 12) {
            ToastUtils.showShortToast(getApplicationContext(), "请输入6-12位密码！");
        } else if (rePassword.length() < 6 || rePassword.length() > 12) {
            ToastUtils.showShortToast(getApplicationContext(), "请输入6-12位密码！");
        } else {
            Log.i("消息id", msgId);
            // Uses field names that differ from findPsw (userName, msgid, repassword) and adds
            // app=android.
            OkHttpUtils.post()
                    .url(NetConstant.Passenger.URL_REGISTER)
                    .addParams("userName", userName)
                    .addParams("vcode", vcode)
                    .addParams("msgid", msgId)
                    .addParams("password", password)
                    .addParams("repassword", rePassword)
                    .addParams("app", "android")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            ToastUtils.showShortToast(getApplicationContext(), R.string.error_network);
                        }

                        @Override
                        public void onResponse(String s, int i) {
                            if (!TextUtils.isEmpty(s)) {
                                BaseRes res = GsonUtil.fromJson(Const.version, s, BaseRes.class);
                                if (res.getResultCode() == NetConstant.CODE_SUCCESS) {
                                    // On success the result is parsed as a UserInfo object, and
                                    // its values are copied into fields and preferences before
                                    // leaving.
                                    CommonResp<UserInfo> resp = GsonUtil.fromJson(Const.version, s, new TypeToken<CommonResp<UserInfo>>() {
                                    }.getType());
                                    UserInfo userInfo = resp.getResult();
                                    // String.valueOf turns the id into text so it can be stored
                                    // through putString.
                                    customerUserId = String.valueOf(userInfo.getCustomerUserId());
                                    isRealName = userInfo.getIsRealName();
                                    realName = userInfo.getRealName();
                                    telephone = userInfo.getTelephone();
                                    token = userInfo.getToken();
                                    PreferencesUtils.putString(getApplicationContext(), "customerUserId", customerUserId);
                                    PreferencesUtils.putString(getApplicationContext(), "isRealName", isRealName);
                                    PreferencesUtils.putString(getApplicationContext(), "realName", realName);
                                    PreferencesUtils.putString(getApplicationContext(), "telephone", telephone);
                                    PreferencesUtils.putString(getApplicationContext(), "token", token);
                                    Intent intent = new Intent();
                                    // Sets MainActivity1's static isone to "a" before starting it;
                                    // what that value does is decided inside MainActivity1.
                                    MainActivity1.isone = "a";
                                    intent.setClass(ChangePswActivity.this,MainActivity1.class);
                                    startActivity(intent);
                                    finish();

                                } else {
                                    CommonResp<String> resp = GsonUtil.fromJson(Const.version, s, new TypeToken<CommonResp<String>>() {
                                    }.getType());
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
     * 使用存储的 msgId
     *
     * @return 返回验证码的 msgId
     */
    private String getMsgId() {
        return this.msgId;
    }

    /**
     * Only the success path of getVerficode calls this.
     */
    private void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    private void getVerficode(String phoneNum) {
        Log.i("手机号+++++++++++", phoneNum);
        // Every mode sends isRegister=Y. The phone field is named telphone here, unlike phone in
        // findPsw and changePsw.
        OkHttpUtils.post()
                .url(NetConstant.URL_GET_VERIF)
                .addParams("telphone", phoneNum)
                .addParams("isRegister", "Y")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d("RegistActivity", e.toString());
                        ToastUtils.showShortToast(getApplicationContext(), R.string.error_network);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        // On any failure msgId keeps its previous value, so an id from an earlier
                        // successful request can still be submitted.
                        if (!TextUtils.isEmpty(s)) {
                            BaseRes res = GsonUtil.fromJson(Const.version, s, BaseRes.class);
                            if (res.getResultCode() == NetConstant.CODE_SUCCESS) {
                                CommonResp<String> resp = GsonUtil.fromJson(Const.version, s, new TypeToken<CommonResp<String>>() {
                                }.getType());
                                // Stores the id for register, findPsw and changePsw to send. A
                                // later successful request overwrites it.
                                setMsgId(resp.getResult());

                            } else {
                                //返回码不是成功码时提示返回码描述
                                CommonResp<String> resp = GsonUtil.fromJson(Const.version, s, new TypeToken<CommonResp<String>>() {
                                }.getType());
                                ToastUtils.showShortToast(getApplicationContext(), resp.getResultCodeDesc());

                            }

                        } else {
                            ToastUtils.showShortToast(getApplicationContext(), "网络失败！");

                        }

                    }
                });
    }

    private void changePsw() {
        // Same endpoint and parameters as findPsw, plus the stored token as a header. It reads the
        // msgId field directly rather than through getMsgId, which gives the same value.
        OkHttpUtils.post()
                .url(NetConstant.URL_FIND_PSW)
                .addHeader("token", PreferencesUtils.getString(getApplicationContext(), "token"))
                .addParams("phone", etPhone.getText().toString())
                .addParams("vcode", etVerfi.getText().toString())
                .addParams("vcodeId", msgId)
                .addParams("password", etOldPsw.getText().toString())
                .addParams("rePassword", etNewPsw.getText().toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUtils.showShortToast(getApplicationContext(), R.string.error_network);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        if(!TextUtils.isEmpty(s)){
                            BaseRes res = GsonUtil.fromJson(Const.version, s, BaseRes.class);
                            if (res.getResultCode() == NetConstant.CODE_SUCCESS){
                                CommonResp<String> resp = GsonUtil.fromJson(Const.version, s, new TypeToken<CommonResp<String>>() {
                                }.getType());
                                ToastUtils.showShortToast(getApplicationContext(), resp.getResultCodeDesc());
                                // Result code 1 reaches a caller that started this screen for a
                                // result; it is set before finish so that it is delivered.
                                setResult(1);
                                // Blanks the stored phone, and since initData reads this key, the
                                // next visit to this screen starts with an empty phone field.
                                PreferencesUtils.putString(getApplicationContext(), "telephone", "");
                                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                finish();
                            } else {
                                CommonResp<String> resp = GsonUtil.fromJson(Const.version, s, new TypeToken<CommonResp<String>>() {
                                }.getType());
                                ToastUtils.showShortToast(getApplicationContext(), resp.getResultCodeDesc());
                            }

                        } else {
                            ToastUtils.showShortToast(getApplicationContext(), "修改密码网络失败！");

                        }
                    }
                });
    }

    /**
     * The public (View) signature is the form that a layout's android:onClick attribute looks up;
     * nothing in this class calls it. It behaves like the back arrow, opening LoginActivity and
     * finishing.
     */
    public void dl(View view) {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
