package com.library.ad.data.net;

import android.app.Activity;
import android.util.Log;

import ad.device.AnalyticsLogger;

/**
 * desc: 实现 ResponseCallback 的抽象类
 * 继承后实现 onResponse(T) 方法处理请求成功后的数据
 * 可选重写 onCache(T) 处理缓存数据
 * 可选重写 onError(Exception) 处理请求错误，默认记录错误日志
 */
public abstract class AbstractResponseListener<T> implements ResponseCallback<T> {
    private Activity activity;

    @Override
    public void onCache(T response) {
    }

    @Override
    public void onError(Exception e) {
        AnalyticsLogger.log("onError", Log.getStackTraceString(e));
    }
}
