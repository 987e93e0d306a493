/*
 * Single entry point for reading remote config values, backed by the values that were stored in
 * preferences.
 */
package com.library.remoteconfig;

import com.ralretia.cooler.utils.PreferenceUtils;

/**
 * 远程配置的取值：RemoteConfigManager 拉取后存下的值，没有时为默认值。
 */
public class RemoteConfig {
    private static final RemoteConfig instance = new RemoteConfig();

    public static RemoteConfig getInstance() {
        return instance;
    }

    public String getString(String key, String defaultValue) {
        // Falls back to defaultValue when nothing has been stored under key yet.
        return PreferenceUtils.getValue(key, defaultValue);
    }
}
