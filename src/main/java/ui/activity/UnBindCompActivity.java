/*
 * Lets a user search shops by name and request binding to one of the results. The search button
 * sends the typed name to the search endpoint. On success the returned list becomes comList and a
 * new CompanyApplyAdapter with onItemClickListener is attached to the RecyclerView; on a
 * non-success code the list is emptied and the server's description is toasted. Tapping an item's
 * bind button takes that position from comList and posts its shop id with the stored customer id,
 * opening a BindDialog on success. Each request sends the stored token header, and responses are
 * parsed first as BaseRes for resultCode, then again as a typed CommonResp.
 */
package ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import bean.CompanyInfo;

import com.google.gson.reflect.TypeToken;
import com.garraro.passand.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import constant.Const;
import constant.NetConstant;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import response.BaseRes;
import response.mycustomer.CommonResp;

import ui.BindDialog;
import ui.adapter.CompanyApplyAdapter;

import utils.GsonUtil;
import utils.PreferencesUtils;
import utils.ToastUtils;

public class UnBindCompActivity extends Activity implements View.OnClickListener{

    private ImageView ivBack;
    private EditText etComName;
    private TextView tvSearch;
    private RecyclerView rcyComList;
    private ImageView ivClear;
    /**
     * Backing list for the current adapter. Each search response replaces it outright, and the
     * item click listener indexes into it by position.
     */
    private List<CompanyInfo> comList;
    private CompanyApplyAdapter myAdapter;
    /**
     * Set only by initData() from result.areaId; optInt yields 0 for a missing key, so the text
     * becomes "0" rather than throwing.
     */
    private String cityCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_un_bind_comp);
        initTop();
        initView();
    }

    private void initData() {
        // Fetches the user's area with the stored token and stores it as text in cityCode; a JSON
        // error only prints, leaving cityCode as it was.
        OkHttpUtils.get().url(NetConstant.Passenger.URL_GET_CITY)
                .addHeader("token", PreferencesUtils.getString(this.getApplicationContext(), "token"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShortToast(getApplicationContext(), "未获取到citycode，请检查网络");
            }
            @Override
            public void onResponse(String response, int id) {
                System.out.println(response);
                JSONObject job1 ;
                try {
                    job1 = new JSONObject(response);
                    job1 = job1.getJSONObject("result");
                    cityCode = job1.optInt("areaId")+"";
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initTop(){
        ivBack = findViewById(R.id.iv_left);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvUse = findViewById(R.id.tv_usage);
        tvTitle.setText("申请绑定");
        tvUse.setVisibility(View.INVISIBLE);
    }

    /**
     * Registers the back, search and clear views; ivBack is found in initTop(), so onCreate must
     * call initTop() before this method.
     */
    private void initView(){
        tvSearch = findViewById(R.id.tv_search_com);
        etComName = findViewById(R.id.et_search_com);
        rcyComList = findViewById(R.id.rcy_comp_list);
        ivClear = findViewById(R.id.iv_close_apply);

        ivBack.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        ivClear.setOnClickListener(this);
    }

    /**绑定*/
    private void verifyBindCompany(String shopId) {
        // Form POST of the chosen shopId and the customerUserId read from preferences, with token
        // and app headers.
        OkHttpUtils.post().url(NetConstant.Passenger.URL_BINDCOMPANY)
                .addHeader("token", PreferencesUtils.getString(this.getApplicationContext(), "token"))
                .addHeader("app", "android")
                .addParams("shopId",shopId)
                .addParams("customerUserId", PreferencesUtils.getString(this.getApplicationContext(),"customerUserId"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                ToastUtils.showShortToast(getApplicationContext(), R.string.error_network);
            }
            @Override
            public void onResponse(String response, int id) {
                // An empty body is treated as a network failure instead of being parsed.
                if (!TextUtils.isEmpty(response)) {
                    // The body is parsed twice: first as BaseRes only to read resultCode, then as
                    // a typed CommonResp to read the result or the error description.
                    BaseRes res = GsonUtil.fromJson(Const.version,response,BaseRes.class);
                    if (res.getResultCode() == NetConstant.CODE_SUCCESS){
                        // The dialog's view and UI are prepared before show() is called.
                        BindDialog bindDialog = new BindDialog(UnBindCompActivity.this);
                        bindDialog.onCreateView();
                        bindDialog.setUiBeforShow();
                        bindDialog.setCanceledOnTouchOutside(false);// 点击外部不取消
                        bindDialog.setCancelable(true);// 可以用“返回键”取消
                        bindDialog.show();
                    }else {
                        CommonResp<String> resp = GsonUtil.fromJson(Const.version,response,new TypeToken<CommonResp<String>>(){}.getType());
                        ToastUtils.showShortToast(getApplicationContext(),resp.getResultCodeDesc());
                    }
                }else {
                    ToastUtils.showShortToast(getApplicationContext(),"申请绑定网络失败");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the three views registered in initView() reach this switch.
        switch (v.getId()){
            case R.id.iv_close_apply:
                //清楚当前输入的内容
                etComName.setText("");
                break;
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_search_com:
                searchCompany();
                break;
        }
    }

    private void searchCompany() {
        // The name is read at tap time and sent as typed, with no emptiness check.
        String companyName = etComName.getText().toString();
        OkHttpUtils.get().url(NetConstant.Passenger.URL_SEARCH_COMPANY)
                .addHeader("token", PreferencesUtils.getString(this.getApplicationContext(), "token"))
                .addParams("shopName",companyName)
                .addParams("citycode","")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShortToast(getApplicationContext(),R.string.error_network);
            }
            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    BaseRes res = GsonUtil.fromJson(Const.version,response,BaseRes.class);
                    if (res.getResultCode() == NetConstant.CODE_SUCCESS){
                        // A new adapter and layout manager are created on each successful search
                        // instead of updating the old adapter. The click listener must be set on
                        // each new adapter, or bind buttons in the new results do nothing.
                        CommonResp<List<CompanyInfo>> resp = GsonUtil.fromJson(Const.version,response,new TypeToken<CommonResp<List<CompanyInfo>>>(){}.getType());
                        comList = resp.getResult();
                        //查到公司名
                        myAdapter = new CompanyApplyAdapter(comList,getApplicationContext());
                        // 2.设置布局管理器
                        rcyComList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        // 3.设置适配器
                        rcyComList.setAdapter(myAdapter);
                        //设置点击事件
                        myAdapter.setOnItemClickListener(onItemClickListener);
                    }else {
                        CommonResp<String> resp =  GsonUtil.fromJson(Const.version,response,new TypeToken<CommonResp<String>>(){}.getType());
                        // On a server-side failure the list becomes a new empty one, so results
                        // from an earlier search disappear. This adapter gets no click listener,
                        // and with no rows there is nothing to click.
                        comList = new ArrayList<CompanyInfo>();
                        myAdapter = new CompanyApplyAdapter(comList,getApplicationContext());
                        // 2.设置布局管理器
                        rcyComList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        // 3.设置适配器
                        rcyComList.setAdapter(myAdapter);
                        ToastUtils.showShortToast(getApplicationContext(),resp.getResultCodeDesc());
                    }
                }else{
                    ToastUtils.showShortToast(getApplicationContext(),"查询公司网络失败！");
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Installed on each successful-search adapter. It acts only on clicks whose view id is
     * btn_bind: it toasts the shop name and calls verifyBindCompany with that shop's id. position
     * indexes comList, which matches the adapter's rows because both come from the same search
     * response.
     */
    CompanyApplyAdapter.OnItemClickListener onItemClickListener = new CompanyApplyAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {//申请绑定
            switch (view.getId()){
                case R.id.btn_bind:
                    CompanyInfo info = comList.get(position);
                    ToastUtils.showShortToast(getApplicationContext(),info.getShopName());
                    verifyBindCompany(info.getShopId());
                    break;
            }
        }
    };
}
