/*
 * Fixed promotion settings read by SelfAdManager and SelfAdStorage.
 */
package com.ralretia.cooler.ad.self;

/**自我推广的 广告配置
 */
class SelfAdSettings {
    //48小时
    public static final long INTERVAL_MS = 24 * 60 * 60 * 1000 * 2;

    //包名数量必须与ENABLED_FLAGS一致，且只能为1个或2个
    public static final String[] PACKAGE_NAMES = new String[]{
            "com.ralretia.wifi",
            "com.number.puzzle.game.make9"
    };
    /**
     * A true flag makes initConfig reset that package's stored counts.
     */
    public static final boolean[] ENABLED_FLAGS = {false, false};

}
