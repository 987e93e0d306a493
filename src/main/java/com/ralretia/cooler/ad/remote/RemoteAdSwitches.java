/*
 * Reads feature switches straight from Firebase Remote Config, so the values reflect whatever that
 * SDK last activated.
 */
package com.ralretia.cooler.ad.remote;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * 远程广告/功能开关（与 RemoteConfigManager 同一份远程配置）
 */
public class RemoteAdSwitches {
    public static final String LOCKER_FUNCTION_KEY = "LockerFunction";

    /**
     * @return 远程锁屏功能开关
     */
    public static boolean isLockerFunctionEnabled() {
        // An unknown key reads as false, which is the SDK's default for a boolean.
        return FirebaseRemoteConfig.getInstance().getBoolean(LOCKER_FUNCTION_KEY);
    }
}
