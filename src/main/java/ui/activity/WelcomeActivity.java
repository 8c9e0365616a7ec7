/*
 * Splash screen that waits one second, then routes to the guide on first launch or to login
 * afterwards. onCreate stores the preferences in a static field and schedules a single TimerTask.
 * That task reads the isFirstLoad flag, starts the next screen and finishes this one. The static
 * setIsFirstLoad uses that field, so it works only after onCreate has assigned it.
 */
package ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.garraro.passand.R;

import java.util.Timer;
import java.util.TimerTask;

import utils.DecorViewUtil;

public class WelcomeActivity extends Activity {
    private String tag = "WelcomeActivity";
    private static SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private Timer timer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 处理再按返回键时重新创建activity
         */
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        /**
         * 设置状态栏透明
         */
        DecorViewUtil.setDecTransparent(this);
        setContentView(R.layout.activity_welcome);
        preferences = getSharedPreferences("check",MODE_PRIVATE);
        editor = preferences.edit();

        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                boolean isFirstLoad = preferences.getBoolean("isFirstLoad",true);
                if(isFirstLoad){
                    //如果是第一次，就跳转到GuideActivity，并且将isFirstLoad设置成false，下次就不进入if了
                    startActivity(new Intent(WelcomeActivity.this,GuideActivity.class));
                    finish();
                    // The flag defaults to true when never written; storing false here sends every
                    // later launch down the else branch.
                    setIsFirstLoad(false);
                }else {
                    //如果不是第一次，就跳转到LoginActivity
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "welcom");
                    intent.putExtras(bundle);
                    intent.setClass(WelcomeActivity.this,LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        };
        timer.schedule(timerTask, 1000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving before the second is up cancels the pending jump.
        if (timer != null) timer.cancel();
    }

    public static void setIsFirstLoad(boolean isFirstLoad){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isFirstLoad",isFirstLoad);
        editor.apply();
    }
}
