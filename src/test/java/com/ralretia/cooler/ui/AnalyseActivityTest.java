/*
 * Runs the scan screen against prepared phone states and checks where it goes next. One state
 * sends it to the cooling result with a CurrentState value, and another, with a running app, sends
 * it to the CPU check, whose texts are then verified. A second test measures a running app's CPU
 * rate using this test process's own CPU time. A third checks that nothing is started a second
 * time after the next screen takes focus.
 */
package com.ralretia.cooler.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.ralretia.cooler.R;
import com.ralretia.cooler.common.TaskManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Collections;

import static com.ralretia.cooler.ui.CoolDownSteps.app;
import static com.ralretia.cooler.ui.CoolDownSteps.battery;
import static com.ralretia.cooler.ui.CoolDownSteps.grantUsageAccess;
import static com.ralretia.cooler.ui.CoolDownSteps.installApp;
import static com.ralretia.cooler.ui.CoolDownSteps.nextStarted;
import static com.ralretia.cooler.ui.CoolDownSteps.runningApp;
import static com.ralretia.cooler.ui.CoolDownSteps.scanFromMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The scan hands the phone state TaskManager.scheduleScan decides to the check or the result screen. */
@RunWith(RobolectricTestRunner.class)
public class AnalyseActivityTest {

    @Test
    public void scanHandsStateToCheckOrResult() throws Exception {
        grantUsageAccess();
        battery(450, true);
        Intent result = scanFromMain();
        assertEquals(CoolingActivity.class.getName(), result.getComponent().getClassName());
        // The scan's decision reaches the result screen as the CurrentState extra.
        assertEquals(5, result.getIntExtra("CurrentState", -1));

        battery(450, false);
        runningApp("com.example.game", "Game");
        // With the second battery flag false and one running app, the same scan goes to the CPU
        // check instead.
        Intent check = scanFromMain();
        assertEquals(CheckCpuActivity.class.getName(), check.getComponent().getClassName());
        CheckCpuActivity screen = Robolectric.buildActivity(CheckCpuActivity.class, check).setup().get();
        assertEquals(app().getString(R.string.checkcpu_show_heating),
                ((TextView) screen.findViewById(R.id.checkcpu_textView_Show_percent)).getText().toString());
        // The tips text is filled with "1", the single running app added above.
        assertEquals(app().getString(R.string.checkcpu_tips_clean, "1"),
                ((TextView) screen.findViewById(R.id.checkcpu_textView_tips)).getText().toString());
    }

    @Test
    public void runningAppsCarryTheirCpuRate() {
        installApp("com.example.game", "Game");
        ActivityManager.RunningServiceInfo game = new ActivityManager.RunningServiceInfo();
        game.process = "com.example.game";
        // Using this JVM's own pid lets the test make the measured process busy by spinning below.
        game.pid = (int) ProcessHandle.current().pid(); // this busy process plays the game
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(game));
        // Both calls go to the same scanner, so the second is measured against the sample the
        // first one took.
        TaskManager scanner = new TaskManager();
        scanner.getRunningApps(); // the first CPU sample
        // Spinning for 300 ms adds CPU time to this process between the two samples, so the rate
        // cannot be 0.
        for (long end = System.nanoTime() + 300_000_000L; System.nanoTime() < end; ) {
            Thread.onSpinWait();
        }
        assertTrue(scanner.getRunningApps().get(0).cpuRate > 0);
    }

    /** The scan animator does not start again when the next screen takes the focus. */
    @Test
    public void scanAnimatorStaysStoppedAfterMovingOn() throws Exception {
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null); // no ad
        grantUsageAccess();
        battery(450, true);
        // The choreographer stays paused while the scan runs and is resumed only after the screen
        // is stopped, so any animator restarted by the focus loss would run then.
        ShadowChoreographer.setPaused(true);
        ActivityController<AnalyseActivity> scan = Robolectric.buildActivity(AnalyseActivity.class).setup();
        // The scan must start its next screen within the limit passed to nextStarted.
        assertNotNull(nextStarted(scan.get(), 20000));
        scan.get().onWindowFocusChanged(false); // the next screen takes the focus
        scan.pause().stop();
        ShadowChoreographer.setPaused(false);
        // No second start may follow once frames run again.
        assertNull(shadowOf(scan.get()).getNextStartedActivity());
    }
}
