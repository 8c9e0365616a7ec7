/*
 * Collects real name, ID number and bank-reserved phone for a bank card number passed in the
 * intent extra "card", then submits them as a real-name verification request. On creation it reads
 * the card, builds the views, loads the token from preferences and fetches the certificate type
 * list into certificatesType. Submission goes through com(View), which checks the fields and then
 * calls netWork_com(). A success code stores isRealName "1" in preferences, opens Activity_Succeed
 * with a message and closes this screen; any other code toasts the response's result text.
 */
package ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import bean.CertificatesType;

import com.google.gson.reflect.TypeToken;
import com.garraro.passand.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import constant.Const;
import constant.NetConstant;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import response.BaseRes;
import response.mycustomer.CommonResp;

import utils.GsonUtil;
import utils.PreferencesUtils;
import utils.ToastUtils;

public class ValidateDetailActivity extends Activity implements View.OnClickListener {

    private ImageView ivBack;
    private EditText tvRealName;
    private EditText tvPhoneNum;
    private TextView tvBankcardCode;
    private String token;
    private String typeId;
    private String typeName;
    private EditText idid;
    /**
     * Card number from the launching intent; null when the "card" extra is absent. It is displayed
     * in tvBankcardCode and posted as bankCardNo.
     */
    String cardNo;
    /**
     * name, idNumber and yl are snapshots of the three inputs taken by com() and read later by
     * netWork_com().
     */
    String name;
    String idNumber;
    String yl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validate_detail);
        // cardNo has to be read before initView(), which displays it.
        cardNo = getIntent().getStringExtra("card");
        initTop();
        initView();
        initData();
    }

    /**
     * Filled by getCertificatesType(); null until a success response arrives, and unchanged by a
     * failed one.
     */
    private List<CertificatesType> certificatesType;
    private void initData() {
        // token has to be set before the request below, which sends it as a header; netWork_com()
        // reuses the same value.
        token = PreferencesUtils.getString(this.getApplicationContext(), "token");
        getCertificatesType();
    }

    private void getCertificatesType() {
        OkHttpUtils.post()
                .addHeader("token", token)
                .addHeader("app", "android")
                .url(NetConstant.Passenger.URL_GET_CERTIFITYPE)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShortToast(getApplicationContext(), R.string.error_network);
            }
            @Override
            public void onResponse(String response, int id) {
                System.out.println("证件类型打印："+response);
                if (!TextUtils.isEmpty(response)) {
                    //首先判断是否是正常的返回
                    BaseRes res = GsonUtil.fromJson(Const.version,response,BaseRes.class);
                    // A non-success code re-parses the body as CommonResp<String> just to show its
                    // description.
                    if (res.getResultCode() == NetConstant.CODE_SUCCESS){
                        CommonResp<List<CertificatesType>> resp = GsonUtil.fromJson(Const.version, response, new TypeToken<CommonResp<List<CertificatesType>>>(){}.getType());
                        certificatesType = resp.getResult();
                    }else {
                        CommonResp<String> resp = GsonUtil.fromJson(Const.version, response, new TypeToken<CommonResp<String>>(){}.getType());
                        ToastUtils.showShortToast(getApplicationContext(),resp.getResultCodeDesc());
                    }
                }else {
                    ToastUtils.showShortToast(getApplicationContext(),"获取证件类型网络错误");
                }
            }
        });
    }

    private void initView() {
        tvRealName = findViewById(R.id.name);
        idid = findViewById(R.id.idid);
        tvBankcardCode = findViewById(R.id.tv_bankcard_code);
        tvBankcardCode.setText(cardNo);
        tvPhoneNum = findViewById(R.id.yhsj);
        // Only the back arrow is registered; ivBack comes from initTop(), which onCreate calls
        // first.
        ivBack.setOnClickListener(this);
    }

    private void initTop() {
        ivBack = findViewById(R.id.iv_left);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvUse = findViewById(R.id.tv_usage);
        tvTitle.setText("验证身份信息");
        tvUse.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
            break;
        }
    }
    /**
     * Uses name, idNumber and yl as com() stored them, so it runs only after com() has checked them.
     * The certificate type is always sent as "1".
     */
    void netWork_com(){
        // Builds the form POST from the snapshotted fields and cardNo, plus customerUserId read
        // from preferences at send time.
        PostFormBuilder post = OkHttpUtils.post()
                .addHeader("token",token)
                .addHeader("app","android")
                .addParams("realName",name)
                .addParams("certificatesTypeId","1")
                .addParams("certificatesNo",idNumber)
                .addParams("bankSaveTelephone",yl)
                .addParams("bankCardNo",cardNo)
                .addParams("customerUserId", PreferencesUtils.getString(this,"customerUserId"))
                .url(NetConstant.Passenger.SMRZ);

        post.build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShortToast(getApplicationContext(),R.string.error_network);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // Reads the reply as a raw JSONObject rather than BaseRes; optInt turns a
                    // missing resultCode into 0.
                    JSONObject job = new JSONObject(response);
                    if (job.optInt("resultCode") == NetConstant.CODE_SUCCESS){
                        // Stores the flag before starting the success screen and finishing this
                        // one.
                        PreferencesUtils.putString(getApplicationContext(),"isRealName","1");
                        Intent intent = new Intent();
                        intent.putExtra("msg", "实名认证成功！");
                        intent.setClass(ValidateDetailActivity.this, Activity_Succeed.class);
                        startActivity(intent);
                        finish();
                    }else {
                        // On failure the "result" field is shown as text; optString gives an empty
                        // toast if it is missing.
                        Toast.makeText(ValidateDetailActivity.this, job.optString("result"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A body that is not JSON is only printed; the user sees no message.
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * The public (View) signature is the form a layout android:onClick needs. Nothing in this
     * class calls it. Checks run in order (name, ID, phone) and stop at the first empty field.
     * Only emptiness is checked, and cardNo is not checked at all.
     */
    public void com(View view) {
        name = tvRealName.getText().toString();
        idNumber = idid.getText().toString();
        yl = tvPhoneNum.getText().toString();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "请输入正确姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(idNumber)) {
            Toast.makeText(this, "请输入正确身份证", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(yl)) {
            Toast.makeText(this, "请输入银行预留手机", Toast.LENGTH_SHORT).show();
            return;
        }
        netWork_com();
    }
}
