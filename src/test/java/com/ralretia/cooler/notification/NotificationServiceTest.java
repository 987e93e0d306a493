/*
 * Drives NotificationService under Robolectric. Each test starts it the way the app does, feeds
 * battery broadcasts while moving the main looper clock, and reads the ongoing notification by
 * inflating its RemoteViews. Taps are followed through NotifyDelegateActivity to the screen it
 * opens, which depends on the temperature shown and on whether usage access is granted. A last
 * test checks that nothing is started without consent.
 */
package com.ralretia.cooler.notification;

import android.app.Application;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralretia.cooler.R;
import com.ralretia.cooler.ui.AnalyseActivity;
import com.ralretia.cooler.ui.main.MainActivity;
import com.ralretia.cooler.ui.splash.WelcomeActivity;
import com.ralretia.cooler.utils.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The ongoing notification and its taps. */
@RunWith(RobolectricTestRunner.class)
// the 30 s update timer of this package reads the clock the main looper advances
@Config(instrumentedPackages = "com.ralretia.cooler.notification")
public class NotificationServiceTest {

    /**
     * Robolectric's application: system services, started intents and started services are all
     * read through its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startService() {
        AppPreferences.setHighTemperatureReminded(false); // the high-temperature screen has its own test
        NotificationUpdateTimer.recordUpdateTime();       // the last update: now
        NotificationService.start(null);                  // as the settings switch and the main screen do
        // Robolectric only records startService, so the test takes the intent back and runs the
        // service's create and start command by hand.
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1);
    }

    private View shown() {
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1);
        // The notification must stay ongoing after every update, so this flag is checked each time
        // it is read.
        assertEquals(Notification.FLAG_ONGOING_EVENT, n.flags & Notification.FLAG_ONGOING_EVENT);
        // Applying the RemoteViews inflates a real view tree, so its texts, visibilities and click
        // handlers can be used.
        return n.contentView.apply(app, new FrameLayout(app));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private void battery(int tenthsOfDegree, long secondsLater) {
        // The clock moves first, so the update timer sees the elapsed time when the broadcast
        // arrives. Idling afterwards delivers the broadcast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(secondsLater));
        // The temperature extra is in tenths of a degree: 380 means 38.0.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, tenthsOfDegree));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void notificationShowsTemperatureAndStateAtMostEvery30s() {
        AppPreferences.setThresholdTemp(40); // as the threshold screen saves it
        // 38.0 is under the saved threshold of 40, so the default text shows and there is no
        // cool-down button.
        battery(380, 31);
        View v = shown();
        assertEquals("38.0", text(v, R.id.temperature));
        assertEquals(app.getString(R.string.notification_default_temperature), text(v, R.id.temp_text));
        assertEquals(View.GONE, v.findViewById(R.id.cool_down_btn).getVisibility());

        battery(450, 5); // within 30 s of the last update: unchanged
        assertEquals("38.0", text(shown(), R.id.temperature));

        // This comes 36 s after the last accepted update, so 45.1 is taken. Being over 40, it
        // switches the text and shows the button.
        battery(451, 31);
        v = shown();
        assertEquals("45.1", text(v, R.id.temperature));
        assertEquals(app.getString(R.string.notification_high_temperature), text(v, R.id.temp_text));
        assertEquals(View.VISIBLE, v.findViewById(R.id.cool_down_btn).getVisibility());
    }

    /** Clicks the view of the notification, then lets NotifyDelegateActivity route the pending intent. */
    private Intent tap(int viewId) {
        // Robolectric fires the pending intent set on the clicked view, which starts
        // NotifyDelegateActivity rather than the target screen.
        shown().findViewById(viewId).performClick();
        Intent delegate = shadowOf(app).getNextStartedActivity();
        assertEquals(NotifyDelegateActivity.class.getName(), delegate.getComponent().getClassName());
        NotifyDelegateActivity activity = Robolectric.buildActivity(NotifyDelegateActivity.class, delegate)
                .create().get();
        // Creating the delegate starts the real target and finishes the delegate at once. The
        // target intent is read from the delegate's shadow.
        assertEquals(true, activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    private void usageAccess(int mode) {
        // Sets the usage-stats app op for this app's uid and package; the cool-down tap gives a
        // different screen for each mode.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, app.getApplicationInfo().uid, app.getPackageName(), mode);
    }

    @Test
    public void notificationTapsOpenTheirScreens() {
        // No battery broadcast has come since the service started, so both the logo and the
        // cool-down area open the welcome screen.
        assertEquals(WelcomeActivity.class.getName(), tap(R.id.logo_icon).getComponent().getClassName());
        assertEquals(WelcomeActivity.class.getName(), tap(R.id.cool_down_layout).getComponent().getClassName());

        battery(450, 31);
        usageAccess(AppOpsManager.MODE_DEFAULT); // as on a new phone: no usage access
        // With 45.0 shown but no usage access, the tap opens the main screen with the cool-down
        // action, which shows the access guide.
        Intent main = tap(R.id.cool_down_layout);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("ACTION_COOL_DOWN", main.getAction());
        // from_type is 2 on this path, and the analysis screen below receives the same value.
        assertEquals(2, main.getIntExtra("from_type", 0));

        usageAccess(AppOpsManager.MODE_ALLOWED);
        Intent analyse = tap(R.id.cool_down_layout); // on top of the main screen
        assertEquals(AnalyseActivity.class.getName(), analyse.getComponent().getClassName());
        assertEquals(2, analyse.getIntExtra("from_type", 0));
        // The main screen is queued after the analysis intent.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutConsentTheServiceIsNotStartedInTheForeground() {
        app.getSharedPreferences("gdpr_consent", Context.MODE_PRIVATE).edit().putBoolean("gdpr_agreed", false).commit();
        // Drops the start recorded by startService, so only the call below is checked.
        shadowOf(app).clearStartedServices();
        NotificationService.start(null); // it would post no notification, and Android ends an app that doesn't
        assertNull(shadowOf(app).getNextStartedService());
    }
}
