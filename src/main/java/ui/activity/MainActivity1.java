/*
 * Hosts a three-tab screen whose buttons swap fragments in one container, and wires in push
 * messages and an update check. onCreate copies the "fromx" extra into the static isone, which
 * decides both whether update() runs and whether the tabs are enabled. Push broadcasts reach
 * MessageReceiver through LocalBroadcastManager and are dispatched on the "type" field of their
 * extras JSON. update() posts the installed version code, stores the returned version data in
 * instance fields, then calls builder.check(), whose parser builds its Update from those fields.
 */
package ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import cn.jpush.android.api.JPushInterface;

import android.support.v4.content.LocalBroadcastManager;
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

import ui.fragment.F0;
import ui.fragment.F1;
import ui.fragment.F2;

import utils.PreferencesUtils;

public class MainActivity1 extends AppCompatActivity {
	/**
	 * Index of the fragment now showing; it starts at 0, matching f0 being shown in onCreate.
	 */
	private int currentTabIndex;
	private Button[] mTabs;
	/**
	 * Tab picked by the last click; a view id matching no case keeps the previous value, so
	 * nothing switches.
	 */
	private int index;
	/**
	 * Asked for all together by applyPermission, though only write and camera access are checked
	 * there.
	 */
	private static String[] PERMISSIONS_STORAGE = { "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE" };

	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";

	public static final String KEY_EXTRAS = "extras";

	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";

	private MessageReceiver mMessageReceiver;
	UpdateBuilder builder;
	/**
	 * Static, so the last "fromx" value outlives this activity instance; "one" skips update() and
	 * disables all three tabs.
	 */
	public static String isone = "a";

	F0 f0;
	F1 f1;
	F2 f2;
	private Fragment[] fragments;

	/**
	 * Routes each push type: 1 refreshes f0's web view, 2 calls Activity_Bigewm.ref(), 3 opens
	 * ApplyToPropertyActivity, 4 reloads f1, 5 calls f0.netWork0().
	 */
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
					String extras = intent.getStringExtra(KEY_EXTRAS);

					// optString gives an empty string when "type" is absent, so no branch matches;
					// null or malformed extras throw and land in the empty catch.
					String type = new JSONObject(extras).optString("type");

					if (type.equals("1")) {
						f0.refreshWebView();
					}
					if (type.equals("2")) {
						Activity_Bigewm.ref();
					}
					if (type.equals("3")) {// 3 弹窗申请物业绑定
						Intent i = new Intent();
						i.setClass(MainActivity1.this, ApplyToPropertyActivity.class);
						startActivity(i);
					}
                    // Reloads f1 in two steps, netWork_noRT then netWork, and only when f1 exists.
                    if (type.equals("4")) {
                        if(f1 != null){
                            f1.netWork_noRT();
                            f1.netWork();
                        }
                    }
					if (type.equals("5")) {//消息
                        f0.netWork0();
					}
				}

			} catch (Exception e) {
			}
		}
	}

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(1000);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		// Only broadcasts sent through LocalBroadcastManager in this process arrive here;
		// onDestroy unregisters this same instance.
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}

	private void applyPermission() {
		int writePermission = ActivityCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
		int cameraPermission = ActivityCompat.checkSelfPermission(this, "android.permission.CAMERA");
		// If either checked permission is missing, all three are requested at once with request
		// code 1.
		if (writePermission != PackageManager.PERMISSION_GRANTED || cameraPermission != PackageManager.PERMISSION_GRANTED) {
			// 没有写的权限，去申请写的权限，会弹出对话框
			ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 1);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// isone changes only when the extra is present; otherwise the static value from an earlier
		// launch stays.
		if (getIntent().getStringExtra("fromx") != null)
			isone = getIntent().getStringExtra("fromx");

		// 更新
		if (!isone.equals("one")) {
			update();
		}

		// 底部标题按钮
		initView();
		// tab
		f0 = new F0();
		f1 = new F1();
		f2 = new F2();

		fragments = new Fragment[] { f0, f1, f2 };
		// 添加显示第一个fragment
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, f0).add(R.id.fragment_container, f1).hide(f1).show(f0).commit();

		applyPermission();
		// 极光推送
		JPushInterface.init(getApplicationContext());
		// The alias joins a fixed prefix with the stored customerUserId, sent with sequence number
		// 1.
		JPushInterface.setAlias(getApplicationContext(), 1, "jjs_user_" + PreferencesUtils.getString(MainActivity1.this, "customerUserId"));
		registerMessageReceiver();
		// Created after update() has started; update's parser callback is what calls check() on
		// it.
		builder = UpdateBuilder.create(createNewConfig());
	}

	private UpdateConfig createNewConfig() {
		// The parser ignores httpResponse and builds the Update from verC, verN, updCon, updUrl
		// and md5, which update() fills in before calling builder.check().
		return UpdateConfig.createConfig().setUrl("https://raw.githubusercontent.com/yjfnypeu/UpdatePlugin/master/update.json").setUpdateParser(new UpdateParser() {
			@Override
			public Update parse(String httpResponse) throws Exception {
				Update update = new Update();
				// 此apk包的下载地址
				update.setUpdateUrl(updUrl);
				// 此apk包的版本号
				update.setVersionCode(verC);
				// 此apk包的版本名称
				update.setVersionName(verN);
				// 此apk包的更新内容
				update.setUpdateContent(updCon);
				// 此apk是否需要强制更新
				update.setForced(false);
				// 是否显示忽略此次版本更新按钮
				update.setIgnore(true);
				update.setMd5(md5);
				return update;
			}
		});
	}

	String verN;
	int verC;
	String updCon;
	String updUrl;
	String md5;

	public void update() {
		UpdateManager.setWifiOnly(false);
		UpdateManager.create(this).setUrl(NetConstant.UPDATE.UPDATE).setPostData("code=" + getVersion() + "&type=6").setParser(new IUpdateParser() {
			@Override
			public UpdateInfo parse(String source) throws Exception {
				System.out.println(source);
				try {
					// A missing "result" or any missing key below throws, so builder.check() is
					// skipped; hasUpdate and size are read only for that check.
					JSONObject jo = new JSONObject(source).getJSONObject("result");
					jo.getBoolean("hasUpdate");
					verC = jo.getInt("versionCode");
					verN = jo.getString("versionName");
					updCon = jo.getString("updateContent");
					updUrl = jo.getString("url");
					md5 = jo.getString("md5");
					jo.getInt("size");
					builder.check();
				} catch (Exception e) {
					System.out.println("更新异常：" + e);
				}
				// An empty UpdateInfo is returned in every case; the version data travels through
				// the fields and builder.check() above.
				return new UpdateInfo();
			}
		}).check();
	}

	/**
	 * Returns 0 if the package info can't be read.
	 */
	public int getVersion() {
		int versionCode = 0;
		try {
			// 获取软件版本号，对应AndroidManifest.xml下android:versionCode
			PackageManager manager = getPackageManager();
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 按钮初始化
	 */
	private void initView() {
		mTabs = new Button[3];
		mTabs[0] = findViewById(R.id.btn_conversation);
		mTabs[1] = findViewById(R.id.btn_address_list);
		mTabs[2] = findViewById(R.id.btn_setting);
		// 把第一个tab设为选中状态
		mTabs[0].setSelected(true);
		if (isone.equals("one")) {
			mTabs[0].setEnabled(false);
			mTabs[1].setEnabled(false);
			mTabs[2].setEnabled(false);
		} else {
			mTabs[0].setEnabled(true);
			mTabs[1].setEnabled(true);
			mTabs[2].setEnabled(true);
		}

	}

	/**
	 * button点击事件
	 * 
	 */
	public void onTabClicked(View view) {
		switch (view.getId()) {
		case R.id.btn_conversation:
			index = 0;
			break;
		case R.id.btn_address_list:
			index = 1;
			break;
		case R.id.btn_setting:
			index = 2;
			break;

		}
		// Hides the old fragment instead of replacing it, so each fragment keeps its state across
		// tab switches.
		if (currentTabIndex != index) {
			FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
			trx.hide(fragments[currentTabIndex]);
			if (!fragments[index].isAdded()) {
				trx.add(R.id.fragment_container, fragments[index]);
			}
			trx.show(fragments[index]).commit();
		}
		// Runs even when the same tab is clicked again, which leaves that tab selected.
		mTabs[currentTabIndex].setSelected(false);
		// 把当前tab设为选中状态
		mTabs[index].setSelected(true);
		currentTabIndex = index;
	}

}
