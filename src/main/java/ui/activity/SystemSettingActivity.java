/*
 * Shows a settings screen with back, about, clear-cache and update rows, all routed through one
 * onClick switch. On creation it wires the views, starts a server version check through
 * UpdateManager whose parser copies the server's update data into fields, and labels the installed
 * version name. Tapping the update row builds an UpdateBuilder whose parser ignores its own
 * download and returns an Update built from those stored fields. That row therefore reflects
 * server data only after the earlier check has been parsed. The clear-cache row empties the cache
 * and then re-reads its size into the label.
 */
package ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jpushdemo.ExampleApplication;
import com.garraro.passand.R;

import constant.NetConstant;

import ezy.boost.update.IUpdateParser;
import ezy.boost.update.UpdateInfo;
import ezy.boost.update.UpdateManager;

import org.json.JSONObject;
import org.lzh.framework.updatepluginlib.UpdateBuilder;
import org.lzh.framework.updatepluginlib.UpdateConfig;
import org.lzh.framework.updatepluginlib.base.UpdateParser;
import org.lzh.framework.updatepluginlib.model.Update;

import utils.ClearCacheUtil;
import utils.ToastUtils;

public class SystemSettingActivity extends Activity implements View.OnClickListener{

    private ImageView ivBack;
    private LinearLayout layoutAbout;
    private LinearLayout layoutClearCache;
    private TextView tvCache;
    private LinearLayout layoutUpd;
    /**
     * Written from the update() parser callback and read in onClick; it stays false until a
     * response with result.hasUpdate true is parsed.
     */
    boolean hasUpdate;
    TextView tvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_system_setting);
        initTop();
        initView();
        // Starts an asynchronous check whose parser fills hasUpdate, verC, verN, updCon, updUrl and
        // md5. Until that response is parsed, those fields keep their defaults (false, 0, null).
        update();
        // tvVersion is looked up in initView(), so this line must stay after it. If the version name
        // lookup fails, the label shows just "v".
        tvVersion.setText("v"+getVersionName());
    }

    /**
     * Fills the shared title bar: stores the back arrow for initView() to register, sets the title
     * and hides the usage label while keeping its layout space (INVISIBLE, not GONE).
     */
    private void initTop() {
        ivBack = findViewById(R.id.iv_left);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvUse = findViewById(R.id.tv_usage);
        tvTitle.setText("系统设置");
        tvUse.setVisibility(View.INVISIBLE);
    }

    private void initView(){
        //关于
        layoutAbout = findViewById(R.id.layout_about);
        //清除缓存
        layoutClearCache = findViewById(R.id.layout_clear);
        tvCache = findViewById(R.id.tv_cache);
        //更新
        layoutUpd = findViewById(R.id.layout_update);
        tvVersion = findViewById(R.id.ver);

        // The cache size is read once on open; if getTotalCacheSize throws, the exception is
        // printed and the label keeps its layout text.
        try {
            tvCache.setText(ClearCacheUtil.getTotalCacheSize(ExampleApplication.app));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // All four listeners point at this activity; ivBack comes from initTop(), which onCreate
        // must call first or this line hits a null view.
        ivBack.setOnClickListener(this);
        layoutAbout.setOnClickListener(this);
        layoutClearCache.setOnClickListener(this);
        layoutUpd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                finish();
                break;
            case R.id.layout_about:
                startActivity(new Intent(this,AboutActivity.class));
                break;
            case R.id.layout_clear:
                // Clearing comes first so the size recomputed below shows what is left, not the
                // old total.
                ClearCacheUtil.clearAllCache(ExampleApplication.app);
                ToastUtils.showShortToast(getApplicationContext(),"清理完成");
                //重新设置
                try {
                    tvCache.setText(ClearCacheUtil.getTotalCacheSize(ExampleApplication.app));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.layout_update:
                // hasUpdate only becomes true once the update() response has "hasUpdate" set. The check
                // below runs either way.
                if (!hasUpdate) {
                    Toast.makeText(this, "已经是最新版本", Toast.LENGTH_SHORT).show();
                }
                // A fresh config and builder are made on each tap, replacing the builder from any
                // earlier tap.
                builder = UpdateBuilder.create(createNewConfig());
                builder.check();
                break;
        }
    }
    UpdateBuilder builder;
    /**
     * Checksum text from the server's result object, copied into the Update built by
     * createNewConfig(); null until update() parses a response.
     */
    String md5;
    /**
     * The parser never reads httpResponse. It returns an Update assembled from updUrl, verC, verN,
     * updCon and md5, marked not forced and ignorable. If update() has not parsed yet, that Update
     * carries version code 0 and null strings.
     */
    private UpdateConfig createNewConfig() {
        return UpdateConfig.createConfig()
                .setUrl("https://raw.githubusercontent.com/yjfnypeu/UpdatePlugin/master/update.json")
                .setUpdateParser(new UpdateParser() {
                    @Override
                    public Update parse(String httpResponse) throws Exception {
                        Update versionEntity = new Update();
                        versionEntity.setUpdateUrl(updUrl);
                        versionEntity.setVersionCode(verC);
                        versionEntity.setVersionName(verN);
                        versionEntity.setUpdateContent(updCon);
                        versionEntity.setForced(false);
                        versionEntity.setIgnore(true);
                        versionEntity.setMd5(md5);
                        return versionEntity;
                    }
                });
    }

    String updCon;
    String updUrl;
    /**
     * Posts the installed version code with type 6 to the update endpoint on any network, since
     * Wi-Fi only is turned off. The parser assigns hasUpdate, verC, verN, updCon, updUrl and md5
     * in that order. A missing key throws into the catch, so fields before it take new values and
     * later ones keep their previous values. It always returns an empty UpdateInfo; the parsed
     * data reaches the user only through createNewConfig().
     */
    public void update() {
        UpdateManager.setWifiOnly(false);
        UpdateManager.create(this)
                .setUrl(NetConstant.UPDATE.UPDATE)
                .setPostData("code="+getVersion()+"&type=6")
                .setParser(new IUpdateParser() {
                    @Override
                    public UpdateInfo parse(String source) throws Exception {
                        System.out.println(source);
                        try {
                            JSONObject jo = new JSONObject(source);
                            jo = jo.getJSONObject("result");
                            hasUpdate = jo.getBoolean("hasUpdate");
                            verC = jo.getInt("versionCode");
                            verN = jo.getString("versionName");
                            updCon = jo.getString("updateContent");
                            updUrl = jo.getString("url");
                            md5 = jo.getString("md5");
                            jo.getInt("size");
                        } catch (Exception e) {
                            System.out.println("更新异常："+e);
                        }

                        return new UpdateInfo();
                    }
                })
                .check();
    }

    /**
     * Version code and name from the last parsed update response; 0 and null until one arrives.
     */
    int verC;
    String verN;
    /**
     * Reads versionCode from PackageManager for this package; if the lookup throws, 0 is returned
     * and posted as "code=0".
     */
    public int getVersion() {
        int versionCode = 0;
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }
    /** 获取当前客户端版本名 */
    public  String getVersionName()  {
        // Same lookup as getVersion() but returns versionName; the empty default is what a failed
        // lookup returns.
        String versionName = "";
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;

    }
}
