/*
 * Drives a persisted sequence of at most two promotion popups. initConfig seeds per-package
 * records and resets the state to SHOULD_FIRST_SHOW. advanceShowState then moves the state to
 * FIRST_SHOWN, and later to SHOULD_SECOND_SHOW once INTERVAL_MS has passed since the first show.
 * shouldShowSelfAd checks the state and network connectivity, and showSelfAd picks a package,
 * shows the dialog and records the new state and counts. With one configured package it is shown
 * twice; with two, each is shown once, the first package first.
 */
package com.ralretia.cooler.ad.self;

import android.app.Activity;
import android.os.Build;

import com.ralretia.cooler.ad.self.SelfAdStorage.SelfAdRecord;
import com.ralretia.cooler.app.CoolerMasterApplication;
import com.ralretia.cooler.common.CommonUtils;
import com.ralretia.cooler.common.Logger2;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 自我推广的管理器，管理广告的展示状态
 */
public class SelfAdManager {

    public static final String LOG_TAG = "SelfAd";

    /**
     * 推进展示状态
     */
    public static void advanceShowState() {
        @SelfAdState int state = SelfAdStorage.getAdState();
        switch (state) {
            case SelfAdState.STATE_SHOULD_FIRST_SHOW:
                Logger2.logVerbose(LOG_TAG, "Self_AD状态设置为:SHOULD_FIRST_SHOW");
                SelfAdStorage.saveAdState(SelfAdState.STATE_FIRST_SHOWN);
                break;
            case SelfAdState.STATE_FIRST_SHOWN:
                break;
            case SelfAdState.STATE_WAITING_SECOND:
//                判断 首次时间 是不是超过48小时
                long firstShowTime = SelfAdStorage.getFirstShowTime();
                // With a stored first-show time of 0, any current clock already exceeds the
                // interval. A clock set back before the first show gives a negative value, so the
                // state keeps waiting.
                long milli = System.currentTimeMillis() - firstShowTime;
                if (milli > SelfAdSettings.INTERVAL_MS) {
                    Logger2.logVerbose(LOG_TAG, "Self_AD状态设置为:SHOULD_SECOND_SHOW");
                    SelfAdStorage.saveAdState(SelfAdState.STATE_SHOULD_SECOND_SHOW);
                }
                break;
            case SelfAdState.STATE_SHOULD_SECOND_SHOW:
                break;
            case SelfAdState.STATE_FINISHED:
                //全部显示完毕
                break;
            default:
                break;
        }
    }


    /**
     * 能不能显示 自我推广
     */
    public static boolean shouldShowSelfAd() {
        @SelfAdState int state = SelfAdStorage.getAdState();
        Logger2.logVerbose(LOG_TAG, "检查当前Self_AD状态:" + state);

        // Both conditions must hold; states 0, 2 and 4 return false even when the device is
        // online.
        return (state == SelfAdState.STATE_FIRST_SHOWN || state == SelfAdState.STATE_SHOULD_SECOND_SHOW)
                && CommonUtils.isNetworkConnected(CoolerMasterApplication.getInstance());
    }


    /**
     * 显示本广告（如需要则显示）
     * 是否可以显示由调用方确定
     */
    @SuppressWarnings("all")
    public static boolean showSelfAd(final Activity activity) {
        boolean showing = false;
        //获取当前的状态
        @SelfAdState int state = SelfAdStorage.getAdState();
        //获取配置的包名
        final String[] packageNames = SelfAdStorage.getInitConfig();
        // One package gets two shows and two packages get one each. This value is also the
        // maxCount that recordAdShow writes.
        int showTimes = packageNames.length == 1 ? 2 : 1;
        switch (state) {
            case SelfAdState.STATE_FIRST_SHOWN:
                if (packageNames.length == 1) {
                    String pkgToShow = packageNames[0];
                    // An installed or unsupported package ends the sequence at once, and its
                    // record is marked fully shown (2 of 2).
                    if (!isPackageInstalled(pkgToShow) && isSdkSupported(pkgToShow)) {
                        showing = showAdByShowCount(activity, showTimes, pkgToShow);
                    } else {
                        Logger2.logVerbose(LOG_TAG, pkgToShow + "已安装或Sdk版本过低,不再显示推广弹窗");
                        recordAdShow(SelfAdState.STATE_FINISHED, showTimes, showTimes, pkgToShow);
                    }
                } else {
                    String firstPkg = packageNames[0];
                    String secondPkg = packageNames[1];
                    if (!isPackageInstalled(firstPkg) && isSdkSupported(firstPkg)) {
                        showing = tryShowPopup(activity, firstPkg, showTimes, false);
                        if (!showing) {
                            // Reached when the first package's record is missing or already at its
                            // maximum, so the second package is tried straight away.
                            showing = showFallbackAd(activity, showTimes, firstPkg, secondPkg);
                        }
                    } else {
                        showing = showFallbackAd(activity, showTimes, firstPkg, secondPkg);
                    }
                }
                break;
            // Every state other than FIRST_SHOWN lands here, including SHOULD_SECOND_SHOW; whether
            // a show is due is left to the caller. With two packages, packageNames[1] is the one
            // shown.
            default:
                String pkgToShow;
                if (packageNames.length == 1) {
                    pkgToShow = packageNames[0];
                } else {
                    pkgToShow = packageNames[1];
                }
                if (!isPackageInstalled(pkgToShow) && isSdkSupported(pkgToShow)) {
                    showing = tryShowPopup(activity, pkgToShow, showTimes, true);
                } else {
                    recordAdShow(SelfAdState.STATE_FINISHED, showTimes, showTimes, pkgToShow);
                }
                break;

        }
        return showing;
    }

    /**
     * 只配置了一个包名时，按已展示次数显示PopUp
     * 传入每次展示的最大值  packageName 当前的包名
     */
    private static boolean showAdByShowCount(Activity activity, int maxShowCount, String packageName) {
        boolean showing = false;
        // A missing record returns false without changing the state or any counts.
        SelfAdStorage.SelfAdRecord findAdRecord = SelfAdStorage.findAdRecord(packageName);
        if (findAdRecord == null) {
            return false;
        }
        // Only called with maxShowCount 2. A count of 0 stores the first-show time and records
        // WAITING_SECOND with 1 of 2, a count of 1 finishes with 2 of 2, and any higher count just
        // finishes. The state and counts are saved before the dialog is shown.
        switch (findAdRecord.shownCount) {
            case 0://还没展示过
                Logger2.logVerbose(LOG_TAG, packageName + "第1次显示推广弹窗");
                SelfAdStorage.saveFirstShowTime(System.currentTimeMillis());
                recordAdShow(SelfAdState.STATE_WAITING_SECOND, 1, maxShowCount, packageName);
                showing = showDialog(activity, packageName, false);
                break;
            case 1://已展示过一次
                Logger2.logVerbose(LOG_TAG, packageName + "第2次显示推广弹窗");
                recordAdShow(SelfAdState.STATE_FINISHED, 2, maxShowCount, packageName);
                showing = showDialog(activity, packageName, true);
                break;
            default://超过当前包名展示的次数
                Logger2.logVerbose(LOG_TAG, packageName + "已被展示过" + findAdRecord.shownCount + "次, 不再显示推广弹窗");
                recordAdShow(SelfAdState.STATE_FINISHED, maxShowCount, maxShowCount, packageName);
                break;
        }
        return showing;
    }

    /**
     * 尝试显示PopUp
     * 传入每次展示的最大值  packageName 当前的包名
     */
    private static boolean tryShowPopup(Activity activity, String packageName, int maxShowCount, boolean isSecondShow) {
        boolean showing = false;
        SelfAdStorage.SelfAdRecord findAdRecord = SelfAdStorage.findAdRecord(packageName);
        if (findAdRecord == null) {
            return false;
        }
        // Shows while shownCount differs from maxCount. For example, a 1 of 2 record on the second
        // single-package pass is shown and rewritten as 2 of 2 with state FINISHED. When the
        // counts are equal, nothing is stored and the state is left as it was.
        if (findAdRecord.shownCount != findAdRecord.maxCount) {
            Logger2.logVerbose(LOG_TAG, packageName + "推广弹窗被显示出来,是否第二次:" + isSecondShow);
            showing = showDialog(activity, packageName, isSecondShow);
            // Only a first show stamps the time from which advanceShowState measures the interval.
            if (!isSecondShow) {
                SelfAdStorage.saveFirstShowTime(System.currentTimeMillis());
            }
            recordAdShow(isSecondShow ? SelfAdState.STATE_FINISHED : SelfAdState.STATE_WAITING_SECOND, maxShowCount, maxShowCount, packageName);
        } else {
            Logger2.logVerbose(LOG_TAG, packageName + "已被展示过" + findAdRecord.shownCount + "次, 不再显示推广弹窗");
        }
        return showing;
    }


    /**
     * 初始化配置
     */
    public static void initConfig() {
        String[] packageNames = SelfAdSettings.PACKAGE_NAMES;
        boolean[] enabledFlags = SelfAdSettings.ENABLED_FLAGS;
        // Throws IllegalArgumentException unless there are one or two packages, each with its own
        // flag.
        if (packageNames.length != enabledFlags.length || packageNames.length < 1 || packageNames.length > 2) {
            throw new IllegalArgumentException("配置sConfiguration的包名数量必须跟是否强制数量一致,且配置数量只能为1个或者2个");
        }
        // Two equal names collapse into one, which also switches showTimes to 2.
        if (packageNames.length == 2 && packageNames[0].equals(packageNames[1])) {
            packageNames = new String[]{packageNames[0]};
            enabledFlags = new boolean[]{enabledFlags[0]};
        }
        int showTimes = packageNames.length == 1 ? 2 : 1;
        Set<String> configSet = new HashSet<>();
        List<SelfAdRecord> recordList = SelfAdStorage.getAdRecordList();
        // Existing records keep their counts only when the package's flag is false. A true flag,
        // or a package with no record, restarts at 0 of showTimes. Records for packages no longer
        // configured are dropped, because the set is rebuilt from packageNames alone.
        if (!recordList.isEmpty()) {//已有记录，保留原有的展示次数
            for (int i = 0; i < packageNames.length; i++) {
                String packageName = packageNames[i];
                boolean assignementState = enabledFlags[i];
                int findShowTime = 0;
                int findMaxTime = showTimes;
                for (SelfAdRecord adRecord : recordList) {
                    if (adRecord.packageName.equals(packageName)) {
                        if (!assignementState) {
                            findShowTime = adRecord.shownCount;
                            findMaxTime = adRecord.maxCount;
                        }
                    }
                }
                configSet.add(SelfAdStorage.SelfAdRecord.create(packageName, findShowTime, findMaxTime).toString());
            }
            Logger2.logVerbose(LOG_TAG, "新方案升级更新selfAd配置");
        } else {//没有记录，直接构造赋值
            for (String packageName : packageNames) {
                configSet.add(SelfAdStorage.SelfAdRecord.create(packageName, 0, showTimes).toString());
            }
            Logger2.logVerbose(LOG_TAG, "老方案初始化selfAd配置");
        }

        //保存
        SelfAdStorage.saveConfigSet(configSet);
        //重置第一次显示时间
        SelfAdStorage.saveFirstShowTime(0);
        //重置状态并存储初始化的配置
        SelfAdStorage.saveAdState(SelfAdState.STATE_SHOULD_FIRST_SHOW);
        // The state is reset even when counts were kept, so a package already at its maximum is
        // passed over through the fallback path. Storing the deduplicated list means showSelfAd
        // reads it instead of the raw settings.
        SelfAdStorage.saveInitConfig(packageNames);

    }

    /**
     * 保存状态并更新对应包名的展示记录
     */
    private static void recordAdShow(@SelfAdState int state, int shownCount, int maxCount, String packageName) {
        // The state is saved even when no record matches, because updateRecord only rewrites
        // existing entries and never adds one.
        SelfAdStorage.saveAdState(state);
        SelfAdRecord newRecord = SelfAdRecord.create(packageName, shownCount, maxCount);
        SelfAdStorage.updateRecord(newRecord);
    }

    private static boolean isPackageInstalled(String packageName) {
        return CommonUtils.isAppInstalled(CoolerMasterApplication.getInstance(), packageName);
    }

    /**
     * 过滤掉当前系统版本不支持的推广应用
     *
     * @param packageName 包名
     * @return 能否展示
     */
    public static boolean isSdkSupported(String packageName) {
        int futureApiLevel = 14;
        if ("com.picoo.fruit.puzzle.match".equals(packageName)) {
            futureApiLevel = 19; // Android 4.4 KitKat
        } else if ("com.picoo.sweethug".equals(packageName)) {
            futureApiLevel = 16; // Android 4.1 Jelly Bean
        }
        return Build.VERSION.SDK_INT >= futureApiLevel;
    }


    private static boolean showFallbackAd(Activity activity, int showTimes, String firstPkg, String secondPkg) {
        //第一个不能显示时转为显示第二个，第二个已安装则直接转为结束状态
        recordAdShow(SelfAdState.STATE_WAITING_SECOND, showTimes, showTimes, firstPkg);
        boolean showing;
        if (!isPackageInstalled(secondPkg)) {
            // isSecondShow is true here, so showing the second package finishes the sequence
            // without stamping a first-show time.
            showing = tryShowPopup(activity, secondPkg, showTimes, true);
        } else {
            recordAdShow(SelfAdState.STATE_FINISHED, showTimes, showTimes, secondPkg);
            Logger2.logVerbose(LOG_TAG, secondPkg + "已安装, 不再显示推广弹窗");
            showing = false;
        }
        return showing;
    }

    public static boolean showDialog(Activity activity, String packageName, boolean isSecondShow) {
        // Reports true as soon as show() has been called, whatever the dialog does afterward.
        new SelfAdDialog(activity, packageName, isSecondShow).show();
        return true;
    }
}
