/*
 * Sends the system and in-app broadcasts the receivers handle and checks their effects:
 * preferences, stored package sizes, WorkManager work, notifications, log lines and killed
 * processes. Package broadcasts are handed straight to the manifest receiver the package manager
 * resolves. Work that background threads finish is polled in real time. The uninstall reminder
 * test runs WorkManager inline and moves the main looper clock to check the reminder's hourly
 * limit.
 */
package com.ralretia.cooler.receiver;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.format.Formatter;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.ralretia.cooler.R;
import com.ralretia.cooler.service.CoolerWork;
import com.ralretia.cooler.ui.AnalyseActivity;
import com.ralretia.cooler.uninstall.UninstallRecords;
import com.ralretia.cooler.utils.AppPreferences;
import com.ralretia.cooler.utils.NotificationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Package receiver and uninstall reminder, package replaced, install referrer, kill_apps: the broadcasts Android (or the app) sends. */
@RunWith(RobolectricTestRunner.class)
// the hourly reminder timer of this package reads the clock the main looper advances
@Config(instrumentedPackages = "com.ralretia.cooler.external")
public class BroadcastsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void send(Intent intent) {
        // Idling the main looper delivers the broadcast and runs whatever the receivers post.
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Robolectric registers manifest receivers without the data part of their filters, so sendBroadcast misses
     * PackRcv: deliver to the receivers the package manager resolves for the intent, as Android does.
     */
    private void sendPackage(String action, String pkg) throws Exception {
        Intent intent = new Intent(action, Uri.parse("package:" + pkg));
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        // Fails if PackRcv is no longer the first receiver resolved. The receiver is then created
        // by reflection, which needs a public no-argument constructor, and called directly.
        assertEquals(PackRcv.class.getName(), receivers.get(0).activityInfo.name);
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Polls what background threads finish (real time, at most 8 s). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // 400 polls 20 ms apart give the 8 s limit. Idling between polls delivers what background
        // threads post to the main thread.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more after the last poll, so the test fails if it never
        // held.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void packageAddedAndRemovedGiveTheUninstallReminderAtMostHourly() throws Exception {
        // WorkManager is made once per process; bind one to this test's Application, running its work at once
        Configuration config = new Configuration.Builder().setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build();
        // Setting the delegate replaces the process-wide instance that WorkManager.getInstance
        // returns below. With inline executors, the work has finished by the time the broadcast
        // returns.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(Runnable::run), true));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2)); // the looper clock starts at 0: past the hour
        UninstallRecords.setUninstallState(1);                  // settings: uninstall reminder on
        AppPreferences.setAppsTime(System.currentTimeMillis()); // app list cached just now
        String pkg = "com.ralretia.antivirus";
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        PackageStats stats = new PackageStats(pkg);
        stats.codeSize = 3_000_000;
        stats.dataSize = 500_000;
        // The stats give 3000000 + 500000 = 3500000 bytes, the size stored when the package is
        // added.
        shadowOf(app.getPackageManager()).addPackage(info, stats);

        sendPackage(Intent.ACTION_PACKAGE_ADDED, pkg);
        // Adding a package resets the app-list time to 0 and clears the isAppAtfValid flag.
        assertEquals(0, AppPreferences.getAppsTime());
        assertFalse(AppPreferences.isAppAtfValid());
        // The size is stored from a background thread, so the test polls for it.
        await(() -> AppPreferences.getPackageSize(pkg) == 3_500_000);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager nm = shadowOf(manager);
        // The package leaves the package manager before FULLY_REMOVED is sent, in the same order
        // Android uses.
        shadowOf(app.getPackageManager()).removePackage(pkg);
        sendPackage(Intent.ACTION_PACKAGE_FULLY_REMOVED, pkg);
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag(CoolerWork.class.getName()).get();
        // Exactly one CoolerWork task was queued for the removal, and it succeeded.
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.SUCCEEDED, work.get(0).getState());
        Notification reminder = nm.getNotification(11);
        // The reminder names the package and its stored size, which Formatter formats from 3500000
        // bytes.
        assertEquals(app.getString(R.string.uninstall_reminder_text_size, pkg, Formatter.formatFileSize(app, 3_500_000)),
                reminder.extras.getString(Notification.EXTRA_TEXT));
        // Opening the reminder full-screen leads to the analysis screen.
        assertEquals(AnalyseActivity.class.getName(),
                shadowOf(reminder.fullScreenIntent).getSavedIntent().getComponent().getClassName());
        // The stored size is cleared once the reminder has used it.
        assertEquals(0, AppPreferences.getPackageSize(pkg));

        manager.cancelAll(); // the user dismissed it
        sendPackage(Intent.ACTION_PACKAGE_FULLY_REMOVED, "com.example.game"); // within the hour: none
        // Dismissing the first reminder does not reset the hourly limit.
        assertNull(nm.getNotification(11));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        sendPackage(Intent.ACTION_PACKAGE_FULLY_REMOVED, "com.example.game");
        // 61 minutes later a reminder shows again. No size was stored for this package, so the
        // text without a size is used.
        assertEquals(app.getString(R.string.uninstall_reminder_text, "com.example.game"),
                nm.getNotification(11).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void reminderOpensItsScreenWithTheLatestExtras() {
        // Two reminders go out under the same notification id, the second with from_type 2.
        for (int fromType : new int[]{1, 2}) {
            Bundle bundle = new Bundle();
            bundle.putInt(AnalyseActivity.EXTRA_FROM_TYPE, fromType);
            NotificationHelper.INSTANCE.showNotification(bundle, "reminder " + fromType, AnalyseActivity.class);
        }
        Notification reminder = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(11);
        // The pending intent must carry the extras of the later call; keeping the first call's
        // extras would give 1.
        assertEquals(2, shadowOf(reminder.fullScreenIntent).getSavedIntent().getIntExtra(AnalyseActivity.EXTRA_FROM_TYPE, 0));
    }

    private static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        // With no log for the tag, get(-1) throws and fails the test.
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void myPackageReplacedTracksUpdate() {
        send(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        // ACTION_MY_PACKAGE_REPLACED must reach its receiver and log the update event; the whole
        // logged line is compared.
        assertEquals("trackEvent af_update {af_content_id=49}", lastLog("AppsFlyerStub"));
    }

    @Test
    public void installReferrerGoesToCampaignTracking() {
        send(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=play"));
        // The referrer extra reaches the log line unchanged.
        assertEquals("referrer utm_source=play", lastLog("CampaignTrackingStub"));
    }

    @Test
    public void killAppsBroadcastStopsTheAppsAfter3s() throws Exception {
        ArrayList<com.ralretia.cooler.data.Application> checked = new ArrayList<>();
        for (String pkg : new String[]{"com.example.one", "com.example.two"}) {
            com.ralretia.cooler.data.Application a = new com.ralretia.cooler.data.Application();
            a.packageName = pkg;
            checked.add(a);
        }
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        long start = System.nanoTime();
        send(new Intent("kill_apps").putExtra("kill_apps", checked)); // as CheckCpuActivity sends it
        // Nothing is killed right after delivery, because the kill is delayed.
        assertNull(shadowOf(am).getBackgroundPackage());
        await(() -> shadowOf(am).getBackgroundPackage() != null);
        // At least 2.9 s of real time must pass, which leaves 100 ms of slack on the 3 s delay.
        assertTrue(System.nanoTime() - start >= 2_900_000_000L);
        // The shadow keeps only the last package killed, so seeing the second one shows the list
        // was processed to its end.
        assertEquals("com.example.two", shadowOf(am).getBackgroundPackage());
    }
}
