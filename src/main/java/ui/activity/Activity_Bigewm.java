/*
 * Full-brightness screen that shows the user's pass code from a local HTML page in a WebView.
 * After the page loads, its initFun is called with the stored user id and token. Later lifecycle
 * calls drive the page's script, calling startTask on resume and stoplTask on pause, and the
 * static ref asks it for a new code. The WebView is held in a static field so ref can reach the
 * open screen from elsewhere, and onDestroy releases it.
 */
package ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.garraro.passand.R;

import utils.PreferencesUtils;

public class Activity_Bigewm extends AppCompatActivity {
    private String tag = "Activity_Bigewm";
    /**
     * Static so ref can be called without an Activity instance; it points at the WebView of the
     * most recently created screen.
     */
    static WebView wv;
    ImageView back;
    TextView tvTitle;
    TextView tvUsage;
    String cuid;
    String token;
    private int resumeState=0;//首次onResume时不刷新

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bigewm);



        //调整亮度为最大
        WindowManager.LayoutParams params=getWindow().getAttributes();
        // Overrides the brightness only for this window, so it reverts when the screen closes.
        params.screenBrightness=WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        getWindow().setAttributes(params);

        wv=findViewById(R.id.wv_big);
        // Marks the onResume that directly follows onCreate, which must skip startTask because the
        // page is still loading then.
        resumeState=-1;

        //获取相关数据
        cuid= PreferencesUtils.getString(this,"customerUserId");
        token=PreferencesUtils.getString(this,"token");

        WebSettings webSettings = wv.getSettings();

        // 如果访问的页面中有Javascript，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 不支持缩放
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(true);
        //支持缓存
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // 默认缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        wv.loadUrl("file:///android_asset/qrcode.html");
        wv.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Posting defers the JavaScript call to the view's message queue instead of
                // running it inside the callback.
                wv.post(new Runnable() {
                    @Override
                    public void run() {
                        wv.loadUrl("javascript:initFun('"+cuid+"','"+token+"')");
                    }
                });
            }
        });

        tvTitle=findViewById(R.id.tv_title);
        tvTitle.setText("通行码");

        tvUsage=findViewById(R.id.tv_usage);
        tvUsage.setVisibility(View.GONE);

        back=findViewById(R.id.top_iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(resumeState==-1){
            resumeState=1;
        }else{
            // Copied to a final local so the Runnable can use it, since the static field can be
            // changed or cleared before the Runnable runs.
            final WebView page=wv;
            page.post(new Runnable() {
                @Override
                public void run() {
                    page.loadUrl("javascript:startTask()");
                }
            });
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        final WebView page=wv;
        page.post(new Runnable() {
            @Override
            public void run() {
                // Called on every pause, so the page's task stops whenever the screen leaves the
                // foreground, and onResume restarts it.
                page.loadUrl("javascript:stoplTask()");
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets go of this screen's WebView, unless a newer screen has already replaced it.
        if (wv == findViewById(R.id.wv_big)) wv = null;
    }

    /**
     * Asks the page for a fresh code. Does nothing while no open screen holds the WebView.
     */
    public static void ref(){
        if(wv!=null){
            wv.post(new Runnable() {
                @Override
                public void run() {
                    wv.loadUrl("javascript:getQrcode()");
                }
            });
        }

    }
}
