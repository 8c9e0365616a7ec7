/*
 * Screen for choosing an office building to apply to. onCreate builds the list and registers a
 * listener on the app-wide location client. It starts the client when location permission is
 * already held and asks for the permission otherwise. Each location fix sends a GET with the
 * coordinates, and its reply replaces both the buildings list and the adapter contents. Tapping a
 * row opens ActivityApply for that building, and onDestroy unregisters the listener and stops the
 * shared client.
 */
package ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bean.ItemBdjw;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.example.jpushdemo.ExampleApplication;
import com.google.gson.reflect.TypeToken;
import com.garraro.passand.R;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import constant.Const;
import constant.NetConstant;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import response.BaseRes;
import response.mycustomer.CommonResp;

import ui.viewHolder.ApplyBdjwHolder;

import utils.GsonUtil;
import utils.PreferencesUtils;
import utils.ToastUtils;
import utils.Util;

/**
 * Lists the buildings near the device's location; a tap opens the pass application for that
 * building.
 */
public class ApplyToPropertyActivity extends AppCompatActivity {
    /**
     * Tag under which network errors are logged.
     */
    private String tag = "ApplyToPropertyActivity";
    /**
     * Request code that onRequestPermissionsResult matches to recognise this screen's location
     * request.
     */
    private static final int LOCATION_PERMISSION_REQUEST = 1;
    TextView tvTitle;
    TextView func;
    ImageView ivBack;
    private EasyRecyclerView recyclerView;
    private RecyclerArrayAdapter<ItemBdjw> adapter;
    /**
     * Rows in adapter order: a tapped position indexes into this list, so it has to be filled in
     * step with the adapter.
     */
    ArrayList<ItemBdjw> buildings = new ArrayList<ItemBdjw>();
    /**
     * Called on every fix from the shared client; each call sends a new request, so repeated fixes
     * reload the list.
     */
    private BDAbstractLocationListener myListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            netWork(location.getLongitude(), location.getLatitude());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_to_property);

        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("选择办公楼");

        func = findViewById(R.id.tv_usage);
        func.setVisibility(View.GONE);

        ivBack = findViewById(R.id.iv_left);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // One-dp divider converted to pixels, with zero left and right padding;
        // setDrawLastItem(false) draws no line under the last row.
        DividerDecoration itemDecoration = new DividerDecoration(getResources().getColor(R.color.rvbgline), Util.dip2px(this, 1f), 0, 0);
        itemDecoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(itemDecoration);
        // setAdapterWithProgress shows the progress view until the adapter receives data.
        recyclerView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter<ItemBdjw>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                final ApplyBdjwHolder holder = new ApplyBdjwHolder(parent);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition gives -1 while a layout is pending, and the list may
                        // have shrunk since the row was bound, so the bounds check guards the get
                        // below.
                        int position = holder.getAdapterPosition();
                        if (position >= 0 && position < buildings.size()) {
                            Intent i = new Intent(ApplyToPropertyActivity.this, ActivityApply.class);
                            i.putExtra("buildingId", buildings.get(position).getBuildingId());
                            // The extra keys buildingId and budingName have to match the keys
                            // ActivityApply reads.
                            i.putExtra("budingName", buildings.get(position).getBuildingName());
                            startActivity(i);
                        }
                    }
                });
                return holder;
            }
        });

        // Registered before the client starts, so the first fix reaches this screen.
        ExampleApplication.getMyApp().getLocationClient().registerLocationListener(myListener);
        // Without permission the client is not started here; onRequestPermissionsResult starts it
        // if the user grants access.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            ExampleApplication.getMyApp().getLocationClient().start();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted, so its length is checked
        // before index 0 is read.
        if (requestCode == LOCATION_PERMISSION_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ExampleApplication.getMyApp().getLocationClient().start();
        } else if (requestCode == LOCATION_PERMISSION_REQUEST) {
            ToastUtils.showShortToast(getApplicationContext(), "没有定位权限，无法查找附近的办公楼");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location client is shared app-wide, so this screen's listener must not outlive it.
        ExampleApplication.getMyApp().getLocationClient().unRegisterLocationListener(myListener);
        // Stopping the shared client ends fixes for every listener, not only this one.
        ExampleApplication.getMyApp().getLocationClient().stop();
    }

    //附近办公楼网络访问
    private void netWork(double longitude, double latitude) {
        // The token comes from preferences, and the coordinates go as decimal strings: a longitude
        // of 116.4 is sent as "116.4".
        OkHttpUtils
                .get()
                .url(NetConstant.APPLY.BDJW)
                .addHeader("token", PreferencesUtils.getString(ApplyToPropertyActivity.this, "token"))
                .addParams("longitude", String.valueOf(longitude))
                .addParams("latitude", String.valueOf(latitude))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The failure is logged as well as shown, so the exception text can be
                        // found later.
                        Log.d(tag, e.toString());
                        ToastUtils.showShortToast(getApplicationContext(), R.string.error_network);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // An empty body is treated the same as a network failure.
                        if (TextUtils.isEmpty(response)) {
                            ToastUtils.showShortToast(getApplicationContext(), R.string.error_network);
                            return;
                        }
                        // Only the result code is parsed first; the payload shape differs between
                        // success and failure, so the typed parse waits until the code is known.
                        BaseRes res = GsonUtil.fromJson(Const.version, response, BaseRes.class);
                        if (res.getResultCode() != NetConstant.CODE_SUCCESS) {
                            // On failure the result is read as a plain string, and only the
                            // description is shown.
                            CommonResp<String> resp = GsonUtil.fromJson(Const.version, response, new TypeToken<CommonResp<String>>() {
                            }.getType());
                            ToastUtils.showShortToast(getApplicationContext(), resp.getResultCodeDesc());
                            return;
                        }
                        // The anonymous TypeToken subclass carries the generic List<ItemBdjw> type
                        // to Gson, which erasure would otherwise lose.
                        CommonResp<List<ItemBdjw>> resp = GsonUtil.fromJson(Const.version, response, new TypeToken<CommonResp<List<ItemBdjw>>>() {
                        }.getType());
                        // Cleared here, so a second fix replaces the list instead of adding to it.
                        buildings.clear();
                        adapter.clear();
                        // A null result leaves the list empty instead of throwing.
                        if (resp.getResult() != null) {
                            buildings.addAll(resp.getResult());
                        }
                        // The adapter gets exactly the items in buildings, so tap positions line
                        // up.
                        adapter.addAll(buildings);
                        // A success with no buildings still shows the server's description as the
                        // notice.
                        if (buildings.isEmpty()) {
                            ToastUtils.showShortToast(getApplicationContext(), resp.getResultCodeDesc());
                        }
                    }
                });
    }
}
