package com.ralretia.cooler.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ralretia.cooler.ad.remote.LockerSwitch;
import com.ralretia.cooler.ad.remote.RemoteConfigManager;
import com.ralretia.cooler.app.AppInfoPrefs;
import com.ralretia.cooler.ui.main.MainActivity;
import com.ralretia.cooler.ui.splash.WelcomeActivity;
import com.ralretia.cooler.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import ad.device.AdPreferences;

/**
 * An ad place as a screen loads and shows it, on the place table AdConfig.init gives at start, and the
 * remote-config defaults fetched at start.
 */
@RunWith(RobolectricTestRunner.class)
public class AdPlacesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void splashShowsTheOpenAdOfPlace9ThenOpensMain() {
        idle(1); // the start's posted work (remote config) runs
        // a later launch, with the remote switch that takes the open ad from the ad library
        AppInfoPrefs.setFirstEnterSplash(false);
        PreferenceUtils.putValue(RemoteConfigManager.OPEN_ADS_FROM_SDK_KEY, true);
        AdPreferences.getDefaultInstance().putLong("key_place_frequency_9", 0);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        // the open ad loads while the splash animates, shows when it ends (frequency key written); closed, main opens
        idle(7);
        assertTrue(AdPreferences.getDefaultInstance().getLong("key_place_frequency_9", 0) > 0);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void remoteConfigDefaultsReachThePrefsTheScreensRead() {
        idle(1);
        assertTrue(PreferenceUtils.getValue(RemoteConfigManager.APP_EXIT_SWITCH_KEY, false));
        assertTrue(PreferenceUtils.getValue(RemoteConfigManager.COUNTRY_KEY, false));
        assertTrue(PreferenceUtils.getValue(RemoteConfigManager.SHOW_SPLASH_AD_KEY, false));
        assertFalse(PreferenceUtils.getValue(RemoteConfigManager.OPEN_ADS_FROM_SDK_KEY, true));
        assertEquals("open_ad", PreferenceUtils.getValue(RemoteConfigManager.ADMOB_OPEN_ADS_KEY, ""));

        // the locker switch follows the remote value (off) unless the user has chosen
        LockerSwitch.setLockerFunction(LockerSwitch.LockerFunction.SERVER_ON);
        RemoteConfigManager.fetchRemoteConfig();
        idle(1);
        assertEquals(LockerSwitch.LockerFunction.SERVER_OFF, LockerSwitch.getLockerFunction());
        LockerSwitch.setLockerFunction(LockerSwitch.LockerFunction.USER_ON);
        RemoteConfigManager.fetchRemoteConfig();
        idle(1);
        assertTrue(LockerSwitch.isLockerEnabled());
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
