package com.library.ad.data.net;

/**
 * desc: 请求回调
 */
public interface ResponseCallback<T> {
    /**
     * @param response response 来自网络的请求返回
     */
    void onResponse(T response);

    /**
     * @param response response 请求返回的缓存
     */
    void onCache(T response);

    /**
     * @param error request error
     */
    void onError(Exception error);
}
