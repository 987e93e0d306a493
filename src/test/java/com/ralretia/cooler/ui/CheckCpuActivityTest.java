/*
 * Runs the check screen through the shared cool-down steps and asserts what it leaves behind: the
 * intent it starts after cleaning, the ignore and whitelist flags in AppPreferences, the kill
 * broadcast and the background kill recorded by the shadow ActivityManager. The second test fills
 * the static TaskManager.runningApps list before the screen starts and checks that resume empties
 * it into the list view.
 */
package com.ralretia.cooler.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.ralretia.cooler.R;
import com.ralretia.cooler.common.TaskManager;
import com.ralretia.cooler.data.Application;
import com.ralretia.cooler.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.Arrays;
import java.util.List;

import static com.ralretia.cooler.ui.CoolDownSteps.app;
import static com.ralretia.cooler.ui.CoolDownSteps.clean;
import static com.ralretia.cooler.ui.CoolDownSteps.idle;
import static com.ralretia.cooler.ui.CoolDownSteps.installApp;
import static com.ralretia.cooler.ui.CoolDownSteps.packages;
import static com.ralretia.cooler.ui.CoolDownSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The check screen: unticked apps go on the whitelist, the ticked ones are killed 3 s after clean, then the result. */
@RunWith(RobolectricTestRunner.class)
public class CheckCpuActivityTest {

    @Test
    public void checkedAppsAreKilledUncheckedWhitelisted() throws Exception {
        // Mail stays on the whitelist of an earlier run
        AppPreferences.addIgnoredApp("com.example.mail", null);
        // Mail is both ignored and whitelisted before the scan. The later wait checks that
        // cleaning Chat leaves this earlier entry in place.
        AppPreferences.addWhiteListApp("com.example.mail");
        // waitFor polls every 50 ms for up to 200 tries (about 10 s of real time) and then asserts
        // the condition once more. It passes as soon as both flags read back true.
        waitFor(() -> AppPreferences.isIgnoredApp("com.example.mail") && AppPreferences.isWhiteListed("com.example.mail"));
        // clean("Chat") scans with Game and Chat running, unticks the Chat row, taps clean and
        // returns the next started intent.
        Intent result = clean("Chat");
        assertEquals(CoolingActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(1, result.getIntExtra("CurrentState", -1));
        // packages sorts the names, so a list holding only Game shows that the unticked Chat is
        // dropped from checkedlist.
        assertEquals(Arrays.asList("com.example.game"), packages(result, "checkedlist"));
        // Chat's ignore flag is asserted at once, with no wait, while its whitelisting below is
        // polled.
        assertTrue(AppPreferences.isIgnoredApp("com.example.chat"));
        waitFor(() -> AppPreferences.isWhiteListed("com.example.chat") && AppPreferences.isWhiteListed("com.example.mail"));

        List<Intent> broadcasts = shadowOf(app()).getBroadcastIntents();
        // The kill request is taken as the most recent broadcast the application sent.
        Intent kill = broadcasts.get(broadcasts.size() - 1);
        assertEquals("kill_apps", kill.getAction());
        assertEquals(Arrays.asList("com.example.game"), packages(kill, "kill_apps"));
        ShadowActivityManager am = shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE));
        // No background kill has happened yet when clean returns. The polling below covers the
        // delay before Game is killed.
        assertNull(am.getBackgroundPackage());
        waitFor(() -> "com.example.game".equals(am.getBackgroundPackage()));
    }

    /** Apps the whitelist screen hands back (TaskManager.runningApps) fill an empty list on resume. */
    @Test
    public void resumeListsAppsHandedBackByTheWhitelist() {
        // Installing Game gives the row its label and icon. Without the install, the handed-back
        // entry would have nothing to render.
        installApp("com.example.game", "Game");
        Application game = new Application();
        game.packageName = "com.example.game";
        game.labelName = "Game";
        // runningApps is a static list, so it must be filled before the activity is built for
        // resume to see it.
        TaskManager.runningApps.add(game);
        CheckCpuActivity check = Robolectric.buildActivity(CheckCpuActivity.class,
                new Intent(app(), CheckCpuActivity.class).putExtra("temperature", "45.0")).setup().get();
        // Advances the main looper's clock 100 ms so work posted during setup runs before the rows
        // are counted.
        idle(100);
        assertEquals(1, ((ListView) check.findViewById(R.id.checkcpu_listView)).getChildCount());
        // The empty list after resume shows that the screen consumes the apps it was handed.
        assertTrue(TaskManager.runningApps.isEmpty());
    }
}
