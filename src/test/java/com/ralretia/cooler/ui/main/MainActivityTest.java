/*
 * Tests MainActivity, the dashboard that shows the battery temperature, its chart and clock, RAM
 * and CPU wheels and an ad, together with its buttons, dialogs and back and home handling.
 * startMain clears the static temperature queue, posts a sticky battery intent at 37.5 °C and
 * records each controller in STARTED; after each test, leave takes every recorded screen through
 * pause, stop and destroy so that their sampler timers stop. Robolectric's looper clock moves with
 * idle, while the app's java.util.Timer samplers need real time, which spin supplies. Views are
 * drawn into a canvas backed by a bitmap, so ShadowCanvas can report what a chart or wheel
 * painted.
 */
package com.ralretia.cooler.ui.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralretia.cooler.R;
import com.ralretia.cooler.ad.tirgger.AdTriggerActivity;
import com.ralretia.cooler.billing.SubscribeActivity;
import com.ralretia.cooler.common.CommonUtils;
import com.ralretia.cooler.receiver.UpdateTemperatureReceiver;
import com.ralretia.cooler.ui.AnalyseActivity;
import com.ralretia.cooler.ui.CoolingActivity;
import com.ralretia.cooler.ui.MoreActivity;
import com.ralretia.cooler.utils.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** MainActivity started with the intent given, the battery at 37.5 °C as Android keeps it (sticky). */
    private static ActivityController<MainActivity> startMain(Intent intent) {
        idle(100); // the app's start completes (remote config stored)
        UpdateTemperatureReceiver.temperatureQueue.clear(); // samples of earlier tests' batteries (a static)
        // 375 tenths is 37.5 °C; because the broadcast is sticky, a receiver the screen registers
        // later still receives it.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 375));
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        STARTED.add(c);
        return c;
    }

    /**
     * Controllers of every screen started in the current test, kept so that leave can shut them
     * down.
     */
    private static final List<ActivityController<MainActivity>> STARTED = new ArrayList<>();

    /** Leaves the screens, as Android would, so that their sampler timers stop. */
    @After
    public void leave() {
        for (ActivityController<MainActivity> c : STARTED) {
            // The lifecycle steps run in order, and only destroy ends each screen.
            c.pause().stop().destroy();
        }
        STARTED.clear();
    }

    /** The intent the splash sends. */
    private static Intent fromSplash() {
        // The temperature travels as the string "37.5", together with flags for a new, cleared
        // task.
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("backtemperature", "37.5")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ShadowCanvas draw(View v) {
        // Measures exactly 1000 × 400 and lays the view out at the origin, because an unmeasured
        // view has no size and would draw nothing.
        v.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1000, 400);
        Canvas canvas = new Canvas(Bitmap.createBitmap(1000, 400, Bitmap.Config.ARGB_8888));
        v.draw(canvas);
        return shadowOf(canvas);
    }

    /** The percentage a wheel draws. */
    private static int percent(Activity a, int id) {
        // Parses the first text the wheel draws as an integer.
        return Integer.parseInt(draw(a.findViewById(id)).getDrawnTextEvent(0).text);
    }

    /** Real time for the app's java.util.Timer samplers, keeping a core busy so the CPU sample is not 0. */
    private static void spin(long ms) {
        long end = System.currentTimeMillis() + ms;
        // Busy-waits on the wall clock, then runs whatever the timers posted to the main looper.
        while (System.currentTimeMillis() < end) {
            Thread.onSpinWait();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void setUsageAccess(boolean granted) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
    }

    private Intent nextStarted(Activity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        // Fails right away when the expected screen was not started.
        assertNotNull(intent);
        return intent;
    }

    @Test
    public void dashboardShowsBatteryTemperatureChartClockWheelsAndAd() throws Exception {
        AppPreferences.setCentigradeFirst(true);
        AppPreferences.setCentigrade(true);
        Thread.sleep(600); // the receiver ignores a battery change within 0.6 s of the last
        // RAM use is read before and after sampling, and the wheel must fall within 2 points of
        // that range: for example, readings of 40 and 44 accept 38 to 46.
        int ramLow = CommonUtils.getRamUsage();
        ActivityController<MainActivity> c = startMain(fromSplash());
        MainActivity a = c.get();
        spin(300);
        idle(2100);
        double celsius = Double.parseDouble(text(a, R.id.main_textView_temperature));
        // The shown value must be within 0.4 of the sticky 37.5 °C.
        assertEquals(37.5, celsius, 0.4);
        assertEquals("\u00b0C", text(a, R.id.main_imageView_temperature_corf));
        assertEquals("37", text(a, R.id.main_chartY_textView2));
        assertTrue(text(a, R.id.main_chart_time).matches("\\d\\d:\\d\\d:\\d\\d"));
        // The chart is the first child of main_layout, and it must draw one path and more than 20
        // circles.
        ShadowCanvas chart = draw(((ViewGroup) a.findViewById(R.id.main_layout)).getChildAt(0));
        assertEquals(1, chart.getPathPaintHistoryCount());
        assertTrue(chart.getCirclePaintHistoryCount() > 20);
        assertTrue(((ViewGroup) a.findViewById(R.id.ad_container)).getChildCount() > 0);

        // 2.6 s of real time covers one 2-second sampler period, and the following idle delivers
        // the update to the wheels.
        spin(2600); // the 2-s sampler reads CommonUtils.getCpuUsage/getRamUsage
        idle(1300);
        int ramHigh = CommonUtils.getRamUsage(); // other processes move the RAM use meanwhile
        int ram = percent(a, R.id.progressBar_RAM);
        assertTrue(ram >= Math.min(ramLow, ramHigh) - 2 && ram <= Math.max(ramLow, ramHigh) + 2);
        int cpu = percent(a, R.id.progressBar_CPU);
        assertTrue(cpu > 0 && cpu <= 100);

        AppPreferences.setCentigrade(false);
        // Pausing and resuming makes the screen read the unit again; 37.5 °C becomes about 99.5
        // °F, checked within 1.0.
        c.pause().resume();
        spin(200);
        assertEquals("\u00b0F", text(a, R.id.main_imageView_temperature_corf));
        assertEquals(CommonUtils.toFahrenheit(celsius, 1), Double.parseDouble(text(a, R.id.main_textView_temperature)), 1.0);
    }

    @Test
    public void coolDownOpensTheUsageGuideOrTheScan() {
        setUsageAccess(false);
        // Mirrors the intent HighTemperatureActivity sends; without usage access the screen shows
        // a guide whose confirm button opens the usage-access settings for a result.
        Intent coolDown = new Intent(app, MainActivity.class).setAction("ACTION_COOL_DOWN").putExtra("from_type", 2);
        MainActivity a = startMain(coolDown).get();
        idle(300);
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        guide.findViewById(R.id.permission_confirm).performClick();
        Intent settings = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, settings.getAction());
        // Even a canceled result with no data still starts CoolingActivity, with simple set to
        // true.
        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
        Intent cooling = nextStarted(a);
        assertEquals(CoolingActivity.class.getName(), cooling.getComponent().getClassName());
        assertTrue(cooling.getBooleanExtra("simple", false));

        setUsageAccess(true);
        // With access granted, the cool-down button starts AnalyseActivity with a temperature
        // extra.
        a.findViewById(R.id.main_main_textView_btcooling).performClick();
        idle(300);
        Intent scan = nextStarted(a);
        assertEquals(AnalyseActivity.class.getName(), scan.getComponent().getClassName());
        assertNotNull(scan.getStringExtra("temperature"));
        View ramWheel = a.findViewById(R.id.progressBar_RAM); // a tap on a wheel
        // A down and an up at the same point, 50 ms apart, count as a tap on the RAM wheel, which
        // also starts the scan.
        ramWheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ramWheel.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
        idle(300);
        assertEquals(AnalyseActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void moreGiftAndPremiumButtonsOpenTheirScreens() {
        MainActivity a = startMain(fromSplash()).get();
        idle(1000);
        a.findViewById(R.id.main_old_layout_btmore).performClick();
        assertEquals(MoreActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        View gift = a.findViewById(R.id.trigger_button);
        assertEquals(View.VISIBLE, gift.getVisibility());
        gift.performClick();
        assertEquals(AdTriggerActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        View premium = a.findViewById(R.id.main_billing_btn);
        assertEquals(View.VISIBLE, premium.getVisibility());
        premium.performClick();
        assertEquals(SubscribeActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void rateDialogLeadsToStoreOrMail() {
        AlertDialog dialog = rateDialog();
        // The rate button is pressed twice; after that the store's details page for this package
        // is open and the dialog is dismissed.
        dialog.findViewById(R.id.evaluate_dialog_textView_btrate).performClick();
        dialog.findViewById(R.id.evaluate_dialog_textView_btrate).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertFalse(dialog.isShowing());

        dialog = rateDialog();
        // Pressing feedback before the rate button opens a chooser that wraps a mailto intent
        // instead.
        dialog.findViewById(R.id.evaluate_dialog_textView_btfeedback).performClick();
        dialog.findViewById(R.id.evaluate_dialog_textView_btrate).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", mail.getData().getScheme());
    }

    private AlertDialog rateDialog() {
        // With the stored entry count at 2, gaining window focus makes the rate dialog show.
        AppPreferences.setEnterAppNumber(2);
        ActivityController<MainActivity> c = startMain(fromSplash());
        c.windowFocusChanged(true);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    // The exit promotion shows its picture and an accept button that opens the store
    @Test
    public void exitPromotionShowsPictureAndAcceptButton() {
        // The dialog only needs a host activity, so a plain Activity serves.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ExitAdDialog dialog = new ExitAdDialog(a);
        dialog.show();
        idle(100);
        // Inside the content frame, child 0 is the picture and child 3 is the accept button, which
        // must have been laid out with a nonzero size.
        ViewGroup frame = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull(((ImageView) frame.getChildAt(0)).getDrawable());
        View accept = frame.getChildAt(3);
        assertTrue(accept.getWidth() > 0 && accept.getHeight() > 0);
        accept.performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().contains("com.picoo.fruit.puzzle.match"));
    }

    @Test
    public void backShowsExitAdThenLeavesAndHomeFinishes() {
        MainActivity a = startMain(fromSplash()).get();
        idle(1000);
        // Back first shows the exit ad; after 3.1 s the leaving image has turned 720°, two full
        // turns, and the screen is finishing.
        a.onBackPressed();
        assertFalse(a.isFinishing()); // the exit ad (place "7") first
        idle(3100);
        assertEquals(720f, a.getWindow().getDecorView().findViewById(R.id.leaving_img).getRotation(), 0.1f);
        assertTrue(a.isFinishing());

        // With no active network, back finishes the screen at once without any ad.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        a = startMain(fromSplash()).get();
        a.onBackPressed();
        assertTrue(a.isFinishing());

        a = startMain(fromSplash()).get();
        // The system close-dialogs broadcast with reason "homekey" finishes the screen.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle(10);
        assertTrue(a.isFinishing());
    }
}
