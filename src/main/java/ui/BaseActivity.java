/*
 * Base for screens that draw under a transparent status bar with the action bar hidden. onCreate
 * sets that up and caches the application object, and subclasses supply the four abstract hooks
 * for the top bar, views, data and dialogs. setTopPadding undoes the overlap for one view by
 * padding it down by the status bar height. The two RecyclerView helpers attach a linear layout
 * manager in either direction.
 */
package ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.example.jpushdemo.ExampleApplication;
import com.garraro.passand.R;

/**
 * Activity基类，集合封装了所有Activity的通用方法
 *
 */
public abstract class BaseActivity extends AppCompatActivity{

    /**
     * Filled in onCreate, so it is null until super.onCreate has run in a subclass.
     */
    public ExampleApplication application;


    private String tag = "BaseActivity";
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        View decorView = getWindow().getDecorView();
        // Together these flags let the content extend under the status bar while keeping the
        // layout stable when system bars change; setTopPadding is the counterpart that moves a
        // header back into view.
        int option =  View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

        decorView.setSystemUiVisibility(option);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        ActionBar abr = getSupportActionBar();
        abr.hide();
        application = ExampleApplication.getApp();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Pads only the top edge, by the status bar height, and paints that area with bg5, so a view
     * placed at the very top is not hidden behind the transparent status bar.
     */
    public void setTopPadding(View view){
        view.setPadding(0,PhoneUtil.getStatusBarHeight(),0,0);
        view.setBackgroundColor(ContextCompat.getColor(this, R.color.bg5));
    }
    /**
     * 初始化顶部视图
     */
    public abstract void initTop();
    /**
     * 初始化View
     */
    public abstract void initView();
    /**
     * 初始化数据
     */
    public abstract void initData();
    /**
     * 统一弹dialog框方法
     *
     * @param title
     *            标题
     * @param msg
     *            内容
     * @param positiveButton
     *            确认按钮内容
     * @param negativeButton
     *            取消按钮内容
     * @param positiveClick
     *            确认按钮监听
     */
    public abstract void showDialog(String title, String msg, String positiveButton, String negativeButton, DialogInterface.OnClickListener positiveClick);

    //设置线性垂直滚动
    public void setVerticalManager(RecyclerView rcv){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcv.setLayoutManager(layoutManager);
    }
    //设置线性水平滚动
    public void setHorizontalManager(RecyclerView rcv){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcv.setLayoutManager(layoutManager);
    }

    public int getNavigationBarHeight() {
        Resources resources = this.getResources();
        // Looks up the platform's own dimension by name in the "android" package, since it is not
        // exposed as a public R constant.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        //获取NavigationBar的高度
        int height = resources.getDimensionPixelSize(resourceId);
        Log.v("navigation bar>>>", "height:" + height);
        return height;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
