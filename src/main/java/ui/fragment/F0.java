/*
 * Builds the home screen in one of two modes chosen by MainActivity1.isone. When it is not "one",
 * a bundled HTML page is loaded into a JavaScript-enabled WebView that is driven from the Java
 * side. The page receives the stored user id and token once it finishes loading, and its task is
 * started and stopped with the fragment's resume and pause. Two request chains run at the same
 * time: netWork0 fills the card grid, and netWork1 fetches server hosts before netWork2 uses them
 * for the company logo and title. When isone is "one", the WebView is hidden and a panel with two
 * buttons is shown instead. The banner's autoplay follows onStart and onStop, and a scan button
 * launches the QR capture screen.
 */
package ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bean.HomeTxItem;
import bean.ImageItem;

import com.bumptech.glide.Glide;
import com.example.jpushdemo.ExampleApplication;
import com.garraro.passand.R;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import constant.NetConstant;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ui.SuperSwipeRefreshLayout;
import ui.activity.Activity_Bigewm;
import ui.activity.Activity_Txcz;
import ui.activity.ChangePswActivity;
import ui.activity.LoginActivity;
import ui.activity.MainActivity1;
import ui.adapter.GridViewAdapter;
import ui.loader.GlideImageLoader;

import utils.PreferencesUtils;

public class F0 extends Fragment implements OnBannerListener {
    Banner banner;
    String propertyCompanyName;
    String propertyLogoUrl;
    ImageView scan_qr;
    /**
     * Passed to startActivityForResult for the scanner and matched again in onActivityResult;
     * results that arrive with any other code are ignored.
     */
    public static final int REQUEST_CODE=111;
    WebView webView;
    TextView titleView;
    String token;
    RelativeLayout rone;
    String cuid;
    String apiServerHost;
    /**
     * Static, so the value stays on the class after this fragment goes away. It is written by
     * netWork1, and netWork2 reads it when it builds the logo address.
     */
    public static String picServerHost;
    String apkServerHost;
    SuperSwipeRefreshLayout refreshLayout;
    ImageView iv_wy;
    AppBarLayout appLayout;

    private String tag = "F0";
    private GridView gridView;
    private GridViewAdapter gridAdapter;
    /**
     * Set to -1 in onCreateView so that the first onResume after a new view skips startTask and
     * only sets 1; every later resume calls startTask. The initial 0 is never checked.
     */
    private int resumeState = 0;

    View rootView;
    /**
     * Filled by netWork0 in server order; the grid's adapter is built from this list, and item
     * clicks index it by position.
     */
    ArrayList<HomeTxItem> cards = new ArrayList<HomeTxItem>();

    public F0() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.f0, container, false);
        // Marks a freshly created view; onResume reads this to skip the page's startTask on the
        // resume that immediately follows creation.
        resumeState = -1;
        webView = rootView.findViewById(R.id.wv);
        // Read once per view creation; MyWebViewClient passes these two values into the page's
        // initFun, so a change stored later is not seen until the view is recreated.
        cuid = PreferencesUtils.getString(getActivity(), "customerUserId");
        token = PreferencesUtils.getString(getActivity(), "token");
        WebSettings settings = webView.getSettings();
        // Required for every loadUrl("javascript:...") call this class makes and for the page to
        // reach the "test" bridge.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放
        settings.setLoadWithOverviewMode(true); // 和setUseWideViewPort(true)一起解决网页自适应问题
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(true);
        settings.setAppCacheEnabled(true);// 开启H5(APPCache)缓存功能
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // The page, its client and the bridge are attached only in this branch; otherwise the
        // WebView stays empty and onViewCreated hides it.
        if (!MainActivity1.isone.equals("one")) {
            webView.loadUrl("file:///android_asset/indexQrcode3.html");
            webView.setWebViewClient(new MyWebViewClient());
            // 页面通过 test.hello() 打开大二维码页面
            webView.addJavascriptInterface(new PageBridge(getActivity()), "test");
        }
        return rootView;

    }

    /**
     * Asks the loaded page to fetch its QR code again by running its getQrcode function; does
     * nothing if called before onCreateView has assigned webView.
     */
    public void refreshWebView() {
        if (webView != null) {
            // Posting runs the script on the view's message queue, so it also works when this is
            // called from a non-UI thread.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:getQrcode()");
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the same mode test as onCreateView; in the other mode no page was loaded, so there
        // is no task to start.
        if (!MainActivity1.isone.equals("one")) {
            if (resumeState == -1) {
                resumeState = 1;
            } else {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Names a function defined by the bundled page; renaming it on either side
                        // breaks the start silently, because loadUrl reports no error.
                        webView.loadUrl("javascript:startTask()");
                    }
                });
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with startTask in onResume, so the page's task runs only while the fragment is
        // resumed, including the first resume, whose start comes from the page itself.
        if (!MainActivity1.isone.equals("one")) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:stoplTask()");
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // banner is assigned in onViewCreated, which runs before onStart, so it is set by the time
        // autoplay starts here.
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only scanner results are handled. A null intent or null extras returns without feedback,
        // and a result type that is neither success nor failure shows nothing.
        if (requestCode == REQUEST_CODE) {
            //判断返回类型
            if (data == null) return;
            Bundle bundle = data.getExtras();
            if (bundle == null) return;
            if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
                String result = bundle.getString(CodeUtils.RESULT_STRING);
                // The decoded text is only shown to the user here; it is not stored or passed on.
                Toast.makeText(getActivity(), "解析结果:" + result, Toast.LENGTH_LONG).show();
            } else if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAILED) {
                Toast.makeText(getActivity(), "解析二维码失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rone = rootView.findViewById(R.id.one);
        iv_wy = rootView.findViewById(R.id.iv_wy);
        titleView = rootView.findViewById(R.id.textView8);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        appLayout = rootView.findViewById(R.id.app_bar);
        scan_qr = rootView.findViewById(R.id.scan_qr);
        scan_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
        //banner
        banner = rootView.findViewById(R.id.banner);
        // The image list is read from ExampleApplication.images at this moment; start() must be
        // the last call in the chain, after all settings.
        banner.setIndicatorGravity(6)//设置指示器位置
                .setImages(ExampleApplication.images)//设置图片集合
                .setImageLoader(new GlideImageLoader())   //设置图片加载器
                .setOnBannerListener(this)//设置点击事件
                .start();            //banner设置方法全部调用完毕时最后调用
        //grideview 设置图片
        gridView = rootView.findViewById(R.id.gridView);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent i = new Intent();
                // position indexes cards directly. This holds because the adapter is built from
                // cards in the same order, one cell per item.
                i.putExtra("id", "" + cards.get(position).getPasserCardId());
                i.setClass(getActivity(), Activity_Txcz.class);
                startActivity(i);
            }
        });
        // The same mode test as onCreateView; this branch disables pull-to-refresh and shows the
        // panel with the two buttons.
        if (MainActivity1.isone.equals("one")) {
            refreshLayout.setEnabled(false);
            refreshLayout.setRefreshing(false);
            webView.setVisibility(View.GONE);
            rone.setVisibility(View.VISIBLE);
            Button dl = rootView.findViewById(R.id.button3);
            dl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    // Finishing the host activity removes this screen from the back stack once
                    // login has opened.
                    getActivity().finish();
                }
            });
            Button zc = rootView.findViewById(R.id.button4);
            zc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(getActivity(), ChangePswActivity.class);
                    i.putExtra("from", "register");
                    startActivity(i);
                    // The extra "from" = "register" is passed so that ChangePswActivity can tell
                    // this entry point apart; the host activity is finished here too.
                    getActivity().finish();

                }
            });
        } else {
            refreshLayout.setEnabled(true);
            webView.setVisibility(View.VISIBLE);
            rone.setVisibility(View.GONE);
            // 仅在 AppBar 完全展开时允许下拉刷新
            appLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // verticalOffset is 0 when the bar is fully expanded and negative while it
                    // collapses, so an offset of -40 turns refresh off until the bar is fully open
                    // again.
                    if (verticalOffset >= 0) {
                        refreshLayout.setEnabled(true);
                    } else {
                        refreshLayout.setEnabled(false);
                    }
                }
            });
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // refreshWebView reloads the page QR; netWork1 leads on to netWork2, so a refresh
                    // reloads every section.
                    refreshWebView();
                    netWork0();
                    netWork1();
                    // The spinner is hidden at once rather than when the requests finish, so data
                    // can arrive after the refresh indicator is already gone.
                    refreshLayout.setRefreshing(false);
                }
            });
            // Initial load. netWork0 and netWork1 run independently, and their responses can come
            // back in either order.
            netWork0();
            netWork1();

        }
    }

    /**
     * Builds one grid cell per card in the same order, so cell index equals card index. Each cell
     * decodes the same txfw drawable and carries the card's building name as its label; an empty
     * list gives an empty grid.
     */
    private ArrayList<ImageItem> getData(ArrayList<HomeTxItem> items) {
        final ArrayList<ImageItem> imageItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.txfw);
            imageItems.add(new ImageItem(bitmap, items.get(i).getBuildingName()));
        }
        return imageItems;
    }

    /**
     * Requests the card list, sending the token header and the customerUserId parameter read from
     * preferences when the call is made, not from the fields. Errors are only logged, and the grid
     * keeps whatever it showed before.
     */
    public void netWork0() {
        OkHttpUtils
                .get()
                .url(NetConstant.HomeTx.HOME_KB)
                .addHeader("token", PreferencesUtils.getString(getActivity(), "token"))
                .addParams("customerUserId", PreferencesUtils.getString(getActivity(), "customerUserId"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("RegisterActivity", e.toString());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A response that arrives after the fragment has detached is dropped,
                        // because getData's getResources and the adapter both need an attached
                        // activity.
                        if (getActivity() == null) return;
                        try {
                            JSONObject job = new JSONObject(response);
                            JSONArray jsr = job.getJSONArray("result");
                            // Cleared once the reply holds a card list, so a refresh replaces the
                            // list instead of appending to it, and a failed reply keeps both the
                            // list and the grid's adapter as they were.
                            cards.clear();
                            for (int i = 0; i < jsr.length(); i++) {
                                JSONObject job1 = jsr.getJSONObject(i);
                                // optString yields an empty string for a missing field, so a card
                                // without a buildingName gets an empty label rather than an
                                // exception.
                                cards.add(new HomeTxItem(job1.optString("passerCardId"), job1.optString("buildingName"), job1.optString("passerTypeName")));
                            }
                            //创建类型为 ArrayList<ImageItem> 的适配器，使用 GridViewAdapter

                            gridAdapter = new GridViewAdapter(getActivity(), R.layout.grid_item_layout, getData(cards));
                            gridView.setAdapter(gridAdapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Fetches the picture, API and APK server hosts without a token. netWork2 runs only after
     * these hosts are stored, so on an error or a reply without "result" the logo and title are
     * not fetched.
     */
    void netWork1() {
        OkHttpUtils
                .get()
                .url(NetConstant.HomeTx.HOME_FWQZZ)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("RegisterActivity", e.toString());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (getActivity() == null) return;
                        try {
                            JSONObject job = new JSONObject(response);
                            JSONObject job1 = job.getJSONObject("result");
                            picServerHost = job1.optString("picServerHost");
                            apiServerHost = job1.optString("apiServerHost");
                            apkServerHost = job1.optString("apkServerHost");
                            System.out.println("增值服务器：" + picServerHost);
                            netWork2();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Exposed to the page under the name "test". hello opens Activity_Bigewm through the enclosing
     * fragment and ignores both its data argument and the stored context.
     */
    class PageBridge {
        private Context mContext;

        public PageBridge(Context context) {
            mContext = context;
        }

        @JavascriptInterface
        public void hello(String data) {

            Intent i = new Intent();
            i.setClass(getActivity(), Activity_Bigewm.class);
            startActivity(i);
        }
    }

    //轮播图
    @Override
    public void OnBannerClick(int position) {
    }

    /**
     * Fetches the property company details. The logo address is plain concatenation: a
     * picServerHost of "h/" and a logo path of "a.png" give "h/a.png", so one of the two parts
     * must supply the separator.
     */
    void netWork2() {
        OkHttpUtils
                .get()
                .url(NetConstant.HomeTx.HOME_WYGS)
                .addHeader("token", PreferencesUtils.getString(getActivity(), "token"))
                .addParams("customerUserId", PreferencesUtils.getString(getActivity(), "customerUserId"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("RegisterActivity", e.toString());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        System.out.println("物业信息：" + response);
                        // The raw response is printed before the attach check, so it is logged
                        // even when it is then discarded.
                        if (getActivity() == null) return;
                        try {
                            JSONObject job = new JSONObject(response);
                            JSONObject job1 = job.getJSONObject("result");
                            propertyCompanyName = job1.optString("propertyCompanyName");
                            propertyLogoUrl = job1.optString("propertyCompanyLogo");
                            // Glide is bound to the current activity, which the check above
                            // ensures is present.
                            Glide.with(getActivity()).load(picServerHost + propertyLogoUrl).into(iv_wy);
                            titleView.setText(propertyCompanyName);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Hands the stored user id and token to the page once the page finishes loading.
     */
    public class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // Each value is wrapped in single quotes; a cuid of 42 and a token of abc give
                    // javascript:initFun('42','abc'). This runs after every finished load,
                    // including reloads.
                    webView.loadUrl("javascript:initFun('" + cuid + "','" + token + "')");
                }
            });
        }


    }
}
