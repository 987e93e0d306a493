/*
 * Lists the string result codes that an ad request can report, split into network, cache and local
 * outcomes; source retention keeps the annotation out of compiled classes.
 */
package com.library.ad.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AdResultCodes {

    // 网络返回请求成功
    String NETWORK_SUCCESS = "network_success";

    // 网络返回请求失败
    String NETWORK_FAILURE = "network_failure";

    // 缓存请求成功
    String CACHE_SUCCESS = "cache_success";

    // 缓存请求失败
    String CACHE_FAILURE = "cache_failure";

    String LOCAL_TIMEOUT = "local_timeout";

    String LOCAL_NO_NETWORK = "local_no_network";

    String CONDITION_FAILURE = "condition_failure";
}
