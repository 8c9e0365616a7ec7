// Stand-in for the Baidu location SDK: how a location is asked for; the mode and GPS switch choose the providers.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    boolean openGps;
    private boolean isNeedAddress;
    private String coorType;
    private int scanSpan;
    private boolean locationNotify;
    private boolean ignoreKillProcess;
    private boolean ignoreCacheException;
    private int wifiCacheTimeOut;
    private boolean enableSimulateGps;

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    public void setOpenGps(boolean open) {
        openGps = open;
    }

    public void setIsNeedAddress(boolean needAddress) {
        isNeedAddress = needAddress;
    }

    public void setCoorType(String type) {
        coorType = type;
    }

    public void setScanSpan(int span) {
        scanSpan = span;
    }

    public void setLocationNotify(boolean notify) {
        locationNotify = notify;
    }

    public void setIgnoreKillProcess(boolean ignore) {
        ignoreKillProcess = ignore;
    }

    public void SetIgnoreCacheException(boolean ignore) {
        ignoreCacheException = ignore;
    }

    public void setWifiCacheTimeOut(int timeOut) {
        wifiCacheTimeOut = timeOut;
    }

    public void setEnableSimulateGps(boolean enable) {
        enableSimulateGps = enable;
    }
}
