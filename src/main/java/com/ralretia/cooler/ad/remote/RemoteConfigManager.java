/*
 * Fetches Firebase Remote Config at most once an hour and copies five values into preferences
 * under the same key names, so other code can read them without Firebase. The copy and the locker
 * sync run only in the completion callback of a successful fetch-and-activate. On failure, the
 * previously stored values stay. Nothing happens when no FirebaseApp has been initialized for the
 * application.
 */
package com.ralretia.cooler.ad.remote;

import androidx.annotation.NonNull;

import com.ralretia.cooler.R;
import com.ralretia.cooler.app.CoolerMasterApplication;
import com.ralretia.cooler.common.Logger2;
import com.ralretia.cooler.utils.PreferenceUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.concurrent.TimeUnit;

public class RemoteConfigManager {
    private static final String LOG_TAG = "RemoteConfigmanager";

    public static final String APP_EXIT_SWITCH_KEY = "AppExitSwitch";
    public static final String SHOW_SPLASH_AD_KEY = "Show_SplashAd";
    public static final String ADMOB_OPEN_ADS_KEY = "AdmobOpenAds";
    public static final String OPEN_ADS_FROM_SDK_KEY = "OpenadsFromSDK";
    public static final String COUNTRY_KEY = "Country";

    public static void fetchRemoteConfig() {
        if (!FirebaseApp.getApps(CoolerMasterApplication.getInstance()).isEmpty()) {
            try {
                // Throws ClassNotFoundException when the Remote Config library is absent at run
                // time. The catch below absorbs it before any config call is made.
                Class.forName("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
                final FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();

                // The interval is 3600 seconds; fetches inside that window are served from the
                // cached config.
                config.setConfigSettingsAsync(
                        new FirebaseRemoteConfigSettings.Builder()
                                .setMinimumFetchIntervalInSeconds(TimeUnit.HOURS.toSeconds(1))
                                .build()
                );
                // Keys missing from the server fall back to these XML defaults when they are read
                // below.
                config.setDefaultsAsync(R.xml.remote_config_defaults);
                config.fetchAndActivate().addOnCompleteListener(
                        new OnCompleteListener<Boolean>() {
                            @Override
                            public void onComplete(@NonNull Task<Boolean> task) {
                                if (task.isSuccessful()) {
                                    boolean isAppExitShowAd = config.getBoolean(APP_EXIT_SWITCH_KEY);
                                    // The key constants double as preference keys, so readers
                                    // elsewhere look up the same names.
                                    PreferenceUtils.putValue(APP_EXIT_SWITCH_KEY, isAppExitShowAd);
                                    Logger2.logVerbose(LOG_TAG, isAppExitShowAd ? "true" : "false");

//                                    国家资源开关判断
                                    boolean isCountry = config.getBoolean(COUNTRY_KEY);
                                    PreferenceUtils.putValue(COUNTRY_KEY, isCountry);
                                    Logger2.logVerbose(LOG_TAG, "APP_COUNTRY" + (isCountry ? "true" : "false"));


                                    boolean showSplashAd = config.getBoolean(SHOW_SPLASH_AD_KEY);
                                    PreferenceUtils.putValue(SHOW_SPLASH_AD_KEY, showSplashAd);
                                    Logger2.logVerbose(LOG_TAG, "showSplashAd_" + (showSplashAd ? "true" : "false"));

                                    // Stored as a string, unlike the other four values, which are
                                    // booleans.
                                    String admobOpenAds = config.getString(ADMOB_OPEN_ADS_KEY);
                                    PreferenceUtils.putValue(ADMOB_OPEN_ADS_KEY, admobOpenAds);
                                    Logger2.logVerbose(LOG_TAG, "admobOpenAds" + admobOpenAds);

                               boolean admobOpenSdk = config.getBoolean(OPEN_ADS_FROM_SDK_KEY);

                                    PreferenceUtils.putValue(OPEN_ADS_FROM_SDK_KEY, admobOpenSdk);
                                    Logger2.logVerbose(LOG_TAG, "ADMOB_OPEN_SDK" + (admobOpenSdk ? "true" : "false"));
                                    // Runs only on success and only after the five values are
                                    // stored, so a failed fetch never changes the locker state.
                                    LockerSwitch.syncRemoteLockerSwitch();

                                }
                            }
                        }
                );
            } catch (Exception e) {
                // Catches only failures thrown while the fetch is being set up. Errors inside the
                // later callback are not caught here.
                e.printStackTrace();
            }
        }
    }
}
