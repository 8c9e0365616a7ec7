/*
 * Loads one application's phone, building, reason and handling state, and sends the user's
 * decision back. onCreate reads the extras and may send the read mark. Then initTop and initView
 * bind the views, and netWork fetches the details. netWork's reply decides whether the
 * agree/refuse buttons or a coloured state label is shown. The buttons call netWork_TJ, which
 * shows the same label once the server confirms. Every request carries the token stored in
 * preferences.
 */
package ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garraro.passand.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import constant.NetConstant;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import utils.PreferencesUtils;

/**
 * Shows one application, identified by the "applyId" extra, and lets the user agree ("Y") or
 * refuse ("N") it. Only an "is_read" extra of "N" marks the message read.
 */
public class ApplyProcessActivity extends Activity implements View.OnClickListener {
    private TextView tvPhone;
    private TextView tvBuilding;
    private TextView tvReason;
    private ImageView ivBack;
    private Button btnAgree;
    private Button btnRefuse;
    LinearLayout llButtons;
    Intent intent;
    String messageRecordId, applyId, isRead;
    TextView tvState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_process);
        intent = getIntent();
        applyId = intent.getStringExtra("applyId");
        isRead = intent.getStringExtra("is_read");
        messageRecordId = intent.getStringExtra("mri");
        // Calling equals on the literal keeps a missing "is_read" extra from throwing; any value
        // but "N" skips the request.
        if ("N".equals(isRead)) {
            netWork_Read();
        }
        // initTop must run first because initView sets a click listener on ivBack, which initTop
        // looks up. netWork runs last because its reply writes into the views initView found.
        initTop();
        initView();
        netWork();
    }

    /**
     * The read mark is sent without waiting for a result: the reply is only printed, and a failure
     * is only logged, with no toast.
     */
    private void netWork_Read() {
        OkHttpUtils.get().url(NetConstant.MSG.MSG_RE)
                .addHeader("token", PreferencesUtils.getString(this, "token"))
                .addParams("messageRecordId", messageRecordId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("RegisterActivity", e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                System.out.println(response);
            }
        });
    }

    private void initTop() {
        ivBack = findViewById(R.id.iv_left);
        ((TextView) findViewById(R.id.tv_title)).setText("申请处理");
        // INVISIBLE keeps the view's space in the title bar, unlike GONE.
        findViewById(R.id.tv_usage).setVisibility(View.INVISIBLE);
    }

    private void initView() {
        tvPhone = findViewById(R.id.tv_phone);
        tvBuilding = findViewById(R.id.tv_building);
        tvReason = findViewById(R.id.tv_reason);
        btnAgree = findViewById(R.id.btn_agree);
        btnRefuse = findViewById(R.id.btn_refuse);
        llButtons = findViewById(R.id.kaka);
        tvState = findViewById(R.id.tv_state);
        ivBack.setOnClickListener(this);
        btnAgree.setOnClickListener(this);
        btnRefuse.setOnClickListener(this);
    }

    /**
     * tj is "Y" or "N" from onClick and is sent as "result" along with applyId and the stored
     * customerUserId.
     */
    void netWork_TJ(final String tj) {
        OkHttpUtils.get().url(NetConstant.MSG.APPLY_TJ)
                .addHeader("token", PreferencesUtils.getString(this, "token"))
                .addParams("applyId", applyId)
                .addParams("result", tj)
                .addParams("customerUserId", PreferencesUtils.getString(this, "customerUserId"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("RegisterActivity", e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                System.out.println(response);
                try {
                    JSONObject job = new JSONObject(response);
                    String resultText = job.optString("result");
                    // optString returns "" for a missing key, so the comparison cannot throw. Only
                    // the exact text "处理成功" counts as success; any other reply is toasted and the
                    // buttons stay, so the user can try again.
                    if (resultText.equals("处理成功")) {
                        Toast.makeText(ApplyProcessActivity.this, resultText, Toast.LENGTH_SHORT).show();
                        llButtons.setVisibility(View.GONE);
                        tvState.setVisibility(View.VISIBLE);
                        // "Y" shows a green "已发放" and "N" a red "已拒绝", the same labels netWork
                        // shows for a stored state, so reopening the screen looks the same.
                        if (tj.equals("Y")) {
                            tvState.setText("已发放");
                            tvState.setTextColor(getResources().getColor(R.color.font_green));
                        }
                        if (tj.equals("N")) {
                            tvState.setText("已拒绝");
                            tvState.setTextColor(getResources().getColor(R.color.font_red));
                        }
                    } else {
                        Toast.makeText(ApplyProcessActivity.this, resultText, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_agree:
                netWork_TJ("Y");
                break;
            case R.id.btn_refuse:
                netWork_TJ("N");
                break;
            case R.id.iv_left:
                finish();
                break;
        }
    }

    void netWork() {
        OkHttpUtils.get().url(NetConstant.MSG.APPLY_IF)
                .addHeader("token", PreferencesUtils.getString(this, "token"))
                .addParams("applyId", applyId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("RegisterActivity", e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                System.out.println(response);
                try {
                    JSONObject job = new JSONObject(response);
                    // Throws when "result" is missing or not an object; the catch only prints it,
                    // so the text views stay empty and the buttons keep their layout visibility.
                    JSONObject job1 = job.getJSONObject("result");
                    String handleResult = job1.optString("handleResult");
                    // For example, a handleResult of "拒绝" hides the buttons and shows a red label.
                    // An empty or unknown value, such as a still-open application, shows the
                    // buttons and hides the label.
                    if (handleResult.equals("拒绝")) {
                        tvState.setVisibility(View.VISIBLE);
                        llButtons.setVisibility(View.GONE);
                        tvState.setText("已拒绝");
                        tvState.setTextColor(getResources().getColor(R.color.font_red));
                    } else if (handleResult.equals("已发放")) {
                        tvState.setVisibility(View.VISIBLE);
                        llButtons.setVisibility(View.GONE);
                        tvState.setText("已发放");
                        tvState.setTextColor(getResources().getColor(R.color.font_green));
                    } else {
                        llButtons.setVisibility(View.VISIBLE);
                        tvState.setVisibility(View.GONE);
                    }
                    // The detail fields are filled for every parsed reply, whichever state branch
                    // ran.
                    tvReason.setText(job1.optString("reason"));
                    tvBuilding.setText(job1.optString("buildingName"));
                    tvPhone.setText(job1.optString("telphone"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
