/*
 * Drives the settings screens under Robolectric, reaching SettingActivity from MoreActivity by
 * clicking its settings row. Each test presses rows and then checks three things: what
 * AppPreferences stores, which text or drawable shows it, and which activity or service intent was
 * started. The helpers click, open, name, idle and waitOutClickThrottle come from MoreScreensTest;
 * click hands back the intent a press started, and open builds that intent into a running
 * activity. Stored settings live in statics that survive between tests in one JVM, so
 * freshSettings resets every value the assertions depend on. Started intents are read from
 * Robolectric's queues, so a test drains a queue before asserting on the next entry.
 */
package com.ralretia.cooler.ui;

import static com.ralretia.cooler.ui.MoreScreensTest.click;
import static com.ralretia.cooler.ui.MoreScreensTest.idle;
import static com.ralretia.cooler.ui.MoreScreensTest.name;
import static com.ralretia.cooler.ui.MoreScreensTest.open;
import static com.ralretia.cooler.ui.MoreScreensTest.waitOutClickThrottle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralretia.cooler.R;
import com.ralretia.cooler.uninstall.UninstallRecords;
import com.ralretia.cooler.uninstall.UninstallUtils;
import com.ralretia.cooler.utils.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Settings, advanced settings, threshold and whitelist, from More → Settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    /**
     * The Robolectric application, used to resolve strings and to read the queue of started
     * services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshSettings() {
        // AppPreferences keeps its SharedPreferences in statics, which outlive a test in the same JVM
        AppPreferences.setCentigrade(true);
        // A threshold of 36 is what the advanced screen first shows as "36℃", and the threshold
        // test steps from it; in Fahrenheit it becomes 36 × 9/5 + 32 = 96.8, shown as "97℉".
        AppPreferences.setThresholdTemp(36);
        AppPreferences.setNotificationOpen(true);
        AppPreferences.setSoundOpen(false);
        AppPreferences.setBoosterOpen(false);
        // From state 0, one click on the uninstall reminder row must turn isUninstallReminderOn
        // true.
        UninstallRecords.setUninstallState(0);
        // An empty ignore list makes the whitelist screen start with its "nothing" text visible
        // and the add screen start with nothing stored.
        AppPreferences.getIgnoreListPrefs().edit().clear().commit();
    }

    private SettingActivity openSettings() throws Exception {
        // Each call builds a new SettingActivity from the intent the More screen's row started, so
        // the new instance reads the preferences as they are at that moment.
        return open(click(open(new Intent(app, MoreActivity.class)), R.id.more_layout_setting));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Intent nextService() {
        // Pops the oldest queued service intent, or null once the queue is empty; the empty-bodied
        // while loops use this to drain the queue.
        return shadowOf(app).getNextStartedService();
    }

    /** Booster row: without accessibility access it asks first; Confirm opens the accessibility settings. */
    private static void confirmBooster(Activity activity) {
        activity.findViewById(R.id.setting_dvanced_layout_booster_switch).performClick();
        // The latest dialog is the accessibility request, because freshSettings leaves the booster
        // off and no access is granted.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.accessibility_confirm_btn_confirm).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());
    }

    /** Notification row: off stops the service, on starts it, the state is stored and shown. */
    private void toggleNotification(Activity activity) {
        // Pending main-looper work runs first, so any service it starts is queued before the
        // drain; otherwise that late start would be read by the first assertion below.
        idle(500);
        while (nextService() != null) { }
        // The notification starts on (set in freshSettings), so the first click turns it off and
        // the second turns it back on.
        activity.findViewById(R.id.setting_dvanced_layout_notification_switch).performClick();
        assertFalse(AppPreferences.isNotificationOpen());
        assertEquals(app.getString(R.string.setting_close), text(activity, R.id.setting_dvanced_textView_notification_Show_hit));
        assertEquals("action_stop_notification", nextService().getAction());
        activity.findViewById(R.id.setting_dvanced_layout_notification_switch).performClick();
        assertTrue(AppPreferences.isNotificationOpen());
        assertEquals(app.getString(R.string.setting_open), text(activity, R.id.setting_dvanced_textView_notification_Show_hit));
        assertEquals("action_start_notification", nextService().getAction());
    }

    @Test
    public void settingsRowsStoreAndShowTheirValues() throws Exception {
        SettingActivity settings = openSettings();
        // Gives the screen's ad time to load into ad_container before the count check.
        idle(1000);
        assertTrue("place 8 shows an ad", ((ViewGroup) settings.findViewById(R.id.ad_container)).getChildCount() > 0);

        // Drains earlier service starts so that only the one caused by the unit click is read.
        while (nextService() != null) { }
        // The unit starts as Celsius; one click switches to Fahrenheit, swaps the unit drawable
        // and restarts the notification service so it can show the new unit.
        settings.findViewById(R.id.setting_layout_unit).performClick();
        assertFalse(AppPreferences.isCentigrade());
        assertEquals("action_start_notification", nextService().getAction());
        assertEquals(R.drawable.temperature_conversion_f,
                shadowOf(settings.findViewById(R.id.setting_ImageView_unit).getBackground()).getCreatedFromResId());
        // A fresh settings screen shows the threshold of 36 converted to Fahrenheit.
        assertEquals("97℉", text(openSettings(), R.id.setting_dvanced_textView_Show_tem));

        settings.findViewById(R.id.setting_layout_sound_switch).performClick();
        assertTrue(AppPreferences.isSoundOpen());
        // The row's text holds the label and its state on two lines.
        assertEquals("Sound\nOn", text(settings, R.id.setting_layout_sound_switch));
        settings.findViewById(R.id.setting_uninstall_reminder_switch).performClick();
        assertTrue(UninstallUtils.isUninstallReminderOn());
        assertEquals("Uninstall reminder\nOn", text(settings, R.id.setting_uninstall_reminder_switch));

        // The settings screen carries the same notification and booster rows as the advanced
        // screen, under the same view ids, so both helpers work on either screen.
        toggleNotification(settings);
        confirmBooster(settings);

        assertEquals(TempSettingActivity.class.getName(), name(click(settings, R.id.setting_dvanced_layout_temp_ripple)));
        assertEquals(WhiteListActivity.class.getName(), name(click(settings, R.id.setting_linearlayout_bt_whitelist)));
        assertEquals(AboutActivity.class.getName(), name(click(settings, R.id.setting_layout_about)));
        assertEquals(AdvancedSettingActivity.class.getName(), name(click(settings, R.id.setting_linearlayout_bt_DvancedSetting)));
        // The help row passes "which" as WebContent; feedback uses an ACTION_SENDTO intent; the
        // subscription row opens the store's subscriptions page by URL.
        assertEquals("which", click(settings, R.id.setting_linearlayout_bt_help).getStringExtra("WebContent"));
        assertEquals(Intent.ACTION_SENDTO, click(settings, R.id.setting_layout_feedback).getAction());
        assertEquals("https://play.google.com/store/account/subscriptions",
                click(settings, R.id.setting_linearlayout_manager).getDataString());
    }

    @Test
    public void advancedSettingsSwitchesAndThresholdRow() throws Exception {
        SettingActivity settings = openSettings();
        AdvancedSettingActivity advanced = open(click(settings, R.id.setting_linearlayout_bt_DvancedSetting));
        assertEquals("36℃", text(advanced, R.id.setting_dvanced_textView_Show_tem));
        toggleNotification(advanced);
        confirmBooster(advanced);
        // Robolectric does not deliver activity results by itself, so the result is fed back by
        // hand; even with RESULT_CANCELED, the screen takes 41 from the thresholdTemperature extra
        // and shows it.
        Intent threshold = click(advanced, R.id.setting_dvanced_layout_temp_ripple);
        assertEquals(TempSettingActivity.class.getName(), name(threshold));
        shadowOf(advanced).receiveResult(threshold, Activity.RESULT_CANCELED, new Intent().putExtra("thresholdTemperature", 41));
        assertEquals("41℃", text(advanced, R.id.setting_dvanced_textView_Show_tem));
    }

    @Test
    public void thresholdStepsAreSavedAndReturned() throws Exception {
        SettingActivity settings = openSettings();
        Intent request = click(settings, R.id.setting_dvanced_layout_temp_ripple);
        TempSettingActivity temp = open(request);
        // Starting from 36, two right taps and one left tap leave 37, which pressing back both
        // stores and returns in the result intent.
        temp.findViewById(R.id.setting_temp_right_delegate).performClick();
        temp.findViewById(R.id.setting_temp_right_delegate).performClick();
        temp.findViewById(R.id.setting_temp_left_delegate).performClick();
        temp.findViewById(R.id.actionbar_layout_back).performClick();
        assertTrue(temp.isFinishing());
        assertEquals(37, AppPreferences.getThresholdTemp());
        Intent result = shadowOf(temp).getResultIntent();
        assertEquals(37, result.getIntExtra("thresholdTemperature", 0));
        // The same request intent is handed back with the threshold screen's own result code, and
        // the settings screen then shows "37℃".
        shadowOf(settings).receiveResult(request, shadowOf(temp).getResultCode(), result);
        assertEquals("37℃", text(settings, R.id.setting_dvanced_textView_Show_tem));

        // The threshold screen is reopened with the same request, and pending looper work runs
        // before the drag is sent.
        temp = open(request);
        idle(100);
        View bar = temp.findViewById(R.id.setting_temp_discrete);
        long now = SystemClock.uptimeMillis();
        while (nextService() != null) { }
        // The drag goes from x = 1 to the bar's full width, with one downTime and rising event
        // times; it must end at 60, store and return that value, and restart the notification
        // service.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, bar.getWidth(), 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, bar.getWidth(), 10, 0));
        assertEquals(60, AppPreferences.getThresholdTemp());
        assertEquals(60, shadowOf(temp).getResultIntent().getIntExtra("thresholdTemperature", 0));
        assertEquals("action_start_notification", nextService().getAction());
    }

    private static void waitUntilFinishing(Activity activity) throws InterruptedException {
        // Tries at most 100 times, each time sleeping 20 ms of real time and idling 10 ms of
        // looper time, so both kinds of pending work can finish; the assertion fails if the screen
        // is still not finishing after that.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            idle(10);
        }
        assertTrue(activity.isFinishing());
    }

    private static ListView shownList(Activity activity) {
        ListView list = activity.findViewById(R.id.whitelist_listView);
        // populateItems makes the ListView create its row views, so getChildAt can return rows
        // that can be clicked.
        shadowOf(list).populateItems();
        return list;
    }

    @Test
    public void whitelistAddsAndRemovesApps() throws Exception {
        // Installs two packages for the add screen to list; Alpha is expected in the first row.
        CoolDownSteps.installApp("com.example.alpha", "Alpha");
        CoolDownSteps.installApp("com.example.beta", "Beta");
        // Built through a controller rather than open, so the test can later pause and resume this
        // screen.
        ActivityController<WhiteListActivity> whiteScreen = Robolectric.buildActivity(WhiteListActivity.class,
                click(openSettings(), R.id.setting_linearlayout_bt_whitelist)).setup();
        WhiteListActivity white = whiteScreen.get();
        assertEquals(View.VISIBLE, white.findViewById(R.id.whitelist_textView_nothing).getVisibility());

        // The wait comes before each button press that follows another press closely.
        waitOutClickThrottle();
        AddListActivity add = open(click(white, R.id.main_layout_btright));
        waitOutClickThrottle();
        // Confirming with no app checked closes the add screen and leaves the ignore list empty.
        add.findViewById(R.id.main_textView_btcooling).performClick();
        waitUntilFinishing(add);
        assertTrue(AppPreferences.getIgnoreList().isEmpty());

        waitOutClickThrottle();
        add = open(click(white, R.id.main_layout_btright));
        ListView choices = shownList(add);
        assertEquals("Alpha", ((TextView) choices.getChildAt(0).findViewById(R.id.check_listitem_textView_processname)).getText().toString());
        // Checking Alpha's row and then confirming stores its package name as the only entry.
        choices.getChildAt(0).performClick();
        waitOutClickThrottle();
        add.findViewById(R.id.main_textView_btcooling).performClick();
        waitUntilFinishing(add);
        assertEquals("[com.example.alpha]", AppPreferences.getIgnoreList().toString());

        // Pausing and resuming makes the whitelist screen reload the stored list, so it now shows
        // one app.
        whiteScreen.pause().resume();
        ListView listed = shownList(white);
        assertEquals(1, listed.getAdapter().getCount());
        listed.getChildAt(0).performClick();
        waitOutClickThrottle();
        // Tapping the listed app and then the bottom button removes it; after 500 ms the list is
        // empty and the "nothing" text is visible again.
        click(white, R.id.main_textView_btcooling);
        idle(500);
        assertTrue(AppPreferences.getIgnoreList().isEmpty());
        assertEquals(0, listed.getAdapter().getCount());
        assertEquals(View.VISIBLE, white.findViewById(R.id.whitelist_textView_nothing).getVisibility());
    }
}
