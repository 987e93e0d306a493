/*
 * Exercises the high-temperature alert path. A battery broadcast reports a temperature,
 * NotificationService is started and run by hand, and the service may then start
 * HighTemperatureAppActivity, which lists running apps and leads to the scan. The second test
 * drives HighTemperatureActivity directly: its exit dialog, the cool-down choice with its
 * accessibility prompt, and the button that restarts MainActivity. State the app keeps in statics
 * is reset by reflection in freshProcess, so the app counts as having no screen in front and no
 * earlier alert holds back a new one.
 */
package com.ralretia.cooler.ui.hightemperature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ralretia.cooler.R;
import com.ralretia.cooler.app.AppState;
import com.ralretia.cooler.notification.NotificationService;
import com.ralretia.cooler.ui.AnalyseActivity;
import com.ralretia.cooler.ui.main.MainActivity;
import com.ralretia.cooler.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The high-temperature alert, opened by the notification service when the battery is too hot. */
@RunWith(RobolectricTestRunner.class)
public class HighTemperatureTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle(long millis) {
        // Advances the main looper's clock by the given time, running the tasks that fall due in
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A fresh process: no screen of the app in front, no alert shown yet (both are kept in statics). */
    private static void freshProcess() {
        ReflectionHelpers.setStaticField(AppState.class, "startedActivities", 0);
        SharedPreferences settings = ReflectionHelpers.getStaticField(AppPreferences.class, "appSettingPrefs");
        settings.edit().clear().commit();
    }

    /** The battery reports the temperature, the app refreshes its notification; returns the alert opened, if any. */
    private Intent alertFor(ServiceController<NotificationService> service, int batteryTenths) throws InterruptedException {
        // The temperature is given in tenths of a degree, so 452 means 45.2 °C, which the alert
        // later carries as the string "45.2".
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, batteryTenths));
        idle(100);
        // start only queues a service intent on the application; the controller then runs
        // onStartCommand with that intent.
        NotificationService.start(null);
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        Intent alert = null;
        // Polls up to 100 times, each round sleeping 20 ms of real time and idling 10 ms of looper
        // time; it returns null if no activity was started in that window.
        for (int i = 0; i < 100 && alert == null; i++) {
            Thread.sleep(20);
            idle(10);
            alert = shadowOf(app).getNextStartedActivity();
        }
        return alert;
    }

    private void setUsageAccess(int mode) {
        // Sets the usage-stats app-op for this app's uid and package.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, app.getApplicationInfo().uid, app.getPackageName(), mode);
    }

    @Test
    public void hotBatteryOpensTheAlertWithTheRunningAppsAndCoolDownStartsTheScan() throws Exception {
        freshProcess();
        // A threshold of 40 puts 45.2 °C over the limit.
        AppPreferences.setThresholdTemp(40);
        // A package labelled "Game", with an icon and a usage record spanning the last minute,
        // becomes the one running app the alert's grid shows.
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        game.applicationInfo.nonLocalizedLabel = "Game";
        shadowOf(app.getPackageManager()).installPackage(game);
        shadowOf(app.getPackageManager()).setApplicationIcon(game.packageName, new ColorDrawable());
        long now = System.currentTimeMillis();
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                        .setPackageName(game.packageName).setFirstTimeStamp(now - 60_000).setLastTimeStamp(now)
                        .setLastTimeUsed(now).build());
        setUsageAccess(AppOpsManager.MODE_ALLOWED);

        // Created once and reused, so the second reading reaches the same service that already
        // raised an alert.
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create();
        Intent alert = alertFor(service, 452);
        assertNotNull("the alert opens", alert);
        assertEquals(HighTemperatureAppActivity.class.getName(), alert.getComponent().getClassName());
        assertEquals("45.2", alert.getStringExtra("TemperatureNum"));
        // A reading of 46.0 °C is also over 40, yet no second alert opens within the reminder
        // period.
        assertNull("once per reminder period", alertFor(service, 460));

        HighTemperatureAppActivity screen = Robolectric.buildActivity(HighTemperatureAppActivity.class, alert).setup().get();
        assertEquals(1, ((GridView) screen.findViewById(R.id.gridview)).getAdapter().getCount());
        // The cool-down button finishes the alert and starts AnalyseActivity.
        screen.findViewById(R.id.high_temperature_btn).performClick();
        assertTrue(screen.isFinishing());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AnalyseActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void alertClosesThroughTheExitDialogOrCoolsDownFromMain() {
        // Built by hand with a TemperatureNum extra, which the screen shows verbatim.
        Intent alert = new Intent(app, HighTemperatureActivity.class).putExtra("TemperatureNum", "45.2");
        HighTemperatureActivity screen = Robolectric.buildActivity(HighTemperatureActivity.class, alert).setup().get();
        assertEquals("45.2", ((TextView) screen.findViewById(R.id.high_temperature_num)).getText().toString());
        // The close button opens the exit dialog, and its leave button finishes the screen.
        screen.findViewById(R.id.close_button).performClick();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.high_temperature_exit_leave).performClick();
        assertTrue(screen.isFinishing());

        screen = Robolectric.buildActivity(HighTemperatureActivity.class, alert).setup().get();
        // Back opens the same exit dialog; choosing cool hides the screen's layout and shows an
        // accessibility prompt, and the screen finishes only once that prompt is confirmed.
        screen.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.high_temperature_exit_cool).performClick();
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.high_temperature_activity_layout).getVisibility());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertFalse(screen.isFinishing());
        confirm.findViewById(R.id.accessibility_confirm_btn_confirm).performClick();
        assertTrue(screen.isFinishing());

        // Without explicit usage access, the main button restarts MainActivity in a new, cleared
        // task with ACTION_COOL_DOWN and from_type 2, the intent MainActivityTest's cool-down test
        // starts from.
        setUsageAccess(AppOpsManager.MODE_DEFAULT);
        screen = Robolectric.buildActivity(HighTemperatureActivity.class, alert).setup().get();
        screen.findViewById(R.id.high_temperature_btn).performClick();
        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("ACTION_COOL_DOWN", main.getAction());
        assertEquals(2, main.getIntExtra("from_type", 0));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        assertTrue(screen.isFinishing());
    }
}
