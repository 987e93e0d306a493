/*
 * Drives LonglastCoolingActivity, which the check screen starts when the booster is on and its
 * accessibility service is enabled. The booster opens the details screen of each checked app for
 * result 133, and the test answers each one as the service would. It checks the progress text, the
 * CoolingActivity extras at the end, that a home-key broadcast stops further requests, and that
 * the fan's rotation stops once the activity is destroyed.
 */
package com.ralretia.cooler.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.ralretia.cooler.R;
import com.ralretia.cooler.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.Arrays;

import static com.ralretia.cooler.ui.CoolDownSteps.app;
import static com.ralretia.cooler.ui.CoolDownSteps.clean;
import static com.ralretia.cooler.ui.CoolDownSteps.idle;
import static com.ralretia.cooler.ui.CoolDownSteps.nextOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The booster stops each checked app through its details screen, then the result; Home stops it. */
@RunWith(RobolectricTestRunner.class)
public class LonglastCoolingActivityTest {

    /** The next app-details screen opened for result 133, or null. */
    private static ShadowActivity.IntentForResult nextDetails(Activity activity) {
        // The empty loop drains the started-for-result list, dropping requests with any other
        // code. It returns null once the list is exhausted, which ends the caller's loop.
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null && next.requestCode != 133) {
        }
        return next;
    }

    @Test
    public void boosterStopsEachCheckedAppThenShowsResultOrStopsOnHome() throws Exception {
        // animators end at once (the developer option), else Robolectric's clock runs on through the fan's spin
        ValueAnimator.setDurationScale(0);
        // The booster switch, the accessibility flag and the enabled service entry all steer clean
        // towards the booster screen instead of the result page.
        AppPreferences.setBoosterOpen(true);
        ContentResolver resolver = app().getContentResolver();
        Settings.Secure.putInt(resolver, Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app().getPackageName() + "/.service.BoosterAccessibilityService");
        // Passing null unticks no row, so both Game and Chat stay checked.
        Intent boost = clean(null);
        assertEquals(LonglastCoolingActivity.class.getName(), boost.getComponent().getClassName());

        LonglastCoolingActivity booster = Robolectric.buildActivity(LonglastCoolingActivity.class, boost).setup().get();
        TextView progress = booster.overlayView.findViewById(R.id.long_progress_text);
        // "1/2" reads as the first of two apps being stopped.
        assertEquals("1/2", progress.getText().toString());
        ArrayList<String> stopped = new ArrayList<>();
        ShadowActivity.IntentForResult details;
        while ((details = nextDetails(booster)) != null) {
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.intent.getAction());
            stopped.add(details.intent.getData().getSchemeSpecificPart());
            // the booster service pressed Force stop and went back
            shadowOf(booster).receiveResult(details.intent, Activity.RESULT_CANCELED, null);
            idle(2000);
            // The progress counter is capped at 2. After the first stop it is min(2, 2) = "2/2",
            // and after the second it is min(3, 2) = "2/2" again.
            assertEquals(Math.min(stopped.size() + 1, 2) + "/2", progress.getText().toString());
        }
        stopped.sort(null);
        assertEquals(Arrays.asList("com.example.chat", "com.example.game"), stopped);
        Intent result = nextOf(booster, CoolingActivity.class);
        assertEquals(1, result.getIntExtra("CurrentState", -1));
        // listsize carries the number of apps stopped, here 2.
        assertEquals(2, result.getIntExtra("listsize", -1));
        assertTrue(result.getBooleanExtra("isBooster", false));

        // Home stops the killer; back in the app the result page follows
        ActivityController<LonglastCoolingActivity> again =
                Robolectric.buildActivity(LonglastCoolingActivity.class, boost).setup();
        // A second booster from the same intent. Its first details request is taken before the
        // home key arrives.
        details = nextDetails(again.get());
        // The "homekey" reason on ACTION_CLOSE_SYSTEM_DIALOGS is what stops the run. The pending
        // details result is still delivered afterwards.
        app().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(again.get()).receiveResult(details.intent, Activity.RESULT_CANCELED, null);
        idle(2000);
        // No further details request follows the home key, although one app was still left to
        // stop.
        assertNull(nextDetails(again.get()));
        // Cycling the lifecycle back to resume is what starts the result page.
        again.pause().stop().restart().start().resume();
        assertNotNull(nextOf(again.get(), CoolingActivity.class));

        // the fan spins until the booster is destroyed
        ValueAnimator.setDurationScale(1);
        // With frames paused, the restored animator scale cannot end the spin during setup.
        ShadowChoreographer.setPaused(true);
        ActivityController<LonglastCoolingActivity> spin =
                Robolectric.buildActivity(LonglastCoolingActivity.class, boost).setup();
        View fan = spin.get().overlayView.findViewById(R.id.long_imageView_animation);
        spin.pause().stop().destroy();
        ShadowChoreographer.setPaused(false);
        // The rotation is sampled after destroy, and half a second later it must be unchanged.
        float angle = fan.getRotation();
        idle(500);
        assertEquals(angle, fan.getRotation(), 0f);
    }
}
