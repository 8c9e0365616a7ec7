/*
 * Lists the companies passed in the "shopList" intent extra in a vertical RecyclerView and routes
 * clicks from it. Tapping a row opens SingleComActivity with that row's shopId; the back icon
 * finishes this screen, and the "申请绑定" label opens UnBindCompActivity.
 */
package ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bean.CompanyInfo;

import com.garraro.passand.R;

import java.util.ArrayList;

import ui.adapter.MultiComAdapter;

public class MultiComActivity extends Activity implements View.OnClickListener {
    private ImageView ivBack;
    private TextView tvUse;
    private RecyclerView rcyComList;
    private ArrayList<CompanyInfo> shopList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_com);
        // The extra must be a serializable ArrayList of CompanyInfo; a missing extra leaves
        // shopList null for the adapter, and the unchecked cast fails when the list is used if
        // another type was stored.
        shopList = (ArrayList<CompanyInfo>) getIntent().getSerializableExtra("shopList");
        // initTop must run first, since initView attaches listeners to the ivBack and tvUse views
        // it finds.
        initTop();
        initView();
    }

    private void initTop() {
        ivBack = findViewById(R.id.iv_left);
        ((TextView)findViewById(R.id.tv_title)).setText("公司信息");
        tvUse = findViewById(R.id.tv_usage);
        tvUse.setText("申请绑定");
    }

    private void initView() {
        rcyComList = findViewById(R.id.rcy_com_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rcyComList.setLayoutManager(linearLayoutManager);
        MultiComAdapter myAdapter = new MultiComAdapter(shopList,this);
        rcyComList.setAdapter(myAdapter);
        //item点击事件
        myAdapter.setOnItemClickListener(new MultiComAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent i = new Intent();
                i.setClass(MultiComActivity.this.getApplicationContext(), SingleComActivity.class);
                // position indexes shopList directly, so it relies on the adapter showing this
                // same list in the same order.
                i.putExtra("shopId",shopList.get(position).getShopId());
                startActivity(i);
            }
        });

        ivBack.setOnClickListener(this);
        tvUse.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_usage:
                startActivity(new Intent(getApplicationContext(),UnBindCompActivity.class));
                break;
        }
    }
}
