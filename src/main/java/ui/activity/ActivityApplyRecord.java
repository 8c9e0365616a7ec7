/*
 * Screen listing the user's pass applications. onCreate sets up an EasyRecyclerView with a
 * progress view and with load-more, no-more and error footers, then calls netWork once. netWork
 * fetches all records for the stored user id, turns each JSON object into an ApplyRec and adds the
 * whole batch to the adapter, which replaces the progress view. Later load-more requests only add
 * an empty batch.
 */
package ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bean.ApplyRec;

import com.garraro.passand.R;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import constant.NetConstant;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ui.viewHolder.ApplyRecordHolder;

import utils.PreferencesUtils;
import utils.ToastUtils;
import utils.Util;

public class ActivityApplyRecord extends AppCompatActivity implements RecyclerArrayAdapter.OnLoadMoreListener{
    private String tag = "ActivityApplyRecord";

    TextView tvTitle;
    TextView tvUsage;
    ImageView ivBack;
    private EasyRecyclerView recyclerView;
    private RecyclerArrayAdapter<ApplyRec> adapter;
    /**
     * Accumulates parsed rows; the whole list is handed to the adapter in one addAll call.
     */
    ArrayList<ApplyRec>records=new ArrayList<ApplyRec>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_record);

        tvTitle=findViewById(R.id.tv_title);
        tvTitle.setText("我的申请记录");

        tvUsage=findViewById(R.id.tv_usage);
        tvUsage.setVisibility(View.GONE);

        ivBack = findViewById(R.id.iv_left);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView=findViewById(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Divider in colour rvbgline, 5dp thick and inset 8dp on both sides; the dp values are
        // converted to pixels for this screen's density.
        DividerDecoration itemDecoration = new DividerDecoration(getResources().getColor(R.color.rvbgline), Util.dip2px(this,5), Util.dip2px(this,8), Util.dip2px(this,8));
        // No divider after the final row, so the list does not end with a line above the footer.
        itemDecoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(itemDecoration);
        // setAdapterWithProgress shows the progress view until the adapter receives data, which
        // netWork supplies even when parsing fails.
        recyclerView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter<ApplyRec>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new ApplyRecordHolder(parent);
            }
        });
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_nomore);
        // Both showing and tapping the error footer resume loading, returning the footer to its
        // load-more state.
        adapter.setError(R.layout.view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                adapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });
        // Clearing before the fetch means the list holds only the rows from this request.
        records.clear();
        adapter.clear();
        netWork();
    }

    @Override
    public void onLoadMore() {
        // Appends an empty batch, so only the page loaded by netWork fills the list.
        //适配器加载数据
        adapter.addAll(new ArrayList<ApplyRec>());
    }
    //申请记录网络访问
    private void netWork(){
        OkHttpUtils
                .get()
                .url(NetConstant.APPLY.APPLY_REC)
                .addHeader("token", PreferencesUtils.getString(ActivityApplyRecord.this,"token"))
                .addParams("customerUserId", PreferencesUtils.getString(ActivityApplyRecord.this,"customerUserId"))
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
                            // getJSONArray throws if "result" is missing or not an array. The catch
                            // then tells the user and adds no rows, which ends the progress view.
                            JSONArray jsr = job.getJSONArray("result");
                            for(int i=0;i<jsr.length();i++){
                                JSONObject job1 = jsr.getJSONObject(i);
                                // Ids are read as numbers and turned into strings, and a missing
                                // key gives 0. For example, applyTempPassId 12 becomes "12", and
                                // an absent passerCardId becomes "0". The other fields become ""
                                // when missing.
                                records.add(new ApplyRec(""+job1.optInt("applyTempPassId"),job1.optString("applyTempPassName"),job1.optString("applyResultName"),job1.optString("applyTime"),job1.optString("applyReason"),job1.optString("handleTime"),""+job1.optLong("passerCardId")));

                            }
                            adapter.addAll(records);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShortToast(getApplicationContext(), R.string.error_network);
                            adapter.addAll(new ArrayList<ApplyRec>());
                        }
                    }
                });
    }


}
