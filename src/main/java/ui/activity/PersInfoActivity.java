/*
 * Shows the signed-in user's personal details fetched from the passenger info endpoint.
 * getUserInfo posts the stored customerUserId with the stored token and an "app" header. On a
 * success code it parses the body again as CommonResp<PersInfo>, keeps six fields and writes five
 * into TextViews; otherwise it toasts the server's description. The request starts before initView
 * looks up those TextViews, so it relies on the callback arriving after onCreate returns.
 */
package ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bean.PersInfo;

import com.google.gson.reflect.TypeToken;
import com.garraro.passand.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import constant.Const;
import constant.NetConstant;

import okhttp3.Call;

import response.BaseRes;
import response.mycustomer.CommonResp;

import utils.GsonUtil;
import utils.MyLog;
import utils.PreferencesUtils;
import utils.ToastUtils;

/**
 * 个人详情页面
 */
public class PersInfoActivity extends Activity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvRealName,tvCertificatesType,tvCertificatesNo,tvBankSaveTelphone,tvBankCardNo;

    private String realName;
    private String certificatesTypeName;
    private String certificatesNo;
    private String bankSaveTelephone;
    private String bankCardNo;
    /**
     * Kept from the response but never shown on this screen.
     */
    private String bankPicture;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pers_info);

        getUserInfo();

        initTop();
        initView();
    }

    private void getUserInfo() {
        String customerUserId =  PreferencesUtils.getString(getApplicationContext(),"customerUserId");
        MyLog.log("用户编号：",customerUserId);
        OkHttpUtils
                .post()
                .url(NetConstant.Passenger.URL_GETINFO)
                .addHeader("token",PreferencesUtils.getString(getApplicationContext(),"token"))
                .addHeader("app","android")
                .addParams("customerUserId", customerUserId)//用户编号
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShortToast(getApplicationContext(), R.string.error_network);
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        if(!TextUtils.isEmpty(response)){

                            // The body is parsed twice: first as BaseRes only to read the result
                            // code, then with the generic type matching that outcome.
                            BaseRes res = GsonUtil.fromJson(Const.version,response, BaseRes.class);
                            if(res.getResultCode() == NetConstant.CODE_SUCCESS){

                                // The anonymous TypeToken subclass keeps the CommonResp<PersInfo>
                                // type argument so Gson can fill the nested result.
                                CommonResp<PersInfo> resp = GsonUtil.fromJson(Const.version,response,new TypeToken<CommonResp<PersInfo>>(){}.getType());
                                PersInfo ps = resp.getResult();
                                realName = ps.getRealname();
                                certificatesTypeName = ps.getCertificatesTypeName();
                                certificatesNo = ps.getCertificatesno();
                                bankSaveTelephone = ps.getBanksavetelephone();
                                bankCardNo = ps.getBankcardno();
                                bankPicture = ps.getBankpicture();

                                tvRealName.setText(realName);
                                tvCertificatesType.setText(certificatesTypeName);
                                tvCertificatesNo.setText(certificatesNo);
                                tvBankSaveTelphone.setText(bankSaveTelephone);
                                tvBankCardNo.setText(bankCardNo);
                                // The server's description is toasted on success as well as on
                                // failure.
                                ToastUtils.showShortToast(getApplicationContext(),resp.getResultCodeDesc());
                            }else{
                                CommonResp<String> resp = GsonUtil.fromJson(Const.version,response,new TypeToken<CommonResp<String>>(){}.getType());
                                ToastUtils.showShortToast(getApplicationContext(),resp.getResultCodeDesc());//响应码描述
                            }

                        }else{
                            // Reached when the body is null or empty, which counts as a network
                            // failure.
                            ToastUtils.showShortToast(getApplicationContext(),"网络失败！");
                        }

                    }
                });
    }

    private void initTop() {
        ivBack = findViewById(R.id.iv_left);
        ((TextView)findViewById(R.id.tv_title)).setText("个人信息");
        // INVISIBLE hides the label but keeps its space, so the title bar layout doesn't shift.
        findViewById(R.id.tv_usage).setVisibility(View.INVISIBLE);
    }

    private void initView() {
        tvRealName = findViewById(R.id.tv_user_name);
        tvCertificatesType = findViewById(R.id.tv_certification_type);
        tvCertificatesNo = findViewById(R.id.tv_cardnum);
        tvBankSaveTelphone = findViewById(R.id.tv_savephone);
        tvBankCardNo = findViewById(R.id.tv_bankcard_num);

        // Only the back icon gets a click listener; the detail rows are display-only.
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }
}
