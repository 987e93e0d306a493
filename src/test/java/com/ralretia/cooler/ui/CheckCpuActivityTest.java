package com.ralretia.cooler.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.ralretia.cooler.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.Arrays;
import java.util.List;

import static com.ralretia.cooler.ui.CoolDownSteps.app;
import static com.ralretia.cooler.ui.CoolDownSteps.clean;
import static com.ralretia.cooler.ui.CoolDownSteps.packages;
import static com.ralretia.cooler.ui.CoolDownSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job B2: unticked apps go on the whitelist, the ticked ones are killed 3 s after clean, then the result. */
@RunWith(RobolectricTestRunner.class)
public class CheckCpuActivityTest {

    @Test
    public void checkedAppsAreKilledUncheckedWhitelisted() throws Exception {
        Intent result = clean("Chat");
        assertEquals(CoolingActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(1, result.getIntExtra("CurrentState", -1));
        assertEquals(Arrays.asList("com.example.game"), packages(result, "checkedlist"));
        assertTrue(AppPreferences.isIgnoredApp("com.example.chat"));
        waitFor(() -> AppPreferences.isWhiteListed("com.example.chat"));

        List<Intent> broadcasts = shadowOf(app()).getBroadcastIntents();
        Intent kill = broadcasts.get(broadcasts.size() - 1);
        assertEquals("kill_apps", kill.getAction());
        assertEquals(Arrays.asList("com.example.game"), packages(kill, "kill_apps"));
        ShadowActivityManager am = shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE));
        assertNull(am.getBackgroundPackage());
        waitFor(() -> "com.example.game".equals(am.getBackgroundPackage()));
    }
}
