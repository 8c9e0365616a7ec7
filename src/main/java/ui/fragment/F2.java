/*
 * Me tab. onViewCreated hides the back arrow and sends every row and the log-out button to one
 * click handler, and onResume refills the name and phone from preferences. The company row asks
 * the server for the user's bound companies and opens one of three screens depending on how many
 * come back. Log-out blanks the stored phone and token, calls finishAll on the application, then
 * starts the login screen.
 */
package ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bean.CompanyInfo;

import com.example.jpushdemo.ExampleApplication;
import com.google.gson.reflect.TypeToken;
import com.garraro.passand.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import constant.Const;
import constant.NetConstant;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import response.BaseRes;
import response.mycustomer.CommonResp;

import ui.activity.ActivityApplyRecord;
import ui.activity.ApplyToPropertyActivity;
import ui.activity.ChangePswActivity;
import ui.activity.LoginActivity;
import ui.activity.MultiComActivity;
import ui.activity.PersInfoActivity;
import ui.activity.SingleComActivity;
import ui.activity.SystemSettingActivity;
import ui.activity.UnBindCompActivity;
import ui.activity.ValidateInfoActivity;

import utils.GsonUtil;
import utils.PreferencesUtils;
import utils.ToastUtils;

/**
 * Me tab: the stored name and phone, a row for each of the user's screens, and log-out.
 */
public class F2 extends Fragment implements View.OnClickListener {
    View rootView;
    TextView tvName;
    TextView tvPhone;

    public F2() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.f2, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A tab has nowhere to go back to.
        rootView.findViewById(R.id.iv_left).setVisibility(View.GONE);
        ((TextView) rootView.findViewById(R.id.tv_title)).setText("我的");
        tvName = rootView.findViewById(R.id.tv_name);
        tvPhone = rootView.findViewById(R.id.tv_phone);
        rootView.findViewById(R.id.tv_pers_info).setOnClickListener(this);
        rootView.findViewById(R.id.tv_validate).setOnClickListener(this);
        rootView.findViewById(R.id.tv_company).setOnClickListener(this);
        rootView.findViewById(R.id.tv_apply).setOnClickListener(this);
        rootView.findViewById(R.id.tv_apply_record).setOnClickListener(this);
        rootView.findViewById(R.id.tv_change_psw).setOnClickListener(this);
        rootView.findViewById(R.id.tv_setting).setOnClickListener(this);
        rootView.findViewById(R.id.btn_logout).setOnClickListener(this);
    }

    /**
     * Read again on each resume, so a name stored meanwhile shows.
     */
    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onViewCreated, so tvName and tvPhone are already set here.
        tvName.setText(PreferencesUtils.getString(getActivity(), "realName"));
        tvPhone.setText(PreferencesUtils.getString(getActivity(), "telephone"));
    }

    @Override
    public void onClick(View v) {
        // Every id in this switch is registered in onViewCreated.
        switch (v.getId()) {
            case R.id.tv_pers_info:
                startActivity(new Intent(getActivity(), PersInfoActivity.class));
                break;
            case R.id.tv_validate:
                startActivity(new Intent(getActivity(), ValidateInfoActivity.class));
                break;
            case R.id.tv_company:
                getBindCompany();
                break;
            case R.id.tv_apply:
                startActivity(new Intent(getActivity(), ApplyToPropertyActivity.class));
                break;
            case R.id.tv_apply_record:
                startActivity(new Intent(getActivity(), ActivityApplyRecord.class));
                break;
            case R.id.tv_change_psw:
                Intent i = new Intent(getActivity(), ChangePswActivity.class);
                // The extra from = changePsw tags how ChangePswActivity was opened.
                i.putExtra("from", "changePsw");
                startActivity(i);
                break;
            case R.id.tv_setting:
                startActivity(new Intent(getActivity(), SystemSettingActivity.class));
                break;
            case R.id.btn_logout:
                logout();
                break;
        }
    }

    /**
     * An empty "telephone" makes LoginActivity stay on the login form.
     */
    private void logout() {
        // Held in a local, so the preference writes and the login launch all use the same
        // activity.
        Activity activity = getActivity();
        // Both values are blanked before the login screen starts, so that screen reads the cleared
        // values.
        PreferencesUtils.putString(activity, "telephone", "");
        PreferencesUtils.putString(activity, "token", "");
        ExampleApplication.getApp().finishAll();
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    /**
     * No bound company opens the bind search, one opens its details, several open the list.
     */
    private void getBindCompany() {
        // POST carrying the token and an app header, with the user id from preferences as a
        // string.
        OkHttpUtils
                .post()
                .url(NetConstant.Passenger.URL_GETBIND_COMPANY)
                .addHeader("token", PreferencesUtils.getString(getActivity(), "token"))
                .addHeader("app", "android")
                .addParams("customerUserId", PreferencesUtils.getString(getActivity(), "customerUserId"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShortToast(getActivity(), R.string.error_network);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // An empty body is treated as a network failure.
                        if (TextUtils.isEmpty(response)) {
                            ToastUtils.showShortToast(getActivity(), R.string.error_network);
                            return;
                        }
                        // The result code is parsed first, because the payload shape differs
                        // between success and failure.
                        BaseRes res = GsonUtil.fromJson(Const.version, response, BaseRes.class);
                        if (res.getResultCode() != NetConstant.CODE_SUCCESS) {
                            CommonResp<String> resp = GsonUtil.fromJson(Const.version, response, new TypeToken<CommonResp<String>>() {
                            }.getType());
                            ToastUtils.showShortToast(getActivity(), resp.getResultCodeDesc());
                            return;
                        }
                        CommonResp<List<CompanyInfo>> resp = GsonUtil.fromJson(Const.version, response, new TypeToken<CommonResp<List<CompanyInfo>>>() {
                        }.getType());
                        List<CompanyInfo> companies = resp.getResult();
                        Intent i = new Intent();
                        // Null and empty both mean no binding: for example, a result of [] opens
                        // UnBindCompActivity.
                        if (companies == null || companies.isEmpty()) {
                            i.setClass(getActivity(), UnBindCompActivity.class);
                        } else if (companies.size() == 1) {
                            i.setClass(getActivity(), SingleComActivity.class);
                            // Only the company's shopId is passed on to the single-company screen.
                            i.putExtra("shopId", companies.get(0).getShopId());
                        } else {
                            i.setClass(getActivity(), MultiComActivity.class);
                            // Copied into an ArrayList so the list can go as a Serializable extra;
                            // this also needs CompanyInfo to be Serializable.
                            i.putExtra("shopList", new ArrayList<CompanyInfo>(companies));
                        }
                        // Exactly one of the three screens opens for each successful reply.
                        startActivity(i);
                    }
                });
    }
}
