/*
 * Process-wide Application object that, on startup, sets the static singleton references, opens
 * the SharedPreferences file named by PreferencesUtils.PREFERENCE_NAME, configures an OkHttp
 * client, JPush, a Baidu LocationClient and the ZXing display, and starts tracking live
 * activities. Activity lifecycle callbacks push each created activity onto activityStack and
 * remove it when destroyed, and finishAll and getCurrentActivity then read that stack. Most other
 * methods are typed getters and setters over string keys in that preferences file, while
 * newVersionName, hasNewVersion, updateUrl, cityJson, areaId and areaName live only in memory.
 * Every preference method depends on onCreate having assigned preferences first.
 */
package com.example.jpushdemo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import bean.Role;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.garraro.passand.R;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;
import com.zhy.http.okhttp.OkHttpUtils;

import constant.Const;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import utils.MD5Utils;
import utils.MyLog;
import utils.PreferencesUtils;

public class ExampleApplication extends Application {
    private static final String TAG = "JIGUANG-Example";
    public LocationClient mLocationClient = null;
    public LocationClient getLocationClient() {
        return mLocationClient;
    }
    /**
     * Set to this in onCreate, as is app below, so getMyApp and getApp return the same object once
     * onCreate has run and null before that.
     */
    private static ExampleApplication instance;
    public static ExampleApplication getMyApp() {
        return instance;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        instance=this;
        Logger.d(TAG, "[ExampleApplication] onCreate");
        app=this;
        // preferences must be assigned before any getter or setter below is used, since each one
        // dereferences it directly.
        preferences=getSharedPreferences(PreferencesUtils.PREFERENCE_NAME, Context.MODE_PRIVATE);
        // roles starts empty here, and setRoleList later replaces its contents in place rather
        // than swapping the list, so a reference obtained from getRoleList stays current.
        roles=new ArrayList<Role>();

        // The stack must exist before addActivityLifeCallBack registers callbacks, because those
        // callbacks add to it and remove from it.
        activityStack = new Stack<Activity>();
        addActivityLifeCallBack();

        // Both the connect and read timeouts are 10000 ms, that is 10 seconds; the built client is
        // then handed to OkHttpUtils.initClient.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .build();
        OkHttpUtils.initClient(okHttpClient);


        JPushInterface.setDebugMode(true); 	// 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);     		// 初始化 JPush
        // Arrays.asList returns a fixed-size view of the resource array, so it is copied into a
        // new ArrayList to give images an independent, resizable list.
        String[] qiuNiuImgUrl = getResources().getStringArray(R.array.url);
        List<String> list = Arrays.asList(qiuNiuImgUrl);
        images = new ArrayList<>(list);
        mLocationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        //设置定位模式：高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        //设置返回经纬度坐标类型：bd09ll（百度经纬度坐标）
        option.setCoorType("bd09ll");

        //设置发起定位请求的间隔，单位ms，0代表单次定位
        option.setScanSpan(0);

        //使用gps
        option.setOpenGps(true);

        //当GPS有效时输出GPS结果
        option.setLocationNotify(true);

        //stop的时候杀死定位服务进程
        option.setIgnoreKillProcess(false);

        option.SetIgnoreCacheException(false);

        //WiFi缓存有效期，单位ms
        option.setWifiCacheTimeOut(5 * 60 * 1000);

        //不允许模拟GPS
        option.setEnableSimulateGps(false);

        mLocationClient.setLocOption(option);

        ZXingLibrary.initDisplayOpinion(this);
    }
    public List<Role> roles;

    public static List<?> images = new ArrayList<>();
    private SharedPreferences preferences;

    public static ExampleApplication app;
    public Stack<Activity> activityStack;
    public static ExampleApplication getApp(){
        return app;
    }
    /**
     * Only onActivityCreated and onActivityDestroyed do anything. Together they keep activityStack
     * holding the activities that have been created and not yet destroyed, in creation order, so
     * the stack reflects when each activity was created rather than which one is in front.
     */
    private void addActivityLifeCallBack(){
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity,
                                                    Bundle outState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removing an activity that is no longer in the stack, as after finishAll has
                // cleared it, leaves the stack unchanged.
                activityStack.remove(activity);
                MyLog.log(TAG, "onActivityDestroyed->activityStack:"
                        + activityStack.size());
            }

            @Override
            public void onActivityCreated(Activity activity,
                                          Bundle savedInstanceState) {
                activityStack.add(activity);
                MyLog.log(TAG, "onActivityCreated->activityStack:"
                        + activityStack.size());
            }
        });
    }
    /**
     * 结束所有Activity
     */
    public void finishAll(){
        // finish only requests destruction, so the destroyed callbacks that remove entries arrive
        // later and do not shift indices during this loop; clear then empties the stack at once.
        for(int i = 0; i < activityStack.size(); i++){
            if(null != activityStack.get(i)){
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 获取当前Activity的名字
     */
    public String getCurrentActivityName(Activity activity) {
        // Relies on the default Object.toString form package.ClassName@hash: for
        // com.example.MainActivity@1a2b, the text between the last dot and the @ is MainActivity.
        // A toString result without an @ makes indexOf return -1, and substring then throws.
        String name = activity.toString();
        name = name.substring(name.lastIndexOf(".")+1, name.indexOf("@"));
        return name;
    }
    public Activity getCurrentActivity() {
        Activity activity = null;
        // lastElement is the most recently created activity that has not been destroyed; with an
        // empty stack the method returns null.
        if (activityStack.size() > 0) {
            MyLog.log(TAG, "getCurrentActivity!=NULL");
            activity = activityStack.lastElement();
        } else {
            MyLog.log(TAG, "getCurrentActivity==NULL");
        }
        return activity;
    }
    public String getCompanyId(){
        return preferences.getString("companyid","");
    }
    public String getUsername(){
        return preferences.getString("username","");
    }
    public void setUsername(String username){
        SharedPreferences.Editor editor=preferences.edit();
        editor.putString("username", username);
        // apply updates the in-memory preferences immediately and writes to disk asynchronously,
        // so a following getter sees the new value at once.
        editor.apply();
    }
    public String getPsw(){
        return preferences.getString("psw","");
    }
    public void setPsw(String psw){
        SharedPreferences.Editor editor=preferences.edit();
        editor.putString("psw", psw);
        editor.apply();
    }
    public String getPhoneNum(){
        return preferences.getString("phoneNum","");
    }
    public void setPhoneNum(String phoneNum){
        SharedPreferences.Editor editor=preferences.edit();
        editor.putString("phoneNum", phoneNum);
        editor.apply();
    }
    public void setIsSound(boolean IsSound){
        MyLog.log(TAG, "setIsSound:"+IsSound);
        SharedPreferences.Editor editor=preferences.edit();
        editor.putBoolean("IsSound", IsSound);
        editor.apply();
    }
    public boolean getIsSound(){
        return preferences.getBoolean("IsSound",false);
    }
    public void setIsVibr(boolean IsVibr){
        MyLog.log(TAG, "setIsVibr:"+IsVibr);
        SharedPreferences.Editor editor=preferences.edit();
        editor.putBoolean("IsVibr", IsVibr);
        editor.apply();
    }
    public boolean getIsVibr(){
        return preferences.getBoolean("IsVibr",false);
    }
    public void setToken(String token){
        MyLog.log(TAG, "存储了token");
        SharedPreferences.Editor editor=preferences.edit();
        editor.putString("token", token);
        editor.apply();
    }
    public String getToken(){
        return preferences.getString("token","");
    }

    /**
     * Concatenates username, identity, createTime and Const.hmac in that order with no separator,
     * and returns MD5Utils.getMD5 of the result. For inputs a, b and c the hashed text is abc
     * followed by Const.hmac, so changing the order changes every sign.
     */
    public String getSign(String username,String identity,String createTime){
        String sign=username+identity+createTime+ Const.hmac;
        return MD5Utils.getMD5(sign);
    }


    public void setUserId(String userId){
        MyLog.log(TAG, "存储了userId:"+userId);
        SharedPreferences.Editor editor=preferences.edit();
        editor.putString("userId", userId);
        editor.apply();
    }
    public String getStoredUserId(){
        // When no userId has been stored this returns the string 6, not an empty string like the
        // other getters.
        return preferences.getString("userId","6");
    }
    public void setRoleList(List<Role> roleList){
        // The list is cleared first, so a null or empty argument empties roles; in that case the
        // stored RoleId is left as it was, and otherwise it becomes the id of the first role in
        // the list.
        this.roles.clear();
        if(roleList!=null){
            this.roles.addAll(roleList);
        }
        if(roleList!=null&&roleList.size()>0){
            setRoleId(roleList.get(0).getRoleId());
        }
    }
    public List<Role> getRoleList(){
        return roles;
    }
    public void setHeadPic(String headPic){
        MyLog.log(TAG, "存储了headPic:"+headPic);
        SharedPreferences.Editor editor=preferences.edit();
        editor.putString("headPic", headPic);
        editor.apply();
    }
    public String getHeadPic(){
        return preferences.getString("headPic","");
    }
    public void setEmail(String email){
        MyLog.log(TAG, "存储了email:"+email);
        SharedPreferences.Editor editor=preferences.edit();
        editor.putString("email", email);
        editor.apply();
    }
    public String getEmail(){
        return preferences.getString("email","");
    }
    public void setRealName(String realName){
        MyLog.log(TAG, "存储了realName:"+realName);
        SharedPreferences.Editor editor=preferences.edit();
        editor.putString("realName", realName);
        editor.apply();
    }
    public String getRealName(){
        return preferences.getString("realName","");
    }
    public void setRoleId(int roleid){
        MyLog.log(TAG, "setRoleId"+roleid);
        SharedPreferences.Editor editor=preferences.edit();
        editor.putInt("RoleId", roleid);
        editor.apply();
    }
    public int getRoleId(){
        // Reads the preference twice, once for the log and once for the return value; -1 is
        // returned when no role id has been stored.
        MyLog.log(TAG, "getRoleId"+preferences.getInt("RoleId", -1));
        return  preferences.getInt("RoleId", -1);
    }
    public void setPicServerHost(String picServerHost){
        SharedPreferences.Editor editor=preferences.edit();
        editor.putString("picServerHost", picServerHost);
        editor.apply();
    }
    //存放了图片服务器地址
    public String getPicServerHost(){
        return  preferences.getString("picServerHost", "");
    }
    public void setApiServerHost(String apiServerHost){
        SharedPreferences.Editor editor=preferences.edit();
        editor.putString("apiServerHost", apiServerHost);
        editor.apply();
    }
    //存放了接口服务器地址
    public String getApiServerHost(){
        return  preferences.getString("apiServerHost", "");
    }
    public void setApkServerHost(String apkServerHost){
        SharedPreferences.Editor editor=preferences.edit();
        editor.putString("ApkServerHost", apkServerHost);
        editor.apply();
    }
    //存放了更新地址
    public String getApkServerHost(){
        return  preferences.getString("ApkServerHost", "");
    }
    public void setIsFirstUse(boolean b){
        SharedPreferences.Editor editor=preferences.edit();
        editor.putBoolean("isFirstUse", b);
        editor.apply();
    }
    public boolean getIsFirstUse(){
        // Defaults to true, so a fresh install reports first use until setIsFirstUse(false) is
        // called.
        return  preferences.getBoolean("isFirstUse", true);
    }
    /**
     * Unlike the preference-backed values, this and the other plain fields below are kept only in
     * memory and start empty or false whenever a new process creates this object.
     */
    private String newVersionName="";
    public String getNewVersionName() {
        return newVersionName;
    }
    public void setNewVersionName(String newVersionName) {
        this.newVersionName = newVersionName;
    }

    private boolean hasNewVersion=false;
    public boolean isHasNewVersion() {
        return hasNewVersion;
    }
    public void setHasNewVersion(boolean hasNewVersion) {
        this.hasNewVersion = hasNewVersion;
    }
    public String getUpdateMsg(){
        // updateMsg is persisted in preferences while updateUrl and newVersionName are not, so
        // after a restart the message survives but the URL and version name are empty again.
        return  preferences.getString("updateMsg", "");
    }
    public void setUpdateMsg(String updateMsg){
        SharedPreferences.Editor editor=preferences.edit();
        editor.putString("updateMsg", updateMsg);
        editor.apply();
    }
    private String updateUrl="";
    public String getUpdateUrl() {
        return updateUrl;
    }
    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }
    private String cityJson="";
    public String getCityJson() {
        return cityJson;
    }
    public void setCityJson(String cityJson) {
        this.cityJson = cityJson;
    }
    private String areaId="";
    public String getAreaId() {
        return areaId;
    }
    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }
    private String areaName="";
    public String getAreaName() {
        return areaName;
    }
    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
