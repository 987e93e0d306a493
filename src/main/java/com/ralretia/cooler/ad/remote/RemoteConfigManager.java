package com.ralretia.cooler.ad.remote;

import androidx.annotation.NonNull;

import com.ralretia.cooler.R;
import com.ralretia.cooler.app.CoolerMasterApplication;
import com.ralretia.cooler.common.Logger2;
import com.ralretia.cooler.utils.PreferenceUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.f;
import com.google.firebase.remoteconfig.l_2;
import com.google.firebase.remoteconfig.n_2;

import java.util.concurrent.TimeUnit;

public class RemoteConfigManager {
    private static final String LOG_TAG = "RemoteConfigmanager";

    public static final String APP_EXIT_SWITCH_KEY = "AppExitSwitch";
    public static final String SHOW_SPLASH_AD_KEY = "Show_SplashAd";
    public static final String ADMOB_OPEN_ADS_KEY = "AdmobOpenAds";
    public static final String OPEN_ADS_FROM_SDK_KEY = "OpenadsFromSDK";
    public static final String COUNTRY_KEY = "Country";

    public static void fetchRemoteConfig() {
        if (!f.o(CoolerMasterApplication.getInstance()).isEmpty()) {
            try {
                Class.forName("com.google.firebase.remoteconfig.l_2");
                final l_2 config = l_2.s();

                config.J(
                        new n_2.b_2()
                                .g(TimeUnit.HOURS.toSeconds(1))
                                .c()
                );
                config.K(R.xml.remote_config_defaults);
                config.n().addOnCompleteListener(
                        new OnCompleteListener<Boolean>() {
                            @Override
                            public void onComplete(@NonNull Task<Boolean> task) {
                                if (task.isSuccessful()) {
                                    boolean isAppExitShowAd = config.p(APP_EXIT_SWITCH_KEY);
                                    PreferenceUtils.putValue(APP_EXIT_SWITCH_KEY, isAppExitShowAd);
                                    Logger2.logVerbose(LOG_TAG, isAppExitShowAd ? "true" : "false");

//                                    国家资源开关判断
                                    boolean isCountry = config.p(COUNTRY_KEY);
                                    PreferenceUtils.putValue(COUNTRY_KEY, isCountry);
                                    Logger2.logVerbose(LOG_TAG, "APP_COUNTRY" + (isCountry ? "true" : "false"));


                                    boolean showSplashAd = config.p(SHOW_SPLASH_AD_KEY);
                                    PreferenceUtils.putValue(SHOW_SPLASH_AD_KEY, showSplashAd);
                                    Logger2.logVerbose(LOG_TAG, "showSplashAd_" + (showSplashAd ? "true" : "false"));

                                    String admobOpenAds = config.w(ADMOB_OPEN_ADS_KEY);
                                    PreferenceUtils.putValue(ADMOB_OPEN_ADS_KEY, admobOpenAds);
                                    Logger2.logVerbose(LOG_TAG, "admobOpenAds" + admobOpenAds);

                               boolean admobOpenSdk = config.p(OPEN_ADS_FROM_SDK_KEY);

                                    PreferenceUtils.putValue(OPEN_ADS_FROM_SDK_KEY, admobOpenSdk);
                                    Logger2.logVerbose(LOG_TAG, "ADMOB_OPEN_SDK" + (admobOpenSdk ? "true" : "false"));
                                    LockerSwitch.syncRemoteLockerSwitch();

                                }
                            }
                        }
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
