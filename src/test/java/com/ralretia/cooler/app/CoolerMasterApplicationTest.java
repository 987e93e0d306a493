/*
 * Checks the Application start as Robolectric performs it. The instance must register itself and a
 * receiver for the kill-apps action. Further initialisation runs on BackgroundWorker, so the test
 * queues a latch countdown there and waits up to 10 seconds. It then reads the preferences that
 * initialisation writes.
 */
package com.ralretia.cooler.app;

import android.app.Application;

import com.ralretia.cooler.utils.AppPreferences;
import com.ralretia.cooler.utils.AppUtils;
import com.ralretia.cooler.utils.BackgroundWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The process start as Android makes it (the manifest's Application).
@RunWith(RobolectricTestRunner.class)
public class CoolerMasterApplicationTest {

    @Test
    public void startRegistersKillAppsAndRunsTheDeferredInit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, CoolerMasterApplication.getInstance());
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(r -> r.intentFilter.hasAction(CoolerMasterApplication.KILL_APPS_ACTION)));

        CountDownLatch deferredDone = new CountDownLatch(1);
        // The countdown is queued behind the work the start queued, and the test takes its running
        // as the sign that the deferred init has finished.
        BackgroundWorker.getInstance().execute(deferredDone::countDown);
        assertTrue(deferredDone.await(10, TimeUnit.SECONDS));
        assertTrue(AppInfoPrefs.getFirstRunningTime() > 0); // prefs application_info
        assertEquals(AppUtils.getVersionCode(), AppInfoPrefs.getOldVersionCode());
        // The stored old version code must equal the current one, which is 1 in this build.
        assertEquals(1, AppInfoPrefs.getOldVersionCode());
        assertFalse(AppPreferences.isFirstRun());
        assertTrue(AppPreferences.getFirstInstallTime() > 0);
        // no sister app is installed: their cards stay offered
        assertTrue(AppPreferences.isAppAtfValid() && AppPreferences.isAppStkValid() && AppPreferences.isAppWifiDoctorValid());
        // The system UI and system processes must both be marked as key processes.
        assertTrue(AppPreferences.isKeyProc("com.android.systemui") && AppPreferences.isKeyProc("system"));
    }
}
