/*
 * Shows one company's name, address, phone and license number, fetched from the server by the shop
 * id passed in the "shopId" extra. onCreate must run initTop, initView and initData in that order:
 * initView attaches listeners to views that initTop looks up, and the request started by initData
 * fills views that initView looks up. The request sends the saved login token as a header. A
 * success code fills the four text views, and anything else shows a toast.
 */
package ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bean.CompanyDetail;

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
import utils.PreferencesUtils;
import utils.ToastUtils;

public class SingleComActivity extends Activity implements View.OnClickListener{

    private ImageView ivBack;
    private TextView tvUse;
    private TextView tvComName;
    private TextView tvComAddress;
    private TextView tvComTelephone;
    private TextView tvComSocialCode;

    /**
     * Comes from the launching intent. If the extra is absent it stays null and is sent as the
     * "shopId" parameter as it is.
     */
    private String shopId;
    /**
     * These four fields only hold the values from the last successful response; the text views are
     * set directly from them.
     */
    private String companyName;
    private String companyAddress;
    private String companyTelphone;
    private String companySocialCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_com);
        initTop();
        initView();
        initData();
    }

    private void initData() {
        // The id is read here, not in onCreate, so it is set right before getCompanyInfo sends it.
        shopId=getIntent().getStringExtra("shopId");
        getCompanyInfo();

    }

    private void getCompanyInfo() {
        OkHttpUtils
                .post()
                .url(NetConstant.Passenger.URL_GETCOMPANY_INFO)
                .addHeader("token", PreferencesUtils.getString(getApplicationContext(), "token"))
                .addHeader("app","android")
                .addParams("shopId",shopId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShortToast(getApplicationContext(),R.string.error_network);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                            if (!TextUtils.isEmpty(response)){
                                // The body is parsed once to read the result code, then again as
                                // CommonResp<CompanyDetail> only when that code matches success.
                                BaseRes res=GsonUtil.fromJson(Const.version,response,BaseRes.class);
                                if (res.getResultCode()== NetConstant.CODE_SUCCESS){
                                    CommonResp<CompanyDetail> resp=GsonUtil.fromJson(Const.version
                                            ,response
                                            ,new TypeToken<CommonResp<CompanyDetail>>(){}.getType());
                                    CompanyDetail companyDetail=resp.getResult();
                                    companyName=companyDetail.getShopName();
                                    companyAddress=companyDetail.getShopAddress();
                                    companyTelphone=companyDetail.getShopTelephone();
                                    companySocialCode=companyDetail.getShopLicenseNumber();
                                    // The result is assigned without a null check, so a success
                                    // response must carry a result object.
                                    tvComName.setText(companyName);
                                    tvComAddress.setText(companyAddress);
                                    tvComSocialCode.setText(companySocialCode);
                                    tvComTelephone.setText(companyTelphone);
                                }else{
                                    CommonResp<String> resp=GsonUtil.fromJson(Const.version,response,new TypeToken<CommonResp<String>>(){}.getType());
                                    ToastUtils.showShortToast(getApplicationContext(),resp.getResultCodeDesc());
                                }
                            }else{
                                    // An empty body gets a message of its own that is separate
                                    // from the network-error toast shown in onError.
                                    ToastUtils.showShortToast(getApplicationContext(),"获取公司具体信息网络错误");
                            }
                    }
                });
    }

    private void initTop() {
        ivBack = findViewById(R.id.iv_left);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("公司信息");
        // The title bar's right-hand text view doubles as the action button for this screen.
        tvUse = findViewById(R.id.tv_usage);
        tvUse.setText("申请绑定");
    }

    private void initView() {
        tvComName = findViewById(R.id.tv_company_name);
        tvComAddress = findViewById(R.id.tv_company_address);
        tvComTelephone = findViewById(R.id.tv_company_telephone);
        tvComSocialCode = findViewById(R.id.tv_social_code);

        // ivBack and tvUse are assigned in initTop, which is why initTop has to run before this
        // method.
        ivBack.setOnClickListener(this);
        tvUse.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_usage:
                // Opens UnBindCompActivity with no extras and leaves this screen on the back
                // stack.
                startActivity(new Intent(getApplicationContext(),UnBindCompActivity.class));
                break;
            default:
                break;

        }
    }
}
