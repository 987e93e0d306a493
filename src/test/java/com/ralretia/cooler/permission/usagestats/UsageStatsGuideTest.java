/*
 * Walks the usage-access guide from start to grant. The main screen, opened with the cool-down
 * action, shows a hint dialog whose confirm button opens the system usage-access settings, and
 * stopping the main screen raises a hint overlay that closes after about five seconds or on a tap.
 * Once access is granted and the settings result comes back, resuming the main screen moves on to
 * the analysis screen with the original from_type.
 */
package com.ralretia.cooler.permission.usagestats;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.ViewGroup;

import com.ralretia.cooler.R;
import com.ralretia.cooler.ui.AnalyseActivity;
import com.ralretia.cooler.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The usage-access guide, from the main screen's cool-down start (as the notification's cool-down button sends it). */
@RunWith(RobolectricTestRunner.class)
public class UsageStatsGuideTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sets the usage-stats app op for this app's uid and package, the state the guide checks.
     */
    private void usageAccess(int mode) {
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, app.getApplicationInfo().uid, app.getPackageName(), mode);
    }

    /**
     * Moves Robolectric's main-looper clock forward and runs the tasks that fall due on the way.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void guideLeadsToUsageAccessSettingsAndShowsTheHintOverlay() {
        usageAccess(AppOpsManager.MODE_DEFAULT); // a new phone: no usage access
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).setAction("ACTION_COOL_DOWN").putExtra("from_type", 2)).setup();
        // setup alone is not enough: the hint is posted with a delay of no more than 500 ms.
        idle(500);
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint instanceof UsageStatsHint);
        assertTrue(hint.isShowing());

        hint.findViewById(R.id.permission_confirm).performClick();
        // Confirming closes the dialog before the settings screen is started for a result.
        assertFalse(hint.isShowing());
        ShadowActivity.IntentForResult settings = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, settings.intent.getAction());
        // receiveResult below matches the returned result to this request by its intent.
        assertEquals(101, settings.requestCode);

        main.pause().stop(); // the Settings screen covers the app: the overlay comes on top of it
        Intent overlay = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(UsageStatsPermissionHintActivity.class.getName(), overlay.getComponent().getClassName());
        // The clock is read before setup, so the waits below count from the overlay's creation.
        long created = SystemClock.uptimeMillis();
        ActivityController<UsageStatsPermissionHintActivity> first =
                Robolectric.buildActivity(UsageStatsPermissionHintActivity.class, overlay).setup();
        idle(created + 4900 - SystemClock.uptimeMillis()); // setup itself moves the clock on
        assertFalse(first.get().isFinishing());
        idle(200);
        // At 4.9 s after creation it is still open; by 5.1 s it has finished.
        assertTrue(first.get().isFinishing()); // closes by itself after 5 s
        first.pause().stop().destroy();

        // A second overlay from the same intent is finished by tapping the first child of its
        // content view, with no waiting.
        ActivityController<UsageStatsPermissionHintActivity> second =
                Robolectric.buildActivity(UsageStatsPermissionHintActivity.class, overlay).setup();
        ((ViewGroup) second.get().findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertTrue(second.get().isFinishing()); // or on a tap
        second.pause().stop().destroy();

        usageAccess(AppOpsManager.MODE_ALLOWED); // granted in Settings, back to the app
        // Delivers the settings result to the main screen as Android does when the user comes
        // back.
        shadowOf(main.get()).receiveResult(settings.intent, Activity.RESULT_OK, null);
        main.restart().resume();
        // The move to analysis happens once the screen is back in the foreground, and it carries
        // the from_type of the intent the screen was opened with.
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(AnalyseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("from_type", 0));
        main.pause().stop().destroy();
    }
}
