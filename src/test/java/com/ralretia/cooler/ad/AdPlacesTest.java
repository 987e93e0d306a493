package com.ralretia.cooler.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.library.ad.AdLoader;
import com.library.ad.AdManager;
import com.library.ad.data.bean.AdFormat;
import com.library.ad.data.bean.RequestConfig;
import com.library.ad.strategy.view.TTAdNativeBaseView;
import com.ralretia.cooler.R;
import com.ralretia.cooler.ad.admob.AdmobAdvanceMoreAdView;
import com.ralretia.cooler.ad.facebook.FacebookNativeMoreAdView;
import com.ralretia.cooler.ad.remote.LockerSwitch;
import com.ralretia.cooler.ad.remote.RemoteConfigManager;
import com.ralretia.cooler.ui.MoreActivity;
import com.ralretia.cooler.ui.main.MainActivity;
import com.ralretia.cooler.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

/**
 * The ad places as the screens load and show them, on the place table AdConfig.init gives at start, and the
 * remote-config defaults fetched at start.
 */
@RunWith(RobolectricTestRunner.class)
public class AdPlacesTest {

    @Test
    public void mainScreenShowsItsBannerAndTheExitInterstitialBeforeLeaving() {
        idle(1); // the start's posted work (remote config) runs while the splash is up
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        idle(5);
        ViewGroup bottom = main.findViewById(R.id.ad_container);
        assertEquals(1, bottom.getChildCount()); // a banner of the first network that loads
        assertTrue(bottom.isShown());

        // the exit interstitial, preloaded because the remote default AppExitSwitch is on, shows on Back;
        // when it closes, the leaving animation runs and the screen finishes
        main.onBackPressed();
        assertFalse(main.isFinishing());
        idle(1);
        assertNotNull(main.getWindow().getDecorView().findViewById(R.id.leaving_img));
        assertTrue(main.isFinishing());
    }

    @Test
    public void nativeAdsAreBoundIntoTheirViews() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        main.findViewById(R.id.main_old_layout_btmore).performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        MoreActivity page = Robolectric.buildActivity(MoreActivity.class, more).setup().get();
        idle(5);
        View ad = ((ViewGroup) page.findViewById(R.id.ad_container)).getChildAt(0);
        assertTrue(String.valueOf(ad), ad instanceof FacebookNativeMoreAdView || ad instanceof AdmobAdvanceMoreAdView);
        assertEquals(View.GONE, page.findViewById(R.id.faceboock_progress).getVisibility());

        // Pangle native through the library's own view
        AdManager.setPlaceConfigs("place-csj", AdManager.STRATEGY_SERIAL, 0, Collections.singletonList(
                new RequestConfig("CSJ", "unit-csj", AdFormat.NATIVE_TYPE, 1, 0, 0, 1)));
        AdManager.setAdViewClass("place-csj", "CSJ", TTAdNativeBaseView.class, 0);
        FrameLayout container = new FrameLayout(page);
        page.setContentView(container);
        new AdLoader("place-csj").loadAndShow(container);
        idle(1);
        TTAdNativeBaseView view = (TTAdNativeBaseView) container.getChildAt(0);
        assertTrue(((TextView) view.findViewById(view.getTitleView())).getText().length() > 0);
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
