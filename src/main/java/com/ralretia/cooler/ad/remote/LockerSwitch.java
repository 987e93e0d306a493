/*
 * Stores the lock-screen feature switch as one int in the "switch" preferences. The value records
 * both who set it (server or user) and whether it is on. Remote config updates the server value
 * through syncRemoteLockerSwitch, but only while no user choice is stored, so the server never
 * overwrites a user's on or off choice.
 */
package com.ralretia.cooler.ad.remote;

import android.content.SharedPreferences;

import com.ralretia.cooler.common.Logger2;
import com.ralretia.cooler.utils.PreferenceUtils;

public class LockerSwitch {
    private static final String LOG_TAG = "switch";

    private static final SharedPreferences LOCKER_PREFS;
    private static final String PREFS_NAME = "switch";

    static {
        LOCKER_PREFS = PreferenceUtils.getPreferences(PREFS_NAME);
    }

    public @interface LockerFunction {
        //服务端关
        int SERVER_OFF = 0;
        //服务端开
        int SERVER_ON = 1;
        //用户关闭
        int USER_OFF = 2;
        //用户开启
        int USER_ON = 3;
    }

    private static final String LOCKER_FUNCTION_SWITCH_KEY = "locker_function";

    /**
     * 远程开关状态，用户手动开关状态 组合的开关
     * 只管获取，不关心原来的数值
     */
    @LockerFunction
    public static int getLockerFunction() {
        // When nothing is stored this reads as SERVER_OFF. Values outside 0 to 3 are returned as
        // stored, with no log line.
        int lockerFunction = PreferenceUtils.readValue(LOCKER_PREFS, LOCKER_FUNCTION_SWITCH_KEY, LockerFunction.SERVER_OFF);
        switch (lockerFunction) {
            case LockerFunction.SERVER_OFF:
                Logger2.logVerbose(LOG_TAG, "锁屏功能开关：服务器关");
                break;
            case LockerFunction.SERVER_ON:
                Logger2.logVerbose(LOG_TAG, "锁屏功能开关：服务器开");
                break;
            case LockerFunction.USER_OFF:
                Logger2.logVerbose(LOG_TAG, "锁屏功能开关：用户关");
                break;
            case LockerFunction.USER_ON:
                Logger2.logVerbose(LOG_TAG, "锁屏功能开关：用户开");
                break;
        }
        return lockerFunction;
    }

    /**
     * @return true:开关开启，false：开关关闭
     */
    public static boolean isLockerEnabled() {
        int lockerFunction = getLockerFunction();
        // Only the two "on" values count. For example, USER_OFF (2) gives false even when the
        // remote switch is on.
        return lockerFunction == LockerFunction.SERVER_ON || lockerFunction == LockerFunction.USER_ON;
    }

    /**
     * @param function =USER_OFF | SERVER_OFF 关闭服务
     *                 =SERVER_ON | USER_ON  开启服务
     */
    public static void setLockerFunction(@LockerFunction int function) {
        // Writes the value as given, with no range check.
        PreferenceUtils.writeValue(LOCKER_PREFS, LOCKER_FUNCTION_SWITCH_KEY, function);
    }

    public static void syncRemoteLockerSwitch() {
        boolean lockerFunctionEnabled = RemoteAdSwitches.isLockerFunctionEnabled();
        int lastState = getLockerFunction();
        Logger2.logVerbose(LOG_TAG, "smart locker 远程开关为：" + lockerFunctionEnabled + ", type: " + lastState);
        //当前为服务器状态时才按远程开关更新
        if (lastState == LockerFunction.SERVER_OFF || lastState == LockerFunction.SERVER_ON) {
            // Reached only from a server state. For example, a stored SERVER_OFF becomes SERVER_ON
            // when the remote switch is on, while a stored USER_OFF is left alone.
            if (lockerFunctionEnabled) {
                LockerSwitch.setLockerFunction(LockerFunction.SERVER_ON);
            } else {
                LockerSwitch.setLockerFunction(LockerFunction.SERVER_OFF);
            }
        }
    }
}
