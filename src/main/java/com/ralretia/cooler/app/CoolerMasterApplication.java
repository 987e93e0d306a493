/*
 * Starts the app process: it keeps a static instance, installs MultiDex and initializes Audience
 * Network in every process. Only the process whose name matches the package goes on to fetch
 * remote config, set up the ad SDKs and analytics, and register a broadcast receiver; other
 * processes stop after AdConfig.initSecondaryProcess. On Android P and later, each non-main
 * process also gets its own WebView data directory. Install tracking, first-run checks and the
 * library bridge run afterwards on BackgroundWorker, so they may finish after onCreate returns.
 * The receiver kills a list of apps three seconds after a matching broadcast arrives.
 */
package com.ralretia.cooler.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;

import com.adcolony.sdk.AdColony;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ralretia.cooler.ad.admob.AdmobManager;
import com.ralretia.cooler.ad.config.AdConfig;
import com.ralretia.cooler.ad.remote.LockerSwitch;
import com.ralretia.cooler.ad.remote.RemoteConfigManager;
import com.ralretia.cooler.ad.self.SelfAdManager;
import com.ralretia.cooler.billing.BillingManager2;
import com.ralretia.cooler.common.CommonUtils;
import com.ralretia.cooler.common.Logger2;
import com.ralretia.cooler.utils.AppUtils;
import com.ralretia.cooler.utils.AppPreferences;
import com.ralretia.cooler.utils.BackgroundWorker;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.FacebookSdk;
import com.library.ad.AdManager;
import com.library.remoteconfig.RemoteConfig;

import ad.device.AnalyticsLogger;
import sdk.SdkBridge;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class CoolerMasterApplication extends Application implements AudienceNetworkAds.InitListener {

    /**
     * Set at the start of onCreate and read through getContext and getInstance; it is null before
     * that.
     */
    private static CoolerMasterApplication instance;
    public static final String KILL_APPS_ACTION = "kill_apps";
    // AppsFlyer 第三方分析工具key
    private static final String appsFlyerKey = "YOUR_APPSFLYER_DEV_KEY";
    /**
     * Created in initAdmob, in the main process only.
     */
    public static AdmobManager admobManager;

    @Override
    public void attachBaseContext(Context base) {
        // MultiDex is installed before super.attachBaseContext so classes in secondary dex files
        // can load from the earliest point.
        MultiDex.install(base);
        super.attachBaseContext(base);
        android.support.multidex.MultiDex.install(this);
    }

    @Override
    public void onInitialized(AudienceNetworkAds.InitResult initResult) {
        // Logs the Audience Network init result message.
        Logger2.logVerbose(initResult.getMessage());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        unregisterReceiver(killAppsReceiver);
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    public void setWebViewDataSuffix() {
        // From Android P, processes cannot share a WebView data directory, so each process not
        // named "com.ralretia.cooler" gets a suffix equal to its own process name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            if (!"com.ralretia.cooler".equals(processName)) {
                // 非主进程使用独立的 WebView 数据目录
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    public static CoolerMasterApplication getContext() {
        return instance;
    }

    /**
     * Static receiver registered in initServices; it also receives ACTION_CLOSE_SYSTEM_DIALOGS but
     * acts only on KILL_APPS_ACTION.
     */
    private static final BroadcastReceiver killAppsReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context ctx, Intent intent) {

            String action = intent.getAction();

            // The package list arrives as a serializable extra under the same key as the action.
            if (TextUtils.equals(action, KILL_APPS_ACTION)) {
                // 结束应用程序
                ArrayList list = (ArrayList) intent.getSerializableExtra(KILL_APPS_ACTION);

                // A one-shot Timer runs the kill 3 seconds later on its own thread, and cancel
                // ends that thread once the task has run.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        CommonUtils.killApps(getContext(), list, null);
                        timer.cancel();
                    }
                }, 3 * 1000);
            }
        }
    };

    private static synchronized void setInstance(CoolerMasterApplication application) {
        instance = application;
    }

    @Override
    public void onCreate() {
        // The instance is set before super.onCreate so the static getters work during the rest of
        // startup.
        setInstance(this);
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setWebViewDataSuffix();
        }
        // Audience Network is set up in every process, before the process check below.
        if (!AudienceNetworkAds.isInitialized(this)) {
            AudienceNetworkAds
                    .buildInitSettings(this)
                    .withInitListener(this)
                    .initialize();
        }
        // 如果当前进程名与包名不一致，则为子进程，无需初始化第三方
        if (!this.getPackageName().equals(getCurrentProcessName())) {
            // A null process name also fails the equals check, so a process whose name cannot be
            // found is treated as secondary.
            AdConfig.initSecondaryProcess(this);

            return;
        }

        // Remote config is requested before the SDKs start; initAdmob reads "am_app_id" from
        // RemoteConfig, with a default string.
        RemoteConfigManager.fetchRemoteConfig(); //远程配置更新

        initSdks(); // 初始化多个SDK

        AppStartup.init(this);
        initServices();

        // The remaining work runs on BackgroundWorker, so onCreate can return before it completes.
        runDeferredInit(); // 在后台执行其余初始化
    }

    private void initAppsFlyer() {
        // All four callbacks are empty, so conversion and attribution results are received and
        // then ignored.
        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {

            }

            @Override
            public void onConversionDataFail(String errorMessage) {

            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {

            }

            @Override
            public void onAttributionFailure(String errorMessage) {

            }
        };

        AppsFlyerLib.getInstance().init(appsFlyerKey, conversionDataListener, getApplicationContext());
        AppsFlyerLib.getInstance().startTracking(this);
    }

    private void initSdks() {
        // Order: lifecycle callbacks from AppState, the AsyncTask class load, ad config, then
        // AdMob, AdColony and TTAdSdk.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            registerActivityLifecycleCallbacks(AppState.getLifecycleCallbacks());
        }
        preloadAsyncTask();
        AdConfig.init(getInstance());
        initAdmob(this); //A-Mob
        initAdColony(); // AdColony

        initTikTokAds();
    }

    // 初始化Admob
    private void initAdmob(Context context) {
        // Logs the AdMob app id read from remote config, falling back to a default string, then
        // stores a new AdmobManager in the static field.
        AnalyticsLogger.log("Admob", "初始化Admob SDK" +
                " appId: " + RemoteConfig.getInstance().getString("am_app_id", "YOUR_ADMOB_APP_ID"));
        admobManager = new AdmobManager(this);
    }

    private void initServices() {
        initFacebook();
        initAppsFlyer();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        intentFilter.addAction(KILL_APPS_ACTION);

        // RECEIVER_NOT_EXPORTED keeps other apps from sending broadcasts to this receiver; system
        // broadcasts such as ACTION_CLOSE_SYSTEM_DIALOGS can still arrive.
        registerReceiver(killAppsReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    private static void initLibrary() {
        // Called from the background task in runDeferredInit, after onCreate has set instance.
        SdkBridge.init(instance);
    }

    private void initFacebook() {
        // App events are activated only when FacebookSdk reports it is initialized; otherwise
        // nothing is done.
        if (FacebookSdk.isInitialized()) {
            AppEventsLogger.activateApp(this);
        }
    }

    /**
     * 初始化 AdColony
     */
    private void initAdColony() {
        // The same app id is stored on AdManager and passed to AdColony.configure along with the
        // zone id.
        AdManager.adColonyAppId = "YOUR_ADCOLONY_APP_ID";
        AdColony.configure(this, "YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID");
    }

    private void checkInstalledApps() {
        // The body runs only while the first-run flag is set and clears it at the end, so the
        // checks happen once. Each app card is marked valid only when its package is not
        // installed, and accessibility is marked valid when the booster is not open.
        if (AppPreferences.isFirstRun()) {
            AppPreferences.refreshFirstInstallTime();
            AppPreferences.setAccessibilityValid(!AppPreferences.isBoosterOpen());

            String pkg;
            boolean installed;

            pkg = "com.ralretia.antivirus";
            installed = CommonUtils.isAppInstalled(this, pkg);
            AppPreferences.setAppAtfValid(!installed);
            Logger2.logVerbose("Atf app card is install: " + installed);

            pkg = "com.netqin.aotkiller";
            installed = CommonUtils.isAppInstalled(this, pkg);
            AppPreferences.setAppStkValid(!installed);
            Logger2.logVerbose("STK app card is install: " + installed);

            pkg = "com.ralretia.wifi";
            installed = CommonUtils.isAppInstalled(this, pkg);
            AppPreferences.setAppWifiDoctorValid(!installed);
            Logger2.logVerbose("Wifi Doctor app card is install: " + installed);

            AppPreferences.setFirstRun(false);
        }
    }

    private static void checkInstallAge() {
        // Elapsed time since the stored cool-down time; the limit 0.25 * 60 * 1000 * 6 is 90000
        // ms, or 1.5 minutes. A time stored 100 s ago gives 100000 ms and resets the phone state
        // to -1; a time in the future gives a negative value and is skipped.
        long coolOffTime = AppPreferences.getCoolDownTime();

        final long coolOffMills = System.currentTimeMillis() - coolOffTime;

        // 超过1.5分钟时重置状态
        if (coolOffMills > 0 && coolOffMills >= 0.25 * 60 * 1000 * 6) {
            AppPreferences.setPhoneState(-1);
        }
    }

    public static String getCurrentProcessName() {
        // Returns null before onCreate has set instance, and also below CUPCAKE.
        if (instance == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            String currentProcName = null;
            int pid = android.os.Process.myPid();
            ActivityManager manager = (ActivityManager) instance.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null && manager.getRunningAppProcesses() != null) {
                // Scans the running app processes for the one whose pid matches this process; if
                // none matches, null is returned.
                Iterator iterator = manager.getRunningAppProcesses().iterator();

                while (iterator.hasNext()) {
                    ActivityManager.RunningAppProcessInfo process = (ActivityManager.RunningAppProcessInfo) iterator.next();
                    if (process.pid == pid) {
                        currentProcName = process.processName;
                        break;
                    }
                }
            }

            return currentProcName;
        } else {
            return null;
        }
    }

    public static synchronized CoolerMasterApplication getInstance() {
        return instance;
    }

    /**
     * 检测更新的时候，回退锁屏开关状态
     */
    private void checkUpgradeRollback() {
        // The self-ad config is initialized first, whether or not the version check below applies.
        SelfAdManager.initConfig();

        String oldVersion = AppPreferences.getLastVersion();
        String currentVersion = getVersionName();

        // Acts only when a previous version name was stored and differs from the current one; the
        // cases below list the old versions that get the locker rollback.
        if (!TextUtils.isEmpty(oldVersion) && !currentVersion.equals(oldVersion)) {
            switch (oldVersion) {
                case "3.4.76":
                case "3.4.78":
                case "3.4.80":
                case "3.4.82":
                    // 覆盖安装，在老版本160到166之间，执行锁屏开关的特殊逻辑。
                    if (LockerSwitch.getLockerFunction() == 0) {
                        Logger2.logVerbose("覆盖安装，执行锁屏开关的特殊逻辑，老版本为：" + oldVersion + "， 在老版本160到166之间。");
                        // When the locker function is 0, it is set to 3 if smart locker is on,
                        // otherwise to 2.
                        int switchStatus = AppPreferences.isSmartLocker() ? 3 : 2;
                        LockerSwitch.setLockerFunction(switchStatus);
                    }
                    break;
            }
        }
    }

    private static String getVersionName() {
        // Stays the empty string when the package info cannot be read.
        String version = "";
        CoolerMasterApplication app = getInstance();
        try {
            PackageManager pm = app.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(app.getPackageName(), 0);
            version = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    private void applyLockScreenSettings() {
        // Applied on upgrade: sets the full-function flag for new users, sets both new-user ad
        // counts to 3 and reloads the self-ad config.
        BillingManager2.sAllNewUsersHaveFullFuncAuth = true;
        AppPreferences.setNewUserNativeAdTimes(3);
        AppPreferences.setNewUserInterstitialTimes(3);
        SelfAdManager.initConfig();
    }

    private void trackInstallVersion() {
        // A positive first running time means an earlier run already recorded it.
        if (AppInfoPrefs.getFirstRunningTime() > 0) {
            int oldCode = AppInfoPrefs.getOldVersionCode();
            int currentCode = AppUtils.getVersionCode();

            // 只有在升级时执行
            if (currentCode > oldCode) {
                // Example: a stored code of 120 and a current code of 121 apply the settings and
                // store 121; equal codes or a downgrade change nothing, and the stored code stays.
                applyLockScreenSettings();
                AppInfoPrefs.setOldVersionCode(currentCode);
            }
        } else {
            // First run: the time and the current version code are stored, so the next start takes
            // the upgrade branch instead; checkUpgradeRollback runs only here.
            AppInfoPrefs.recordFirstRunningTime();
            AppInfoPrefs.setOldVersionCode(AppUtils.getVersionCode());

            // 第一次运行时，检查是否需要回退锁屏开关
            checkUpgradeRollback();
        }
    }

    private void preloadAsyncTask() {
        // 预先加载 AsyncTask 类
        try {
            // Class.forName loads and initializes AsyncTask on the main thread during startup; any
            // failure is ignored.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
        }
    }

    /**
     * 初始化 TTAdSdk 广告平台
     */
    private void initTikTokAds() {
        // TTAdSdk is configured with multi-process support and a CCPA value of 0; its success and
        // failure callbacks are empty.
        TTAdSdk.init(this, new TTAdConfig.Builder()
                .appId("YOUR_TTAD_APP_ID")
                .supportMultiProcess(true)
                .setCCPA(0)
                .build(),
            new TTAdSdk.InitCallback() {
                @Override
                public void success() {
                }

                @Override
                public void fail(int code, String msg) {
                }
            });
    }

    private void runDeferredInit() {
        // Runs as one BackgroundWorker task, in this order: version tracking, the cool-down check,
        // the first-run app checks, resetting the key process list, and SdkBridge setup.
        BackgroundWorker.getInstance().execute(
                new Runnable() {
                    @Override
                    public void run() {
                        trackInstallVersion();
                        checkInstallAge();
                        checkInstalledApps();
                        AppPreferences.resetKeyProcList();
                        initLibrary();
                    }
                }
        );
    }
}
