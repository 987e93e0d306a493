package com.ralretia.cooler.ui;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ralretia.cooler.R;
import com.ralretia.cooler.ui.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's steps of the cool-down (scan, check, booster), shared by their tests: one test class each (static prefs). */
final class CoolDownSteps {
    private CoolDownSteps() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void grantUsageAccess() {
        shadowOf((AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, app().getApplicationInfo().uid, app().getPackageName(),
                AppOpsManager.MODE_ALLOWED);
    }

    /** An app installed (with its icon) and used in the last minutes, as the scan reads it. */
    static void runningApp(String pkg, String label) {
        installApp(pkg, label);
        shadowOf((UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                        .setPackageName(pkg).setFirstTimeStamp(0).setLastTimeStamp(Long.MAX_VALUE / 2).build());
    }

    /** An app installed with its label and icon. */
    static void installApp(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app().getPackageManager()).installPackage(info);
        shadowOf(app().getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(Color.RED));
    }

    static void battery(int tenths, boolean charging) {
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, tenths)
                .putExtra(BatteryManager.EXTRA_STATUS, charging ? BatteryManager.BATTERY_STATUS_CHARGING
                        : BatteryManager.BATTERY_STATUS_DISCHARGING));
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Waits in real time (the scan uses java.util.Timer) running what is due on the main looper without moving
     * its clock, then lets the clock run on in short steps.
     */
    static Intent nextStarted(Activity activity, long realMillis) throws InterruptedException {
        Intent next = null;
        for (long t = 0; t < realMillis && next == null; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        for (int i = 0; i < 100 && next == null; i++) {
            idle(100);
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /** Cool-down button of the main screen (usage access granted), then the scan until it moves on. */
    static Intent scanFromMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_main_textView_btcooling).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(AnalyseActivity.class.getName(), scan.getComponent().getClassName());
        // no frames while the scan runs: Robolectric would end its endless animator at the first frame
        ShadowChoreographer.setPaused(true);
        AnalyseActivity analyse = Robolectric.buildActivity(AnalyseActivity.class, scan).setup().get();
        Intent next = nextStarted(analyse, 20000);
        ShadowChoreographer.setPaused(false);
        assertNotNull("scan never moved on", next);
        return next;
    }

    /** Scan with Game and Chat running, untick the named one on the check screen (if any), then clean. */
    static Intent clean(String untick) throws Exception {
        grantUsageAccess();
        battery(450, false);
        runningApp("com.example.game", "Game");
        runningApp("com.example.chat", "Chat");
        CheckCpuActivity check = Robolectric.buildActivity(CheckCpuActivity.class, scanFromMain()).setup().get();
        idle(100);
        ListView list = (ListView) check.findViewById(R.id.checkcpu_listView);
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            assertTrue(((CheckBox) row.findViewById(R.id.check_listitem_checkBox)).isChecked());
            if (((TextView) row.findViewById(R.id.check_listitem_textView_processname)).getText().toString()
                    .equals(untick)) {
                row.performClick();
            }
        }
        check.findViewById(R.id.main_textView_btcooling).performClick();
        Intent next = nextStarted(check, 0);
        assertNotNull("clean never moved on", next);
        return next;
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    /** The sorted package names of a list of apps the screens hand on. */
    static ArrayList<String> packages(Intent intent, String extra) {
        ArrayList<String> pkgs = new ArrayList<>();
        for (Object a : (ArrayList<?>) intent.getSerializableExtra(extra)) {
            pkgs.add(((com.ralretia.cooler.data.Application) a).packageName);
        }
        pkgs.sort(null);
        return pkgs;
    }

    /** The next started activity of the given class (Robolectric keeps one list for the whole app). */
    static Intent nextOf(Activity activity, Class<?> cls) {
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                return next;
            }
        }
        return null;
    }
}
