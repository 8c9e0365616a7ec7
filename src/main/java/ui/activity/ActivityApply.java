/*
 * Screen for applying for a pass to one building. The building id and name come from the launching
 * Intent. The apply handler sends the id, the stored user id and the typed reason as a GET request
 * with the saved token. A reply whose resultCodeDesc equals the success text opens
 * Activity_Succeed and closes this screen; any other reply, or JSON that cannot be parsed, shows a
 * failure toast.
 */
package ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import utils.ToastUtils;

public class ActivityApply extends AppCompatActivity {
    private String tag = "ActivityApply";
    private String buildingId;
    ImageView ivBack;
    TextView tvTitle;
    TextView tvUsage;
    TextView vip;
    EditText et;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply);

        // Read once here and sent unchanged by netWork; it is null if the launcher did not supply
        // it.
        buildingId=getIntent().getStringExtra("buildingId");

        tvUsage=findViewById(R.id.tv_usage);
        // The shared top bar's right-hand action is not used on this screen.
        tvUsage.setVisibility(View.GONE);

        tvTitle=findViewById(R.id.tv_title);
        tvTitle.setText("申请通行证");

        ivBack = findViewById(R.id.iv_left);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        et=findViewById(R.id.editText);

        vip=findViewById(R.id.vip);

        // The launcher must put the building name under the key "budingName".
        vip.setText(getIntent().getStringExtra("budingName"));
    }
    //申请通行证网络访问
    void netWork(){
        OkHttpUtils
                .get()
                .url(NetConstant.APPLY.APPLY_WY)
                .addHeader("token", PreferencesUtils.getString(ActivityApply.this,"token"))
                .addParams("buildingId",buildingId)
                .addParams("customerUserId", PreferencesUtils.getString(ActivityApply.this,"customerUserId"))
                .addParams("applyReason",et.getText().toString())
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
                            JSONObject job=new JSONObject(response);
                            String s=job.optString("resultCodeDesc");
                            // Success is decided by comparing the description text, not a numeric
                            // code. optString returns "" when the key is missing, which falls to
                            // the failure branch.
                            if(s.equals("申请成功")){
                                Intent i=new Intent();
                                i.putExtra("msg","申请成功!");
                                i.setClass(ActivityApply.this,Activity_Succeed.class);
                                startActivity(i);
                                // Finishing after starting the success screen keeps this form off
                                // the back stack.
                                finish();
                            }else {
                                Toast.makeText(ActivityApply.this,"申请失败",Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(ActivityApply.this,"申请失败",Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * The View parameter matches the signature of a click handler named in a layout's onClick
     * attribute; each call sends a new request.
     */
    public void apply(View view){
        netWork();
    }
}
