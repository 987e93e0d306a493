/*
 * Opens the More screen, from the main screen or directly, and follows its rows into settings,
 * family, daily log, about, subscription, help, share, feedback and store. Helpers build whichever
 * activity an intent names, click a view and collect the started intent, and wait out the click
 * throttle. Each later test checks one of those screens: the daily log's records and clearing, the
 * help page's anchor and scroll-hidden bar, the about button's store requirement, and the family
 * buttons.
 */
package com.ralretia.cooler.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralretia.cooler.R;
import com.ralretia.cooler.ad.family.family.FamilyActivity;
import com.ralretia.cooler.ad.family.family.FamilyAppButton;
import com.ralretia.cooler.billing.SubscribeActivity;
import com.ralretia.cooler.common.CommonUtils;
import com.ralretia.cooler.ui.main.MainActivity;
import com.ralretia.cooler.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** More, daily log, help, about and family, from the More screen's rows. */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Advances only the main looper's virtual clock. Real-time waits use Thread.sleep instead.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Builds the activity class named by the intent's component and runs it to resume. The intent
     * must carry an explicit component, and the caller's target type decides the unchecked cast.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws Exception {
        return (T) Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Clicks the view and returns the intent of the screen it starts. */
    static Intent click(Activity activity, int id) {
        // The 300 ms of looper time lets work posted by the click run. The result is null when the
        // click started nothing.
        activity.findViewById(id).performClick();
        idle(300);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** ClickThrottle drops a click within 0.6 s (wall clock) of the one before. */
    static void waitOutClickThrottle() throws InterruptedException {
        // 650 ms leaves a 50 ms margin over the 0.6 s window.
        Thread.sleep(650);
    }

    static String name(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * Installs a package named like the Play Store. The update row needs it here, while the about
     * test expects a toast because it is absent.
     */
    static void installPlayStore() {
        PackageInfo play = new PackageInfo();
        play.packageName = "com.android.vending";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(play);
    }

    private MoreActivity openMore() throws Exception {
        // isNeedTryAgain is passed as false on every direct open of the More screen.
        return open(new Intent(app, MoreActivity.class).putExtra("isNeedTryAgain", false));
    }

    @Test
    public void moreRowsOpenTheirScreens() throws Exception {
        // The battery temperature extra is in tenths of a degree: 412 means 41.2 °C. Being sticky,
        // it is read by receivers registered later.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 412));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(3000);
        MoreActivity more = open(click(main, R.id.main_old_layout_btmore));
        idle(1000);

        ViewGroup ad = more.findViewById(R.id.ad_container);
        assertTrue("place 5 shows an ad", ad.getChildCount() > 0);
        assertEquals("the store sells subscriptions", View.VISIBLE, more.findViewById(R.id.iab_more_btn).getVisibility());
        assertEquals(SettingActivity.class.getName(), name(click(more, R.id.more_layout_setting)));
        assertEquals(FamilyActivity.class.getName(), name(click(more, R.id.more_layout_family)));
        assertEquals(DailyActivity.class.getName(), name(click(more, R.id.more_layout_log)));
        assertEquals(AboutActivity.class.getName(), name(click(more, R.id.more_layout_about)));
        assertEquals(SubscribeActivity.class.getName(), name(click(more, R.id.iab_more_btn)));
        // The help row hands the help page "which", which that page exposes to its script as
        // "#which".
        assertEquals("which", click(more, R.id.more_layout_help).getStringExtra("WebContent"));

        more.findViewById(R.id.more_layout_share).performClick();
        // The unit label is read from the main screen so the check holds whichever unit is set.
        String unit = ((TextView) main.findViewById(R.id.main_imageView_temperature_corf)).getText().toString();
        Intent share = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        String text = share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // Captures a one-decimal number followed by the Celsius or Fahrenheit sign after "at ".
        Matcher sharedTemperature = Pattern.compile("at (\\d+\\.\\d)([℃℉])").matcher(text);
        assertTrue(text, sharedTemperature.find());
        assertEquals(unit.equals("°C") ? "℃" : "℉", sharedTemperature.group(2));
        double current = MainActivity.currentTemperature;
        // In Fahrenheit the shared number is compared with the converted current temperature. The
        // 0.05 tolerance absorbs the one-decimal formatting.
        assertEquals(unit.equals("°C") ? current : CommonUtils.toFahrenheit(current, 1),
                Double.parseDouble(sharedTemperature.group(1)), 0.05);

        Intent mail = click(more, R.id.more_layout_feedback);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("version 1.0"));

        installPlayStore();
        Intent store = click(more, R.id.more_layout_updata);
        // The update row opens the store page for this app's package.
        assertEquals("market://details?id=com.ralretia.cooler", store.getDataString());
    }

    @Test
    public void dailyLogListsRecordsAndCleans() throws Exception {
        // Two records are written, at 41.2 and 39.5. The second one is the one the first row shows
        // below.
        CommonUtils.reportCoolResult(app, 1, "41.2", 3);
        CommonUtils.reportCoolResult(app, 2, "39.5", 0);
        AppPreferences.setCentigrade(false);
        DailyActivity daily = open(click(openMore(), R.id.more_layout_log));
        idle(500);
        ListView list = daily.findViewById(R.id.daily_listView);
        assertEquals(2, list.getAdapter().getCount());
        // populateItems lays out the rows so getChildAt returns views.
        shadowOf(list).populateItems();
        // 39.5 × 1.8 + 32 = 103.1, so with Fahrenheit set, the first row shows the later of the
        // two records.
        assertEquals("103.1°", ((TextView) list.getChildAt(0).findViewById(R.id.main_item_TextView_temperature)).getText().toString());
        assertEquals(View.GONE, daily.findViewById(R.id.log_textView_nothing).getVisibility());

        // The click that opened the log came under 0.6 s ago, so without the wait the clean tap
        // would be dropped.
        waitOutClickThrottle();
        click(daily, R.id.main_textView_btcooling);
        idle(3000);
        // Three seconds of looper time let the clearing finish. The records, the adapter and the
        // "nothing" text are then checked together.
        assertTrue(CommonUtils.loadDailyLogs(app).isEmpty());
        assertEquals(View.VISIBLE, daily.findViewById(R.id.log_textView_nothing).getVisibility());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void helpPageOpensAtItsAnchorAndHidesTheBarOnScroll() throws Exception {
        HelpWebView help = open(click(openMore(), R.id.more_layout_help));
        WebView web = help.findViewById(R.id.help_webview);
        String url = "file:///android_asset/web_en.html";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The page's script reads the anchor through the javatojs interface, which is the
        // HelpWebView itself.
        assertEquals("#which", ((HelpWebView) shadowOf(web).getJavascriptInterface("javatojs")).getWebContent());
        String page;
        // The asset is read so the test fails if the page loses the anchor, the interface call or
        // hideSuperBoost.
        try (InputStream in = app.getAssets().open("web_en.html")) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page.contains("id=\"which\"") && page.contains("javatojs.getWebContent()")
                && page.contains("function hideSuperBoost()"));
        // Finishing the page load makes the activity call hideSuperBoost through a javascript:
        // URL.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals("javascript:hideSuperBoost()", shadowOf(web).getLastLoadedUrl());

        long now = SystemClock.uptimeMillis();
        // A drag upward (800 to 300) with the view scrolled down hides the bar: the web view moves
        // up by the action bar height.
        web.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 800, 0));
        web.scrollTo(0, 400);
        web.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 300, 0));
        idle(500);
        assertEquals(-help.getResources().getDimension(R.dimen.actionbar_height), web.getTranslationY(), 0.5f);
        // A drag downward (300 to 800) with the scroll back at 100 returns the translation to 0.
        web.dispatchTouchEvent(MotionEvent.obtain(now, now + 600, MotionEvent.ACTION_DOWN, 100, 300, 0));
        web.scrollTo(0, 100);
        web.dispatchTouchEvent(MotionEvent.obtain(now, now + 650, MotionEvent.ACTION_UP, 100, 800, 0));
        idle(500);
        assertEquals(0f, web.getTranslationY(), 0.5f);
    }

    @Test
    public void aboutShowsTheVersionAndItsButtonNeedsAStore() throws Exception {
        AboutActivity about = open(click(openMore(), R.id.more_layout_about));
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.about_textView_version)).getText().toString());
        // With no store installed the button starts nothing, so click returns null, and the
        // no_market_tips toast is shown.
        assertNull(click(about, R.id.main_textView_btcooling));
        assertEquals(app.getString(R.string.no_market_tips), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void familyButtonsLaunchInstalledAppsAndOpenTheStoreForOthers() throws Exception {
        PackageInfo vault = new PackageInfo();
        vault.packageName = FamilyAppButton.PackageNames.VAULT_PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(vault);
        ComponentName vaultMain = new ComponentName(vault.packageName, vault.packageName + ".Main");
        // The launcher filter gives the installed vault a launch target. Its button can then start
        // the vault's Main activity instead of a store page.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(vaultMain);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(vaultMain, launcher);

        FamilyActivity family = open(click(openMore(), R.id.more_layout_family));
        ViewGroup card = family.findViewById(R.id.family_card_container);
        // Only one promo card is shown, and its store link must name one of the three packages not
        // installed.
        assertEquals(1, card.getChildCount());
        card.getChildAt(0).performClick();
        // the promo card is one of the family apps not installed (the installed vault has no card)
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().matches(
                "market://details\\?id=(com.crossword.puzzle.games|com.netqin.aotkiller|com.ralretia.wifi)&referrer=.*"));

        ViewGroup rows = family.findViewById(R.id.family_apps_container);
        ViewGroup firstRow = (ViewGroup) rows.getChildAt(0);
        // Two rows of family apps, the first holding three buttons.
        assertEquals(2, rows.getChildCount());
        assertEquals(3, firstRow.getChildCount());
        ((ViewGroup) firstRow.getChildAt(1)).getChildAt(0).performClick();
        // The vault button launches the installed app's launcher activity.
        assertEquals(vaultMain, shadowOf(app).getNextStartedActivity().getComponent());
        ((ViewGroup) firstRow.getChildAt(0)).getChildAt(1).performClick();
        // An app that is not installed opens its store page with a referrer.
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString()
                .startsWith("market://details?id=" + FamilyAppButton.PackageNames.CLEANER_PACKAGE_ATF + "&referrer="));
    }
}
