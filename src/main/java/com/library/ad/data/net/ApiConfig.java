/*
 * Holds the string constants for the ad service: two base URLs, the endpoint path segments, and
 * two key names prefixed with ADSDK_.
 */
package com.library.ad.data.net;

public class ApiConfig {
    public static final String devBaseUrl = "http://192.168.36.59:9212/BOSS_AD_SDKPlatform/";
    public static final String baseUrl = "https://api.adsdk.example/BOSS_AD_SDKPlatform/";

    //aid广告位数据
    public static final String adStrategyPath = "adStrategyInfo/";
    //日志上报
    public static final String adLogPath = "adLog/";
    public static final String comPropPath = "comProp/";


    public static final String adStrategyInfoKey = "ADSDK_adStrategyInfo";
    public static final String comPropKey = "ADSDK_comProp";
}
