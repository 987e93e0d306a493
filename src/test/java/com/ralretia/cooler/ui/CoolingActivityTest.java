/*
 * Feeds the intent the check screen starts after unticking Chat into CoolingActivity and checks
 * what the result page does with it. That covers the header texts, one daily log record, the
 * result ad and its daily count, the help button and Back returning to the main screen with the
 * temperature.
 */
package com.ralretia.cooler.ui;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralretia.cooler.R;
import com.ralretia.cooler.common.CommonUtils;
import com.ralretia.cooler.data.RecordEntry;
import com.ralretia.cooler.ui.main.MainActivity;
import com.ralretia.cooler.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static com.ralretia.cooler.ui.CoolDownSteps.app;
import static com.ralretia.cooler.ui.CoolDownSteps.clean;
import static com.ralretia.cooler.ui.CoolDownSteps.idle;
import static com.ralretia.cooler.ui.CoolDownSteps.nextOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The result page of a cool-down that closed one heating app (Game) of two. */
@RunWith(RobolectricTestRunner.class)
public class CoolingActivityTest {

    @Test
    public void resultShowsStateTextLogsTheDayAndShowsAd() throws Exception {
        Intent fromCheck = clean("Chat");
        CoolingActivity result = Robolectric.buildActivity(CoolingActivity.class, fromCheck).setup().get();
        // Five seconds of looper time let the delayed header texts and ad placement run before
        // they are read.
        idle(5000);
        // The leading "1 " is the count of closed apps: Game was the only app left ticked.
        assertEquals("1 " + app().getString(R.string.cooling_textshow1_closed_heatingapp),
                ((TextView) result.findViewById(R.id.cooling_head_title)).getText().toString());
        assertEquals(app().getString(R.string.cooling_textshow2_wait5),
                ((TextView) result.findViewById(R.id.cooling_head_desc)).getText().toString());

        ArrayList<RecordEntry> log = CommonUtils.loadDailyLogs(app());
        assertEquals(1, log.size());
        // The record's display text is the record_type_1_1 string formatted with the same count
        // "1".
        assertEquals(app().getString(R.string.record_type_1_1, "1"), log.get(0).getDisplayText(app()));

        // the result ad (place "4", preloaded by the scan) is shown and counted for the day
        assertEquals(1, ((ViewGroup) result.findViewById(R.id.first_ad_container)).getChildCount());
        assertEquals(1, AppPreferences.getResultAdCount());

        result.findViewById(R.id.main_layout_btright).performClick();
        // nextOf skips earlier started activities, because Robolectric keeps one list for the
        // whole app.
        assertNotNull(nextOf(result, HelpWebView.class));
        Thread.sleep(600); // Back ignores taps within 600 ms (real time) of the clean tap
        result.findViewById(R.id.actionbar_layout_back).performClick();
        Intent back = nextOf(result, MainActivity.class);
        // The check screen's temperature extra comes back to MainActivity as backtemperature.
        assertEquals(fromCheck.getStringExtra("temperature"), back.getStringExtra("backtemperature"));
        // Back also finishes the result page rather than leaving it on the stack.
        assertTrue(result.isFinishing());
    }
}
