/*
 * Opens the gift page and steps the main looper through its ad load, a refresh and the close,
 * checking the ad container after each step. The timings expect the container to be still empty at
 * 3 s and to hold the native ad view by 8 s. A refresh follows the same timing.
 */
package com.ralretia.cooler.ad.tirgger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.ralretia.cooler.R;
import com.ralretia.cooler.ad.facebook.FacebookNativeMoreAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The gift page MainActivity's Gift button opens (ad place "2"). */
@RunWith(RobolectricTestRunner.class)
public class AdTriggerActivityTest {

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void giftPageShowsTheAdRefreshesAndCloses() {
        AdTriggerActivity gift = Robolectric.buildActivity(AdTriggerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AdTriggerActivity.class)).setup().get();
        ViewGroup ads = gift.findViewById(R.id.adview_parent_pro);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // At 3 s the ad is not in yet, and back must be refused while it loads.
        idle(3000);
        assertEquals(0, ads.getChildCount());
        assertFalse("back waits for the ad", gift.onKeyDown(KeyEvent.KEYCODE_BACK, back));

        idle(5000);
        assertTrue(ads.getChildAt(0) instanceof FacebookNativeMoreAdView);

        // A refresh empties the container within 100 ms, and a new native ad must be in within the
        // next 8 s. The page stays open the whole time.
        gift.findViewById(R.id.refresh_btn_pro).performClick();
        idle(100);
        assertEquals(0, ads.getChildCount());
        idle(8000);
        assertTrue(ads.getChildAt(0) instanceof FacebookNativeMoreAdView);
        assertFalse(gift.isFinishing());

        // The close button on the native ad finishes the page.
        gift.findViewById(R.id.native_close).performClick();
        assertTrue(gift.isFinishing());
    }
}
