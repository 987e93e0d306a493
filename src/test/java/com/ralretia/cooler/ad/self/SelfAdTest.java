/*
 * Drives the main screen's self-promotion popup through cooling runs and main-screen openings,
 * with state carried in app preferences and SelfAdStorage. A coolingRun creates and destroys the
 * simple-mode result page. mainScreenDialog opens main, gives it focus, idles and leaves it, then
 * returns the latest dialog, which may be one shown earlier. The test expects no popup before any
 * run, one after the first run, none again within the interval, and a new one once the first show
 * time is moved back past the interval.
 */
package com.ralretia.cooler.ad.self;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.ralretia.cooler.R;
import com.ralretia.cooler.ui.CoolingActivity;
import com.ralretia.cooler.ui.main.MainActivity;
import com.ralretia.cooler.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The self-promotion popup on the main screen, scheduled by cooling runs.
@RunWith(RobolectricTestRunner.class)
public class SelfAdTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A finished cooling run (the simple-mode result page as the main screen opens it). */
    private void coolingRun() {
        // The page is only created and destroyed, never resumed, and that is what counts as a run
        // here.
        Robolectric.buildActivity(CoolingActivity.class, CoolingActivity.createIntent(app)
                .putExtra("simple", true).putExtra("listsize", 0).putExtra("temperature", 37.5)).create().destroy();
    }

    /** The main screen as the splash opens it, once it has the focus; returns the latest dialog. */
    private Dialog mainScreenDialog() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("backtemperature", "37.5")).setup();
        // The popup appears only after main gains window focus, and the 400 ms idle lets any
        // posted show step run.
        main.windowFocusChanged(true);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        main.pause().stop(); // leaves it (its sampler timers stop)
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void popupAfterACoolingRunAndAgainAfter48Hours() {
        AppPreferences.setShouldGuideComment(app, false);
        AppPreferences.setEnterAppNumber(0);
        // initConfig runs after the two preferences are reset, so the schedule starts as on a
        // first run and shows nothing until a cooling run.
        SelfAdManager.initConfig(); // as on the first run
        assertSame(null, mainScreenDialog());

        coolingRun();
        Dialog first = mainScreenDialog();
        assertTrue(first.isShowing());
        first.findViewById(R.id.ok_button).performClick();
        assertFalse(first.isShowing());
        Intent store = shadowOf(app).getNextStartedActivity();
        // Pressing OK dismisses the popup and opens a market link for the promoted package with a
        // referrer parameter.
        assertTrue(store.getDataString().startsWith("market://details?id=com.ralretia.wifi&referrer="));

        coolingRun();
        // The same instance is still the latest dialog, so no new popup was shown within the
        // interval.
        assertSame(first, mainScreenDialog()); // not again within 48 h

        // Moving the first show time back by the interval plus one minute places it just past the
        // interval, so the next run shows the popup again.
        SelfAdStorage.saveFirstShowTime(System.currentTimeMillis() - SelfAdSettings.INTERVAL_MS - 60_000);
        coolingRun();
        Dialog second = mainScreenDialog();
        assertNotSame(first, second);
        assertTrue(second.isShowing());
        second.findViewById(R.id.close_button).performClick();
        assertFalse(second.isShowing());
        // Pressing close dismisses the popup and starts nothing.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
