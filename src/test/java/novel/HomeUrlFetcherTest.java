/*
 * Runs HomeUrlFetcher against a local NovelServer, reached through the novel.server system
 * property. It checks three things: the returned home URL, that the URL and an expiry time still
 * in the future are stored in the "novel" preferences, and that a fetch after the server has
 * stopped still gives the stored URL.
 */
package novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixrania.pocketbooks.AppGlobals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import novel.server.NovelServer;

@RunWith(RobolectricTestRunner.class)
public class HomeUrlFetcherTest {

    @After
    public void clearServer() {
        // The property holds for the whole JVM; if left set, later tests would reach this stopped
        // server.
        System.clearProperty("novel.server");
    }

    @Test
    public void homeUrlIsFetchedCachedAndServedFromCacheAfterServerFailure() throws Exception {
        NovelServer server = new NovelServer();
        server.start();
        System.setProperty("novel.server", server.getBaseUrl());
        Context context = RuntimeEnvironment.getApplication();

        assertEquals(server.getHomeUrl(), new HomeUrlFetcher(context, AppGlobals.INSTANCE.getUserId()).fetchHomeUrl());
        SharedPreferences prefs = context.getSharedPreferences("novel", Context.MODE_PRIVATE);
        assertEquals(server.getHomeUrl(), prefs.getString("home_page", ""));
        assertTrue(prefs.getLong("url_expiration_time", 0L) > System.currentTimeMillis());

        server.stop();
        assertEquals(server.getHomeUrl(), new HomeUrlFetcher(context, AppGlobals.INSTANCE.getUserId()).fetchHomeUrl());
    }
}
