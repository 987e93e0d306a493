package com.ralretia.cooler.ui.splash;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.ralretia.cooler.app.AppInfoPrefs;
import com.ralretia.cooler.ui.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

// The launcher splash on to the main screen, with the open ad on later launches.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WelcomeActivityTest.ShadowAppOpenAd.class, instrumentedPackages = "com.google.android.gms.ads.appopen")
public class WelcomeActivityTest {

    /** Sees the open ad shown (the stand-in shows nothing): the activity and whether main had been opened. */
    @Implements(AppOpenAd.class)
    public static class ShadowAppOpenAd {
        static Activity shownOn;
        static Intent startedBefore;
        static boolean stayOpen; // the user keeps looking at the ad: it is not closed yet
        @RealObject
        AppOpenAd real;

        @Implementation
        protected void show(Activity activity) {
            shownOn = activity;
            startedBefore = shadowOf(activity).peekNextStartedActivity();
            if (!stayOpen) {
                Shadow.directlyOn(real, AppOpenAd.class, "show", ReflectionHelpers.ClassParameter.from(Activity.class, activity));
            }
        }
    }

    @After
    public void reset() {
        ShadowAppOpenAd.shownOn = null;
        ShadowAppOpenAd.stayOpen = false;
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** The launcher starts the splash; returns what it opens once its animations have run. */
    private Intent launch(Activity[] splash) {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());
        splash[0] = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        return shadowOf(splash[0]).getNextStartedActivity();
    }

    @Test
    public void splashOpensMainWithBatteryTemperatureAndLaterTheOpenAdFirst() {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 372));
        AppInfoPrefs.setFirstEnterSplash(true);
        Activity[] splash = new Activity[1];
        Intent main = launch(splash);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(37.45, Double.parseDouble(main.getStringExtra("backtemperature")), 0.26);
        // a new task in place of the splash's: Back from main does not land on the splash
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                main.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertNull(ShadowAppOpenAd.shownOn);

        main = launch(splash);
        assertSame(splash[0], ShadowAppOpenAd.shownOn);
        assertNull(ShadowAppOpenAd.startedBefore);
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void openAdStillShownAtSevenSecondsKeepsTheSplashUntilClosed() {
        AppInfoPrefs.setFirstEnterSplash(false);
        ShadowAppOpenAd.stayOpen = true;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the app's start stores the ad unit
        Activity[] splash = new Activity[1];
        assertNull(launch(splash));
        assertSame(splash[0], ShadowAppOpenAd.shownOn);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // past the 7-s fallback
        assertNull(shadowOf(splash[0]).getNextStartedActivity());
    }
}
