/*
 * Builds the log-report request for the adLog path. It carries an action string and di, which is
 * filled once at construction from app, device and preference values. Each value is URL-encoded
 * before joining, so a colon inside a value becomes %3A and cannot be mistaken for a field
 * separator.
 */
package com.library.ad.data.net.request;

import android.app.Application;

import java.net.URLEncoder;
import java.util.ArrayList;

import app.adrequest.AdRequest;

import ad.device.AdPreferences;
import ad.device.DeviceUtils;

import com.library.ad.AdManager;
import com.library.ad.data.net.ApiConfig;

/**
 * desc:
 * di	String	设备信息，各项以 ":" 分隔
 */
public class LogReportReq extends AdRequest {
    public String act;
    public String di;

    public LogReportReq(String act) {
        super(ApiConfig.adLogPath,"");
        this.act = act;
        di = buildInfo();
    }

    private String buildInfo() {
        Application application = AdManager.getApplication();
        ArrayList<Object> baseInfoList = new ArrayList<>();
        baseInfoList.add(DeviceUtils.getAndroidId());
        baseInfoList.add(AdManager.launchTime);
        baseInfoList.add(AdManager.getApplication().getPackageName());
        baseInfoList.add(DeviceUtils.getVersionName());
        baseInfoList.add(DeviceUtils.getVersionCode());
        baseInfoList.add(DeviceUtils.getSdkVersionName());
        baseInfoList.add(DeviceUtils.getSdkVersionCode());
        baseInfoList.add(DeviceUtils.getOsVersion());
        baseInfoList.add(DeviceUtils.getDeviceModel());
        baseInfoList.add(DeviceUtils.getCountryCode());
        // The stored flag defaults to true when absent; true gives 0 and false gives 1, so a user
        // with no stored flag is reported as new.
        baseInfoList.add(AdPreferences.getDefaultInstance().getBooleanOrDefault("key_is_new_user", true) ? 0 : 1);//是否新用户 0是新用户
        baseInfoList.add(DeviceUtils.getAdvertisingId(application));
        baseInfoList.add(DeviceUtils.getChannel(application));
        baseInfoList.add(DeviceUtils.getSubChannel(application));
        baseInfoList.add(DeviceUtils.getEmptyString());
        baseInfoList.add(AdManager.appKey);
        baseInfoList.add("1");
        baseInfoList.add(DeviceUtils.getNetworkTypeName());

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < baseInfoList.size(); i++) {
            // String.valueOf turns a null value into the text "null". Values "a b" and "x:y"
            // encode and join to "a+b:x%3Ay".
            sb.append(URLEncoder.encode(String.valueOf(baseInfoList.get(i))));
            // The colon goes only between fields, so the 18 values added above yield 17 separators
            // and no trailing colon.
            if(i < baseInfoList.size()-1){
                sb.append(":");
            }
        }
       return sb.toString();
    }
}
