/*
 * Shows the pass records for the card whose id arrives in the "id" intent extra. onCreate sets up
 * the list with dividers, footer views and a pull-to-refresh listener, then calls onRefresh once.
 * onRefresh empties the rows and calls netWork, which sends a GET with the stored token and
 * indexId "0". It parses the reply's "result" array into HomeTxItem_Jl rows and hands them to the
 * adapter. items and adapter are the shared state, and both are rebuilt from each reply.
 */
package ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bean.HomeTxItem_Jl;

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

import ui.viewHolder.TxjlHolder;

import utils.PreferencesUtils;
import utils.ToastUtils;
import utils.Util;

public class Activity_Txjl extends AppCompatActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Holds the card id from the intent, sent as passerCardId on every request.
     */
    private String tag = "Activity_Txjl";
    private RecyclerArrayAdapter<HomeTxItem_Jl> adapter;
    private EasyRecyclerView recyclerView;
    TextView tvTitle;
    TextView tvUsage;
    String lastPage = "", id;
    ArrayList<HomeTxItem_Jl> items = new ArrayList<>();
    ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_txjl);
        id = getIntent().getStringExtra("id");
        tvTitle = findViewById(R.id.tv_title);
        tvUsage = findViewById(R.id.tv_usage);
        tvTitle.setText("通行记录列表");
        tvUsage.setVisibility(View.GONE);
        ivBack = findViewById(R.id.iv_left);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The colour comes from resources; the three sizes are given in dp (5, 8, 8) and turned
        // into pixels for this screen by Util.dip2px.
        DividerDecoration itemDecoration = new DividerDecoration(getResources().getColor(R.color.rvbgline), Util.dip2px(this, 5f),
                Util.dip2px(this, 8f), Util.dip2px(this, 8f));
        itemDecoration.setDrawLastItem(false);//是否画出最后一个分割线
        recyclerView.addItemDecoration(itemDecoration);
        // The adapter is built inside the call so the field is set before the footers below use
        // it; every row is drawn by a TxjlHolder.
        recyclerView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter<HomeTxItem_Jl>(Activity_Txjl.this) {

            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new TxjlHolder(parent);
            }
        });
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_nomore);
        // Both error callbacks resume load-more, so the footer goes back to its loading state
        // whether the error view is shown or tapped.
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
        recyclerView.setRefreshListener(this);
        // Loads the first rows without waiting for a swipe.
        onRefresh();
    }

    @Override
    public void onRefresh() {//下拉刷新
        // Both lists are emptied as the refresh starts. onResponse empties them again before it
        // adds the rows it read.
        items.clear();
        adapter.clear();
        netWork();
    }

    @Override
    public void onLoadMore() {
        // Adds an empty list and sends no request, so a load-more never adds rows; the list only
        // holds what netWork last returned.
        adapter.addAll(new ArrayList<HomeTxItem_Jl>());
    }

    void netWork() {
        // indexId is fixed at "0", so every refresh asks for the same first batch.
        OkHttpUtils.get().url(NetConstant.HomeTx.HOME_KB_JL)
                .addHeader("token", PreferencesUtils.getString(this, "token"))
                .addParams("passerCardId", id)
                .addParams("indexId", "0")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("RegisterActivity", e.toString());
                ToastUtils.showShortToast(getApplicationContext(), R.string.error_network);
            }

            @Override
            public void onResponse(String response, int id) {
                System.out.println(response);
                try {
                    JSONObject job = new JSONObject(response);
                    lastPage = job.optString("isLastPage");
                    // Throws JSONException when "result" is missing or not an array; the catch
                    // below only prints it, so the rows cleared by onRefresh stay empty.
                    JSONArray jsr = job.getJSONArray("result");
                    // Emptied here too, so a reply that arrives after a refresh has started does
                    // not add its rows a second time.
                    items.clear();
                    adapter.clear();
                    for (int i = 0; i < jsr.length(); i++) {
                        JSONObject job1 = jsr.getJSONObject(i);
                        // optInt gives 0 and optString gives "" for a missing key, so a record
                        // without "inOut" becomes a row with inOut 0 rather than an error.
                        items.add(new HomeTxItem_Jl(job1.optInt("inOut"), job1.optString("inOutDesc"), job1.optString("passagewayName"), job1.optString("questTime"),
                                job1.optInt("indexId"), job1.optString("isLastPage")));
                    }
                    // Rows are added in one call after the loop, so the list updates once per
                    // reply.
                    adapter.addAll(items);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
