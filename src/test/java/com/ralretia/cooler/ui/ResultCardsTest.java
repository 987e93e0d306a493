/*
 * Runs five scans with the phone charging and no app running, so each one goes straight to the
 * result page. It then checks the two cards that page shows, the subscription button, and the
 * overlay-permission round trip behind the long-cooling card. Once the permission is granted, the
 * same card on a new result page leads to the booster settings.
 */
package com.ralretia.cooler.ui;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.ralretia.cooler.R;
import com.ralretia.cooler.billing.SubscribeActivity;
import com.ralretia.cooler.permission.overlay.OverlayPermissionHintActivity;
import com.ralretia.cooler.ui.coolresultad.LongLastCoolingCard;
import com.ralretia.cooler.ui.coolresultad.ResultFunctionCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import static com.ralretia.cooler.ui.CoolDownSteps.app;
import static com.ralretia.cooler.ui.CoolDownSteps.battery;
import static com.ralretia.cooler.ui.CoolDownSteps.grantUsageAccess;
import static com.ralretia.cooler.ui.CoolDownSteps.idle;
import static com.ralretia.cooler.ui.CoolDownSteps.nextOf;
import static com.ralretia.cooler.ui.CoolDownSteps.scanFromMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** After three result ads in a day the result page shows its cards; the overlay-permission step. */
@RunWith(RobolectricTestRunner.class)
public class ResultCardsTest {

    /**
     * Five seconds of looper time let the delayed parts of the page, ads and cards, appear before
     * they are inspected.
     */
    private static CoolingActivity resultPage(Intent intent) {
        CoolingActivity result = Robolectric.buildActivity(CoolingActivity.class, intent).setup().get();
        idle(5000);
        return result;
    }

    @Test
    public void cardsOpenStorePageAndBoosterSettingsAfterOverlayStep() throws Exception {
        grantUsageAccess();
        battery(450, true); // charging, nothing running: each scan goes straight to the result page
        Intent scanned = null;
        // Four result pages come first. The fifth, built from the last scan's intent, is the one
        // expected to show the cards.
        for (int i = 0; i < 4; i++) {
            scanned = scanFromMain();
            resultPage(scanned);
        }
        CoolingActivity result = resultPage(scanned);
        View functionCard = ((ViewGroup) result.findViewById(R.id.app_card_container)).getChildAt(0);
        View longCard = ((ViewGroup) result.findViewById(R.id.function_card_container)).getChildAt(0);
        assertTrue(functionCard instanceof ResultFunctionCard);
        assertTrue(longCard instanceof LongLastCoolingCard);

        functionCard.performClick();
        Intent store = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link names a package under com. and carries a URL-encoded referrer for source
        // Cooler and medium Result.
        assertTrue(store.getDataString(), store.getDataString().matches(
                "market://details\\?id=com\\.[a-z.]+&referrer=utm_source%3DCooler%26utm_medium%3DResult.*"));

        result.findViewById(R.id.iab_result_btn).performClick();
        // The subscription button on the result page starts SubscribeActivity.
        assertNotNull(nextOf(result, SubscribeActivity.class));

        // without the overlay permission: settings for result 102 and the hint over them
        longCard.performClick();
        ShadowActivity.IntentForResult settings;
        // Drains the started-for-result list until it reaches the overlay settings request with
        // code 102.
        while ((settings = shadowOf(result).getNextStartedActivityForResult()).requestCode != 102) {
        }
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.getAction());
        // The hint screen is started next to the settings, and building it checks that its layout
        // inflates.
        Activity hint = Robolectric.buildActivity(OverlayPermissionHintActivity.class,
                nextOf(result, OverlayPermissionHintActivity.class)).setup().get();
        assertNotNull(hint.findViewById(R.id.content_view));
        ShadowSettings.setCanDrawOverlays(true);
        // The permission is granted before the result arrives, so RESULT_OK leads to the enabled
        // toast and the long-cooling card is hidden.
        shadowOf(result).receiveResult(settings.intent, Activity.RESULT_OK, null);
        idle(1000);
        assertEquals(app().getString(R.string.cooler_result_function_enable), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, longCard.getVisibility());

        // with the permission the long-cooling card leads to the booster settings
        CoolingActivity next = resultPage(scanned);
        ((ViewGroup) next.findViewById(R.id.function_card_container)).getChildAt(0).performClick();
        assertNotNull(nextOf(next, AdvancedSettingActivity.class));
    }
}
