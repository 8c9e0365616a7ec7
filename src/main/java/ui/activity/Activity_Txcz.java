/*
 * Detail screen for one pass card whose id comes from the "id" extra. onCreate wires the back
 * button and a "通行记录" action that opens Activity_Txjl with the same id. netWork then fetches the
 * card with the stored token and fills the building, shop, passer type and grant views from the
 * reply's "result" object. If the reply has no such object, the views stay empty and only a stack
 * trace is printed.
 */
package ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garraro.passand.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import constant.NetConstant;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import utils.PreferencesUtils;
import utils.ToastUtils;

public class Activity_Txcz extends AppCompatActivity {
    private String tag = "Activity_Txcz";
    TextView buildingView,shopView,passerTypeView,grantView;
    ImageView ivBack;
    TextView tvTitle;
    TextView usage;
    String id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cztx);
        buildingView=findViewById(R.id.home_tx_tv1);
        shopView=findViewById(R.id.home_tx_tv2);
        passerTypeView=findViewById(R.id.home_tx_tv3);
        grantView=findViewById(R.id.home_tx_tv4);
        ivBack = findViewById(R.id.iv_left);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvTitle=findViewById(R.id.tv_title);
        tvTitle.setText("我的通行证");

        id=getIntent().getStringExtra("id");
        usage=findViewById(R.id.tv_usage);
        usage.setText("通行记录");
        // Passes the id on unchanged so the record screen queries the same card.
        usage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent();
                i.setClass(Activity_Txcz.this,Activity_Txjl.class);
                i.putExtra("id",id);
                startActivity(i);
            }
        });
        netWork();
    }
    //通行证详情网络访问
    void netWork(){
        OkHttpUtils
                .get()
                .url(NetConstant.HomeTx.HOME_KB_XQ)
                .addHeader("token", PreferencesUtils.getString(Activity_Txcz.this,"token"))
                .addParams("passerCardId",id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("RegisterActivity",e.toString());
                        ToastUtils.showShortToast(getApplicationContext(), R.string.error_network);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        System.out.println(response);
                        try {
                            // getJSONObject throws when "result" is missing or not an object,
                            // which skips all four setText calls.
                            JSONObject job=(new JSONObject(response)).getJSONObject("result");
                            // optString gives "" for a missing field, so a partial result blanks
                            // only that view.
                            grantView.setText(job.optString("grantName"));
                            buildingView.setText(job.optString("buildingName"));
                            passerTypeView.setText(job.optString("passerTypeName"));
                            shopView.setText(job.optString("shopName"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
